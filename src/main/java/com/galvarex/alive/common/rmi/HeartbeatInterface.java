/*
 * Declares a remote RMI endpoint for availability checks, heartbeat exchange, user name and
 * password checks and fetching a security key; each call can throw RemoteException.
 */
package com.galvarex.alive.common.rmi;

import com.galvarex.alive.common.controller.HeartbeatParam;
import com.galvarex.alive.common.controller.HeartbeatResult;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface HeartbeatInterface extends Remote {
    public boolean isInterfaceAvailable() throws RemoteException;

    public HeartbeatResult heartbeat(HeartbeatParam hearbeatParam) throws RemoteException;

    public boolean checkUser(String userName, String password) throws RemoteException;
    
    public String getSecurityKey() throws RemoteException;
}
