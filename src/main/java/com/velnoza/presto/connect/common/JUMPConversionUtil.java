/*
 * Turns the JSON text of a JUMP response into a JUMPResponse object, copying the service
 * identifiers, the version and the response field, then decoding the error field. How the error is
 * decoded depends on the protocol version read from the same message. A main method runs the
 * conversion on a sample message and prints the result.
 */
package com.velnoza.presto.connect.common;

import com.velnoza.jbp.common.ErrorDetails;
import org.json.JSONObject;
import com.velnoza.presto.connect.JUMPResponse;

public class JUMPConversionUtil
{
    public static JUMPResponse toJUMPResponse(String jumpResponse)
    {
        JUMPResponse sro = new JUMPResponse();
        try
        {
            // Any failure from here on, such as malformed JSON, a missing key or a non-integer
            // error code, is caught below, and the returned object keeps whatever fields were set
            // before the failure.
            JSONObject jo = new JSONObject(jumpResponse);

            sro.setSid(jo.getString(PrestoConstants.JUMP_REQUEST_PARAM_SID));
            sro.setOid(jo.getString(PrestoConstants.JUMP_REQUEST_PARAM_OID));
            sro.setVersion(jo.getString(PrestoConstants.JUMP_REQUEST_PARAM_VERSION));
            sro.setSvcVersion(jo.getString(PrestoConstants.JUMP_REQUEST_PARAM_SVCVERSION));
                   
            sro.setResponse(jo.getString(PrestoConstants.JUMP_RESPONSE_RESPONSE));
            String errStr = jo.getString(PrestoConstants.JUMP_RESPONSE_ERROR);
            // Empty, blank or literal "null" error text all mean no error; in the sample in main
            // the error is "", so trim gives length 0 and the error is cleared.
            if (errStr == null || errStr.equalsIgnoreCase("null") || errStr.trim().length() == 0)
            {
                sro.setError((String)null);
            }
            else
            {
                // Version 1.0 carries the error as plain text, while any other version must hold a
                // JSON object with code, details, message and name keys.
                if (sro.getVersion().equals("1.0"))
                {
                    sro.setError(errStr);
                }
                else
                {
                    JSONObject errObj = new JSONObject(errStr);

                    ErrorDetails errDetails = new ErrorDetails();

                    errDetails.setCode(errObj.getInt(PrestoConstants.JUMP_RESPONSE_ERROR_CODE));
                    errDetails.setDetails(errObj.getString(PrestoConstants.JUMP_RESPONSE_ERROR_DETAILS));
                    errDetails.setMessage(errObj.getString(PrestoConstants.JUMP_RESPONSE_ERROR_MESSAGE));
                    errDetails.setName(errObj.getString(PrestoConstants.JUMP_RESPONSE_ERROR_NAME));                    
                    
                    sro.setError(errDetails);
                }
            }
        }
        catch(Exception ex)
        {
            // The exception message becomes the error, so callers get a response object instead of
            // an exception.
            sro.setError(ex.getMessage());
        }
      
        return sro;
    }
    
    public static void main(String[] args)
    {
        String str = "{ \"sid\":\"RDSService\", \"appId\":\"\", \"oid\":\"getListOfServicesForName\", \"svcVersion\":\"0.1\", \"header\":{ \"map\":{ \"serviceHeader\":null } }, \"error\":\"\", \"errorCode\":\"\", \"invId\":\"\", \"response\":[], \"version\":\"1.0\" }";
        JUMPResponse res = toJUMPResponse(str);
        System.out.println(res.toJSON());
        
    }
}
