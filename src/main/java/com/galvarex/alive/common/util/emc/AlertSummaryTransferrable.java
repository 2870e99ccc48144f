/*
 * Bundles the four parts of an alert summary (alert, reason, impact and root cause) into one
 * serializable object, with an optional error code for when the summary could not be built; values
 * are stored and returned as given.
 */
package com.galvarex.alive.common.util.emc;

import java.io.Serializable;

public class AlertSummaryTransferrable implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /**
     * Values meant for errorCode; that field is an Integer, so it can also hold null, which
     * neither constant matches, and unboxing it for a comparison needs a null check first.
     */
    public static final int ERROR_CODE_ALERT_NOT_EXIST = 1;
    public static final int ERROR_CODE_DATA_RETRIEVE_FAILED = 2;

    private AlertInfo alertInfo;
    private ReasonInfo reasonInfo;
    private ImpactInfo impactInfo;
    private RootCauseInfo rootCauseInfo;
    private Integer errorCode;

    public AlertSummaryTransferrable() {
    }

    /**
     * Takes all five parts at once; nothing checks them, so any may be null.
     */
    public AlertSummaryTransferrable(AlertInfo alertInfo, ReasonInfo reasonInfo, ImpactInfo impactInfo, RootCauseInfo rootCauseInfo, Integer errorCode) {
        this.alertInfo = alertInfo;
        this.reasonInfo = reasonInfo;
        this.impactInfo = impactInfo;
        this.rootCauseInfo = rootCauseInfo;
        this.errorCode = errorCode;
    }

    public AlertInfo getAlertInfo() {
        return alertInfo;
    }

    public void setAlertInfo(AlertInfo alertInfo) {
        this.alertInfo = alertInfo;
    }

    public ReasonInfo getReasonInfo() {
        return reasonInfo;
    }

    public void setReasonInfo(ReasonInfo reasonInfo) {
        this.reasonInfo = reasonInfo;
    }

    public ImpactInfo getImpactInfo() {
        return impactInfo;
    }

    public void setImpactInfo(ImpactInfo impactInfo) {
        this.impactInfo = impactInfo;
    }

    public RootCauseInfo getRootCauseInfo() {
        return rootCauseInfo;
    }

    public void setRootCauseInfo(RootCauseInfo rootCauseInfo) {
        this.rootCauseInfo = rootCauseInfo;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

}
