/*
 * Checks how JUMPRequest.toJSON writes a request. Positional parameters come out as a JSON array
 * alongside the header and ids, while named parameters added after a list has been cleared come
 * out as a JSON object.
 */
package com.velnoza.presto.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class JUMPRequestTest {

    @Test
    public void parameterListIsWrittenAsArray() throws Exception {
        JUMPRequest request = new JUMPRequest();
        request.setVersion("1.1");
        request.setSid("UserManagerService");
        request.setOid("login");
        request.setSvcVersion("0.1");
        request.setHeaderParameter("authToken", "t");
        // setParameterList clears any map, so params must come out as an array of the two strings.
        request.setParameterList(Arrays.asList("admin", "adminadmin"));

        JSONObject jo = new JSONObject(request.toJSON());
        assertEquals("1.1", jo.getString("version"));
        assertEquals("UserManagerService", jo.getString("sid"));
        assertEquals("login", jo.getString("oid"));
        assertEquals("0.1", jo.getString("svcVersion"));
        assertEquals("t", jo.getJSONObject("header").getString("authToken"));
        JSONArray params = jo.getJSONArray("params");
        assertEquals(2, params.length());
        assertEquals("adminadmin", params.getString(1));
    }

    @Test
    public void addParamAfterRemoveAllParametersIsWrittenAsObject() throws Exception {
        JUMPRequest request = new JUMPRequest();
        // The stale list is cleared first; addParam then starts a new ordered map, so params is
        // written as an object.
        request.setParameterList(Arrays.asList("stale"));
        request.removeAllParameters();
        request.addParam("0", "MyEmail");
        // A String[] value ends up as a nested JSON array, which is read back with getJSONArray.
        request.addParam("1", new String[]{"user@example.example"});

        JSONObject params = new JSONObject(request.toJSON()).getJSONObject("params");
        assertEquals(2, params.length());
        assertEquals("MyEmail", params.getString("0"));
        assertEquals("user@example.example", params.getJSONArray("1").getString(0));
        // sid was never set; isNull is true whether the key is absent or holds JSON null.
        assertTrue(new JSONObject(request.toJSON()).isNull("sid"));
    }
}
