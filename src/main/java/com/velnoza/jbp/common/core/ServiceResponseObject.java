/*
 * Carries one JUMP response and writes it back as JSON text. The error field holds either a String
 * or an ErrorDetails, and toJSON turns an ErrorDetails into a nested object while passing a String
 * through. toJSON also parses a String response that looks like a JSON object or array, so it is
 * written as structured JSON rather than as an escaped string. appId, errorCode, invId and
 * serviceHeaders have no setters here, so they stay null unless code in this package or a subclass
 * assigns them.
 */
package com.velnoza.jbp.common.core;

import com.velnoza.jbp.common.ErrorDetails;
import com.velnoza.presto.connect.common.PrestoConstants;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A JUMP response of the Presto Mashup server: the response of the invoked operation, or its
 * error, either a message (JUMP 1.0) or an {@link ErrorDetails} (JUMP 1.1).
 */
public class ServiceResponseObject {

    protected String appId;
    /**
     * The two setError overloads accept only a String or an ErrorDetails, and toJSON branches on
     * which one is held.
     */
    protected Object error;
    protected String errorCode;
    protected String invId;
    protected String oid;
    protected String sid;
    protected Object response;
    protected String svcVersion;
    protected String version;
    protected Map serviceHeaders;

    public String getAppId() {
        return appId;
    }

    public Object getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setError(ErrorDetails error) {
        this.error = error;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getInvId() {
        return invId;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    public String getSvcVersion() {
        return svcVersion;
    }

    public void setSvcVersion(String svcVersion) {
        this.svcVersion = svcVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Map retrieveServiceHeaders() {
        return serviceHeaders;
    }

    /**
     * Writes the response as JSON; null values are written as JSON null, and a response that
     * is the text of a JSON object or array is written as that object or array.
     */
    public String toJSON() {
        Object res = response;
        // Only a String response is trimmed and tested; any other type, or null, gives empty text
        // and is written unchanged. For example, the response " [\"a\"] " becomes a one-element
        // array, while "abc" stays text.
        String text = response instanceof String ? ((String) response).trim() : "";
        if (text.startsWith("{") || text.startsWith("[")) {
            // nextValue reads only the first JSON value in the text; text that starts with { or [
            // but fails to parse, such as "{oops", lands in the empty catch and keeps its original
            // string.
            try {
                res = new JSONTokener(text).nextValue();
            } catch (JSONException e) {
                // not JSON: written as text
            }
        }
        Object err = error;
        // An ErrorDetails is flattened into a map of code, details, message and name; a String
        // error or a null error is used as it is.
        if (error instanceof ErrorDetails) {
            ErrorDetails ed = (ErrorDetails) error;
            Map eo = new LinkedHashMap();
            eo.put(PrestoConstants.JUMP_RESPONSE_ERROR_CODE, ed.getCode());
            eo.put(PrestoConstants.JUMP_RESPONSE_ERROR_DETAILS, ed.getDetails());
            eo.put(PrestoConstants.JUMP_RESPONSE_ERROR_MESSAGE, ed.getMessage());
            eo.put(PrestoConstants.JUMP_RESPONSE_ERROR_NAME, ed.getName());
            err = eo;
        }
        Map jo = new LinkedHashMap();
        // sid, oid, svcVersion, header and version reuse the request's key constants, so a
        // response echoes the request's field names; errorCode and invId are literal keys.
        jo.put(PrestoConstants.JUMP_REQUEST_PARAM_SID, sid);
        jo.put(PrestoConstants.JUMP_REQUEST_PARAM_APPID, appId);
        jo.put(PrestoConstants.JUMP_REQUEST_PARAM_OID, oid);
        jo.put(PrestoConstants.JUMP_REQUEST_PARAM_SVCVERSION, svcVersion);
        jo.put(PrestoConstants.JUMP_REQUEST_HEADER, serviceHeaders);
        jo.put(PrestoConstants.JUMP_RESPONSE_ERROR, err);
        jo.put("errorCode", errorCode);
        jo.put("invId", invId);
        jo.put(PrestoConstants.JUMP_RESPONSE_RESPONSE, res);
        jo.put(PrestoConstants.JUMP_REQUEST_PARAM_VERSION, version);
        return new JSONObject(jo).toString();
    }
}
