/*
 * Runs services in the same JVM instead of over HTTP. A static block loads a Spring context once
 * per class load and keeps its serviceInvoker bean. invoke uses a new federation invoker for
 * federated service ids and that shared bean for all others, and turns the result or a
 * JBPException into a JUMPResponse. login only stores the credentials in the calling thread's
 * security context, so they are visible only to that thread.
 */
package com.velnoza.presto.connect;

import com.velnoza.jbp.common.core.ServiceResponseObject;
import com.velnoza.jbp.common.exception.JBPException;
import com.velnoza.jbp.sas.federation.FedServiceName;
import com.velnoza.jbp.sas.federation.FederationServiceInvoker;
import com.velnoza.jbp.sas.sg.controller.ServiceInvoker;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;

import org.acegisecurity.context.SecurityContextHolder;
import org.acegisecurity.providers.UsernamePasswordAuthenticationToken;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class LocalConnection extends BaseConnection { 

    /**
     * Shared by all instances and set once in the static block below.
     */
    private static ApplicationContext appCtx = null;
    private static ServiceInvoker localServiceInvoker = null;
    static{
        String [] configFiles = {
        		"userRepositoryApplicationContext.xml",
    		    "applicationContext.xml", 
            		"applicationContext-security.xml"
        };
        // Loads the three classpath files as one context; an exception here fails class
        // initialisation, so no LocalConnection can then be created.
        appCtx = new ClassPathXmlApplicationContext(configFiles);
        // The bean named serviceInvoker must exist and be a ServiceInvoker, or initialisation
        // fails.
        localServiceInvoker = (ServiceInvoker) appCtx.getBean("serviceInvoker");
    }
    
	public JUMPResponse invoke(JUMPRequest request) {
        String sid = request.getSid();
        
        // Use federation service invoker for federated service names,
        // otherwise use regular local service invoker.
        ServiceInvoker invoker = null;
        // Federated calls get a fresh FederationServiceInvoker each time and never use the shared
        // invoker.
        if (FedServiceName.isFedServiceName(sid)){
        	invoker = new FederationServiceInvoker();
        } else{
        	invoker = getLocalServiceInvoker();
        }
        
        // Starts empty so that a JBPException still yields a response that carries only the error
        // message.
        JUMPResponse response = new JUMPResponse();
        try{
        	ServiceResponseObject sro = invoker.invokeService(request);
        	response = new JUMPResponse(sro);
        } catch (JBPException e) {
			response.setError(e.getMessage());
		}
        
        return response;
	}

    private ServiceInvoker getLocalServiceInvoker() {
        return localServiceInvoker;
    }
    
    // Sets the credentials in this thread's security context; no token is issued.
    @Override
    public String login(String userId, String password){
    	
    	// Selects thread-local storage before setting the authentication, so each thread holds its
    	// own credentials.
    	SecurityContextHolder.setStrategyName(SecurityContextHolder.MODE_THREADLOCAL);
    	
    	UsernamePasswordAuthenticationToken token = 
    		new UsernamePasswordAuthenticationToken(userId, password);
    	
    	SecurityContextHolder.getContext().setAuthentication(token);
    	
    	// Callers get the same fixed string whatever the credentials are.
    	return "dummyToken";
    }
    
    
    
    /**
     * Sample run: logs in twice on one thread, then calls two services through the list overload
     * with null headers.
     */
    public static void main(String[] args){
        Connection con = ConnectionFactory.create();
        String token = con.login("admin", "adminadmin");
        System.out.println("token----------\n"+token);
        
        String token2 = con.login("admin", "adminadmin");
        System.out.println("token----------\n"+token2);
        
        List paramsList = new ArrayList();
        paramsList.add("presto.codegen.absolutepath.config");
        // The attribute value is passed as a one-element String array.
        paramsList.add(new String[]{"/Applications/apache-tomcat-5.5.20/webapps/presto/WEB-INF/config"});
        JUMPResponse res = con.invoke("UserManagerService","addGlobalAttribute",paramsList ,null);
        
        System.out.println("response----------"+res.toJSON());
        
        paramsList.clear();
        res = con.invoke("RDSService", "getListOfAllServices",new ArrayList(), null);
        // Assumes the response object can be turned into a JSON array.
        JSONArray ja = JSONArray.fromObject( res.getResponse() );
        System.out.println("response----------"+ja.toString());
        
        
   }
}
