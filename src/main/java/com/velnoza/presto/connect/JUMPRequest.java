/*
 * Names the service request type for this package without adding members.
 */
package com.velnoza.presto.connect;

import com.velnoza.jbp.common.core.ServiceRequestObject;

public class JUMPRequest extends ServiceRequestObject {
}
