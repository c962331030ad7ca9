/*
 * Shared string constants for the JUMP protocol: JSON key names for request parameters, the
 * request header, response fields and the nested error object, plus a protocol version and
 * result-format values. JUMPConversionUtil reads the sid, oid, version, svcVersion, response and
 * error keys and the four error sub-keys.
 */
package com.velnoza.presto.connect.common;

public class PrestoConstants
{
    public static final String JUMP_PROTOCOL_1_1 = "1.1";

    public static final String JUMP_REQUEST_PARAM_APPID = "appId";
    public static final String JUMP_REQUEST_PARAM_SID = "sid";
    public static final String JUMP_REQUEST_PARAM_OID = "oid";
    public static final String JUMP_REQUEST_PARAM_VERSION = "version";
    public static final String JUMP_REQUEST_PARAM_SVCVERSION = "svcVersion";
    public static final String JUMP_REQUEST_PARAM_PARAMS = "params";    
    public static final String JUMP_REQUEST_HEADER = "header";


    public static final String JUMP_RESULT_FORMAT_XML = "xml";
    public static final String JUMP_RESULT_FORMAT_JSON = "json";
    public static final String JUMP_RESULT_FORMAT_NATIVE = "native";
    public static final String JUMP_RESULT_FORMAT_STRING = "pipe";


    public static final String JUMP_REQUEST_HEADER_RESULT_FORMAT = "resultFormat";
    public static final String JUMP_RESPONSE_AUTH_TOKEN = "authToken";
    public static final String JUMP_RESPONSE_RESPONSE = "response";
    public static final String JUMP_RESPONSE_ERROR = "error";
    /**
     * Keys inside the nested error object, which JUMPConversionUtil reads only when the response
     * version is not 1.0.
     */
    public static final String JUMP_RESPONSE_ERROR_CODE = "code";
    public static final String JUMP_RESPONSE_ERROR_MESSAGE = "message";
    public static final String JUMP_RESPONSE_ERROR_DETAILS = "details";
    public static final String JUMP_RESPONSE_ERROR_NAME = "name";
}
