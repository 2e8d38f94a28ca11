package org.dranovex.graph.util;

import java.util.Properties;

public class Constants {

	/**
	 * The settings, such as pageWidth and pageHeight in centimetres.
	 */
	public static final Properties SETTINGS = new Properties();

}
