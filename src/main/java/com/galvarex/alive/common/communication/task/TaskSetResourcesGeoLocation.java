/*
 * Sends a geo tag value, a longitude and a latitude for a collection of resource keys to
 * handleSetResourcesGeoLocation. The copy constructor keeps only the base Task state and sets all
 * four fields null, so only the original object carries the location data.
 */
package com.galvarex.alive.common.communication.task;

import com.galvarex.alive.common.adapter3.ResourceKey;

import java.util.Collection;

public class TaskSetResourcesGeoLocation extends Task {

	private static final long serialVersionUID = 7632574344458127429L;

	private final String geoTagValue;
	private final Double longitude;
	private final Double latitude;
	private final Collection<ResourceKey> resourceKeys;
	
	/**
	 * Nothing here checks coordinate ranges or nulls, and the collection is stored as given, not
	 * copied.
	 */
	public TaskSetResourcesGeoLocation(int collectorId, String geoTagValue, Double longitude, Double latitude, Collection<ResourceKey> resourceKeys)
	{
		super(collectorId);
		this.geoTagValue = geoTagValue;
		this.longitude = longitude;
		this.latitude = latitude;
		this.resourceKeys = resourceKeys;
	}
	
	public TaskSetResourcesGeoLocation(TaskSetResourcesGeoLocation task)
	{
		super(task);
		this.geoTagValue = null;
		this.longitude = null;
		this.latitude = null;
		this.resourceKeys = null;
	}
	
	@Override
	public void processTask(ITaskHandler handler)
	{
		handler.handleSetResourcesGeoLocation(this);
	}

	@Override
	public String getName() {
		return "Add Resources Geo Location";
	}

	public String getGeoTagValue()
	{
		return geoTagValue;
	}

	public Double getLongitude()
	{
		return longitude;
	}

	public Double getLatitude()
	{
		return latitude;
	}

	public Collection<ResourceKey> getResourceKeys()
	{
		return resourceKeys;
	}

}
