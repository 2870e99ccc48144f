/*
 * Serializable holder of one integer-to-integer map kept sorted by key; getEngineInfo returns the
 * map itself, so callers fill it directly.
 */
package com.galvarex.alive.common.dataobject;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

public class DTHistoryInfo implements Serializable {
    private static final long serialVersionUID = 811565615061430160L;

    private final Map<Integer, Integer> engineInfoMap = new TreeMap<Integer, Integer>();

    public Map<Integer, Integer> getEngineInfo() {
        return engineInfoMap;
    }

}
