/*
 * Stand-in for the Presto Mashup server: invokes federated services.
 */
package com.velnoza.jbp.sas.federation;

import com.velnoza.jbp.common.core.ServiceRequestObject;
import com.velnoza.jbp.common.core.ServiceResponseObject;
import com.velnoza.jbp.common.exception.JBPException;
import com.velnoza.jbp.sas.sg.controller.ServiceInvoker;

public class FederationServiceInvoker implements ServiceInvoker {

    public ServiceResponseObject invokeService(ServiceRequestObject request) throws JBPException {
        throw new JBPException("Federation is not available: " + request.getSid());
    }
}
