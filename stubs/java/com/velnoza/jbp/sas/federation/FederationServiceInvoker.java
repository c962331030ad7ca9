/*
 * Stand-in for the Presto Mashup server: invokes federated services, named <sid>@<server>.
 * The stand-in's federation holds just this server, so <sid> is invoked on its own services.
 */
package com.velnoza.jbp.sas.federation;

import com.velnoza.jbp.common.core.ServiceRequestObject;
import com.velnoza.jbp.common.core.ServiceResponseObject;
import com.velnoza.jbp.common.exception.JBPException;
import com.velnoza.jbp.sas.sg.controller.EdgeServiceInvoker;
import com.velnoza.jbp.sas.sg.controller.ServiceInvoker;

public class FederationServiceInvoker implements ServiceInvoker {

    public ServiceResponseObject invokeService(ServiceRequestObject request) throws JBPException {
        String sid = request.getSid();
        request.setSid(sid.substring(0, sid.indexOf('@')));
        try {
            return EdgeServiceInvoker.current().invokeService(request);
        } finally {
            request.setSid(sid);
        }
    }
}
