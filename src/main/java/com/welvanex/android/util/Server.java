/*
 * Sends a JSON string as an HTTPS POST body and returns what the server answers, through two
 * static entry points that follow the same steps: get an SSLContext, open the connection, write
 * the body, choose the success or error stream by status code, unwrap gzip, read the text and
 * disconnect in finally. getAppAPIResponse uses a client-certificate context and turns the reply
 * into a PlumServiceResponse. getEnrollAPIResponse uses a trusted context and returns the raw
 * text. Neither method throws: failures are logged and a default result is returned.
 */
package com.welvanex.android.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.common.Responses.ErrorMessage;
import com.welvanex.android.common.Responses.PlumServiceResponse;
import com.welvanex.android.constant.enums.Status;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.security.CertUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;

/**
 * Holds no state; each call opens its own connection, so calls don't depend on each other.
 */
public class Server {
    private static final String TAG = "Server";

    /**
     * Gets app api response.
     *
     * @param request the request
     * @param urlPath the url
     * @return the app api response
     */
    public static PlumServiceResponse getAppAPIResponse(String request, String urlPath) {
        // Default result returned on every failure path, including the early returns and the
        // exceptions caught below.
        PlumServiceResponse responseData = new PlumServiceResponse();
        Gson gson = new Gson();
        HttpsURLConnection urlConnection = null;
        try {
            // A null context stops the call before any network work, so the caller gets an empty
            // PlumServiceResponse.
            SSLContext sslContext = CertUtils.getClientCertSSLContext(WelvaNex.getAppContext());
            if (sslContext == null) {
                Log.log(Log.DEBUG, TAG, "sslcontext is null, return empty result");
                return responseData;
            }

            // A malformed URL, or a plain http URL that fails the HttpsURLConnection cast, ends up
            // in the generic catch and is logged with the URL as an event parameter.
            URL url = new URL(urlPath);
            // Open connection using URL
            urlConnection = (HttpsURLConnection) url.openConnection();
            // Post request
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            // Set SSLSocketFactory to HttpsURLConnection
            urlConnection.setSSLSocketFactory(sslContext.getSocketFactory());

            // Body
            byte[] outbyte = request.getBytes(StandardCharsets.UTF_8);
            // The body length must be fixed before getOutputStream is called; the request is then
            // sent with a Content-Length header instead of being buffered.
            urlConnection.setFixedLengthStreamingMode(outbyte.length);
            try (OutputStream out = urlConnection.getOutputStream()) {
                out.write(outbyte);
                out.flush();
            }
            // Response
            final int statusCode = urlConnection.getResponseCode();
            // HttpURLConnection throws from getInputStream for error codes such as 404, so any
            // status outside 200–299 is read from the error stream instead.
            InputStream rawStream = (statusCode >= HttpURLConnection.HTTP_OK && statusCode < HttpURLConnection.HTTP_MULT_CHOICE) ?
                    urlConnection.getInputStream() : urlConnection.getErrorStream();

            // getErrorStream can return null when the server sent no error body, which leads to an
            // early return here.
            if (rawStream == null) {
                Log.log(Log.DEBUG, TAG, "rawStream is empty, return empty result");
                return responseData;
            }

            // The stream is only decompressed when the server declares gzip. An undeclared
            // compressed body would be read as raw bytes.
            if ("gzip".equalsIgnoreCase(urlConnection.getContentEncoding())) {
                rawStream = new GZIPInputStream(rawStream);
            }

            // Closing inputStream also closes the gzip wrapper and the stream beneath it.
            try (InputStream inputStream = rawStream) {
                String result = ConvertUtils.convertStreamToString(inputStream);
                // Only exactly 200 is parsed as a success. A 204 is read from the input stream but
                // still goes to the FAILED branch.
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    responseData = gson.fromJson(result, PlumServiceResponse.class);
                } else {
                    responseData.setStatus(Status.FAILED);
                    Log.log(Log.WARN, TAG, "getResponse serviceUrl = " + urlPath + "\n" +
                            "statusCode = " + statusCode + "\n" +
                            "Error Response = " + urlConnection.getResponseMessage() + "\n" +
                            "Full response = " + responseData);
                    // The error body may not be JSON, for example an HTML error page. A parse
                    // failure is only logged, and the FAILED status set above is kept.
                    try {
                        responseData.setErrorMessage(new Gson().fromJson(result, ErrorMessage.class));
                    } catch (JsonSyntaxException s) {
                        Log.log(Log.WARN, TAG, "getResponse Exception: " + s.getMessage());
                    }
                }
            }
        } catch (SocketException | SSLException | UnknownHostException se) {
            Log.log(Log.WARN, TAG, "getResponse Exception: " + se.getMessage());

        } catch (Exception e) {
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put(URL.class.getName(), urlPath);
            Log.logError(TAG, "getResponse Exception: " + responseData, eventParams, e);
        } finally {
            // Null when the failure happened before the connection was opened, such as a bad URL.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // Reached after every caught exception, but not after the early returns at the
        // null-context and null-stream checks.
        Log.log(Log.DEBUG, TAG, "getResponse result = " + gson.toJson(responseData, PlumServiceResponse.class));
        return responseData;
    }

