/*
 * Stand-in for the Presto Mashup server: the "serviceInvoker" bean. It serves
 * UserManagerService (login, addGlobalAttribute), RDSService (getListOfAllServices) and
 * AmazonREST (getData), which stands in for Amazon's REST service, answering with the
 * parameters it got, each "$system/NAME" replaced by the value of that global attribute.
 */
package com.velnoza.jbp.sas.sg.controller;

import com.velnoza.jbp.common.core.ServiceRequestObject;
import com.velnoza.jbp.common.core.ServiceResponseObject;
import com.velnoza.jbp.common.exception.JBPException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.acegisecurity.AuthenticationException;
import org.acegisecurity.AuthenticationManager;
import org.acegisecurity.providers.UsernamePasswordAuthenticationToken;
import org.json.JSONArray;
import org.json.JSONObject;

public class EdgeServiceInvoker implements ServiceInvoker {

    private static final List SERVICES = Arrays.asList("UserManagerService", "RDSService", "AmazonREST");

    private static final String SYSTEM_ATTRIBUTE = "$system/";

    // the server's global attributes: one server runs in a JVM
    private static final Map globalAttributes = new ConcurrentHashMap();

    private static EdgeServiceInvoker current;

    private AuthenticationManager authenticationManager;

    public EdgeServiceInvoker() {
        current = this;
    }

    /** The invoker that the server created last. */
    public static EdgeServiceInvoker current() {
        return current;
    }

    public void setAuthenticationManager(AuthenticationManager authenticationManager) {
        this.authenticationManager = authenticationManager;
    }

    public ServiceResponseObject invokeService(ServiceRequestObject request) throws JBPException {
        if (!SERVICES.contains(request.getSid())) {
            throw new JBPException("Service not found: " + request.getSid());
        }
        ServiceResponseObject response = new ServiceResponseObject();
        response.setSid(request.getSid());
        response.setOid(request.getOid());
        response.setVersion(request.getVersion());
        response.setSvcVersion(request.getSvcVersion());
        try {
            response.setResponse(invoke(request.getSid() + "." + request.getOid(), request));
        } catch (IllegalArgumentException e) {
            response.setError(e.getMessage());
        }
        return response;
    }

    private String invoke(String operation, ServiceRequestObject request) {
        switch (operation) {
        case "UserManagerService.login":
            try {
                authenticationManager.authenticate(
                    new UsernamePasswordAuthenticationToken(param(request, 0), param(request, 1)));
            } catch (AuthenticationException e) {
                throw new IllegalArgumentException("Login failed: " + e.getMessage());
            }
            return new JSONObject(Collections.singletonMap("authToken", UUID.randomUUID().toString())).toString();
        case "UserManagerService.addGlobalAttribute":
            String name = String.valueOf(param(request, 0));
            List values = values(param(request, 1));
            globalAttributes.put(name, values);
            return new JSONObject(Collections.singletonMap(name, values)).toString();
        case "RDSService.getListOfAllServices":
            return new JSONArray(SERVICES).toString();
        case "AmazonREST.getData":
            Map answer = new TreeMap();
            Map params = request.getParameterMap() == null ? Collections.emptyMap() : request.getParameterMap();
            for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
                Map.Entry param = (Map.Entry) it.next();
                answer.put(param.getKey(), resolve(String.valueOf(param.getValue())));
            }
            return new JSONObject(answer).toString();
        default:
            throw new IllegalArgumentException("Operation not found: " + operation);
        }
    }

    private static String resolve(String value) {
        if (!value.startsWith(SYSTEM_ATTRIBUTE)) {
            return value;
        }
        List values = (List) globalAttributes.get(value.substring(SYSTEM_ATTRIBUTE.length()));
        if (values == null) {
            throw new IllegalArgumentException("Global attribute not found: " + value);
        }
        return String.join(",", values);
    }

    /** The positional parameter i, from a list or from a map keyed "0", "1", ... */
    private static Object param(ServiceRequestObject request, int i) {
        List list = request.getParameterList();
        Map map = request.getParameterMap();
        Object value = list != null ? (i < list.size() ? list.get(i) : null) : map != null ? map.get(String.valueOf(i)) : null;
        if (value == null || value == JSONObject.NULL) {
            throw new IllegalArgumentException("Parameter " + i + " of " + request.getOid() + " is missing");
        }
        return value;
    }

    /** The values of an attribute: a String[] in process, a JSON array over http, or one value. */
    private static List values(Object value) {
        if (value instanceof String[]) {
            return Arrays.asList((String[]) value);
        }
        List values = new ArrayList();
        if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                values.add(((JSONArray) value).optString(i));
            }
        } else {
            values.add(String.valueOf(value));
        }
        return values;
    }
}
