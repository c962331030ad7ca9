package com.velnoza.presto.connect;

import com.velnoza.jbp.common.ErrorDetails;

import java.util.HashMap;
import java.util.Map;

public class PrestoParametersTest {
    
    /**
     * sample client application for Presto Mashup server. This demonstrates how a client
     * can create a connection to Presto Mashup server, authenticate against the server and 
     * execute a service in the server. The example includes use of authToken for invoking service
     * operation.
     * 
     * Input to this client is presto Mashup edge server URL. 
     * 
     * @param args
     */
    public static void main(String[] args){
        try {
            // With no address given, the local branch below is taken.
            String edgeAddress = null;
            Connection connection = null;
            // Only exactly one argument is used as the server address.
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
            // The one request object is reused for three calls. sid, oid and the parameters are
            // changed between them, while the headers stay the same.
            request.setVersion("1.1");
            request.setSvcVersion("0.1");

            // add needed parameters and headers for the invocation. Parameter names needs to match
            // the ones defined in the SOAP operations.     
            request.setHeaderParameter("resultFormat", "json");
            request.setHeaderParameter("authToken", authToken);        

            // add an attribute for holding amazon key
            request.setSid("UserManagerService");
            request.setOid("addGlobalAttribute");
            // The attribute name goes under key "0" and its values, as a String array, under "1".
            // This is the same pair LocalConnection.main passes as a list.
            request.addParam("0", "MyAmazonKey");
            request.addParam("1", new String[]{"YOUR_AWS_ACCESS_KEY_ID"});
            JUMPResponse response = connection.invoke(request);
            System.out.println("amazon key attribute added-----------" + response.getResponse());

            // print error message, if any. 
            printError(response.getError());

            // add email address for accessing user's amazon account
            request.removeAllParameters();
            request.addParam("0", "MyEmail");
            request.addParam("1", new String[]{"user@example.example"});         
            response = connection.invoke( request);
            System.out.println("amazon email attribute added-----------" + response.getResponse());
            
            // print error message, if any. 
            printError(response.getError());
            
            request.setSid("AmazonREST");
            request.setOid("getData");
            // This clears the attribute parameters so that only the map below is sent.
            request.removeAllParameters();
            
            Map params = new HashMap();
            params.put( "Service", "AWSECommerceService");
            params.put( "Version", "2006-06-28");
            // specify amazon key to lookup in the attribute
            params.put( "AWSAccessKeyId", "$system/MyAmazonKey"); 
            params.put( "Operation", "ListSearch");
            params.put( "ListType", "WishList");

            // specify the email address to lookup in the attribute
            params.put( "Email", "$system/MyEmail"); 
           
            request.setParameterMap(params);
            
            response = connection.invoke(request);
            System.out.println("response2----------------" + response.getResponse());

            // print error message, if any. 
            printError(response.getError());
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
    }
    
    /**
     * A null error prints nothing and a String prints as it is. Anything else is cast to
     * ErrorDetails; a ClassCastException from that cast reaches the catch in main.
     */
    private static void printError(Object errorObj){
    	if (errorObj == null){
    		return;
    	}
    	if (errorObj instanceof String){
    		System.out.println(errorObj);
    	}else{
    		ErrorDetails error = (ErrorDetails)errorObj;
    		System.out.println("error name = " + error.getName());
        	System.out.println("error code = " + error.getCode());
        	System.out.println("error message = " + error.getMessage());
        	System.out.println("error details = " + error.getDetails());
    	}
    }
}
