/*
 * Records and queries who controls an alert: each AlertControl row links an alert to a user
 * account with a control state, a start time and an end time, and a row whose end time is null is
 * the open one. Writes close the user's open row before opening a new one when needed. Reads find
 * open rows to answer ownership or assignment questions, or page through an alert's whole control
 * history. All queries and saves go through CommonBaseDAO helpers on the session given to the
 * constructor.
 */
package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.Alert;
import com.galvarex.alive.common.hibernate.AlertControl;
import com.galvarex.alive.common.hibernate.UserAccount;
import com.galvarex.alive.common.util.CommonConstants;

import java.util.List;

import org.hibernate.Session;

/**
 * The alert control DAO.
 *
 */
public class AlertControlDAO extends CommonBaseDAO implements DAO
{
	public AlertControlDAO(Session hbSession)
	{
		super(hbSession);
	}

    /**
     * Only an open row for this exact alert and user pair counts; closed rows from earlier control
     * periods do not make the user an owner.
     */
    public boolean isOwnerOfAlert(Alert alert, UserAccount userAccount)
    {
        String hql = "select a from AlertControl as a where a.alert = ? and a.userAccount = ? and a.endTime is null";
        AlertControl existingAlertControl = (AlertControl) executeSingle(hql, new Object[] { alert, userAccount });
        return existingAlertControl != null;
    }

	/**
	 * Stamps currentTime as the end of the user's open row, then opens a new row only for the
	 * suspended, suppressed or assigned states; any other state just ends control. Example: going
	 * from assigned to suppressed closes the assigned row and starts the suppressed row at the
	 * same time value, so the periods meet with no gap.
	 */
	public void saveOrUpdateAlertControl(Alert alert, UserAccount userAccount, CommonConstants.AlertStateEnum newAlertState, String notes, long currentTime)
	{
		String hql = "select a from AlertControl as a where a.alert = ? and a.userAccount = ? and a.endTime is null";
		AlertControl existingAlertControl = (AlertControl) executeSingle(hql, new Object[] { alert, userAccount });
		if (existingAlertControl != null)
		{
			existingAlertControl.setEndTime(currentTime);
			save(existingAlertControl);
		}

		if (newAlertState == CommonConstants.AlertStateEnum.ALERT_STATE_SUSPENDED ||
			   newAlertState == CommonConstants.AlertStateEnum.ALERT_STATE_SUPPRESSED ||
			   newAlertState == CommonConstants.AlertStateEnum.ALERT_STATE_ASSIGNED)
		{
			AlertControl alertControl = new AlertControl();
			alertControl.setAlert(alert);
			alertControl.setUserAccount(userAccount);
			alertControl.setControlState(newAlertState.getState());
			alertControl.setStartTime(currentTime);
			// Null notes are stored as an empty string.
			alertControl.setNotes(notes != null ? notes : "");
			save(alertControl);
		}
	}
	
    /**
     * Matches on alert id alone, not on user, and returns the user of the open row that
     * executeSingle yields, or null when no row is open.
     */
    public UserAccount getUserAccountOfAssignedAlert(int alertId)
    {
        String hql = "select a from AlertControl as a WHERE a.alert.alertId = ? and endTime is null";
        AlertControl alertControl = (AlertControl) executeSingle(hql, new Object[] { alertId });
        if (alertControl != null)
        {
            return alertControl.getUserAccount();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public List<AlertControl> getAlertControls(Alert alert, int start, int limit)
    {
        String hql = "select a from AlertControl as a WHERE a.alert = ?";
        // start and limit page over every row for the alert, closed ones included;
        // getAlertControlsCount gives the matching total.
        List<AlertControl> alertControls = execute(hql, new Object[] { alert }, start, limit);
        return alertControls;
    }
    
    public int getAlertControlsCount(Alert alert)
    {
        String hql = "select count(*) from AlertControl as a WHERE a.alert = ?";
        Long alertControlsCount = (Long) executeSingle(hql, new Object[] { alert });
        // HQL count(*) comes back as a Long and is narrowed to int here.
        return alertControlsCount.intValue();
    }
    
    public void saveAlertControlNotes(int alertControlId, String notes)
    {
        String hql = "select a from AlertControl as a WHERE a.alertControlId = ?";
        AlertControl alertControl = (AlertControl) executeSingle(hql, new Object[] {alertControlId });
        // The id is expected to exist, since the fetched row is used without a null check.
        alertControl.setNotes(notes != null ? notes : "");
        saveOrUpdate(alertControl);
    }
}
