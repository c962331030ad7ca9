package com.velnoza.presto.connect;

import com.velnoza.presto.connect.common.PrestoConstants;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Subclasses supply invoke(JUMPRequest); this class builds requests for the other invoke overloads
 * and keeps the credentials used by login and by remote connections.
 */
public abstract class BaseConnection implements Connection {

    protected String userId;
    
    protected String password;
    
    protected static final Log log = LogFactory.getLog(BaseConnection.class);
    
    /**
     *  Returns user Id set in this connection
     */
    public String getUserId(){
        return userId;
    }
    
    /** 
     *  Sets the user id to use in creating session with the Presto Mashup server.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** 
     *  Returns password set in this connection
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the password to use in creating session with Presto Mashup server.
     */
    public void setPassword(String password) {
        this.password = password;
    }
    
    
    /**
     * Authenticates user credentials with Presto Mashup server.
     * 
     * @param userId Presto Mashup user name
     * @param password Presto Mashup user password
     * @return authToken that can be used to activate session with Presto Mashup server. 
     * Returns null if authentication failed.
     * 
     * @see Connection#login(java.lang.String, java.lang.String)
     */
    public String login(String userId, String password) {
        
        // set user and password in connection 
        this.userId = userId;
        // The credentials are stored before the request is sent, so they stay set on this
        // connection even when authentication fails.
        this.password = password;
	
        try {
        	//  Setup login request to Presto Mashup server. Following parameters are required for user authentication.
        	JUMPRequest request = new JUMPRequest();
        	request.setVersion(PrestoConstants.JUMP_PROTOCOL_1_1);
        	request.setSid("UserManagerService");
        	request.setOid("login");
        	request.setSvcVersion("0.1");
        	
        	// Add user credentials to parameter list
        	List params = new ArrayList();
        	params.add(userId);
        	params.add(password);
        	request.setParameterList(params);
        	
        	// invoke login
        	JUMPResponse response = invoke(request);
        	
        	// check for login failure and return if no failure
        	String authResponse = (String) response.getResponse();
        	// A null or blank response counts as a failed login, and the response error is logged.
        	if (authResponse != null && authResponse.trim().length() > 0){
        		// The response must be a JSON object holding an "authToken" key. If it is
        		// malformed or the key is missing, a JSONException is thrown and caught below.
        		JSONObject jo = new JSONObject(authResponse);
        		String authToken = jo.getString("authToken");
        		return authToken;
        	}
        	else{
        		log.error("Login request failed. Reason = " + response.getError());
        	}
        } catch (Exception ex) {
            // Any exception, including one thrown by invoke, ends here. Nothing is rethrown; the
            // caller only sees null.
            log.error("Login request failed. Reason - " + ex.getMessage());
        }
        // This is reached only on failure. A successful login returns from inside the try.
        return null;
    }

    /**
     * Executes the Infosphere Mashup Server service using given parameters. 
     * 
     * @param sid service Id for invoking given service in Infosphere Mashup Server.
     * 
     * @param oid operation id to uniquely identify the operation from all those supported by given service. 
     * Example for getting auth token from UserManagerService
     *  
     *  	<CODE>JUMPResponse jumpResponse = con.invoke("UserManagerService",     // sid 
     *                                getAuthToken",           // oid
     *                                 params,                 // parameters (map)
     *                                 headers);               // headers (map)</CODE>
     *
     * @param parameters name-value pair of parameters required for the operation on the service.
     * 
     * @param headers application headers such as authTokens. Following example for adding authToken in
     * request headers.
     * <CODE>
     *      Map headers = new HashMap();
     *      headers.put("authToken", authToken);
     *      response = con.invoke( sid, oid, params, headers);
     * </CODE>
     * @return A JUMP response object containing response from Presto Mashup server.
     *
     * @see JUMPRequest
     * @see JUMPResponse
     * @see #invoke(JUMPRequest)
         */
    public JUMPResponse invoke (String sid, String oid, Map parameters, Map headers) {
        // This builds the same request as the List overload. The difference is that parameters are
        // set by name through setParameterMap. The protocol and service version are fixed.
        JUMPRequest request = new JUMPRequest();
        request.setVersion(PrestoConstants.JUMP_PROTOCOL_1_1);
        request.setSid(sid);
        request.setOid(oid);
        request.setSvcVersion("0.1");
        request.setHeader(headers);
        request.setParameterMap(parameters);
        return invoke(request);
    }

    /**
     * Executes a service using given parameters. The parameters are positional parameters, 
     * the position of the parameter corresponds to the position of the arguments specified in 
     * parameters. (ref: {@link JUMPRequest#setParameterList(List)})
     * <CODE>
     * Following example shows how to authenticate with the Presto Mashup server.
     *      List params = new ArrayList();
     *      params.add(userId);
     *      params.add(password);
     *      JUMPResponse response = con.invoke( "UserManagerService",    // sid
     *                                          "login",                 // oid 
     *                                          params,                  // parameters
     *                                           null);                  // headers
     * </CODE>
     * Following example shows how to get list of user services. The request is for Presto Mashup
     * specific service 'RDSService'.  
     *      List params = new ArrayList();
     *      Map headers = new HashMap();
     *      headers.put("authToken", authToken);
     *      JUMPResponse response = con.invoke( "RDSService",    // sid
     *                                          "getListOfAllServices",  // oid 
     *                                          params,                  // parameters
     *                                          headers);                // headers
     *
     * @param sid service Id for invoking given service in Infosphere Mashup Server.
     * 
     * @param oid operation id to uniquely identify the operation from all those supported by given service. 
     * @param parameters ordered list of parameters, the order should match the parameter order required by 
     * SOAP operation defined in the service specification. 
     * @param headers: application headers such as authTokens.
     * <CODE>
     *      Map headers = new HashMap();
     *      headers.put("authToken", authToken);
     *      response = con.invoke("RDSService", "getListOfAllServices", params, headers);
     * </CODE>
     * @return A JUMP response object containing response from Presto Mashup server.
     * 
         * @see JUMPRequest#setParameterList(List)
     */
    public JUMPResponse invoke (String sid, String oid, List parameters, Map headers) {
        // Same as the Map overload, except the parameters are positional. Their order must match
        // the operation's argument order.
        JUMPRequest request = new JUMPRequest();
        request.setVersion(PrestoConstants.JUMP_PROTOCOL_1_1);
        request.setSid(sid);
        request.setOid(oid);
        request.setSvcVersion("0.1");
        request.setHeader(headers);
        request.setParameterList(parameters);
        return invoke(request);
    }
    
    /**
     * The base class keeps no address, so the value passed here is ignored. RemoteConnection
     * overrides this; LocalConnection does not.
     */
    public void setServerAddress(String serverAddress) {
    }
    
    /**
     * This always returns null here, so a local connection reports no address.
     */
    public String getServerAddress() {
        return null;
    }
    
   
}
