/*
 * Stores DT objects per resource in serialized files spread over the DT home directories, and
 * loads them back. A resource id picks its file in two steps. (id-1)/RESOURCE_PORTIONS gives the
 * portion, which names the file, and id modulo the number of home directories picks the directory.
 * So one save call must hold a single portion, and it writes one file per directory it touches.
 * Each file holds one DTObjectSerializer and is rewritten whole on every save. Deleting rewrites
 * or removes the affected files, and preloading reads every file in parallel.
 */
package com.galvarex.alive.common.dt.store;

import com.galvarex.alive.common.dataobject.TimeRange;
import com.galvarex.alive.common.dt.dtobject.DTObject;
import com.galvarex.alive.common.util.ThreadPool;
import com.galvarex.alive.common.util.WorkItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class DTObjectReadWriter {
	private final static Logger logger=Logger.getLogger(DTObjectReadWriter.class);
	
	//the Number of resources per file. Resources are split to different files.
	public static final Integer RESOURCE_PORTIONS=1000;
	
	//the Separator to separate different paths in DT home.
	private static final String DT_HOME_SEPARATOR = ";";
	//The folder DT is work in. It is under one of the directories specified in DT home. 
	private static final String DT_HOME_FOLDER = "DTObjects";
	private static final String DT_FILE_EXT=".dtr";
	/**
	 * Home directories indexed by folder id, which is the resource id modulo the array length.
	 * Splitting drops trailing empty entries, such as the one constructDTHome leaves at the end.
	 */
	private final String[] dtHome;
	
	private final int numberOfDTObjectLoadThreads;
	
	public DTObjectReadWriter(String dtHome, final int numberOfDTObjectLoadThreads) {
		this.dtHome=dtHome.split(DT_HOME_SEPARATOR);
		this.numberOfDTObjectLoadThreads=numberOfDTObjectLoadThreads;
	}
	
	/**
	 * Returns false for null or empty input, for resources spanning more than one portion, or when
	 * a write fails. tmPair gets its start time before these checks and its end time in finally,
	 * so every call is timed.
	 */
	public boolean saveDTObjects(Map<Integer,? extends List<DTObject>> dtObjects,TimeRange tmPair) {
		try {
			if(tmPair!=null)
				tmPair.startTime=System.currentTimeMillis();
			if(dtObjects==null||dtObjects.isEmpty())
				return false;
			logger.info("get portion id");
			Integer portionId=getPortionId(dtObjects);
			if(portionId==null) {
				logger.fatal("Multiple portionIds are detected");
				return false;
			}
			
			// Groups resources by home directory. With three directories, resources 1001, 1002 and
			// 1004 land in folders 2, 0 and 2, and all of them go to portion file 1.dtr.
			Map<Integer,Map<Integer, List<DTObject>>>objectsToStore=new TreeMap<Integer, Map<Integer, List<DTObject>>>();
			//first fill the objectsToStore data structure
			for(Entry<Integer, ? extends List<DTObject>> entry:dtObjects.entrySet()) {
				Integer resId=entry.getKey();
				Integer folderId=resId%dtHome.length;
				Map<Integer, List<DTObject>> m=objectsToStore.get(folderId);
				if(m==null) {
					m=new TreeMap<Integer, List<DTObject>>();
					objectsToStore.put(folderId, m);
				}
				m.put(resId, entry.getValue());
			}
			
			return saveDTObjects(objectsToStore,portionId);
		}catch(Exception e){
			logger.error(e.getMessage());
			logger.info(e.getMessage(), e);
		}finally {
			if(tmPair!=null)
				tmPair.endTime=System.currentTimeMillis();
		}
		
		return false;
	}
	
	/**
	 * Gives the portion shared by every key, or null as soon as two keys differ.
	 */
	private Integer getPortionId(Map<Integer,? extends List<DTObject>> dtObjects) {
		Integer result=null;
		for(Integer  resId:dtObjects.keySet()) {
			Integer portionId=getPortionId(resId);
			if(result==null)
				result=portionId;
			else if(!portionId.equals(result))
				return null;
		}
		return result;
	}
	
	/**
	 * Each non-blank entry is trimmed and gets DT_HOME_FOLDER and a trailing separator appended.
	 * For example, "a; b" becomes "a/DTObjects;b/DTObjects;" where the file separator is "/".
	 */
	public static String constructDTHome(String fsdbHome) {
		String dtHome="";
		String[] tokens=fsdbHome.split(DT_HOME_SEPARATOR);
		for(int i=0;i<tokens.length;i++) {
			String token=tokens[i].trim();
			if(!token.isEmpty())
				dtHome+=token+File.separator+DT_HOME_FOLDER+DT_HOME_SEPARATOR;
		}
		
		return dtHome;
	}
	
	/**
	 * Resources 1..1000 map to portion 0 and 1001..2000 to portion 1. Integer division truncates
	 * toward zero, so id 0 also gives portion 0.
	 */
	public static int getPortionId(Integer resId) {
		return (resId-1)/RESOURCE_PORTIONS;
	}
	
	/**
	 * objectsToStore is organized by folders.
	 * @param objectsToStore DT objects per resource, keyed by folder id
	 * @param portionId the portion all resources belong to
	 * @return true if all files were saved
	 */
	private boolean saveDTObjects(Map<Integer,Map<Integer, List<DTObject>>> objectsToStore, Integer portionId){
		// Each folder's map becomes one file. A failure returns false and leaves the files already
		// written by this loop in place.
		try {
			for(Entry<Integer, Map<Integer, List<DTObject>>> entry:objectsToStore.entrySet()) {
				Integer folderId=entry.getKey();
				Map<Integer, List<DTObject>> dtObjects=entry.getValue();
				
				String filePath=makeFilePath(portionId, folderId);
				assert(filePath!=null);
				
				if(logger.isInfoEnabled()) 
					logger.info("Saving DT objects to "+filePath+" for "+dtObjects.size()+" resources.");
				
				File file=new File(filePath);
				if(!file.exists()) {
					File folder=file.getParentFile();
					if(!folder.exists())
						folder.mkdirs();
				}
					
				// Opening truncates any existing file, so a save must carry every resource that
				// belongs in that file, or the missing ones are lost.
				FileOutputStream fstream=new FileOutputStream(filePath);
				try {
					ObjectOutputStream outputStream=new ObjectOutputStream(fstream);
					outputStream.writeObject(new DTObjectSerializer(dtObjects));
					outputStream.close();
				} finally {
					fstream.close();
				}
				
				if(logger.isInfoEnabled()) 
					logger.info("Done saving file "+filePath);
			}
			
			return true;
		}catch(Exception e){
			logger.error(e.getMessage());
			logger.info(e.getMessage(), e);
		}
		
		return false;
	}
	
	private String makeFilePath(Integer portionId,Integer folderId) {
		return dtHome[folderId]+File.separator+portionId+DT_FILE_EXT;
	}
	
	/**
	 * Groups ids by portion, then by folder, so each affected file is read and written once. A
	 * file whose map ends up empty is deleted. Otherwise the remainder goes back through the
	 * public save, whose portion check it meets because files written by that save hold a single
	 * portion. A missing or unreadable file is skipped.
	 */
	public void deleteDTResourceFolder(Collection<Integer> resourceIds) {
		Map<Integer, Set<Integer>> portionToResources=getPortionToResourceIdMap(resourceIds); 
		for(Entry<Integer, Set<Integer>> entry:portionToResources.entrySet()) {
			Integer portionId=entry.getKey();
			Map<Integer, List<Integer>> folderIdToResourcesMap=getFolderIdToResourcesMap(entry.getValue());
	
			for(Entry<Integer, List<Integer>> folderEntry:folderIdToResourcesMap.entrySet()) {
				Integer folderId = folderEntry.getKey();
				String fileName=makeFilePath(portionId, folderId);
				File file=new File(fileName);
				Map<Integer, List<DTObject>> dtObjects=loadDTObjectsFromFile(file);
				if(dtObjects!=null) {
					for(Integer resId:folderEntry.getValue())
						dtObjects.remove(resId);
					if(dtObjects.isEmpty()) {
						file.delete();
					}else {
						saveDTObjects(dtObjects, (TimeRange)null);
					}
				}
			}
		}
	}
	
	private Map<Integer, Set<Integer>> getPortionToResourceIdMap(Collection<Integer> resourceIds){
		Map<Integer, Set<Integer>> map=new TreeMap<Integer, Set<Integer>>();
		for(Integer resId:resourceIds) {
			Integer portionId=getPortionId(resId);
			Set<Integer> portionResources=map.get(portionId);
			if(portionResources==null) {
				portionResources=new TreeSet<Integer>();
				map.put(portionId, portionResources);
			}
			portionResources.add(resId);
		}
		return map;
	}
	
	/**
	 * Uses the same folder rule as saving, so deletion looks in the directory where the resource
	 * was written.
	 */
	private Map<Integer, List<Integer>> getFolderIdToResourcesMap(Collection<Integer> resources){
		Map<Integer, List<Integer>> folderIdToResourcesMap=new TreeMap<Integer, List<Integer>>();
		for(Integer resId:resources) {
			Integer folderId=resId%dtHome.length;
			List<Integer> resIds=folderIdToResourcesMap.get(folderId);
			if(resIds==null) {
				resIds=new LinkedList<Integer>();
				folderIdToResourcesMap.put(folderId, resIds);
			}
			resIds.add(resId);
		}
		
		return folderIdToResourcesMap;
	}

	//TODO: the capability to read the DTObject of each resource should be provided.
	@SuppressWarnings("unchecked")
	private static Map<Integer, List<DTObject>> loadDTObjectsFromFile(File file) {
		Map<Integer, List<DTObject>> dtObjects=null;
		try {
			if(file!=null&&file.isFile()) {
				FileInputStream fstream=new FileInputStream(file);
				try {
					ObjectInputStream inputStream=new ObjectInputStream(fstream);
					logger.info("Reading DT objects from file "+file.getAbsolutePath());
					DTObjectSerializer dtObjectSerializer=(DTObjectSerializer)inputStream.readObject(); 
					dtObjects=dtObjectSerializer.getDTObjects();
					inputStream.close();
				} finally {
					fstream.close();
				}
			}
		}catch(Exception e) {
			logger.error(e.getMessage());
			logger.info(e.getMessage(), e);
		}
		return dtObjects;
	}
	
	/**
	 * Queues one work item per regular file in each home directory. It then waits until loadPool
	 * reports no work items, polling once a second and logging progress at most every ten seconds.
	 * A listing failure is logged, and the wait still covers the work already queued. An interrupt
	 * ends the wait early, so the result may then cover only part of the files. If two files hold
	 * the same resource id, whichever loads last wins.
	 */
	public Map<Integer, Collection<DTObject>> preloadDTObjects() {
		long time=System.currentTimeMillis();
		logger.info("Starting DT object load from files.");
		
		Map<Integer, Collection<DTObject>> result=new ConcurrentHashMap<Integer, Collection<DTObject>>();
		ThreadPool loadPool=new ThreadPool(numberOfDTObjectLoadThreads, "Load DT objects");
		try {
			for(String folder : dtHome) {
				File dtFolder=new File(folder.trim());
			    if(dtFolder.isDirectory()) {
			    	for(File file:dtFolder.listFiles()) {
			    		if(file.isFile())
			    			loadPool.addWork(new LoadDTObjectsWorkItem(file, result));
			    		
			    	}
			    }
			}
		}catch(Exception e) {
			logger.error(e.getMessage());
			logger.info(e.getMessage(), e);
		}
		
		try {
			long lastLoggingTime=System.currentTimeMillis();
			while(loadPool.numberWorkItems() > 0) 
	        {
				Thread.sleep(1000);
				if(logger.isInfoEnabled()&&System.currentTimeMillis()-lastLoggingTime>10000) {
					lastLoggingTime=System.currentTimeMillis();
					logger.info("DT loader work items remaining "+loadPool.numberWorkItems());
				}
	        }
		}catch(InterruptedException e) {
			logger.debug(e.getMessage(), e);
		}
        loadPool.shutdown();
        
        if(logger.isInfoEnabled())
        	logger.info("Done DT object load from files in "+(System.currentTimeMillis()-time)+" milliseconds.");
        
		return result;
	}

	
	public static class LoadDTObjectsWorkItem extends WorkItem
	{
		private final File file;
		private final Map<Integer, Collection<DTObject>> result;
		/**
		 * Only DTObjectReadWriter can build these items, each bound to one file and the shared
		 * result map.
		 */
		private LoadDTObjectsWorkItem(File file, final Map<Integer, Collection<DTObject>> result)
		{
			this.file = file;
			this.result = result;
		}

		public void run()
		{
			// An unreadable file gives null and adds nothing. The lock makes each file's putAll a
			// single step relative to the other workers.
			Map<Integer, List<DTObject>> dtObjects=DTObjectReadWriter.loadDTObjectsFromFile(file);
			if(dtObjects!=null) {
				synchronized(result) { 
					result.putAll(dtObjects);
				}
			}	
		}
	}
}
