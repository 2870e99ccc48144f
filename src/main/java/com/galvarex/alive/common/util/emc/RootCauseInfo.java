/*
 * Holds the root-cause part of an alert summary: a list of RootCauseItem entries plus one separate
 * item kept as selfRootCauseItem, both stored by reference and returned as given.
 */
package com.galvarex.alive.common.util.emc;

import java.io.Serializable;
import java.util.List;

public class RootCauseInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<RootCauseItem> rootCauseItems;
    
    /**
     * Kept apart from rootCauseItems; nothing here adds it to that list or removes it, so it may
     * or may not also appear there.
     */
    private RootCauseItem selfRootCauseItem;
    
    public RootCauseInfo() {
    }

    public RootCauseInfo(List<RootCauseItem> rootCauseItems, RootCauseItem selfRootCauseItem) {
        this.rootCauseItems = rootCauseItems;
        this.selfRootCauseItem = selfRootCauseItem;
    }

    public List<RootCauseItem> getRootCauseItems() {
        return rootCauseItems;
    }

    public void setRootCauseItems(List<RootCauseItem> rootCauseItems) {
        this.rootCauseItems = rootCauseItems;
    }

    public RootCauseItem getSelfRootCauseItem() {
        return selfRootCauseItem;
    }

    public void setSelfRootCauseItem(RootCauseItem selfRootCauseItem) {
        this.selfRootCauseItem = selfRootCauseItem;
    }

    
}
