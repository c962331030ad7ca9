/*
 * Stand-in for the Presto Mashup server: a federated service name is <sid>@<server>.
 */
package com.velnoza.jbp.sas.federation;

public class FedServiceName {

    public static boolean isFedServiceName(String sid) {
        return sid != null && sid.indexOf('@') > 0;
    }
}
