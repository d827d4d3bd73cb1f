/*
 * Volley request for endpoints that answer with a JSON array: the object body is sent as text and
 * the reply is parsed into a JSONArray.
 */
package com.rallalia.healthcare.network.network1;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Volley request with a JSON object body (may be null) whose reply is a JSON array.
 */
public class CustomRequest extends JsonRequest<JSONArray> {

    public CustomRequest(int method, String url, JSONObject requestBody,
                         Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        // A null body stays null instead of the text "null", so no body is sent.
        super(method, url, requestBody == null ? null : requestBody.toString(), listener, errorListener);
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            // A reply that is a JSON object rather than an array fails here and reaches the error
            // listener as a ParseError.
            return Response.success(new JSONArray(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
