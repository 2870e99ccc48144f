package com.galvarex.alive.common.hibernate.dao;

import com.galvarex.alive.common.hibernate.HibernateUtil;
import com.galvarex.alive.common.hibernate.UserAccount;
import com.galvarex.alive.common.hibernate.util.RecoverableException;
import com.galvarex.alive.common.util.LocalizedFormatter;
import com.galvarex.alive.common.util.LocalizedFormatterVariable;

import java.io.Serializable;
import java.sql.Connection;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.exception.LockAcquisitionException;

/**
 * Base data-access class. Each instance holds one Hibernate session and the account and formatter
 * used by its calls. All query and save methods run against whatever session is set at that
 * moment.
 */
public class BaseDAO
{
    private static final Logger logger = Logger.getLogger(BaseDAO.class.getName());
    
    private Session                             hbSession;
    private UserAccount activeAccount;
    private LocalizedFormatter                  formatter;
    
    /**
     * These are process-wide switches shared by every DAO instance. By default the enterprise flag
     * is on and the VM flag is off.
     */
    private static boolean isAliveEnterprise = true;
    private static boolean isAliveVM = false;
    
    public BaseDAO()
    {
    }
    
    public BaseDAO(Session _hbSession)
    {
        hbSession = _hbSession;
    }
    
    /**
     * Runs an already-built query whose rows hold several selected columns, one Object[] per row.
     */
    public static List<Object[]> getQueryArrayResults(Query query)
    {
        List<Object[]> queryResult = query.list();
        return queryResult;
    }
    
    public static List<Object[]> getQueryArrayResults(Query query, int fetchSize)
    {
        // The fetch size is a JDBC hint for rows per round trip. It does not limit how many rows
        // are returned.
        query.setFetchSize(fetchSize);        
        
        List<Object[]> queryResult = query.list();
        return queryResult;
    }
    
    /**
     * The class argument only fixes T for the caller and is never read. The cast to List<T> is
     * unchecked.
     */
    public static <T> List<T> getQueryListResults(Class<T> persistable, Query query)
    {
        List<T> queryResult = query.list();
        return queryResult;
    }
    
    public static <T> List<T> getQueryListResults(Class<T> persistable, Query query, int fetchSize)
    {
        query.setFetchSize(fetchSize);        
        
        List<T> queryResult = query.list();
        return queryResult;
    }
    
