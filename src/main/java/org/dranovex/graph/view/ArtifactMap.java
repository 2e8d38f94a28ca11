package org.dranovex.graph.view;

import java.util.HashMap;
import java.util.Map;

/**
 * The image artifacts by name; an image is the string that a dranovex:artifact entry holds.
 */
public class ArtifactMap {

	/**
	 * Static, so every graph shares it. Adding a name again replaces the earlier image.
	 */
	protected static Map<String, String> artifacts = new HashMap<String, String>();
	/** The artifacts that came from an opened file. */
	protected static Map<String, String> newArtifacts = new HashMap<String, String>();

	public static String getArtifact(String name) {
		return artifacts.get(name);
	}

	public static void addArtifact(String name, String image) {
		artifacts.put(name, image);
	}

	/**
	 * Kept apart from artifacts, so getArtifact never returns these.
	 */
	public static void addNewArtifact(String name, String image) {
		newArtifacts.put(name, image);
	}

}
