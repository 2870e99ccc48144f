/*
 * Pairs a RootCauseAttributeKindGroup with the rows that belong to it and gives these pairs a
 * natural order for sorting. That order comes only from the group's affect percent, read through
 * getGroupAffectPercent; the rows play no part in it.
 */
package com.galvarex.alive.common.util.emc;

import java.io.Serializable;
import java.util.List;

public class RootCauseUpperGroup implements Serializable, Comparable<RootCauseUpperGroup> {

    private static final long      serialVersionUID = -994430743262115187L;

    private RootCauseAttributeKindGroup  rootCauseAttributeKindGroup;

    private List<RootCauseRow>     rootCauseRows;

    /**
     * Stores both references as given, without null checks; compareTo later dereferences the kind
     * group, so a pair built with a null group throws NullPointerException when sorted.
     */
    public RootCauseUpperGroup(RootCauseAttributeKindGroup rootCauseAttributeKindGroup, List<RootCauseRow> rootCauseRows) {
        super();
        this.rootCauseAttributeKindGroup = rootCauseAttributeKindGroup;
        this.rootCauseRows = rootCauseRows;
    }

    /*
     * 按照概率从小到大来排列，没有概率的排在前面
     */
    @Override
    public int compareTo(RootCauseUpperGroup rootCauseUpperGroup) {
        
        // A group with a percent ranks after one without, and two groups without a percent tie.
        // For example, groups with null, 40 and 15 sort as null, 15, 40.
        if(this.rootCauseAttributeKindGroup.getGroupAffectPercent() != null && 
            rootCauseUpperGroup.getRootCauseAttributeKindGroup().getGroupAffectPercent() == null) {
            
                return 1;
        } else if (this.rootCauseAttributeKindGroup.getGroupAffectPercent() == null && 
            rootCauseUpperGroup.getRootCauseAttributeKindGroup().getGroupAffectPercent() != null) {
            
                return -1;
        } else if (this.rootCauseAttributeKindGroup.getGroupAffectPercent() == null && 
            rootCauseUpperGroup.getRootCauseAttributeKindGroup().getGroupAffectPercent() == null) {
            
                return 0;
        } else {
            
            // The percents are whole numbers, so their difference orders them: 12 sorts before 13.
            return this.rootCauseAttributeKindGroup.getGroupAffectPercent().intValue() - 
                rootCauseUpperGroup.getRootCauseAttributeKindGroup().getGroupAffectPercent().intValue();
        }

    }

    public RootCauseAttributeKindGroup getRootCauseAttributeKindGroup() {
        return rootCauseAttributeKindGroup;
    }

    public void setRootCauseAttributeKindGroup(RootCauseAttributeKindGroup rootCauseAttributeKindGroup) {
        this.rootCauseAttributeKindGroup = rootCauseAttributeKindGroup;
    }

    public List<RootCauseRow> getRootCauseRows() {
        return rootCauseRows;
    }

    public void setRootCauseRows(List<RootCauseRow> rootCauseRows) {
        this.rootCauseRows = rootCauseRows;
    }

}
