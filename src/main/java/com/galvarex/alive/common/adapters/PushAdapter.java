/*
 * Gathers metrics, events, statuses, relationships and new resources that callers push in between
 * collection cycles, then hands them to the base adapter's collect result when onCollect runs. The
 * push methods write into the shared dataStore while holding lock. Data for resources that are not
 * yet monitored is parked in resourceDataBuffer and replayed through pushData at the start of the
 * next onCollect. State changes are queued by changeResourceState and applied during onCollect.
 * onCollect also estimates how often child data arrives and marks the adapter instance down when
 * none arrives for about four estimated intervals.
 */
package com.galvarex.alive.common.adapters;

import com.galvarex.alive.common.Lock;
import com.galvarex.alive.common.adapter3.AdapterBase;
import com.galvarex.alive.common.adapter3.AdapterStatus;
import com.galvarex.alive.common.adapter3.CollectResult;
import com.galvarex.alive.common.adapter3.DiscoveryParam;
import com.galvarex.alive.common.adapter3.DiscoveryResult;
import com.galvarex.alive.common.adapter3.MetricData;
import com.galvarex.alive.common.adapter3.Relationships;
import com.galvarex.alive.common.adapter3.ResourceCollectResult;
import com.galvarex.alive.common.adapter3.ResourceKey;
import com.galvarex.alive.common.adapter3.ResourceStatus;
import com.galvarex.alive.common.adapter3.config.ResourceConfig;
import com.galvarex.alive.common.adapter3.config.ResourceIdentifierConfig;
import com.galvarex.alive.common.adapter3.describe.MultiLanguageDescriptionsDescribe;
import com.galvarex.alive.common.adapter3.describe.NameDescribe;
import com.galvarex.alive.common.adapter3.describe.ResourceIdentifierDescribe;
import com.galvarex.alive.common.adapter3.describe.ResourceKindDescribe;
import com.galvarex.alive.common.adapter3.events.ExternalEvent;
import com.galvarex.alive.common.adapter3.openapi.ResourceData;
import com.galvarex.alive.common.util.CommonConstants;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.log4j.Logger;

public abstract class PushAdapter extends AdapterBase implements PushInterface {
	
	/**
	 * Threshold compared against metricCountInCollectResult at the end of pushData; exceeding it
	 * makes pushData return true.
	 */
	private static int METRIC_COUNT_FOR_SCHEDULER = 100000;
	/**
	 * Limit on the combined metric count of dataStore and resourceDataBuffer, used when
	 * collector.properties cannot be read or lacks pushAdapterBufferLimit.
	 */
	private static int DEFAULT_BUFFER_LIMIT = 2000000;
	private final Logger logger;
	private Set<String> createdResourceKinds = new HashSet<String>();

	/**
	 * Accumulates pushed results between collects; onCollect merges it and sets it to null, and
	 * each push method recreates it on demand.
	 */
	protected volatile CollectResult dataStore;
	/**
	 * Number of metric observations held in resourceDataBuffer; written while holding the buffer's
	 * monitor and reset when onCollect drains the buffer.
	 */
	protected int metricCountInDataBuffer = 0;
	protected int metricCountInCollectResult = 0;
	/**
	 * Zero turns throttling off, and it stays zero until onConfigure runs.
	 */
	protected int metricCountLimit = 0;
	/**
	 * Time of the last collect that found child data; used to estimate the actual interval between
	 * pushes.
	 */
	private Long dataReceiveTime;
	/**
	 * Running average, in minutes, of the time between collects that found child data.
	 */
	private Integer actualMonitoringInterval;
	/**
	 * Guards dataStore and resourceStateChanges across push threads and the collect thread.
	 */
	private final Lock lock = new Lock("PushAdapter");
	/**
	 * Whole ResourceData objects for resources that were new when pushed, kept so their metrics
	 * can be stored once the resource has been registered.
	 */
	private final Collection<ResourceData> resourceDataBuffer = new ArrayList<ResourceData>();
	/**
	 * Pending state changes grouped by target state; filled by changeResourceState and emptied in
	 * onCollect.
	 */
	private final Map<DiscoveryResult.StateChangeEnum, Set<ResourceKey>> resourceStateChanges = new HashMap<DiscoveryResult.StateChangeEnum, Set<ResourceKey>>();
	
