/*
 * Volley request that sends a JSON object as its body and parses the reply into a JSONObject,
 * tagged so a caller can cancel it by tag through the queue.
 */
package com.rallalia.healthcare.network;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Tagged Volley request with a JSON object body (may be null) and a JSON object reply.
 */
public class VolleyRequest extends JsonRequest<JSONObject> {

    public VolleyRequest(Context context, int method, String tag, String url, JSONObject requestBody,
                         Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // A null body stays null instead of the text "null", so no body is sent.
        super(method, url, requestBody == null ? null : requestBody.toString(), listener, errorListener);
        // Tag set from the argument; the Context parameter is not used.
        setTag(tag);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, falling back to UTF-8
            // (PROTOCOL_CHARSET).
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            // A reply that is not a JSON object, such as an HTML error page, reaches the error
            // listener as a ParseError.
            return Response.error(new ParseError(e));
        }
    }
}
