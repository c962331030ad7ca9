package com.velnoza.presto.connect;

import com.velnoza.jbp.common.ErrorDetails;

import java.util.HashMap;
import java.util.Map;

public class ConnectionTest {
    
    /**
     * sample client application for Presto Mashup server. This demonstrates how a client
     * can create a connection to Presto Mashup server, authenticate against the server and 
     * execute a service in the server.  
     * 
     * Input to this client is presto Mashup edge server URL. 
     * 
     * @param args
     */
    public static void main(String[] args){
        try {
            String edgeAddress = "http://localhost:8080/presto/edge/api";
            Connection connection = null;
            // Only exactly one argument replaces the default address. Zero or several arguments
            // keep it.
            if (args != null && args.length == 1){
                edgeAddress = args[0];
            }
            
            // create a connection instance to the server
            if (edgeAddress == null){
                connection = ConnectionFactory.create();
            }
            else{
                connection = ConnectionFactory.create(edgeAddress);
            }
            
            // login. This returns authToken to use the services in the server.
            String authToken = connection.login("admin", "adminadmin");
            System.out.println("-----token-------" + authToken);

            // put together service request using JUMPRequest.
            JUMPRequest request = new JUMPRequest();
            request.setVersion("1.1");
            request.setSid("RDSService");
            request.setOid("getListOfAllServices");
            request.setSvcVersion("0.1");

            // add needed parameters and headers for the invocation. Parameter names needs to match
            // the ones defined in the SOAP operations.     
            request.setHeaderParameter("resultFormat", "json");
            request.setHeaderParameter("authToken", authToken);        
            Map params = new HashMap();
            // An empty map sends the operation with no parameters.
            request.setParameterMap(params);
            
            // Invoke the service.
            JUMPResponse response = connection.invoke(request);
            System.out.println(response.getResponse());

            // The error may be an ErrorDetails or some other value, such as null when the call
            // succeeded.
            Object errObj = response.getError();
            if (errObj instanceof ErrorDetails){
            	ErrorDetails error = (ErrorDetails)errObj;
            	System.out.println("error name = " + error.getName());
            	System.out.println("error code = " + error.getCode());
            	System.out.println("error message = " + error.getMessage());
            	System.out.println("error details = " + error.getDetails());
            }else{
            	// This covers null and any error that is not an ErrorDetails, printed through
            	// string concatenation.
            	System.out.println("error = " + errObj);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
