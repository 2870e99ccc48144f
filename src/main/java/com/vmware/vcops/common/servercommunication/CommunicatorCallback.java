/*
 * Callback that is handed a Task either as a response or as an incoming request.
 */
package com.vmware.vcops.common.servercommunication;

import com.galvarex.alive.common.communication.task.Task;

public interface CommunicatorCallback {
    public void handleResponse(Task task);
    public void handleRequest(Task task);
    
}
