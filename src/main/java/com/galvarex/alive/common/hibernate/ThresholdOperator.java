/*
 * Holds one operator record as a serializable bean: an Integer id, its String operator text and
 * two back-reference sets, one of ThresHold objects and one of Smthreshold objects. Each value is
 * exposed through a getter and setter pair.
 */
package com.galvarex.alive.common.hibernate;

import java.util.HashSet;
import java.util.Set;

public class ThresholdOperator  implements java.io.Serializable {


   
	// Fields
     private static final long serialVersionUID = 1L;
     /**
      * Left null by both constructors; only setOperatorId assigns it.
      */
     private Integer operatorId;
     private String operator;
     /**
      * Both sets start empty, so a default-constructed object never returns null from their
      * getters. The full constructor and the setters swap in the caller's own set references.
      */
     private Set<ThresHold> thresHolds = new HashSet<ThresHold>(0);
     private Set<Smthreshold> smthresholds = new HashSet<Smthreshold>(0);

    // Constructors

    /** default constructor */
    public ThresholdOperator() {
    }

    /** full constructor */
    public ThresholdOperator(String operator, Set<ThresHold> thresHolds, Set<Smthreshold> smthresholds) {
       this.operator = operator;
       this.thresHolds = thresHolds;
       this.smthresholds = smthresholds;
    }
   
    // Property accessors

    public Integer getOperatorId() {
        return this.operatorId;
    }
    
    public void setOperatorId(Integer operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperator() {
        return this.operator;
    }
    
    public void setOperator(String operator) {
        this.operator = operator;
    }
    public Set<ThresHold> getThresHolds() {
        return this.thresHolds;
    }
    
    public void setThresHolds(Set<ThresHold> thresHolds) {
        this.thresHolds = thresHolds;
    }
    public Set<Smthreshold> getSmthresholds() {
        return this.smthresholds;
    }
    
    public void setSmthresholds(Set<Smthreshold> smthresholds) {
        this.smthresholds = smthresholds;
    }




}
