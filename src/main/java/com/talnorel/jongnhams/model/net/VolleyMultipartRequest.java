/*
 * Volley reads getBodyContentType for the header and getBody for the bytes, and both use this
 * object's boundary, so the header and body always agree. Text parts are written first, then file
 * parts, then the closing delimiter. parseNetworkResponse passes the raw response through with its
 * cache headers, and deliverResponse hands it to the listener.
 */
package com.talnorel.jongnhams.model.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * A request whose body is multipart/form-data: one text part for each entry of getParams() and
 * one file part for each entry of getByteData(). The raw response is delivered as it is.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    /**
     * Fixed for the object's life, so the Content-Type header and every delimiter in the body
     * match, for example "volley-" followed by the millisecond count at creation.
     */
    private final String boundary = "volley-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * The file parts, by form field name. Subclasses override this; by default there are none.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream body = new ByteArrayOutputStream();

        Map<String, String> params = getParams();
        // Volley's default getParams returns null, so a subclass that does not override it writes
        // no text parts.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Each text part is a delimiter line, a name header, a blank line, then the value
                // and CRLF.
                write(body, "--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                        + entry.getValue() + "\r\n");
            }
        }

        Map<String, DataPart> data = getByteData();
        if (data != null) {
            for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                DataPart part = entry.getValue();
                // File parts add filename and Content-Type headers. The bytes follow unencoded,
                // and a CRLF ends the part before the next delimiter.
                write(body, "--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + part.fileName + "\"\r\n"
                        + "Content-Type: " + part.mimeType + "\r\n\r\n");
                body.write(part.content, 0, part.content.length);
                write(body, "\r\n");
            }
        }

        // The closing delimiter ends with two dashes. It is written even with no parts, which
        // gives a body of only that line.
        write(body, "--" + boundary + "--\r\n");
        return body.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        // Headers and text values always go out as UTF-8, whatever charset the request reports
        // elsewhere.
        byte[] bytes = text.getBytes(Charset.forName("UTF-8"));
        out.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    /**
     * A file to upload: its name, its bytes and its MIME type.
     */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;
        private final String mimeType;

        public DataPart(String fileName, byte[] content, String mimeType) {
            this.fileName = fileName;
            this.content = content;
            this.mimeType = mimeType;
        }
    }
}