    /**
     * This method executes a Hibernate Statement.
     * 
     * @param hql - The String that represents the Query.
     * @param parameterValues - The Query parameters.
     * @return List<T> - A List of the type T that is returned.
     * @throws HibernateException
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> execute(String hql, Object[] parameterValues) throws HibernateException
    {
        try
        {
            // Parameters are positional and bound from index 0. The hql must use "?" placeholders
            // in the same order as the array. A null array binds nothing.
            Query query = hbSession.createQuery(hql);
            if (parameterValues != null)
            {
                int parameterValuesLength = parameterValues.length;
                for (int i = 0; i < parameterValuesLength; i++)
                {
                    query.setParameter(i, parameterValues[i]);
                }
            }
            
            return query.list();
        } catch (Throwable e) {
            // The log line carries the hql and the bound values so a failing query can be
            // reproduced. The cause is then rethrown wrapped in a HibernateException.
            logger.error(composeQueryInfo(e, hql, parameterValues));
            throw new HibernateException(e);
        }
    }
    

    /**
     * Builds text such as "Error: msg. hql=from X where a=?. Params=[7, abc]". A null array gives
     * "Params=[]".
     */
    private String composeQueryInfo(Throwable e, String hql, Object[] parameterValues) {

        StringBuffer sb = new StringBuffer();
        
        sb.append("Error: " + e.getMessage()) ;
        sb.append(". hql=" + hql + ". Params=[");
        boolean first = true;
        if (parameterValues != null)
        {
            for (Object o: parameterValues) {
                if (first) {
                    first = false;
                }
                else
                    sb.append(", ");
                sb.append(o);
            }
        }
        sb.append("]");

        return sb.toString();
    }

    
    /* 
     * The firstResult and maxReturned play the role of "Paging"
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> execute(String hql, Object[] parameterValues, int firstResult, int maxResults) throws HibernateException
    {
        try
        {
            Query query = hbSession.createQuery(hql);
            if (parameterValues != null)
            {
                int parameterValuesLength = parameterValues.length;
                for (int i = 0; i < parameterValuesLength; i++)
                {
                    query.setParameter(i, parameterValues[i]);
                }
            }    
            // firstResult is a 0-based row offset. For example, page 3 with 20 rows per page uses
            // firstResult 40 and maxResults 20.
            query.setFirstResult(firstResult);
            query.setMaxResults(maxResults);
            return query.list();
        } catch (Throwable e) {
            logger.error(composeQueryInfo(e, hql, parameterValues));
            throw new HibernateException(e);
        }
    }
    
    
    
    /**
     * This method executes a Hibernate statement and returns the first item from the List.
     * 
     * @param hql - The String that represents the Query.
     * @param parameterValues - The Query parameters.
     * @return The first item from the List.
     * @throws HibernateException
     */
    @SuppressWarnings("unchecked")
    public <T> T executeSingle(String hql, Object[] parameterValues) throws HibernateException
    {
        try
        {
            // Failures from execute are already logged and wrapped there, so they get logged and
            // wrapped a second time here.
            List<?> resultList = execute(hql, parameterValues);
            // No rows gives null. Several rows give the first one, with no uniqueness check.
            if (resultList.size() <= 0)
            {
                return null;                
            }

            return (T) resultList.get(0);
        } catch (Throwable e) {
            logger.error(e);
            throw new HibernateException(e);
        }
    }

    
    /**
     * This method executes a Hibernate statement and returns the first item from the List.
     * 
     * @param resultClass - The expected type of the result.
     * @param hql - The String that represents the Query.
     * @param parameterValues - The Query parameters.
     * @return The first item from the List.
     * @throws HibernateException
     */
    @SuppressWarnings("unchecked")
    public <T> T executeSingle(Class<T> resultClass, String hql, Object[] parameterValues) throws HibernateException {
        try
        {
            List<?> resultList = execute(hql, parameterValues);
            if (resultList.size() <= 0)
            {
                return null;                
            }

            // resultClass is not checked against the row. A wrong type shows up as a
            // ClassCastException at the caller.
            return (T) resultList.get(0);
        } catch (Throwable e) {
            logger.error(e);
            throw new HibernateException(e);
        }
    }
    /**
     * Loads a persistent object by its primary key.
     * 
     * @param persistable - The class of the object to load.
     * @param id - The primary key.
     * @return The object, or null if none exists.
     * @throws HibernateException
     */
    @SuppressWarnings("unchecked")
    public <T> T findByPK(Class<T> persistable, Serializable id) throws HibernateException
    {
        try
        {
            if (hbSession == null)
            {
                logger.error("HBSession is NULL");
                // This exception is raised inside the try, so the catch below wraps it again.
                throw new HibernateException("HBSession is Null");
            }

            // Session.get returns null when no row has this key.
            Object result = hbSession.get(persistable, id);
            return (T) result;
        } catch (Throwable e) {
            logger.error(e);
            throw new HibernateException(e);
        }
    }
    
    /**
     * This method executes a Hibernate statement that updates.
     * 
     * @param hql - The String that represents the Query.
     * @param parameterValues - The Query parameters.
     * @throws HibernateException
     */
    public void update(String hql, Object[] parameterValues) throws HibernateException
    {
        try
        {
            Query query = hbSession.createQuery(hql);
            if (parameterValues != null)
            {
                int parameterValuesLength = parameterValues.length;
                for (int i = 0; i < parameterValuesLength; i++)
                {
                    query.setParameter(i, parameterValues[i]);
                }
            }
            
            // Runs a bulk HQL update or delete straight against the database. Objects already
            // loaded in the session are not refreshed.
            query.executeUpdate();
        } catch (Throwable e) {
            logger.error(e);
            throw new HibernateException(e);
        }
    }
    
