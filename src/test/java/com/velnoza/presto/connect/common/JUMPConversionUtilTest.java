/*
 * Checks how JUMPConversionUtil.toJUMPResponse parses response text. For version 1.0 the error
 * stays text, and for 1.1 it becomes an ErrorDetails. An empty or null error means no error, and
 * text that is not JSON yields an error instead of an exception.
 */
package com.velnoza.presto.connect.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velnoza.jbp.common.ErrorDetails;
import com.velnoza.presto.connect.JUMPResponse;

import org.junit.Test;

public class JUMPConversionUtilTest {

    /**
     * The error is spliced in as raw JSON, so callers pass a quoted string, an object or null.
     */
    private static String response(String version, String error) {
        return "{\"sid\":\"RDSService\",\"oid\":\"getListOfAllServices\",\"svcVersion\":\"0.1\","
            + "\"version\":\"" + version + "\",\"response\":[\"a\"],\"error\":" + error + "}";
    }

    @Test
    public void version10ErrorIsItsText() {
        JUMPResponse res = JUMPConversionUtil.toJUMPResponse(response("1.0", "\"no such service\""));
        assertEquals("RDSService", res.getSid());
        assertEquals("getListOfAllServices", res.getOid());
        // The response array comes back as its JSON text, not as a parsed array.
        assertEquals("[\"a\"]", res.getResponse());
        assertEquals("no such service", res.getError());
    }

    @Test
    public void version11ErrorIsErrorDetails() {
        JUMPResponse res = JUMPConversionUtil.toJUMPResponse(response("1.1",
            "{\"code\":500,\"details\":\"d\",\"message\":\"m\",\"name\":\"JBPException\"}"));
        ErrorDetails error = (ErrorDetails) res.getError();
        assertEquals(500, error.getCode());
        assertEquals("d", error.getDetails());
        assertEquals("m", error.getMessage());
        assertEquals("JBPException", error.getName());
    }

    @Test
    public void emptyOrNullErrorIsNoError() {
        // An empty string and JSON null both give a null error, so callers need to test only for
        // null.
        assertNull(JUMPConversionUtil.toJUMPResponse(response("1.1", "\"\"")).getError());
        assertNull(JUMPConversionUtil.toJUMPResponse(response("1.1", "null")).getError());
    }

    @Test
    public void textThatIsNotJsonIsAnError() {
        JUMPResponse res = JUMPConversionUtil.toJUMPResponse("<html>Not Found</html>");
        // The parser's own message is kept in the error text.
        assertTrue(String.valueOf(res.getError()).contains("JSONObject text must begin with '{'"));
    }
}
