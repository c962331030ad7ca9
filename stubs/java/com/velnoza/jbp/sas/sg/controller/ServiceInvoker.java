/*
 * Stand-in for the Presto Mashup server: the interface through which the server invokes its services.
 */
package com.velnoza.jbp.sas.sg.controller;

import com.velnoza.jbp.common.core.ServiceRequestObject;
import com.velnoza.jbp.common.core.ServiceResponseObject;
import com.velnoza.jbp.common.exception.JBPException;

public interface ServiceInvoker {

    ServiceResponseObject invokeService(ServiceRequestObject request) throws JBPException;
}
