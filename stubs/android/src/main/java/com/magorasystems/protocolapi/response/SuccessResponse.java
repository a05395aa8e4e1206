// Stand-in for the maker's protocol library (com.magorasystems.protocolapi, never fetched), written
// from the app's callers: the envelope of a successful response, its payload under "data".
package com.magorasystems.protocolapi.response;

public class SuccessResponse<T> {
    private T data;

    public T getData() {
        return data;
    }
}
