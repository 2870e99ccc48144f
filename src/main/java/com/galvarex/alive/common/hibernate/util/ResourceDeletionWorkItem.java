/*
 * Wraps one batch of resource ids as a thread-pool work item; run deletes the batch in a single
 * transaction through ResourceDeletionUtil.performDeleteTransaction. The constructor copies the
 * ids, so the scheduling code can clear and reuse its list after queueing.
 */
package com.galvarex.alive.common.hibernate.util;

import com.galvarex.alive.common.util.WorkItem;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class ResourceDeletionWorkItem extends WorkItem {
	private static final Logger logger = Logger.getLogger(ResourceDeletionWorkItem.class);	
	
	private Collection<Integer> resourcesToDelete = null;
	
	public ResourceDeletionWorkItem(Collection<Integer> resourcesToDelete) {
		this.resourcesToDelete = new ArrayList<Integer>(resourcesToDelete);
	}
	
	public void run() {
		try {
			ResourceDeletionUtil.performDeleteTransaction(resourcesToDelete);
		} catch (Exception e) {
			logger.error(e.getMessage());
			logger.info(e.getMessage(), e);
		}		
	}

}
