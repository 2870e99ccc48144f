/*
 * Reads describe metadata through HQL queries: all data types, an enum type by adapter kind id and
 * name, resources by name and resource kind, and an adapter kind by key. The string data type is
 * looked up once and kept in a static field, so every instance shares it.
 */
package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.AdapterKind;
import com.galvarex.alive.common.hibernate.DataType;
import com.galvarex.alive.common.hibernate.EnumType;
import com.galvarex.alive.common.hibernate.Resource;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public class DescribeDAO extends CommonBaseDAO implements DAO
{
	/**
	 * Cached result of getStringDataType; it stays null until a lookup finds a match.
	 */
	private static DataType STRING_DATATYPE = null;
	
    public DescribeDAO()
	{
	}
	
	public DescribeDAO(Session hbSession)
	{
		super(hbSession);
	}

    public AdapterKind getOpenAPIAdapterKind(String adapterKindKey) throws Exception {
        return getAdapterKindByKey(adapterKindKey);
    }

    public List<DataType> getDataTypes() throws HibernateException
	{
        String hql = "select a from DataType as a";
		List<DataType> dataType = execute(hql, null);
        return dataType;
	}
    
    public DataType getStringDataType() throws HibernateException
    {
    	if (STRING_DATATYPE == null)
    	{
            // The loop does not break, so if several names match "string" ignoring case, the last
            // one in query order is kept.
            for (DataType dataType : getDataTypes()) {
                if ("string".equalsIgnoreCase(dataType.getName()))
                    STRING_DATATYPE = dataType;
            }
    		
    		// No match leaves the cache null, so the next call queries again and throws again.
    		if (STRING_DATATYPE == null)
    			throw new RuntimeException("Could not find DataType with name = string in the Database!");
    	}
    	
    	return STRING_DATATYPE;
    }
    
    public EnumType getEnumTypeByKey(Integer adapterKindId, String name) throws Exception
    {
        String hql = "select a from EnumType as a where a.adapterKind.adapterKindId = ? and a.enumName= ?";
        EnumType enumType = (EnumType) executeSingle(hql, new Object[] { adapterKindId, name });
        return enumType;
    }

    public List<Resource> getResourcesByNameOfAliveAdapterKind(String resName, String resKndKey) throws Exception
    {
        String hql = "select a from Resource as a where a.name=? and a.resourceKind.reskndKey=? and a.resourceKind.adapterKind.adapterKey=?";
        // The adapter key is fixed as the third positional parameter, so only resources of that
        // one adapter kind are returned.
        List<Resource> resources = execute(hql, new Object[] { resName, resKndKey, "vCenter Operations Adapter" });
        return resources;
    }

}
