package com.velnoza.presto.connect;

import com.velnoza.presto.connect.common.JUMPConversionUtil;
import com.velnoza.presto.connect.common.PrestoConstants;
import com.velnoza.presto.connect.common.PrestoHttpClient;

import java.io.IOException;

/**
 * This object is the remote connection object for connecting to standalone Presto Mashup server (also known as edge server).
 */
public class RemoteConnection extends BaseConnection {

    protected String serverAddress;
    
    /**
     * The client is created on the first invoke, using the credentials and address current at that
     * time. It is not rebuilt later, but every submit passes the current values.
     */
    PrestoHttpClient client;
    
    /** 
     *  Sends the request to the server. Errors connecting to the server are set as the
     *  error of the returned response.
     */
    public JUMPResponse invoke(JUMPRequest request) {
        // The response is pre-filled with sid, oid and version, so a failed call still names the
        // request. On success it is replaced whole by the converted server reply.
        JUMPResponse response = new JUMPResponse();
        response.setSid(request.getSid());
        response.setOid(request.getOid());
        response.setVersion(PrestoConstants.JUMP_PROTOCOL_1_1);
        try {
            if (client == null){
                client = new PrestoHttpClient(serverAddress, getUserId(), getPassword());
            }
            String jumpResponse = client.sumbitRequest(serverAddress, request.toJSON(), userId, password);
            response = JUMPConversionUtil.toJUMPResponse(jumpResponse);
        } catch (IOException ex) {
            // Failures are returned as the response error, never thrown. Connection problems and
            // other exceptions get different message prefixes.
            response.setError("Connection to Presto Mashup server failed. " + ex.getMessage());
        } catch (Exception ex){
            response.setError("Invocation failed" + ex.getMessage());            
        }
        return response;
    }

    /** 
     *  This methods sets the Presto Mashup server address for this connection.
     */
    public void setServerAddress(String edgeServerAddress) {
        this.serverAddress = edgeServerAddress;
    }
    
    public String getServerAddress(){
        return serverAddress;
    }
	/*
	 * This method does nothing.
	 */
    public void setProxyCredentials() {
    }
	
    /*
     * This method does nothing.
     */
    public void close() {
    }
}
