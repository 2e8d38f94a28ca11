/*
 * Keeps the path last passed to setLastOpenFile in one static field, shared by the whole program.
 */
package org.dranovex.asaf;

public class ASAF {

	protected static String lastOpenFile;

	public static void setLastOpenFile(String path) {
		lastOpenFile = path;
	}

}
