/*
 * Builds a Retrofit client for a given service interface over an OkHttp client with 90-second
 * timeouts, a custom TLS socket factory and an optional disk cache. Gson converts Date values in a
 * fixed UTC pattern. It falls back to other ISO 8601 forms when reading. Each outgoing request
 * first gets the application-id and keep-alive headers from the interceptor. The client wrapper
 * then rebuilds the header list with a timestamp, an HMAC signature from Utils, the user group and
 * the current session id. Failures go through the error handler, which updates the shared UserData
 * status and turns each RetrofitError into a typed RuntimeException.
 */
package com.teldarel.common.rest;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.util.ISO8601Utils;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.teldarel.common.rest.enums.ClientConnectionStatus;
import com.teldarel.common.rest.exception.IconRestInvocationException;
import com.teldarel.common.rest.exception.NoConnectionException;
import com.teldarel.common.rest.exception.NoValidSessionException;
import com.teldarel.common.rest.model.ClientDetailsVO;
import com.teldarel.common.rest.model.ServerError;
import com.teldarel.common.rest.model.UserData;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedByteArray;

public class RestClientFactory {
    private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static final String LOG_TAG = "IconRestClient";

    /**
     * clientDetails and userData are captured by the anonymous classes below and read again on
     * every request, so a session id or status changed after build is seen by later calls; a null
     * cacheDir simply skips the response cache.
     */
    public static <T> T build(Class<T> _interface, String serverUrl, final ClientDetailsVO clientDetails,
                              final UserData userData, File cacheDir) {
        OkHttpClient okhttpClient = new OkHttpClient();
        okhttpClient.setConnectTimeout(90, TimeUnit.SECONDS);
        okhttpClient.setReadTimeout(90, TimeUnit.SECONDS);
        okhttpClient.setWriteTimeout(90, TimeUnit.SECONDS);

        try {
            // If the TLS factory cannot be created, the stack trace is printed and the client
            // keeps OkHttp's default socket factory.
            okhttpClient.setSslSocketFactory(new TLSSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cacheDir != null) {
            try {
                // 10L * 1024 * 1024 = 10,485,760 bytes; the long literal keeps the product in long
                // arithmetic.
                Cache cache = new Cache(cacheDir, 10L * 1024 * 1024); // 10MB
                okhttpClient.setCache(cache);
            } catch (IOException e) {
                Log.e("RestClientFactory", "Could not set http response cache. Error caught '" + e.getMessage() + "'.");
            }
        }

        // Parse and write the dates in the set date format, in UTC as its trailing 'Z' says
        final DateFormat utcDateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.US);
        utcDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // nullSafe() makes a JSON null read as a null Date and a null Date write as JSON null, so
        // write and read never see null.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
                    @Override
                    public void write(JsonWriter out, Date value) throws IOException {
                        // The single SimpleDateFormat is shared by every conversion on every
                        // thread and is not thread-safe, so both format and parse lock on it.
                        synchronized (utcDateFormat) {
                            out.value(utcDateFormat.format(value));
                        }
                    }

                    @Override
                    public Date read(JsonReader in) throws IOException {
                        String date = in.nextString();
                        try {
                            synchronized (utcDateFormat) {
                                return utcDateFormat.parse(date);
                            }
                        } catch (ParseException e) {
                            // Other ISO 8601 forms are read as Gson's own date adapter reads them
                            try {
                                return ISO8601Utils.parse(date, new ParsePosition(0));
                            } catch (ParseException e2) {
                                // Only when both the fixed pattern and ISO8601Utils reject the
                                // text does parsing fail, with the raw string as the message.
                                throw new JsonSyntaxException(date, e2);
                            }
                        }
                    }
                }.nullSafe())
                .create();

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(serverUrl)
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setConverter(new GsonConverter(gson))
                .setClient(new OkClient(okhttpClient) {
                    // Runs after the request interceptor, so request.getHeaders() already holds
                    // the application-id and Connection headers, which the loop below copies over
                    // unchanged.
                    @Override
                    public Response execute(Request request) throws IOException {
                        // do not modify original request, create new
                        // add custom stuff to the newRequest, eg: headers
                        String timestampStr = Utils.getTimeStamp();
                        // Default user group; a differing X-Talos-UserGroup-Id already on the
                        // request replaces it below.
                        String userGroupHeaderValue = clientDetails.getUserGroupId();

                        List<Header> headers = new ArrayList<Header>();
                        headers.add(new Header(Constants.HEADER_TIMESTAMP, timestampStr));
                        // The signature is computed from the original request's URL and body with
                        // this same timestamp, so the header rewriting below does not affect what
                        // is signed.
                        headers.add(new Header(Constants.HEADER_SIGNATURE,
                                Utils.getSignature(request, timestampStr, clientDetails.getMagicKey())));
                        Header h;
                        for (Iterator<Header> it = request.getHeaders().iterator(); it.hasNext(); ) {
                            h = it.next();
                            // A user-group header on the request is never copied as is. If its
                            // value differs (ignoring case) it becomes the value to send,
                            // otherwise the client default stays; either way exactly one
                            // user-group header is appended at the end.
                            if (Constants.HEADER_USERGROUP.equals(h.getName())) {
                                if (!h.getValue().equalsIgnoreCase(userGroupHeaderValue)) {
                                    userGroupHeaderValue = h.getValue();
                                    continue;
                                }
                            } else {
                                headers.add(h);
                            }
                        }
                        headers.add(new Header(Constants.HEADER_USERGROUP, userGroupHeaderValue));

                        // The session header acts as a marker. Only requests that already carry it
                        // (name matched ignoring case) get it replaced by the current userData
                        // session id; requests without it get none. The loop stops right after
                        // remove(), because going on iterating a list modified inside a for-each
                        // would throw ConcurrentModificationException.
                        boolean foundHeader = false;
                        for (Header item: headers) {
                            if (Constants.HEADER_SESSION_ID.equalsIgnoreCase(item.getName())) {
                                headers.remove(item);
                                foundHeader = true;
                                break;
                            }
                        }
                        if (foundHeader) {
                            headers.add(new Header(Constants.HEADER_SESSION_ID, userData.getUserSessionId()));
                        }


                        // Method, URL and body are reused; only the header list is new.
                        Request newRequest = new Request(request.getMethod(), request.getUrl(), headers, request.getBody());

                        Response response = super.execute(newRequest);
                        Log.d(LOG_TAG, request.getUrl() + " > " + response.getStatus());

                        // Any response that reaches here, including 4xx and 5xx statuses, marks
                        // the client as online.
                        userData.setStatus(ClientConnectionStatus.ONLINE);

                        return response;
                    }
                })
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        request.addHeader(Constants.HEADER_APPLICATION_ID, clientDetails.getApplicationId());
                        request.addHeader("Connection", "keep-alive");
                    }
                })
                .setErrorHandler(new ErrorHandler() {
                    @Override
                    public Throwable handleError(RetrofitError error) {
                        // Called by Retrofit for network failures, conversion failures and non-2xx
                        // responses.
                        Log.e(LOG_TAG, "Could not complete server invocation. Error caught '" + error.getMessage() + "'.");
                        Log.d(LOG_TAG, "Full stacktrace.", error);

                        RuntimeException exception;
                        int status;

                        ServerError serverError = null;
                        if (error.getResponse() != null) {
                            // With no HTTP response, as on a network failure, the status is
                            // reported as 500.
                            status = error.getResponse().getStatus();
                        } else {
                            status = 500;
                        }

                        try {
                            // Assumes a TypedByteArray body holding a JSON object. When there is
                            // no response, the body has another type or it does not parse, the
                            // exception is swallowed and serverError stays null.
                            String json = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                            JSONObject jsonObject = new JSONObject(json);
                            serverError = ServerError.deserializeServerError(jsonObject);
                        } catch (Exception ex) {
                        }

                        // A refused or failed connection marks userData offline and carries no
                        // ServerError.
                        if (error.getCause() instanceof ConnectException) {
                            userData.setStatus(ClientConnectionStatus.OFFLINE);
                            exception = new NoConnectionException(error, status);
                        } else {
                            // Server error code 20 maps to NoValidSessionException, which extends
                            // RuntimeException directly, so a caller catching only
                            // IconRestInvocationException does not catch it.
                            if (serverError != null && serverError.getCode() == 20) {
                                exception = new NoValidSessionException(error, status, serverError);
                            } else {
                                exception = new IconRestInvocationException(error, status, serverError);
                            }
                        }
                        return exception;
                    }
                }).build();

        // Returns the Retrofit proxy implementing the interface; every call on it passes through
        // the client and handlers above.
        return restAdapter.create(_interface);
    }
}
