package com.velnoza.presto.connect;

import java.io.IOException;

import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;

/**
 * Every connection is built here. No argument gives a local connection, an address gives a remote
 * one, and an address plus socket factory gives a secure one.
 */
public class ConnectionFactory {

	/**
	 * 
	 * @return Connection A local connection to executing services directly on local instance 
	 * of the Presto Mashup server (also known as edge server). 
	 */
	public static Connection create() {
        // The first use of LocalConnection runs its static initializer, which loads the Spring
        // context. If that load fails, this throws ExceptionInInitializerError.
        Connection connection = new LocalConnection();
        return connection;		
	}
	
	/**
	 * Creates a connection to a remote Presto Mashup Edge server using given server URL.
	 * 
	 * @param edgeServerAddress address of the Presto Mashup server. 
	 * Example address formats: 
	 * <CODE>
	 * 			<li>  http://localhost:8080/presto/edge/api   </li> 
	 * 			<li>  http://10.1.1.124:8080/presto/edge/api </li>  
	 * </CODE>
	 * 
	 * @return Connection connection to remote Presto Mashup server
	 */
	public static Connection create(String edgeServerAddress) {
        Connection connection = new RemoteConnection();
        // RemoteConnection has no constructor that takes the address, so it is set afterwards. The
        // HTTP client is created on the first invoke.
        connection.setServerAddress(edgeServerAddress);
        return connection;
	}

    /**
     * Creates a secure connection to a remote Presto Mashup Edge server using given server URL,
     * credentials and socket factory.
     * 
     * @param edgeServerAddress address of the Presto Mashup server. 
     * Example address formats: 
     * <CODE>
     *             <li>  http://localhost:8080/presto/edge/api   </li> 
     *             <li>  http://10.1.1.124:8080/presto/edge/api </li>  
     * </CODE>
     * 
     * @return Connection connection to remote Presto Mashup server
     */
    public static Connection create(String edgeServerAddress, String userId, String password, ProtocolSocketFactory psf) 
    	throws IllegalArgumentException, IOException {
        Connection connection = new SecureRemoteConnection(edgeServerAddress, userId, password, psf);
        // The constructor has already set this address; this sets the same value again.
        connection.setServerAddress(edgeServerAddress);
        return connection;
    }	
}
