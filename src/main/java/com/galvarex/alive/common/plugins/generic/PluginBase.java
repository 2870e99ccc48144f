package com.galvarex.alive.common.plugins.generic;

import java.io.File;
import java.util.jar.Attributes;

/**
 * Top level abstract class which is to be extended by actual plugin implementation
 */
public abstract class PluginBase {
    
    /**
     * Manifest main-attribute names read by the loader: the entry class to instantiate and the key
     * its class loader is registered under.
     */
    public static final String ENTRY_CLASS_PATH = "ENTRY_CLASS";
    public static final String PLUGIN_KEY = "PLUGIN_KEY";
    
    /**
     * Stays null until setPluginInfo is called; the constructor does not set it.
     */
    protected PluginInfo pluginInfo = null;
    
    /**
     * This points to the location where all files (configuration/jar files as well as other files) for this
     * particular plugin are stored
     */
    protected String auxFolder = null;
    
    private Attributes attributes = null;
    
    /**
     * Subclasses must keep a public constructor with this signature, because the loader looks it
     * up by reflection.
     */
    public PluginBase(Attributes attributes, String auxFolder){
        this.auxFolder = auxFolder;
        this.attributes = attributes;
    }
    
    public PluginInfo getPluginInfo() {
        return pluginInfo;
    }

    public void setPluginInfo(PluginInfo pluginInfo) {
        this.pluginInfo = pluginInfo;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    public String getAuxFolder() {
        return auxFolder;
    }

    public void setAuxFolder(String auxFolder) {
        this.auxFolder = auxFolder;
    }

    /**
     * Expects a name ending in a four-character extension such as ".jar": "foo.jar" gives
     * separator + "foo". The name must be at least four characters long.
     */
    public static String getAuxFolderName(String fileName) {
        return File.separator+fileName.substring(0, fileName.length() - 4);
    }
    
    /**
     * "foo.jar" gives separator + "foo" + separator + "lib".
     */
    public static String getLibFolderName(String fileName) {
        return getAuxFolderName(fileName) + File.separator + "lib";
    }
    
    /**
     * Every plugin should pass or indicate if it is initialized completely and it should be able to work properly
     * @return true if plugin is properly initialized, false otherwise
     */
    public abstract boolean init();
}
