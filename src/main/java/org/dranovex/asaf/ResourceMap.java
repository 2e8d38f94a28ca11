/*
 * Returns the string for a key from the org.dranovex.asaf.messages resource bundle, loaded on each
 * call.
 */
package org.dranovex.asaf;

import java.util.ResourceBundle;

public class ResourceMap {

	public static String getString(String key) {
		return ResourceBundle.getBundle("org.dranovex.asaf.messages").getString(key);
	}

}
