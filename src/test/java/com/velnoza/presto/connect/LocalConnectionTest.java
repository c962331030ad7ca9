/*
 * Runs a local connection end to end. It logs in, checks that the login affects only the calling
 * thread, stores a global attribute, and then reads that attribute back through a federated
 * service name whose $system reference is resolved.
 */
package com.velnoza.presto.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.acegisecurity.context.SecurityContextHolder;
import org.json.JSONObject;
import org.junit.Test;

public class LocalConnectionTest {

    @Test
    public void loginSetsSecurityContextAndFederatedNameReachesService() throws Exception {
        Connection connection = ConnectionFactory.create();
        // A local login returns the fixed token and sets the authentication of the calling thread.
        assertEquals("dummyToken", connection.login("admin", "adminadmin"));
        assertEquals("admin", SecurityContextHolder.getContext().getAuthentication().getName());
        // A login on another thread must leave this thread's authentication unchanged.
        Thread other = new Thread(() -> ConnectionFactory.create().login("guest", "guest"));
        other.start();
        other.join();
        assertEquals("admin", SecurityContextHolder.getContext().getAuthentication().getName());

        JUMPResponse added = connection.invoke("UserManagerService", "addGlobalAttribute",
            Arrays.asList("MyEmail", new String[]{"user@example.example"}), null);
        assertNull(added.getError());

        Map params = new HashMap();
        params.put("Email", "$system/MyEmail");
        // The sid containing @ is a federated name; $system/MyEmail is replaced by the attribute
        // stored above, with its values joined by commas.
        JUMPResponse response = connection.invoke("AmazonREST@localhost", "getData", params, null);
        assertNull(response.getError());
        assertEquals("user@example.example", new JSONObject((String) response.getResponse()).getString("Email"));
    }
}
