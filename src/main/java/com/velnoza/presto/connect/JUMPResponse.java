/*
 * Wraps a service response so connection callers get one response type. The copy constructor takes
 * each field from a ServiceResponseObject.
 */
package com.velnoza.presto.connect;

import com.velnoza.jbp.common.ErrorDetails;
import com.velnoza.jbp.common.core.ServiceResponseObject;

public class JUMPResponse extends ServiceResponseObject {

	public JUMPResponse(){
	        
	    }
	    
	    /**
	     * Copies the source field by field, so sro must not be null.
	     */
	    public JUMPResponse(ServiceResponseObject sro)
	    {
	    	super();
	    	this.appId = sro.getAppId();
	    	Object err = sro.getError();
	    	// a plain error message is wrapped into ErrorDetails
	    	if (err instanceof String) {
	    		ErrorDetails ed = new ErrorDetails();
	    		ed.setMessage((String)err);
	    		this.error = ed;
	    	} else {
	    		// Any other error, null included, is cast as it is; an error of another type
	    		// throws ClassCastException.
	    		this.error = (ErrorDetails)err;
	    	}
	        this.errorCode = sro.getErrorCode();
	        this.invId = sro.getInvId();
	        this.oid = sro.getOid();
	        this.sid = sro.getSid();
	        this.response = sro.getResponse();
	        this.svcVersion = sro.getSvcVersion();
	        this.version = sro.getVersion();
	        // Service headers are read with retrieveServiceHeaders rather than a getter.
	        this.serviceHeaders = sro.retrieveServiceHeaders();
	    }
	    
}
