/*
 * Holds the outcome of one DTCWork: the work and resource ids copied from it, a time info list,
 * the resulting DTObject list and an error message whose presence marks failure.
 * dtObjectListToMarshalledObject swaps the list for a MarshalledObject holding its serialized
 * form, and getDTObjectList swaps it back on the next access. At most one of the two fields is
 * non-null at any time.
 */
package com.galvarex.alive.common.dt;

import com.galvarex.alive.common.dt.dtobject.DTObject;

import java.io.IOException;
import java.io.Serializable;
import java.rmi.MarshalledObject;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class DTCResult implements Serializable
{
	private static final long serialVersionUID = 7624821318580284910L;

	private static final Logger logger = Logger.getLogger(DTCResult.class.getName());

	private final int workId;
	private final int resourceId;
	private final DTCalcInfo.DTTimeInfoList timeInfoList;

	private List<DTObject> dtObjects;
	private MarshalledObject<List<DTObject>> marshalledObject;
	
	private String errMsg;

	
	public DTCResult(DTCWork work)
	{
		workId = work.getWorkId();
		resourceId = work.getResourceId();
		timeInfoList = new DTCalcInfo.DTTimeInfoList();

		// The number of metric entries in the work only sets the initial capacity of the list.
		dtObjects = new ArrayList<DTObject>(work.getMetricDataList().size());
		marshalledObject = null;
		errMsg = null;
	}

	public int getWorkId()
	{
		return workId;
	}

	public int getResourceId()
	{
		return resourceId;
	}

	public DTCalcInfo.DTTimeInfoList getTimeInfoList()
	{
		return timeInfoList;
	}

	/*
	 * The DTObject list is marshalled as an opaque object
	 * for the serialization.
	 */
	public void dtObjectListToMarshalledObject()
	{
		if (dtObjects != null)
		{
			try {
				marshalledObject = new MarshalledObject<List<DTObject>>(dtObjects);
				// Cleared only after marshalling succeeds; on IOException the plain list is kept.
				dtObjects = null;
			} catch (IOException e) {
				logger.error("Failed to create marshalled object from DTObject list: " + e.getMessage());
				logger.info(e.getMessage(), e);
			}
		}
	}
	public List<DTObject> getDTObjectList()
	{
		if (marshalledObject != null)
		{
			try {
				// If this fails, the list stays null, because marshalling cleared it, and the
				// marshalled form is kept so a later call can try again.
				dtObjects = marshalledObject.get();
				marshalledObject = null;
			} catch (Exception e) {
				logger.error("Failed to retrieve DTObject list from marshalled object: " + e.getMessage());
				logger.info(e.getMessage(), e);
			}
		}
		return dtObjects;
	}

	/**
	 * Set the error message
	 */
	public void setErrMsg(String errMsg)
	{
		this.errMsg = errMsg;
	}

	/**
	 * Get the error message
	 */
	public String getErrMsg()
	{
		return errMsg;
	}

	/**
	 * Was it failed to calculate the DTs?
	 */
	public boolean isFailed()
	{
		// Any non-null message counts as failure, even an empty one.
		return errMsg != null;
	}
}
