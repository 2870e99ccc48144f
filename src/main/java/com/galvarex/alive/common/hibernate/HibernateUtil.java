/*
 * Supplies Hibernate SessionFactory objects in two ways. Both static getSessionFactory overloads
 * share one cached factory: whichever runs first builds it, and later calls of either overload
 * return that same instance, ignoring the arguments. getSessionFactoryImpl instead builds a fresh
 * factory through initHibernate on each call and never uses the cached field.
 */
package com.galvarex.alive.common.hibernate;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.util.Properties;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.impl.SessionFactoryImpl;

public class HibernateUtil
{
	/**
	 * Assigned only after a build succeeds, so a failed build leaves it null and the next call
	 * tries again.
	 */
	private static SessionFactory sessionFactory;

	/**
	 * synchronized on the class so that two threads cannot both see null and build two factories;
	 * configure() with no argument reads Hibernate's default configuration resource.
	 */
	public static synchronized SessionFactory getSessionFactory()
	{
		if (sessionFactory == null)
		{
			try
			{
				sessionFactory = new Configuration().configure()
						.buildSessionFactory();
			} catch (Throwable ex)
			{
				// Any Throwable, Errors included, is rethrown as ExceptionInInitializerError,
				// which callers must catch explicitly if they want to recover.
				throw new ExceptionInInitializerError(ex);
			}
		}
		return sessionFactory;
	}

	public static synchronized SessionFactory getSessionFactory(File contextXml, Properties properties)
	{
		if (sessionFactory == null)
		{
			try
			{
				Configuration configuration = new Configuration().configure(contextXml);
				// Added after configure, so these properties override same-named settings read
				// from the XML.
				configuration.addProperties(properties);
				sessionFactory = configuration.buildSessionFactory();
			} catch (Throwable ex)
			{
				throw new ExceptionInInitializerError(ex);
			}
		}

		return sessionFactory;
	}
	
	// Builds a session factory from the analytics configuration, tracing each step to a log file
	private SessionFactory initHibernate()
    {
      try
      {
        // Without the append flag, the log is truncated, so it holds only the latest call's trace.
        FileWriter fstream = new FileWriter("e:/err.log");
        BufferedWriter out = new BufferedWriter(fstream);
        
        try
        {
        	out.write("initHibernate\n");
          SessionFactory result;
          
          // If ALIVE_BASE is unset, getenv returns null and the path starts with the text null.
          String home = System.getenv("ALIVE_BASE") + "\\user\\conf\\analytics" ;
          String cfg = home + "\\hibernate.cfg.xml";
          String props = home + "\\hibernate.properties";
          
          // write out, to error log, paths to cfg and properties
          out.write("Home = " + home);
          out.write("\n");
          out.write("cfg = " + cfg);
          out.write("\n");
          out.write("props = " + props);
          out.write("\n");

          try
          {
            File contextXml = new File(cfg);
            // A missing file is only logged; any exception from the later steps lands in the catch
            // below.
            if (contextXml.exists() == false)
            {
            	out.write("config does not exist" + props);
            	out.write("\n");
            }
            
            Properties properties = new Properties();
                     
            Reader reader = new FileReader(props);
          
            try
            {
              properties.load(reader);
            }
            finally
            {
              reader.close();
            }
            
            if (contextXml == null)
            {
            	out.write("Context is Null!");
            	out.write("\n");
            }
            
        	out.write("Calling Configuration.configure");
        	out.write("\n");
        	 
            Configuration configuration = new Configuration()
            .configure(contextXml);        
            
            if (configuration == null)
            {
            	out.write("Configuration is Null!");
            	out.write("\n");
            }
            
            if (properties == null)
            {
            	out.write("Properties is Null!");
            	out.write("\n");
            }

        	out.write("Calling addProperties");
        	out.write("\n");
        	configuration.addProperties(properties);
            
        	out.write("Calling build session factory");
        	out.write("\n");
        	
        	result = configuration.buildSessionFactory();
        	
        	out.write("Finished get session factory");
        	out.write("\n");
        	
            
            
          }
          catch (Throwable e)
          {
          	out.write("Error initializing hibernate " + e.getMessage());
          	return null;
          }
          return result;
        }
        finally
        {
          out.close();
        }
      }
      catch (Throwable e)
      {
        // Reached when the log cannot be opened or closed; the message goes to standard error and
        // null is returned.
        System.err.print("Error initializing hibernate " + e.getMessage());
        return null;
      }
    }
    /**
     * Builds a new factory on every call; a null from initHibernate passes through the cast, while
     * a factory of another class throws ClassCastException.
     */
    public SessionFactoryImpl getSessionFactoryImpl() {
    	return (SessionFactoryImpl)initHibernate();
    }

}
