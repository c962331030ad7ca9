/*
 * Tests remote connections against the stub edge server on two free ports: one plain http, and one
 * https using the certificate from edge.p12. Extra https contexts redirect either to the API path
 * or back to themselves. This lets the secure connection be checked for following a redirect,
 * giving up on a redirect loop and reporting an error status. The trust store system properties
 * are set once for the whole JVM before any test runs.
 */
package com.velnoza.presto.connect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velnoza.jbp.sas.edge.EdgeServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import org.apache.commons.httpclient.protocol.SSLProtocolSocketFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class RemoteConnectionTest {

    private static HttpServer http;
    private static HttpServer https;

    @BeforeClass
    public static void startEdgeServer() throws Exception {
        EdgeServer edge = new EdgeServer();
        http = edge.start(HttpServer.create(new InetSocketAddress("localhost", 0), 0));
        // EdgeServer.https builds the TLS server and start adds the API context and starts it;
        // contexts created after start still take effect.
        https = edge.start(EdgeServer.https(0));
        https.createContext("/moved", exchange -> redirect(exchange, EdgeServer.PATH));
        https.createContext("/loop", exchange -> redirect(exchange, "/loop"));
        // The client has to trust the self-signed certificate, so the same keystore file serves as
        // the trust store, with the password EdgeServer loads it with.
        System.setProperty("javax.net.ssl.trustStore", EdgeServer.class.getResource("/edge.p12").getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "prestoedge");
    }

    @AfterClass
    public static void stopEdgeServer() {
        http.stop(0);
        https.stop(0);
    }

    private static void redirect(HttpExchange exchange, String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        // A length of -1 sends no body; Location is a bare path on the same https server.
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    private static JUMPResponse listServicesOverHttps(String path) throws Exception {
        // SecureRemoteConnection is built directly with the given path, so each call posts to
        // exactly that endpoint.
        Connection connection = new SecureRemoteConnection("https://localhost:" + https.getAddress().getPort() + path,
            "admin", "adminadmin", new SSLProtocolSocketFactory());
        return connection.invoke("RDSService", "getListOfAllServices", new ArrayList(), null);
    }

    /**
     * Package-private so that ConnectionFailuresTest can build URLs against its own server.
     */
    static String url(String scheme, HttpServer server) {
        return scheme + "://localhost:" + server.getAddress().getPort() + EdgeServer.PATH;
    }

    @Test
    public void connectionTestLogsInAndListsServices() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // ConnectionTest prints its results, so System.out is captured here and restored in
        // finally even if main throws.
        System.setOut(new PrintStream(printed, true));
        try {
            ConnectionTest.main(new String[]{url("http", http)});
        } finally {
            System.setOut(out);
        }
        String text = printed.toString();
        // A printed null token would mean the login failed; the output must also list AmazonREST
        // and show no error.
        assertFalse(text.contains("-----token-------null"));
        assertTrue(text.contains("\"AmazonREST\""));
        assertTrue(text.contains("error = null"));
    }

    @Test
    public void loginAndInvokeOverHttps() throws Exception {
        Connection connection = ConnectionFactory.create(url("https", https), "admin", "adminadmin",
            new SSLProtocolSocketFactory());
        assertNotNull(connection.login("admin", "adminadmin"));
        JUMPResponse response = connection.invoke("RDSService", "getListOfAllServices", new ArrayList(), null);
        assertNull(response.getError());
        assertTrue(String.valueOf(response.getResponse()).contains("\"RDSService\""));
        ((SecureRemoteConnection) connection).close();
    }

    @Test
    public void secureConnectionUsesItsEndpointFollowsRedirectsAndFailsOnErrorStatus() throws Exception {
        assertNull(listServicesOverHttps(EdgeServer.PATH).getError());
        assertNull(listServicesOverHttps("/moved").getError());
        // /loop redirects to itself, so the error must carry the 302 status; /missing matches no
        // context, so the JDK server answers 404.
        assertTrue(((String) listServicesOverHttps("/loop").getError()).contains("302"));
        assertTrue(((String) listServicesOverHttps("/missing").getError()).contains("404"));
    }
}
