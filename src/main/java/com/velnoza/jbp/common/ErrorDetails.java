/*
 * A plain bean for the four parts of a JUMP 1.1 error: name, int code, message and details.
 * ServiceResponseObject.toJSON writes all four as one nested JSON object, and the stub edge server
 * fills name, code 500 and message.
 */
package com.velnoza.jbp.common;

/**
 * Details of an error answered by the Presto Mashup server in a JUMP 1.1 response.
 */
public class ErrorDetails {

    private String name;

    /**
     * Left unset, the code stays 0, since an int field cannot be null.
     */
    private int code;

    private String message;

    private String details;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