	public PushAdapter() {
        this(null, null);
    }
	
	public PushAdapter(String instanceName, Integer instanceId) {
		super(instanceName, instanceId);
		// The logger comes from loggerFactory in the base class.
		logger = loggerFactory.getLogger(PushAdapter.class);
	}
	
	public void onCollect(ResourceConfig adapterInstResource, Collection<ResourceConfig> monitoringResources) {
		    Collection<ResourceData> copy = null;
			// The buffer is copied and cleared under its monitor, so data pushed while the copy is
			// being replayed goes into an empty buffer and is not replayed twice.
			synchronized(this.resourceDataBuffer) {
                if (!this.resourceDataBuffer.isEmpty()) {
                    copy = new ArrayList<ResourceData>(this.resourceDataBuffer);
                    this.resourceDataBuffer.clear();
                    this.metricCountInDataBuffer = 0;    
                }
            }
			
			if (copy != null) {
			    if (logger.isInfoEnabled()) {
    		        logger.info("There are " + copy.size() + " resource data buffered. Processing...");
    		    }
    		    // Replays buffered data outside the buffer monitor, because pushData takes lock
    		    // and that monitor itself; resources registered last cycle now take the monitoring
    		    // path, while any still new are buffered again.
    		    pushData(copy);
			}                
		    
		lock.lock();
		try {
		    if (logger.isDebugEnabled()) {
                logger.debug("Starting collect");
            }
			
			/**
			 * keep only the adapter instance's own collect result
			 */
			
			Iterator<ResourceCollectResult> it = collectResult.getResourceCollectResultMap().values().iterator();
			// Drops every result except the adapter instance's own, so stale child results from
			// the previous cycle are not reported again.
			while (it.hasNext()) {
				ResourceCollectResult resourceCollectResult = it.next();
				if (resourceCollectResult.getResourceId() != this.getAdapterInstResourceId()) {
					it.remove(); // remove collect results of other resources
				}
			}
			
			// dataStore is null when nothing has been pushed since the last collect, and in that
			// case only state changes and the connection check run.
			if (this.dataStore != null) {
				//add the pushed collect results
				for (ResourceCollectResult resourceCollectResult : this.dataStore.getResourceCollectResultMap().values()) {
					collectResult.addResourceCollectResult(resourceCollectResult);
				}
				
				// Replaces the discovery result with the one held by dataStore.
				collectResult.setDiscoveryResult(this.dataStore.getDiscoveryResult());
	
				//set resource status
				AdapterStatus adapterStatus = this.dataStore.getAdapterStatus();
				if (adapterStatus != null) {
					for (Integer resourceId : adapterStatus.getResourceStatusMap().keySet()) {
						ResourceConfig resConfig = getMonitoringResource(resourceId);
						if (resConfig != null) {
							ResourceStatus resourceStatus = adapterStatus.getResourceStatus(resourceId);
							if (resourceStatus != null) {
								// A DOWN status goes through setResourceDown with the current time
								// and message; any other status is set directly, and resources not
								// being monitored are skipped.
								if (CommonConstants.ResourceStatusEnum.RESOURCE_STATUS_DOWN.equals(resourceStatus.getStatus())) {
									setResourceDown(resConfig, System.currentTimeMillis(), resourceStatus.getMessage(), true);
								} else {
									setResourceStatus(resConfig, resourceStatus.getStatus());
								}
							}
						}
					}
				}
				
				//clean the data store
				this.dataStore = null;
				this.metricCountInCollectResult = 0;
			}
			
			for (Map.Entry<DiscoveryResult.StateChangeEnum, Set<ResourceKey>> entry : resourceStateChanges.entrySet()) {
			    for (ResourceKey rk : entry.getValue()) {
			        // Falls back to the stopped resources, so queued state changes can also reach
			        // resources that are not monitoring.
			        ResourceConfig resConf = getMonitoringResource(rk);
			        if (resConf == null) {
			            resConf = getStoppedResource(rk);
			        }
			        changeResourceState(resConf, entry.getKey());
			    }
			    
			    if (logger.isInfoEnabled()) {
                    logger.info("Changed resource states to " + entry.getKey() + " for " + entry.getValue().size() + " resources.");
                }
			}
			
			// Clearing ensures that each queued change is applied only once.
			resourceStateChanges.clear();
		}finally{
			lock.unlock();
		}
		
		//check connection here
		int CYCLE_COUNT = 4;
		
		long currentTime = System.currentTimeMillis();
		// Loops only until it finds a child result with a latest data time; it breaks on the first
		// one, so it only detects whether data arrived this cycle.
		for (ResourceCollectResult resColResult : collectResult.getResourceCollectResultMap().values()) {
			if (resColResult.getResourceId().intValue() == adapterInstResource.getResourceId().intValue() || resColResult.getLatestDataTime() == null) {
				continue;
			}
			
			//record actual monitoring interval of push adapter, considering the average case
			if (dataReceiveTime != null) {
				// Minutes since the previous receive, rounded; for example 150000 ms gives 2.5,
				// which rounds to 3.
				int actualInterval = (int)Math.round((double)(currentTime - dataReceiveTime) / 60000.0);
				// Clamped up to the configured interval, so a short gap never brings the estimate
				// below it.
				if (actualInterval < getMonitoringInterval()) {
					actualInterval = getMonitoringInterval();
				}
				
				if (actualMonitoringInterval != null) {	
					// Integer average with the previous estimate: a new gap of 12 and a previous
					// estimate of 8 give 10, so older history loses half its weight each cycle.
					actualInterval = (actualInterval + actualMonitoringInterval) / 2;
				}
				
				actualMonitoringInterval = actualInterval;
				
				if (logger.isDebugEnabled()) {
				    logger.debug("Actual monitoring interval of push adapter " + adapterInstResource + " is " + actualMonitoringInterval + " minute(s).");
				}
			}
			
			// Updated only when child data was found, so dataReceiveTime marks the last collect
			// that actually had data.
			dataReceiveTime = currentTime;
			break;
		}
		
		if (actualMonitoringInterval != null) {	
			// Allowed silence is four estimated intervals minus one configured interval; an
			// estimate of 10 with an interval of 5 gives 60000 * (40 - 5), which is 35 minutes.
			// dataReceiveTime is never null here, because the estimate is only set after a receive
			// time was recorded.
			long elapsedTime = 60000L * (actualMonitoringInterval * CYCLE_COUNT - getMonitoringInterval());
			if (dataReceiveTime + elapsedTime < currentTime) {
				String errMsg = "No data is receiving for child resources";
				setResourceDown(adapterInstResource, currentTime, errMsg, true);
				
				if (logger.isInfoEnabled()) {
                    logger.info(errMsg + ", air=" + adapterInstResource);
                }
			}
		}
		
		if (logger.isDebugEnabled()) {
	        logger.debug("Finished collect");
	    }
	}
	