    /**
     * Opens a new session for this DAO, runs the action in one transaction, and always closes the
     * session afterwards. The action reaches the database through this DAO's session field. After
     * return, that field still refers to the closed session.
     */
    public <T> T executeInTransaction(Action<T> action)
            throws HibernateException
    {
        Transaction t = null;
        T result = null;
        int failcnt=0;
        do {
            try {
                // The account comes from the calling thread's LocalVariable. It is null if that
                // thread never set one.
                activeAccount = LocalVariable.get();
                // An exception from openSession is logged and retried after 100 ms, and it counts
                // towards the same limit as a session that comes back null.
                hbSession = HibernateUtil.getSessionFactory().openSession();
            }
            catch(HibernateException he) {
                logger.error(he.getMessage(), he);
                hbSession = null;
                if(++failcnt > 3) {
                    throw he;
                }
                try {
                    //Give a little time for whatever the problem was to resolve and let's try again
                    Thread.sleep(100);
                }
                catch(InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    throw he;
                }
                continue;
            }
            failcnt++;
            if(hbSession == null) {
                logger.error("Null Session Returned");
            }
            // The fourth failed attempt ends the attempts with an exception.
            if(failcnt > 3) {
                //Something is bad
                logger.error("Null Session Returned From com.galvarex.alive.common.hibernate.HibernateUtil.getSessionFactory().openSession()");
                throw new HibernateException("Null Session Returned From com.galvarex.alive.common.hibernate.HibernateUtil.getSessionFactory().openSession()");
            }
        } while(hbSession == null);
        
        try
        {
            boolean tryagain = true;
            int count=0;
            while(tryagain) {
                try {
                    tryagain = false;
                    t = hbSession.beginTransaction();
                    if(t!=null)
                    {
                        if(action != null)
                            result = action.execute();
                        else {
                            logger.error("Action Is Null");
                        }
                        // Commit happens only after the action returns normally. A null action
                        // still commits an empty transaction.
                        t.commit();
                    }
                    else {
                        logger.error("Transaction Is Null");
                    }
                }
                catch(org.hibernate.exception.LockAcquisitionException lae) {
                    tryagain = (++count <= 3);
                    if(!tryagain) 
                        throw lae;
                    // the database has ended this transaction: start the retry afresh
                    t.rollback();
                    hbSession.clear();
                }
                catch(RecoverableException e) {
                    if (logger.isEnabledFor(e.logLevel)) {
                        logger.log(e.logLevel, e.getMessage());
                    }
                    if(e.rollback == true) {
                        if(t != null) {
                            t.rollback();
                        }
                    }
                    if(e.throwException == true) {
                        throw new HibernateException(e);                    
                    }
                }
                catch(Exception e) {
                    logger.error(e.getMessage(), e);
                    if(t != null) {
                        t.rollback();
                    }
                    throw new HibernateException(e);
                }
            }
        }
        finally {
            hbSession.close();
        }
        return result;
    }
    
    /**
     * This method saves the Object to the Database.
     * 
     * @param object - The object to be saved.
     * @throws HibernateException
     */
    public void save(Object object) throws HibernateException
    {
        try
        {
            hbSession.save(object);
        } catch (Throwable e) {
            logger.error(e);
            throw new HibernateException(e);
        }
    }

    /**
     * This method saves the Object to the Database or updates the object if it is already in the database
     * @param object - The object to be saved.
     * @throws HibernateException
     */
    public void saveOrUpdate(Object object) throws HibernateException
    {
        try
        {
            hbSession.saveOrUpdate(object);
        } catch (Throwable e) {
            logger.error(e);
            throw new HibernateException(e);
        }
    }

    
    /**
     * This method updates the Object to the Database.
     * @param object - The object to be updated.
     * @throws HibernateException
     */
    public void update(Object object) throws HibernateException
    {
        try
        {
            hbSession.update(object);
        } catch (Throwable e) {
            logger.error(e);
            throw new HibernateException(e);
        }
    }
    
    /**
     * This method deletes the Object from the Database.
     * 
     * @param object - The object to be deleted.
     * @throws HibernateException
     */
    public void delete(Object object) throws HibernateException
    {
        try
        {
            hbSession.delete(object);
        } catch (Throwable e) {
            logger.error(e);
            throw new HibernateException(e);
        }
    }
    
    /**
     * @return Returns the hbSession.
     */
    public Session getHbSession()
    {
        return hbSession;
    }
    /*
     * Return the Connection associated with a session
     */
    public Connection getHbSessionConnection()
    {
        return hbSession.connection();
    }
    /**
     * @param hbSession The hbSession to set.
     */
    public void setHbSession(Session hbSession)
    {
        this.hbSession = hbSession;
    }
    /**
     * @return Returns the activeAccount.
     */
    public UserAccount getActiveAccount()
    {
        return activeAccount;
    }
    /**
     * @param activeAccount The activeAccount to set.
     */
    public void setActiveAccount(UserAccount activeAccount)
    {
        this.activeAccount = activeAccount;
    }

    /**
     * @return the formatter
     */
    public LocalizedFormatter getFormatter()
    {
        // In VM mode the formatter is taken per thread from LocalizedFormatterVariable. The value
        // stored by setFormatter is then ignored.
        return isAliveVM ? LocalizedFormatterVariable.get() : formatter;
    }

    /**
     * @param formatter the formatter to set
     */
    public void setFormatter(LocalizedFormatter formatter)
    {
        this.formatter = formatter;
    }

    /**
     * @return the isAliveEnterprise
     */
    public static boolean isAliveEnterprise()
    {
        return isAliveEnterprise;
    }

    /**
     * @param isAliveEnterprise the isAliveEnterprise to set
     */
    public static void setAliveEnterprise(boolean isAliveEnterprise)
    {
        BaseDAO.isAliveEnterprise = isAliveEnterprise;
    }
    
    /**
     * @return the isAliveVM
     */
    public static boolean isAliveVM() 
    {
        return isAliveVM;
    }    
    
    /**
     * @param isAliveVM the isAliveVM to set
     */
    public static void setAliveVM(boolean isAliveVM)
    {
        BaseDAO.isAliveVM = isAliveVM;
    }


}
