/*
 * Reads a forbidden-error body in which Gson fills the list of messages from the JSON key
 * "loginToken".
 */
package com.lorvotix.seltarix.data.network.seltarix.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseForbiddenError {

    @SerializedName("loginToken")
    public List<String> errors;

    public List<String> getErrors() {
        return errors;
    }
}
