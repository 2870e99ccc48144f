/*
 * Holds a plugin's key from the manifest PLUGIN_KEY attribute; a missing or empty key is only
 * logged, so getPluginKey may return null or empty.
 */
package com.galvarex.alive.common.plugins.generic;

import java.util.jar.Attributes;

import org.apache.log4j.Logger;

public class PluginInfo {
    
    protected static final Logger logger = Logger.getLogger(PluginInfo.class.getName());
    /**
     * Plugin key, read from the PLUGIN_KEY manifest attribute.
     */
    protected String pluginKey = null;
    
    
    public PluginInfo(Attributes attributes) {
        pluginKey = attributes.getValue(PluginBase.PLUGIN_KEY);
        if (pluginKey == null || pluginKey.isEmpty()){
            logger.error("Plugin key is not specified");
        }
    }
    
    private PluginInfo(){
        
    }

    public String getPluginKey() {
        return pluginKey;
    }

}
