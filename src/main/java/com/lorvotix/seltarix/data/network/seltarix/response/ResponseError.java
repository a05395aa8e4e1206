/*
 * Reads an error body whose message arrives under the JSON key "detail", through Gson's
 * SerializedName.
 */
package com.lorvotix.seltarix.data.network.seltarix.response;

import com.google.gson.annotations.SerializedName;

public class ResponseError {

    @SerializedName("detail")
    private String message;

    public String getMessage() {
        return message;
    }
}
