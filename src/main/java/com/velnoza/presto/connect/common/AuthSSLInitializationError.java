/*
 * Unchecked Error raised when setting up authentication or SSL fails, with an optional message.
 */
package com.velnoza.presto.connect.common;

public class AuthSSLInitializationError extends Error
{
    public AuthSSLInitializationError()
    {
        super();
    }

    public AuthSSLInitializationError(String message)
    {
        super(message);
    }
}
