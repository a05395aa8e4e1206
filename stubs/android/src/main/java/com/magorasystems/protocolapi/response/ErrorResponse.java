// Stand-in for the maker's protocol library (com.magorasystems.protocolapi, never fetched), written
// from the app's callers: the body of a failed response as Gson reads it (code, message, errors).
package com.magorasystems.protocolapi.response;

import java.util.List;

public class ErrorResponse {
    private String code;
    private String message;
    private List<Error> errors;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Error> getErrors() {
        return errors;
    }

    /** One entry of "errors". */
    public static class Error {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
