package com.velnoza.presto.connect;

import java.util.List;
import java.util.Map;

/**
 * This object is the connection manager for connecting to Presto Mashup server (also known as edge server).
 * It provides methods to authenticate credentials with the Presto Mashup server and
 * execute a service deployed in the server using defined parameters (id, parameter positions, credentials, etc).
 */
public interface Connection {

    /**
     * Executes the Infosphere Mashup Server service using given parameters. 
     * 
     * @param sid service Id for invoking given service in Infosphere Mashup Server.
     * 
     * @param oid operation id to uniquely identify the operation from all those supported by given service. 
     * Example for getting auth token from UserManagerService
     *  
     *  	<CODE>JUMPResponse jumpResponse = con.invoke("UserManagerService",     // sid 
     *                               		 "getAuthToken",          // oid
     *                               		 params,                  // parameters (map)
     *                               		 headers);                // headers (map)</CODE>
     * @param parameters name-value pair of parameters required for soap operation on the service.  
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
    public JUMPResponse invoke (String sid, String oid, Map parameters, Map headers);
    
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
    public JUMPResponse invoke (String sid, String oid, List parameters, Map headers);
    
    /**
     * Executes the Infosphere Mashup Server service using given parameters. The request parameters 
     * must be added to the request.
     *
     * Example on how to invoke UserManagerService for login (using setter methods in JUMPRequest)
     *  
     *  	<CODE>
     *      JUMPRequest request = new JUMPRequest();
     *      request.setVersion("1.1");
     *      request.setSid("UserManagerService");
     *      request.setOid("login");
     *      request.setSvcVersion("0.1");
     *      request.setParameterList(params);
     *
     *  	 //invoke login with request prepared above
     *  	</CODE>
     *
     * @param request jump request object prepared by the caller. The request parameters
     * must have all the Infosphere Mashup Server context parameters set. Following are required parameters
     * in the request object
     * <ul>
     *  <li><code>sid</code> - service Id</li>
     *  <li><code>oid</code> - operation Id</li>
     *  <li><code>version</code> - service version</li>
     *  <li><code>parameterList</code> - ordered list of parameters (optional), the order should match the parameter order required by 
     * SOAP operation defined in the service specification. Parameters can be set in several ways
     *          <ul>
     *          <li>Use of <code>request.addParam</code> method to add a parameter</li>
     *          <li>Use of <code>request.setParameterList</code> method to set List object as parameter</li>
     *          <li>Use of <code>request.setParameterMap</code> method to set name-value pair as parameters to
     *   service operation.</li>
     *          </ul>
     *  </li>
     *  <li><code>headers</code> - SOAP headers such as authToken. <code>request.setHeader</code> method to set Map as headers container</li>
     * </ul>
     *
     * @return A JUMP response object containing response from Presto Mashup server.
     * 
     * @see JUMPRequest
     * @see JUMPResponse
     *
     */
    public JUMPResponse invoke(JUMPRequest request);
    
    /**
     * Only RemoteConnection and its subclass store the address. In BaseConnection the setter
     * ignores its argument and the getter returns null. ConnectionFactory calls the setter right
     * after construction for remote connections.
     */
    public void setServerAddress(String serverAddress);
    public String getServerAddress();
    
    /**
     * Use this method for authenticating credentials with Presto Mashup server. The method
     * returns authToken if the authentication succeeds.
     *
     * Note: You can also use {@link Connection#invoke(JUMPRequest)} to authenticate
     *  
     *         <CODE>JUMPRequest request = new JUMPRequest();
     *         request.setVersion("1.1");
     *         request.setSid("UserManagerService");
     *         request.setOid("login");
     *         request.setSvcVersion("0.1");
     *         request.setParameterList(params);
     *         JUMPResponse response = con.invoke(request);
     * </CODE>
     *
     * @param userId user id
     * @param password user password
     *
     * @return authToken if the user is authenticated otherwise null.
     */
    public String login(String userId, String password);
    
}