	/**
	 * Starts a fresh dataStore, resets both counters and applies the default limit before trying
	 * to override it from the file.
	 */
	public void onConfigure(ResourceStatus resStatus, ResourceConfig adapterInstResource) {
		logger.info("PushAdapter resource onConfigure ResourceConfig");
		this.dataStore = new CollectResult(adapterInstResource.getAdapterKind(), adapterInstResource.getResourceId());
		this.metricCountLimit = DEFAULT_BUFFER_LIMIT;
		this.metricCountInCollectResult = 0;
		this.metricCountInDataBuffer = 0;
		
		// Read buffer limit from collector.properties if it exists.
		FileReader reader = null;
		try {
		    // The directory comes from the COLLECTOR_CONF system property; any failure to open or
		    // parse the file is logged and the default limit is kept.
		    String fileName = System.getProperty("COLLECTOR_CONF") + File.separator + "collector.properties";
		    reader = new FileReader(fileName);
		    PropertiesConfiguration props = new PropertiesConfiguration();
		    props.load(reader);
		    // Negative configured values are clamped to 0, which turns throttling off.
		    this.metricCountLimit = Math.max(0, props.getInteger("pushAdapterBufferLimit", Integer.valueOf(DEFAULT_BUFFER_LIMIT)));
		} catch (Exception e) {
		    logger.error("Failed to read buffer limit: " + e.getMessage());
		} finally {
		    if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {}                
            }
		}
	}
	
	/**
	 * Discovery returns a result built only from the adapter instance resource; resources arrive
	 * through the push methods instead.
	 */
	public DiscoveryResult onDiscover(DiscoveryParam discParam) {
		return new DiscoveryResult(discParam.getAdapterInstResource());
	}

	//PushInterface methods
	
    @Override
    public boolean pushData(Collection<ResourceData> resourceData) {
        // Handles each ResourceData in one of three ways: a monitoring resource has its unstopped
        // metrics, events and status merged into dataStore; a new resource is registered and its
        // data buffered for the next collect; a stopped resource is logged and dropped. Returns
        // true once dataStore holds more than METRIC_COUNT_FOR_SCHEDULER metrics.
        try {
            lock.lock();
            
            if (this.dataStore == null) {
                this.dataStore = new CollectResult(this.getAdapterKind(), getAdapterInstResourceId());
            }

            if (logger.isInfoEnabled()) {
                logger.info("Push data for " + resourceData.size() + " resources.");
            }

            for (ResourceData resource : resourceData) {
                ResourceKey resKey = resource.getResourceKey();
                ResourceConfig resConf = getMonitoringResource(resKey);

                if (resConf != null) {
                    // existing resource, update events, metrics and state in local collect result
                    
                    if (logger.isDebugEnabled()) {
                        logger.debug("Resource " + resKey + " is monitoring, pushing data to local collect result.");
                    }

                    // Metrics that were stopped on this resource are filtered out before any
                    // counting or storing.
                    List<MetricData> metricDataList = new ArrayList<MetricData>(resource.getMetricObservations().size());
                    for (MetricData metricData : resource.getMetricObservations()) {
                        if (isMetricStopped(resConf, metricData.getMetricKey())) {
                            logger.debug("skipping '" + metricData.getMetricKey()
                                    + "' attribute");
                            continue;
                        }
                        metricDataList.add(metricData);
                    }
                    // The counters are read under the buffer monitor because
                    // metricCountInDataBuffer is written under it. With a limit of 2000000,
                    // 1999990 metrics in dataStore and 10 in the buffer, the sum reaches the
                    // limit, and the continue drops this resource's metrics, events and status.
                    if (this.metricCountLimit > 0) {
                        synchronized (this.resourceDataBuffer) {
                            if((this.metricCountInCollectResult + this.metricCountInDataBuffer) >= this.metricCountLimit) {
                                logger.warn("Push adapter is throttling, metricCountInCollectResult=" + this.metricCountInCollectResult
                                        + ", metricCountInDataBuffer=" + this.metricCountInDataBuffer + ", bufferLimit=" + this.metricCountLimit
                                        + ", skipping metric data for monitoring resource " + resConf);
                                continue;
                            }
                        }

                    }

                    ResourceCollectResult resourceCollectResult = this.dataStore.getResourceCollectResult(resConf.getResourceId());
                    if (resourceCollectResult == null) {
                        resourceCollectResult = new ResourceCollectResult(resConf.getResourceId());
                        this.dataStore.addResourceCollectResult(resourceCollectResult);
                    }

                    // processProperties may replace the list, and the returned list is the one
                    // that is stored and counted.
                    metricDataList = processProperties(this.dataStore, resConf, metricDataList);

                    resourceCollectResult.addMetricData(metricDataList);
                    // Each push overwrites the store-only flag, so the last push for a resource
                    // before a collect decides it.
                    resourceCollectResult.setStoreOnly(resource.isDisableAnalyticsProcessing());

                    if (logger.isDebugEnabled()) {
                        logger.debug("Added " + metricDataList.size() + " metric data to local collect result for resource " + resConf);
                    }

                    for (ExternalEvent event : resource.getEvents()) {
                        resourceCollectResult.addEvent(event);
                    }

                    if (resource.getStatus() != null) {
                        // Status goes into dataStore's adapter status, which onCollect reads to
                        // set each resource's status or mark it down.
                        this.dataStore.setResourceStatus(new ResourceStatus(resConf, getAdapterInstResource(), resource.getStatus()));
                    }

                    // Counts only metrics that survived filtering and processProperties.
                    this.metricCountInCollectResult = this.metricCountInCollectResult + metricDataList.size();
                } else if (isNewResource(resKey)) {
                    /*
                     * new resource, register it and buffer its data for
                     * the next collect
                     */
                    if (logger.isDebugEnabled()) {
                        logger.debug("Found new resource " + resKey + ", adding to resource data buffer.");
                    }

                    if (isNewResourceKind(resKey.getAdapterKind(), resKey.getResourceKind())) {
                        addResourceKind(this.dataStore, resKey);
                        if (logger.isDebugEnabled()) {
                            logger.debug("New resource kind '" + resKey.getResourceKind() + "', adapter kind '" + resKey.getAdapterKind() + "'");
                        }
                    }

                    /**
                     * add to resourceDataBuffer
                     */
                    resConf = new ResourceConfig(resKey);
                    // A new ResourceConfig is built from the key, interval and description and
                    // registered in dataStore, so the resource is reported at the next collect
                    // while its raw data waits in the buffer.
                    resConf.setInterval(resource.getMonitoringInterval());
                    resConf.setInformation(resource.getResourceDescription());
                    this.dataStore.addNewResource(resConf);
                    synchronized (this.resourceDataBuffer) {
                        // Under throttling a new resource is still registered, and only its data
                        // is left out of the buffer.
                        if (this.metricCountLimit > 0
                                && (this.metricCountInCollectResult + this.metricCountInDataBuffer) >= this.metricCountLimit) {
                            logger.warn("Push adapter is throttling, metricCountInCollectResult=" + this.metricCountInCollectResult
                                    + ", metricCountInDataBuffer=" + this.metricCountInDataBuffer + ", bufferLimit=" + this.metricCountLimit
                                    + ", skipping metric data for new resource " + resConf);
                        } else {
                            this.resourceDataBuffer.add(resource);
                            // Counts every observation in the ResourceData, since stopped-metric
                            // filtering only happens when it is replayed.
                            this.metricCountInDataBuffer = this.metricCountInDataBuffer + resource.getMetricObservations().size();
                        }
                    }
                } else if (getStoppedResource(resKey) != null) {
                    // Data for a stopped resource is discarded; keys that are neither monitoring,
                    // new nor stopped are skipped silently.
                    logger.warn("Resource " + resKey + " is stopped, data cannot be pushed for stopped resource.");
                }
            }
        } finally {
            lock.unlock();
        }
        // Only metrics already in dataStore count toward this threshold, not those in the buffer.
        if (this.metricCountInCollectResult > METRIC_COUNT_FOR_SCHEDULER) {
            return true;
        }
        return false;
    }
    
    /**
     * Counter for name keys, shared by every kind this instance describes; it advances once for
     * the kind name and once per identifier.
     */
    private int nameKey = 1;
    /**
     * Builds a kind description whose identifiers are all required strings of length 100, numbered
     * in order. For a kind with two identifiers starting at nameKey 1, the kind gets key 1 and the
     * identifiers get 2 and 3, leaving nameKey at 4.
     */
    private void addResourceKind(CollectResult collectResult, ResourceKey resKey) {
        MultiLanguageDescriptionsDescribe enDescriptionsDescribe = new MultiLanguageDescriptionsDescribe("en");
        if (!createdResourceKinds.contains(resKey.getResourceKind())) {
            ResourceKindDescribe resourceKindDescribe = new ResourceKindDescribe();
            resourceKindDescribe.setKey(resKey.getResourceKind());
            resourceKindDescribe.setNameKey(nameKey);
            enDescriptionsDescribe.addName(new NameDescribe(resKey.getResourceKind(), null, nameKey++));
            int i=1;
            // set identifiers for the resource kind
            for (ResourceIdentifierConfig ric : resKey.getIdentifiers()) {
                ResourceIdentifierDescribe rid = new ResourceIdentifierDescribe();
                rid.setType("string");
                rid.setLength(100);
                rid.setRequired(true);
                rid.setDisplayOrder(i++);
                rid.setKey(ric.getKey());
                rid.setNameKey(nameKey);
                // Identifiers that are part of uniqueness get type 1, the rest get type 2.
                rid.setIdentType(ric.isPartOfUniqueness() ? 1 : 2);
                enDescriptionsDescribe.addName(new NameDescribe(ric.getKey(), ric.getKey(), nameKey++));
            
                resourceKindDescribe.getResourceIdentifiers().add(rid);
            }
            
            collectResult.addResourceKind(resKey.getAdapterKind(), resourceKindDescribe, enDescriptionsDescribe);
        }
    } 

	/**
	 * Stores the relationships in dataStore for the next collect and always returns false.
	 */
	@Override
	public boolean pushRelationships(Relationships relationships) {	
		try {
			lock.lock();
			
			if (this.dataStore == null) {
				this.dataStore = new CollectResult(this.getAdapterKind(), this.getAdapterInstResourceId());
			}
			
			this.dataStore.addRelationships(relationships);
		}finally{
			lock.unlock();
		}
		return false;
	}

	/**
	 * Takes the base locker before lock. Stopped resources contribute their ids to the returned
	 * list, unknown resources are registered in dataStore with their kind, and monitoring
	 * resources are left alone. On an exception the error is logged and the ids gathered so far
	 * are returned.
	 */
	@Override
	public List<Integer> addResources(Collection<ResourceData> resources) {
		List<Integer> list = new ArrayList<Integer>();		
		try {
			super.locker.acquire();   
			lock.lock();
			
			if (this.dataStore == null) {
				this.dataStore = new CollectResult(this.getAdapterKind(), this.getAdapterInstResourceId());
			}
			
			for (ResourceData resData : resources) {
				ResourceKey resKey = resData.getResourceKey();
				ResourceConfig resourceConfig = super.getStoppedResource(resKey);				
				if(resourceConfig!=null){
					/**
					 * resource exists but stopped , take into start list
					 */					
					if(logger.isDebugEnabled()) {
						logger.debug("Resource " + resKey + " for adapter instance exists for "+ getAdapterInstResource() + " but stopped. Adding to start list ");
					}
					list.add(resourceConfig.getResourceId());
				}else {
					resourceConfig = getMonitoringResource(resKey);
					if(resourceConfig==null){
						if (isNewResourceKind(resKey.getAdapterKind(), resKey.getResourceKind())) {
							if(logger.isDebugEnabled()) {
								logger.debug("Adding new resource kind " + resKey.getResourceKind() + " to adapter kind " + resKey.getAdapterKind());
							}
						    addResourceKind(this.dataStore, resKey);
						}
						/**
						 * new resource, add to the data store
						 */
						if(logger.isDebugEnabled()) {
							logger.debug("Adding new resource " + resKey + " to adapter instance " + getAdapterInstResource());
						}
						resourceConfig = new ResourceConfig(resKey);
						resourceConfig.setInterval(resData.getMonitoringInterval());
						this.dataStore.addNewResource(resourceConfig);
					}
				}
			}
		}catch(Exception e){
			logger.error("Failed to add resources: "+ e.getMessage());
			logger.info(e.getMessage(), e);
		} finally {
			lock.unlock();
			super.locker.release();
		}
		return list;
	}
	
	/**
	 * Only reports ids of resources that are currently monitoring, without changing their state;
	 * stopped or unknown keys are only logged.
	 */
	@Override
	public List<Integer> stopResources(Collection<ResourceKey> resources) {
		List<Integer> list = new ArrayList<Integer>();		
		try {
			super.locker.acquire();           
			for (ResourceKey resKey : resources) {												
				ResourceConfig resourceConfig = super.getMonitoringResource(resKey);				
				if(resourceConfig!=null){
					/**
					 * resource is being monitored, take into stop list
					 */
					if(logger.isDebugEnabled()) {
						logger.debug("Resource " + resKey + " for adapter instance is in started state for "+ getAdapterInstResource() + " . Adding to stop list ");
					}
					list.add(resourceConfig.getResourceId());
				}else{
					if(logger.isDebugEnabled()) {
						logger.debug("Resource " + resKey + " for adapter instance is not in monitoring state for "+ getAdapterInstResource());
					}
				}
			}
		} catch(Exception e) {
			logger.error("Failed to stop resources: " + e.getMessage());
			logger.info(e.getMessage(), e);
		} finally {
			super.locker.release();
		}
		return list;
	}
	
	/**
	 * Queues the keys under the requested state and returns at once; the change takes effect when
	 * the next onCollect calls the base changeResourceState for each key.
	 */
	@Override
	public void changeResourceState(Collection<ResourceKey> resources, DiscoveryResult.StateChangeEnum state) {
	    if (resources == null) {
	        logger.error("Could not change resource state, resources is null.");
	        return;
	    }
	    
	    if (logger.isInfoEnabled()) {
            logger.info("Change resource state to " + state + " for " + resources.size() + " resources.");
        }
	    
	    try{
            lock.lock();            
            Set<ResourceKey> resourceKeys = resourceStateChanges.get(state);
            if (resourceKeys == null) {
                // A TreeSet merges duplicate keys across calls using ResourceKey's ordering.
                resourceKeys = new TreeSet<ResourceKey>();
                resourceStateChanges.put(state, resourceKeys);
            }
            
            resourceKeys.addAll(resources);
        }finally{
            lock.unlock();
        }
	}
	
	/**
	 * Returns null if reading the cache throws, and an empty list if no resources are monitoring.
	 */
	@Override
	public List<ResourceKey> getMonitoringResources() {
		List<ResourceKey> result = null;
		try {
			super.locker.acquire();   
			result = copyResourceKeys(adapterCache.getMonitoringResources());
		} catch(Exception e) {
			logger.error("Failed to get monitoring resources: " + e.getMessage());
			logger.info(e.getMessage(), e);
		} finally {
			super.locker.release();
		}
		return result;
	}
	
	@Override
	public List<ResourceKey> getStoppedResources() {
		List<ResourceKey> result = null;
		try {
			super.locker.acquire();   
			result = copyResourceKeys(adapterCache.getStoppedResources());
		} catch(Exception e) {
			logger.error("Failed to get stopped resources: " + e.getMessage());
			logger.info(e.getMessage(), e);
		} finally {
			super.locker.release();
		}
		return result;
	}
	
	/**
	 * Builds new ResourceKey and identifier objects, so the returned keys are separate from the
	 * ones held in the adapter cache; null or empty input gives an immutable empty list.
	 */
	private List<ResourceKey> copyResourceKeys(Collection<ResourceConfig> resourceConfigs) {
		List<ResourceKey> result = Collections.<ResourceKey>emptyList();
		if (resourceConfigs != null && resourceConfigs.size() > 0) {
			result = new ArrayList<ResourceKey>(resourceConfigs.size());
			for (ResourceConfig resConf : resourceConfigs) {
				ResourceKey resKey = resConf.getResourceKey();
				ResourceKey resKeyCopy = new ResourceKey(resKey.getResourceName(), resKey.getResourceKind(), resKey.getAdapterKind());
				for (ResourceIdentifierConfig iden : resKey.getIdentifiers()) {
					resKeyCopy.addIdentifier(new ResourceIdentifierConfig(iden.getKey(), iden.getValue(), iden.isPartOfUniqueness()));
				}
				
				result.add(resKeyCopy);
			}
		}
		
		return result;
	}
}
