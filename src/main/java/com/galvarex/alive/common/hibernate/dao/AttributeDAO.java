/*
 * Finds which of a set of resource-kind attribute ids already have an Attribute row in a given
 * attribute package. It runs native SQL built from the package id and an IN clause from
 * CommonUtils.generateInStatement. Any failure is logged and rethrown wrapped in
 * HibernateException.
 */
package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.AttributePackage;
import com.galvarex.alive.common.util.CommonUtils;

import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class AttributeDAO extends CommonBaseDAO implements DAO
{
    private static final Logger logger = Logger.getLogger(AttributeDAO.class.getName());

    public AttributeDAO()
    {
        super();
    }

    public AttributeDAO(Session hbSession)
    {
        super(hbSession);        
    }
    
    @SuppressWarnings("unchecked")
    public List<Integer> getResourceKindAttributesWithEntry(AttributePackage attributePackage, Set<Integer> resourceKindAttributeIds)
    {
        StringBuilder sql = new StringBuilder(512);
        sql.append("SELECT RKATTRIB_ID FROM Attribute WHERE ATTRPKG_ID = ");
        sql.append(attributePackage.getAttrpkgId());
        String instatement = CommonUtils.generateInStatement("RKATTRIB_ID", resourceKindAttributeIds);
        sql.append(" AND " + instatement);

        try
        {
            SQLQuery query = getHbSession().createSQLQuery(sql.toString());
            // Declaring the single column as an integer scalar makes the result list hold Integer
            // values.
            query.addScalar("RKATTRIB_ID", Hibernate.INTEGER);            
            return BaseDAO.getQueryListResults(Integer.class, query);
        }
        catch (Throwable e)
        {
            // Catching Throwable means callers only ever see a HibernateException, even for
            // errors.
            logger.error(e);
            throw new HibernateException(e);
        }
    }    
}
