package com.velnoza.jbp.common.core;

import com.velnoza.presto.connect.common.PrestoConstants;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * A JUMP request: the service and operation to invoke on the Presto Mashup server, with its
 * headers and its parameters, given either as an ordered list or as name-value pairs.
 */
public class ServiceRequestObject {

    protected String version;
    protected String sid;
    protected String oid;
    protected String svcVersion;
    protected Map header;
    protected List parameterList;
    protected Map parameterMap;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getSvcVersion() {
        return svcVersion;
    }

    public void setSvcVersion(String svcVersion) {
        this.svcVersion = svcVersion;
    }

    public void setHeader(Map header) {
        this.header = header;
    }

    /**
     * The first call creates the map. A map given to setHeader is written into directly, so the
     * caller's map changes too.
     */
    public void setHeaderParameter(String name, String value) {
        if (header == null) {
            header = new HashMap();
        }
        header.put(name, value);
    }

    public List getParameterList() {
        return parameterList;
    }

    /** Sets positional parameters; they replace any named ones. */
    public void setParameterList(List parameters) {
        this.parameterList = parameters;
        this.parameterMap = null;
    }

    public Map getParameterMap() {
        return parameterMap;
    }

    /** Sets named parameters; they replace any positional ones. */
    public void setParameterMap(Map parameters) {
        // The caller's map is kept, not copied, so a later addParam puts into that same map.
        this.parameterMap = parameters;
        this.parameterList = null;
    }

    /** Adds a named parameter. */
    public void addParam(String name, Object value) {
        // If a list was set, parameterMap is null here, so the first addParam drops the list. A
        // LinkedHashMap keeps named parameters in the order they were added.
        if (parameterMap == null) {
            setParameterMap(new LinkedHashMap());
        }
        parameterMap.put(name, value);
    }

    public void removeAllParameters() {
        parameterList = null;
        parameterMap = null;
    }

    /** Writes the request as JSON: params is an array for a list and an object for named parameters. */
    public String toJSON() {
        Map jo = new LinkedHashMap();
        jo.put(PrestoConstants.JUMP_REQUEST_PARAM_VERSION, version);
        jo.put(PrestoConstants.JUMP_REQUEST_PARAM_SID, sid);
        jo.put(PrestoConstants.JUMP_REQUEST_PARAM_OID, oid);
        jo.put(PrestoConstants.JUMP_REQUEST_PARAM_SVCVERSION, svcVersion);
        jo.put(PrestoConstants.JUMP_REQUEST_HEADER, header);
        // Through the setters at most one of the two is non-null. With neither set, params is
        // null.
        jo.put(PrestoConstants.JUMP_REQUEST_PARAM_PARAMS, parameterList != null ? parameterList : parameterMap);
        return new JSONObject(jo).toString();
    }
}
