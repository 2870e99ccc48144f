/*
 * Pairs a parent Alert with a child Alert as one rollup link; both roles have the same type, so
 * only the field used decides which side is the parent.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class AlertRollupMap  implements Serializable {

     private static final long serialVersionUID = 1L;

     /**
      * Null until assigned; the constructor does not set it.
      */
     private Integer rollupId;
     private Alert alertByParentAlertId;
     private Alert alertByChildAlertId;

    public AlertRollupMap() {
    }

    /**
     * No check that the two alerts differ or are non-null, and swapping the arguments reverses the
     * relation.
     */
    public AlertRollupMap(Alert alertByParentAlertId, Alert alertByChildAlertId) {
       this.alertByParentAlertId = alertByParentAlertId;
       this.alertByChildAlertId = alertByChildAlertId;
    }
   
    public Integer getRollupId() {
        return this.rollupId;
    }
    
    public void setRollupId(Integer rollupId) {
        this.rollupId = rollupId;
    }
    public Alert getAlertByParentAlertId() {
        return this.alertByParentAlertId;
    }
    
    public void setAlertByParentAlertId(Alert alertByParentAlertId) {
        this.alertByParentAlertId = alertByParentAlertId;
    }
    public Alert getAlertByChildAlertId() {
        return this.alertByChildAlertId;
    }
    
    public void setAlertByChildAlertId(Alert alertByChildAlertId) {
        this.alertByChildAlertId = alertByChildAlertId;
    }




}
