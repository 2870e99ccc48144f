/*
 * Declares the RMI calls a processor makes to a distributor: registering and heartbeating with its
 * process info, and asking for work and sending results under an identity. Every call can fail
 * with RemoteException.
 */
package com.galvarex.alive.common.rmi;

import com.galvarex.alive.common.dt.DTCIdentity;
import com.galvarex.alive.common.dt.DTCRegister;
import com.galvarex.alive.common.dt.DTCResult;
import com.galvarex.alive.common.dt.DTCWork;
import com.galvarex.alive.common.dt.DTProcInfo;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface DTProcessorDistributor extends Remote {

    @SuppressWarnings("rawtypes")
    public DTCRegister register(DTProcInfo procInfo) throws RemoteException;

    public boolean heartbeat(DTProcInfo procInfo) throws RemoteException;

    @SuppressWarnings("rawtypes")
    public DTCWork askForWork(DTCIdentity identity) throws RemoteException;

    @SuppressWarnings("rawtypes")
    public boolean sendResult(DTCIdentity identity, DTCResult result) throws RemoteException;
}
