package com.velnoza.presto.connect;

import com.velnoza.presto.connect.common.JUMPConversionUtil;
import com.velnoza.presto.connect.common.PrestoConstants;
import com.velnoza.presto.connect.common.SecurePrestoHttpClient;

import java.io.IOException;

import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;

/**
 * This object is a secure connection object for connecting to standalone Presto Mashup server (also known as edge server) over https.
 */
public class SecureRemoteConnection extends RemoteConnection {

    /**
     * This field hides RemoteConnection.client. invoke and close here use this one, while the
     * inherited field stays null.
     */
    SecurePrestoHttpClient client = null;
    
    /**
     * this constructor creates an SSL connection to Presto server.<br>
     * <br>
     * @param endpoint the edge server URL (ex. http://localhost:8080/presto/edge/api)
     * @param userId Presto object store user identifier
     * @param password Presto object store user password
     * @param psf custom implementation of {@link org.apache.commons.httpclient.protocol.ProtocolSocketFactory}<br>
     * @throws IllegalArgumentException
     * @throws IOException
     * @see org.apache.commons.httpclient.protocol.ProtocolSocketFactory
     */
    public SecureRemoteConnection(String endpoint, String userId, String password, ProtocolSocketFactory psf) throws IllegalArgumentException, IOException {
        // The client is built before the address and credentials are stored. If its constructor
        // throws, no connection object is returned.
        client = new SecurePrestoHttpClient(endpoint, userId, password, psf);
        setServerAddress(endpoint);
        setUserId(userId);
        setPassword(password);
    }
    
    /** 
     *  Sends the request to the server. Errors connecting to the server are set as the
     *  error of the returned response.
     */
    public JUMPResponse invoke(JUMPRequest request) {
        JUMPResponse response = new JUMPResponse();
        response.setSid(request.getSid());
        response.setOid(request.getOid());
        // The response is pre-filled so an error response still carries the request's sid and oid.
        response.setVersion(PrestoConstants.JUMP_PROTOCOL_1_1);
        try {
            // The client always exists, because the constructor sets it. Address and credentials
            // come from the fields set in the constructor, unless they are changed later through
            // the setters.
            String jumpResponse = client.sumbitRequest(serverAddress, request.toJSON(), userId, password);
            response = JUMPConversionUtil.toJUMPResponse(jumpResponse);
        } catch (IOException ex) {
            response.setError("Connection to Presto Mashup server failed. " + ex.getMessage());
        } catch (Exception ex){
            response.setError("Invocation failed" + ex.getMessage());            
        }
        return response;
    }
    
    /**
     * Closes the HTTP client, if any.
     */
    public void close() {
        // Unlike RemoteConnection.close, this releases the HTTP client. A null check guards the
        // field, which is declared null.
        if(client != null) {
            client.close();
        }
    }

    
}
