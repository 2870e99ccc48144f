/*
 * Pairs a list of DTObjects with one DT time; the constructor copies the given objects into this
 * list, and the time is fixed.
 */
package com.galvarex.alive.common.dt;

import com.galvarex.alive.common.dt.dtobject.DTObject;

import java.util.ArrayList;
import java.util.List;

public class DTObjectList extends ArrayList<DTObject> {

	private static final long serialVersionUID = -8431105594413643900L;
	
	private final Long dtTime;
	
	public DTObjectList(Long dtTime, List<DTObject> dtObjects) {
		super(dtObjects);
		
		this.dtTime = dtTime;
	}
		
	public Long getDTTime() {
		return dtTime;
	}
}
