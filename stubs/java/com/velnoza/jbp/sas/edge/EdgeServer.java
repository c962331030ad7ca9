/*
 * Stand-in for the Presto Mashup server (the edge server): answers JUMP requests, posted in the
 * form field "inputStream", at http://localhost:PORT/presto/edge/api, and over https with the
 * self-signed certificate for localhost in edge.p12. The "serviceInvoker" bean does the work.
 *
 * Usage: EdgeServer [httpPort [httpsPort]]   (httpPort defaults to 8080; https only when given)
 */
package com.velnoza.jbp.sas.edge;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.velnoza.jbp.common.ErrorDetails;
import com.velnoza.jbp.common.core.ServiceRequestObject;
import com.velnoza.jbp.common.core.ServiceResponseObject;
import com.velnoza.jbp.common.exception.JBPException;
import com.velnoza.jbp.sas.sg.controller.ServiceInvoker;
import com.velnoza.presto.connect.common.PrestoConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class EdgeServer implements HttpHandler {

    public static final String PATH = "/presto/edge/api";

    private static final char[] KEYSTORE_PASSWORD = "prestoedge".toCharArray();

    private final ServiceInvoker invoker;

    public EdgeServer() {
        ClassPathXmlApplicationContext appCtx = new ClassPathXmlApplicationContext(new String[] {
            "userRepositoryApplicationContext.xml", "applicationContext.xml", "applicationContext-security.xml"});
        invoker = (ServiceInvoker) appCtx.getBean("serviceInvoker");
    }

    public static void main(String[] args) throws Exception {
        EdgeServer edge = new EdgeServer();
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        edge.start(HttpServer.create(new InetSocketAddress("localhost", httpPort), 0));
        System.out.println("Presto Mashup stand-in at http://localhost:" + httpPort + PATH);
        if (args.length > 1) {
            int httpsPort = Integer.parseInt(args[1]);
            edge.start(https(httpsPort));
            System.out.println("Presto Mashup stand-in at https://localhost:" + httpsPort + PATH);
        }
    }

    /** Serves the edge API on the server, and starts it. */
    public HttpServer start(HttpServer server) {
        server.createContext(PATH, this);
        server.start();
        return server;
    }

    /** An https server on localhost:port, with the certificate in edge.p12. */
    public static HttpsServer https(int port) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = EdgeServer.class.getResourceAsStream("/edge.p12")) {
            keyStore.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, KEYSTORE_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        return server;
    }

    public void handle(HttpExchange exchange) throws IOException {
        String input = null;
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String field : form.split("&")) {
            if (field.startsWith("inputStream=")) {
                input = URLDecoder.decode(field.substring("inputStream=".length()), StandardCharsets.ISO_8859_1);
            }
        }
        byte[] answer = answer(input).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** The JUMP response to a JUMP request, in the request's version. */
    private String answer(String input) {
        ServiceRequestObject request = new ServiceRequestObject();
        ServiceResponseObject response;
        String errorName = "ServiceError";
        try {
            JSONObject jo = new JSONObject(String.valueOf(input));
            request.setVersion(jo.optString(PrestoConstants.JUMP_REQUEST_PARAM_VERSION));
            request.setSid(jo.optString(PrestoConstants.JUMP_REQUEST_PARAM_SID));
            request.setOid(jo.optString(PrestoConstants.JUMP_REQUEST_PARAM_OID));
            request.setSvcVersion(jo.optString(PrestoConstants.JUMP_REQUEST_PARAM_SVCVERSION));
            Object params = jo.opt(PrestoConstants.JUMP_REQUEST_PARAM_PARAMS);
            if (params instanceof JSONArray) {
                List list = new ArrayList();
                for (int i = 0; i < ((JSONArray) params).length(); i++) {
                    list.add(((JSONArray) params).opt(i));
                }
                request.setParameterList(list);
            } else if (params instanceof JSONObject) {
                Map map = new HashMap();
                for (Iterator keys = ((JSONObject) params).keys(); keys.hasNext();) {
                    String key = (String) keys.next();
                    map.put(key, ((JSONObject) params).opt(key));
                }
                request.setParameterMap(map);
            }
            response = invoker.invokeService(request);
        } catch (Exception e) {
            errorName = e instanceof JBPException ? "JBPException" : "InvalidRequest";
            response = new ServiceResponseObject();
            response.setSid(request.getSid());
            response.setOid(request.getOid());
            response.setVersion(request.getVersion());
            response.setSvcVersion(request.getSvcVersion());
            response.setError(e.getMessage());
        }
        if (PrestoConstants.JUMP_PROTOCOL_1_1.equals(response.getVersion()) && response.getError() instanceof String) {
            ErrorDetails error = new ErrorDetails();
            error.setName(errorName);
            error.setCode(500);
            error.setMessage((String) response.getError());
            response.setError(error);
        }
        return response.toJSON();
    }
}
