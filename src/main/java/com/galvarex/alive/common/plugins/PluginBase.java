/*
 * Base for plugins that compute a DTObject: each call to calculateDT asks the subclass for a fresh
 * PluginInstance for the given parameters and delegates to it, so per-call state and the timeout
 * live in the instance while the base keeps the key, type, subtype and folder.
 */
package com.galvarex.alive.common.plugins;

import com.galvarex.alive.common.dt.DTSubtype;
import com.galvarex.alive.common.dt.DTType;
import com.galvarex.alive.common.dt.dtobject.DTObject;

import org.apache.log4j.Logger;

public abstract class PluginBase implements PluginInterface {
    private static final Logger logger = Logger.getLogger(PluginBase.class);

    /**
     * Zero until setId assigns an id.
     */
    protected Integer id = 0;
    protected final String key;
    protected final DTType type;
    protected final DTSubtype subtype;
    protected final String pluginFolder;

    public PluginBase(String key, DTType type, DTSubtype subtype, String pluginFolder) {
        this.key = key;
        this.type = type;
        this.subtype = subtype;
        this.pluginFolder = pluginFolder;
    }

    @Override
    public final DTObject calculateDT(PluginParam param) {
        PluginInstance plgInst = createInstance(param);

        // A null instance is logged with the plugin key and gives null, as does a failed or
        // interrupted calculation inside the instance.
        if (plgInst != null) {
            return plgInst.calculateDT();
        } else {
            logger.error("Plugin instance is null for " + this.key);
        }
        return null;
    }

    public abstract boolean init();
    public abstract PluginInstance createInstance(PluginParam param);

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public DTType getType() {
        return type;
    }

    public DTSubtype getSubtype() {
        return subtype;
    }

    public String getPluginFolder() {
        return pluginFolder;
    }
}
