/*
 * Extends the plain client for HTTPS endpoints: the constructor registers an https Protocol built
 * on the caller's socket factory and points the client's host configuration at the endpoint.
 * sumbitRequest follows 301, 302, 303 and 307 responses by resolving the Location header against
 * the request URL and resubmitting, counting hops in the redirects field. The class keeps its own
 * httpClient, filled by its createHTTPClient override, apart from the superclass one. close
 * releases the host connection and clears httpClient and url, so every request must come before
 * close.
 */
package com.velnoza.presto.connect.common;

import java.io.IOException;
import java.net.URL;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnection;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class takes care of handling things like http post for JUMP calls. Add any
 * code here that does additional things for SSL like post.
 *
 */
public class SecurePrestoHttpClient extends PrestoHttpClient 
{
    protected static final Log log = LogFactory.getLog(PrestoHttpClient.class);

    private HttpClient httpClient = null;
    private URL url;
    private static final int MAX_REDIRECTS = 100;
    private int redirects = 0;
    
    public SecurePrestoHttpClient(String endpoint, String userId, String password, ProtocolSocketFactory psf) throws IllegalArgumentException, IOException
    {
    	url = new URL(endpoint);
    	
        int port = (url.getPort() == -1) ? 443 : url.getPort();
        // The override fills this class's httpClient, which the lines below use, so this call has
        // to come first.
        createHTTPClient(url, userId, password);
        Protocol authHttps = new Protocol("https", psf, port);
        // Protocol keeps a static registry, so this registration applies to every https connection
        // HttpClient makes in the JVM, not only to this instance.
        Protocol.registerProtocol("https", authHttps);
        httpClient.getHostConfiguration ().setHost(url.getHost(), url.getPort(),authHttps);
    }

    public String sumbitRequest(URL r_url, String req, String userId, String password) throws IllegalArgumentException, IOException
    {
        PostMethod method = createHttpPostMethod(r_url, req);

        try
        {
            int statusCode = httpClient.executeMethod(method);
            if (statusCode != HttpStatus.SC_OK)
            {
                if ( (statusCode == HttpStatus.SC_MOVED_TEMPORARILY) ||
                		(statusCode == HttpStatus.SC_MOVED_PERMANENTLY) ||
                            (statusCode == HttpStatus.SC_SEE_OTHER) ||
                                (statusCode == HttpStatus.SC_TEMPORARY_REDIRECT) ) {
                	// get the location header to find out where to redirect to
                	Header header = method.getResponseHeader("location");
	            // The counter allows up to 100 hops: checks that see 0 through 99 pass, and the
	            // 101st redirect falls through to the exception below. A redirect with no Location
	            // header also ends there.
	            if (header != null && redirects++ < MAX_REDIRECTS) {
	                String newuri = header.getValue();
	                if ((newuri == null) || (newuri.equals("")))
	                    newuri = "/";
	                System.out.println("Redirect target: " + newuri);
	                return sumbitRequest(new URL(r_url, newuri), req, userId, password);	
	            }
                }
	            if (statusCode != HttpStatus.SC_OK)
                    {
                		throw new HttpException(method.getStatusLine().toString());
                    }
            }
            
            byte[] responseBody = method.getResponseBody();
            
            return new String(responseBody);            
        }
        finally
        {
            // Each level of recursion resets the counter when it returns, so the next top-level
            // call starts again at zero.
            redirects = 0;
            method.releaseConnection();
        }
    }

    protected HttpClient createHTTPClient(URL url, String userId, String password)
    {
    	initHTTPClient();
        httpClient.getState().setCredentials(
                new AuthScope(
                        url.getHost(), 
                        url.getPort()), 
                        new UsernamePasswordCredentials(
                                userId, 
                                password
                        )
        );

        return httpClient;
    }
    
    private void initHTTPClient() {
    	// reuse an existing client instead of re-creating it
    	 if (httpClient == null) {
             httpClient = new HttpClient();
    	 }
    }
    
    public void close()
    {
    	// HttpClient has no close, so release the connection and drop the httpClient and url objects
    	HttpConnection connection = this.httpClient.getHttpConnectionManager().getConnection(this.httpClient.getHostConfiguration());  
    	// Only the connection for the current host configuration is released.
    	connection.releaseConnection();
    	
    	// Let it be garbage collection'd
    	httpClient = null;
    	url = null;
    	
    } 	 
}
