/*
 * Exposes an MBean over JMX remote access: the constructor takes the platform MBean server,
 * registers an MBean of the given class under domain:type=host,name=server, and starts an RMI
 * connector at host:port/serverName. If registration or startup throws, it starts an RMI registry
 * on the port, points the JNDI system properties at it and tries the connector once more, only
 * logging a warning on failure. stop needs a connector that start has created.
 */
package com.galvarex.alive.common.manage;

import java.lang.management.ManagementFactory;
import java.rmi.registry.LocateRegistry;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;

import org.apache.log4j.Logger;

public class ServerBase 
{
    private static final Logger logger = org.apache.log4j.Logger.getLogger(ServerBase.class);

    protected MBeanServer mbeanServer;
    private  JMXServiceURL jmxUrl;
    private  JMXConnectorServer connectorServer;

    protected final String domainName;
    protected final String hostName;
    protected final String serverName;
    protected final String className;
    protected final String portNumber;
    
    public ServerBase(String domainName, String hostName, String portNumber, String serverName, String className)
    {
        this.domainName = domainName;
        this.hostName = hostName;
        this.serverName = serverName;
        this.className = className;
        this.portNumber = portNumber;
        // createMBeanServer is overridable and runs inside this constructor, before any subclass
        // fields are set, so an override must not depend on them.
        this.mbeanServer = createMBeanServer();    
        
        initRMI();    
    }
    
    private void initRMI()
    {
        try {
            registerMBean();
            start();
        }
        catch(Exception ex) {
            try {
                // use the RMI registry as naming service and run it on the configured host and port
                System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.rmi.registry.RegistryContextFactory");
                System.setProperty(Context.PROVIDER_URL, "rmi://" + hostName + ":" + portNumber);

                try {
                    // A non-numeric port makes Integer.valueOf throw; that, or a port already in
                    // use, lands in the catch below and is only logged. If registerMBean had
                    // thrown, this start runs without the MBean.
                    LocateRegistry.createRegistry(Integer.valueOf(portNumber));
                    start();
                }
                catch(Exception e) {
                    logger.warn("Cannot create registry for host " + hostName + "port " + portNumber);
                }
            }
            catch(Exception e) {
                logger.warn("JMX Server could not be started");
            }    
        }
    }

    protected MBeanServer createMBeanServer()
    {
        return ManagementFactory.getPlatformMBeanServer();
    }
    
    protected MBeanServer getMBeanServer()
    {
        return mbeanServer;
    }

    public void start() throws Exception
    {
        // The JNDI path makes the connector bind its stub in the RMI registry at host:port under
        // serverName, so a registry must be reachable there.
        jmxUrl = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + hostName + ":" + portNumber + "/" + serverName); 
        connectorServer = JMXConnectorServerFactory.newJMXConnectorServer(jmxUrl, null, mbeanServer);
        connectorServer.start();
    }

    public void stop() throws Exception 
    {
       connectorServer.stop();      
    }

    public void registerMBean() throws Exception
    {
        String mbeanObjectNameStr = domainName + ":type=" + hostName + ",name=" + serverName;
        ObjectName mbeanObjectName = ObjectName.getInstance(mbeanObjectNameStr);
        // Instantiates className through the MBean server; registering the same object name a
        // second time throws.
        mbeanServer.createMBean(className,mbeanObjectName);
    }
}