    /**
     * Gets enroll api response.
     *
     * @param request the request
     * @param urlPath the url
     * @return the enroll api response
     */
    static String getEnrollAPIResponse(String request, String urlPath) {
        HttpsURLConnection urlConnection = null;
        // The empty string is what callers get on every failure path, so they cannot tell a
        // failure apart from an empty reply.
        String result = "";
        try {
            Log.log(Log.INFO, TAG, "request = " + request);
            // Uses the trusted context rather than the client-certificate one used by
            // getAppAPIResponse.
            SSLContext sslContext = CertUtils.getTrustedSSLContext(WelvaNex.getAppContext());
            if (sslContext == null) {
                Log.log(Log.DEBUG, TAG, "sslcontext is null, return empty result");
                return result;
            }
            URL url = new URL(urlPath);
            // Open connection using URL
            urlConnection = (HttpsURLConnection) url.openConnection();
            // Post request
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            // Set SSLSocketFactory to HttpsURLConnection
            urlConnection.setSSLSocketFactory(sslContext.getSocketFactory());

            // Body
            byte[] outbyte = request.getBytes(StandardCharsets.UTF_8);
            urlConnection.setFixedLengthStreamingMode(outbyte.length);
            try (OutputStream out = urlConnection.getOutputStream()) {
                out.write(outbyte);
                out.flush();
            }
            // Body end here

            // Response
            final int statusCode = urlConnection.getResponseCode();
            // Same stream choice as in getAppAPIResponse: a 2xx status reads the input stream,
            // anything else reads the error stream.
            InputStream rawStream = (statusCode >= HttpURLConnection.HTTP_OK && statusCode < HttpURLConnection.HTTP_MULT_CHOICE) ?
                    urlConnection.getInputStream() : urlConnection.getErrorStream();

            if (rawStream == null) {
                Log.log(Log.DEBUG, TAG, "rawStream is empty, return empty result");
                return result;
            }

            if ("gzip".equalsIgnoreCase(urlConnection.getContentEncoding())) {
                rawStream = new GZIPInputStream(rawStream);
            }

            try (InputStream inputStream = rawStream) {
                result = ConvertUtils.convertStreamToString(inputStream);
            }

            // A non-2xx body is still kept in result and returned. Callers receive the error text
            // and must judge it themselves.
            if (statusCode < HttpURLConnection.HTTP_OK || statusCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
                Log.log(Log.WARN, TAG, "getResponse serviceUrl = " + urlPath + "\n" +
                        "statusCode = " + statusCode + "\n" +
                        "Error Response = " + urlConnection.getResponseMessage() + "\n" +
                        "Full response = " + result);
            }
        } catch (ConnectException ce) {
            Log.log(Log.WARN, TAG, ce.getMessage());
        } catch (UnknownHostException ue) {
            Log.log(Log.WARN, TAG, ue.getMessage());
        } catch (Exception e) {
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put(URL.class.getName(), urlPath);
            Log.logError(TAG, "Server enroll Exception : " + result, eventParams, e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        Log.log(Log.DEBUG, TAG, "Server enroll result = " + result);
        return result;
    }

}
