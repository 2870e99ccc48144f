/*
 * Holds process-wide settings as mutable public static fields; two are read from system properties
 * at class load.
 */
package com.galvarex.alive.common.util;

public class Config {
	public static String lngCode = "en";
	public static String fileSeparator = System.getProperty("file.separator");
	public static String ALIVE_HOME = System.getProperty("ALIVE_HOME");
	public static String colorScheme;
	public static String dateTimePreference;
}
