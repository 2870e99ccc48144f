/*
 * Single entry point for computing a DTObject from a PluginParam.
 */
package com.galvarex.alive.common.plugins;

import com.galvarex.alive.common.dt.dtobject.DTObject;

public interface PluginInterface {

    public DTObject calculateDT(PluginParam param);

}
