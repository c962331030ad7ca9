/*
 * Checks how connections report three failures: a wrong password, a port with no server behind it,
 * and a service the server does not have. One stub edge server on a free localhost port serves
 * every test in the class. The unknown-service case compares the remote connection's JUMP 1.1
 * ErrorDetails with the plain text error of the no-argument connection.
 */
package com.velnoza.presto.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.velnoza.jbp.common.ErrorDetails;
import com.velnoza.jbp.sas.edge.EdgeServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ConnectionFailuresTest {

    private static HttpServer http;

    @BeforeClass
    public static void startEdgeServer() throws Exception {
        // Port 0 lets the OS pick a free port, which RemoteConnectionTest.url reads back; the
        // server is stopped once after all tests.
        http = new EdgeServer().start(HttpServer.create(new InetSocketAddress("localhost", 0), 0));
    }

    @AfterClass
    public static void stopEdgeServer() {
        http.stop(0);
    }

    @Test
    public void wrongPasswordLoginReturnsNull() {
        // A failed login is reported by a null return, not by an exception.
        assertNull(ConnectionFactory.create(RemoteConnectionTest.url("http", http)).login("admin", "wrong"));
    }

    @Test
    public void noServerGivesConnectionFailedError() throws Exception {
        // Binding port 0 and closing the socket at once yields a port where nothing is listening.
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Connection connection = ConnectionFactory.create("http://localhost:" + port + EdgeServer.PATH);
        assertNull(connection.login("admin", "adminadmin"));
        // Even after the failed login, invoke returns a response whose error text names the failed
        // connection instead of throwing.
        JUMPResponse response = connection.invoke("RDSService", "getListOfAllServices", new ArrayList(), null);
        assertTrue(((String) response.getError()).startsWith("Connection to Presto Mashup server failed"));
    }

    @Test
    public void unknownServiceIsAnError() {
        Connection remote = ConnectionFactory.create(RemoteConnectionTest.url("http", http));
        remote.login("admin", "adminadmin");
        // The stub throws JBPException for an unknown sid, and that exception's class name becomes
        // the ErrorDetails name.
        ErrorDetails error = (ErrorDetails) remote.invoke("NoService", "get", new ArrayList(), null).getError();
        assertEquals("JBPException", error.getName());
        assertEquals("Service not found: NoService", error.getMessage());

        // The no-argument connection reports the same message as a plain String rather than as
        // ErrorDetails.
        Connection local = ConnectionFactory.create();
        assertEquals("Service not found: NoService", local.invoke("NoService", "get", new ArrayList(), null).getError());
    }
}
