/*
 * Builds relative aux and lib folder paths from a jar name by dropping its last four characters:
 * "alerts.jar" gives "/alerts" and "/alerts/lib".
 */
package com.galvarex.alive.common.plugins.generic;

import java.io.File;

public class PluginUtils {

    public static String getPluginsAuxFolderRelativePath(String fname) {
        return File.separator + fname.substring(0, fname.length() - 4);
    }
    
    public static String getPluginsLibFolderRelativePath(String fname) {
        return getPluginsAuxFolderRelativePath(fname) + File.separator + "lib";
    }

}
