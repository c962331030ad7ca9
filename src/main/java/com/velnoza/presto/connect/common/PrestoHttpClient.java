/*
 * Posts a request string to an HTTP endpoint with Commons HttpClient and returns the response body
 * as a string. The three-argument constructor builds the HttpClient with username and password
 * credentials scoped to the endpoint's host and port. sumbitRequest then builds a POST through
 * createHttpPostMethod, executes it and releases the connection. The no-argument constructor
 * leaves httpClient null, so it fits subclasses that supply their own client.
 */
package com.velnoza.presto.connect.common;

import java.io.IOException;
import java.net.URL;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PrestoHttpClient  
{
    protected static final Log log = LogFactory.getLog(PrestoHttpClient.class);

    private HttpClient httpClient = null;
    
    public PrestoHttpClient()
    {
        
    }
    
    public PrestoHttpClient(String endpoint, String userId, String password) throws IllegalArgumentException, IOException
    {
        URL url = new URL(endpoint);
        httpClient = createHTTPClient(url, userId, password);
    }
    
    public String sumbitRequest(String url, String req, String userId, String password) throws IllegalArgumentException, IOException
    {
        return sumbitRequest(new URL(url), req, userId, password);
    }
    
    public String sumbitRequest(URL url, String req, String userId, String password) throws IllegalArgumentException, IOException
    {
        PostMethod method = createHttpPostMethod(url, req);

        try
        {
            int statusCode = httpClient.executeMethod(method);
            // Any status other than 200, redirects included, is raised as an HttpException
            // carrying the status line.
            if (statusCode != HttpStatus.SC_OK)
            {
                throw new HttpException(method.getStatusLine().toString());
            }
            
            byte[] responseBody = method.getResponseBody();
            
            // The bytes are decoded with the platform default charset.
            return new String(responseBody);
        }
        finally
        {
            // Runs on both success and failure, so the connection always returns to the client's
            // connection manager.
            method.releaseConnection();
        }
    }

    
    protected PostMethod createHttpPostMethod(URL url, String req)
    {
        PostMethod method = new PostMethod(url.toString());
        // The request travels as a form parameter named inputStream in the POST body.
        method.addParameter("inputStream", req);
        method.setDoAuthentication(true);
        // Retries up to 3 times on recoverable I/O errors, but not once the request has been fully
        // sent.
        method.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler(3, false));
        
        return method;
    }

    
    protected HttpClient createHTTPClient(URL url, String userId, String password)
    {
        HttpClient client = new HttpClient();
        // A port of -1, from a URL without an explicit port, makes the AuthScope match any port on
        // that host.
        client.getState().setCredentials(
                new AuthScope(
                        url.getHost(), 
                        url.getPort()), 
                        new UsernamePasswordCredentials(
                                userId, 
                                password
                        )
        );

        return client;
    }
    
    public void close()
    {
    }

}
