package com.vmware.vcops.common.dto;

import java.util.Map;

/**
 * A change record that carries the resource's properties by name.
 */
public interface PropertyMap {

    public Map<String, Object> getPropertyMap();

    public void setPropertyMap(Map<String, Object> map);
}
