package com.velnoza.jbp.common.exception;

/**
 * Raised by the Presto Mashup server when a service cannot be invoked.
 */
public class JBPException extends Exception {

    /**
     * There is no constructor that takes a cause, so only the message is kept.
     */
    public JBPException(String message) {
        super(message);
    }
}
