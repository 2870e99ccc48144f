/*
 * Reads per-component RMI host and port settings from rmi.properties in the folder named by the
 * USER_CONF system property, held in one lazily created instance. Keys take the form
 * "<type>.rmi.host" and "<type>.rmi.port", with type taken from the enum, so CONTROLLER reads the
 * analytics entries. If loading fails, the instance is still created and lookups of absent keys
 * throw InvalidConfigurationFileException.
 */
package com.galvarex.alive.common.rmi;

import com.galvarex.alive.common.InvalidConfigurationFileException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.log4j.Logger;

public class RMIProperties {

    private static final Logger logger = Logger.getLogger(RMIProperties.class);

    public enum VCopsComponentEnum {
        ANALYTICS("analytics"), COLLECTOR("collector"), 
          /** Controller shares the analytics RMI entry */
        CONTROLLER("analytics"),
        WEBADV("webadv"),
        WEB("web");

        private String type;

        VCopsComponentEnum(String type) {
          this.type = type;
        }
    }

    private PropertiesConfiguration props = new PropertiesConfiguration();
    
    /**
     * The field is volatile so the double-checked locking in getInstance never lets another thread
     * see a half-built instance.
     */
    private static volatile RMIProperties instance = null;

    private RMIProperties() {
        if (!loadProperties()) {
            logger.warn("Failed to load RMI property file, default values will be used.");
        }
    }

    /**
     * The outer check avoids locking once the instance exists; the inner check stops two threads
     * that both saw null from each building one.
     */
    public static RMIProperties getInstance() {
        if (instance == null) {
            synchronized (RMIProperties.class) {
                if (instance == null) {
                    instance = new RMIProperties();
                }
            }
        }

        return instance;
    }

    private boolean loadProperties() {
        FileInputStream fin = null;
        // If USER_CONF is unset, concatenation yields "null/rmi.properties", so the open usually
        // fails and defaults apply.
        String rmiPropFile =  System.getProperty("USER_CONF") +File.separator + "rmi.properties";
        boolean result = true;

        try {
            fin = new FileInputStream(rmiPropFile);
            // props is replaced before load runs, so if load throws midway it keeps this new,
            // possibly partly filled, configuration.
            props = new PropertiesConfiguration();
            props.load(fin);
        } catch (Exception e) {
            System.out.println("Failed to load RMI porperties. Exception is:" + e.toString());
            // Returning false makes the constructor log a warning; the instance is still used with
            // whatever props holds.
            result = false;
        }
        finally {
            if ( fin != null ) {
                try {
                    fin.close();
                } catch (IOException e) {
                    System.err.println("ERROR: Could not close the file '" + rmiPropFile + "' : " + e.getMessage());
                }
            }
        }

        return result;
    }

    /**
     * Returns the RMI Host defined for a given component enum
     * @throws InvalidConfigurationFileException if the host is not configured
     */
    public String getRmiHost(VCopsComponentEnum component) throws InvalidConfigurationFileException {
        String property = component.type + ".rmi.host";
        String host = props.getString(property);
        // A missing or blank host throws rather than falling back to a default.
        if (host == null || host.trim().isEmpty()) {
            throw new InvalidConfigurationFileException("Failed to load property " + property);
        }
        
        return host;
    }
    
    public int getRmiPort(VCopsComponentEnum component) throws InvalidConfigurationFileException {
        String property = component.type + ".rmi.port";
        try{
            // A missing or non-numeric value makes getInt throw, and both cases become
            // InvalidConfigurationFileException.
            int rmiPort = props.getInt(property);
            return rmiPort;
        } catch (Exception e){
            // The raw string value is logged, and it shows as null when the key is absent.
            logger.debug(String.format("Could not parse '%s' as integer for " + property + " property", props.getString(property)));
            
            throw new InvalidConfigurationFileException("Failed to load property " + property);
        }
        
        
    }
 
}
