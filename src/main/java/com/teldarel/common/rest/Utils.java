/*
 * Helpers for request signing and small data utilities. getSignature builds a sorted set of
 * "name=value" strings from the timestamp, the URL path, the query parameters and a Base64 SHA-1
 * hash of the body. It joins them with "&", appends the key as "k=" and signs the text with
 * HMAC-SHA1 under that key. getTimeStamp formats the current time with a colon in the zone offset,
 * and RestClientFactory puts that same string in the timestamp header and the signature. createMap
 * turns alternating key/value arguments into a HashMap.
 */
package com.teldarel.common.rest;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import retrofit.client.Request;
import retrofit.mime.TypedOutput;

public class Utils {
    private static final String HMAC_SHA_ALGORITHM = "HmacSHA1";
    /**
     * Uses the device's default time zone and a numeric offset such as +0100; shared by all
     * callers, hence the synchronized getTimeStamp.
     */
    private static DateFormat dateFormat;
    public static final String UTF_8 = "UTF-8";

    static {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
    }

    /**
     * Returns the 20-byte SHA-1 digest of the whole array.
     */
    public static byte[] SHA1(byte[] input) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        md.update(input, 0, input.length);
        return md.digest();
    }

    public static String SHA1(String text)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        return new String(SHA1(text.getBytes(UTF_8)), "UTF-8");
    }

    public static String getSignature(Request request, String timestampStr, String magicKey) {

        String s = null;
        // TreeSet keeps the entries in lexicographic order and drops exact duplicates, so the
        // signed text does not depend on query-parameter order.
        Set<String> params = new TreeSet<String>();

        try {
            // adding timestamp to params
            params.add("ts=" + URLEncoder.encode(timestampStr, UTF_8));

            // adding url to params
            URL uri = new URL(request.getUrl());
            // Removes every occurrence of "/talos" from the path, then URL-decodes it. For
            // example, a URL ending in "/talos/api/users?b=2&a=1" gives "uri=/api/users", and the
            // sorted text becomes "a=1&b=2&ts=...&uri=/api/users".
            String path = uri.getPath().replace("/talos", "");
            path = URLDecoder.decode(path, UTF_8);
            params.add("uri=" + path);
            List<NameValuePair> paramsPair = URLEncodedUtils.parse(new URI(request.getUrl()), UTF_8);
            for (NameValuePair p : paramsPair) {
                // Only the value is URL-encoded. The name goes in as parsed. A name without a value
                // is signed as "name=".
                String paramValue = p.getValue() == null ? "" : URLEncoder.encode(p.getValue(), UTF_8);
                params.add(p.getName() + "=" + paramValue);
            }

        } catch (Exception e) {
        }

        // Any failure while parsing the URL above is swallowed, so the signature is then built
        // from whatever entries were added before the failure.
        TypedOutput body = request.getBody();
        if (body != null) {
            try {

                ByteArrayOutputStream os = new ByteArrayOutputStream();
                body.writeTo(os);

                // The body is written out in full, hashed with SHA-1, Base64-encoded without line
                // breaks and URL-encoded, as the "b=" entry.
                params.add("b=" +
                        URLEncoder.encode(Base64.encodeToString(SHA1(os.toByteArray()), Base64.NO_WRAP), UTF_8));
            } catch (NoSuchAlgorithmException e) {
            } catch (UnsupportedEncodingException e) {
            } catch (IOException e) {
            }
        }

        StringBuilder signatureParameters = new StringBuilder();
        for (String s1 : params) {
            if (signatureParameters.length() > 0)
                signatureParameters.append("&");
            signatureParameters.append(s1);
        }

        try {
            // Appended after the sorted join, so "k=" always comes last regardless of sort order.
            signatureParameters.append("&k=" + URLEncoder.encode(magicKey, UTF_8));

            SecretKeySpec signingKey = new SecretKeySpec(magicKey.getBytes(UTF_8), HMAC_SHA_ALGORITHM);
            Mac mac = Mac.getInstance(HMAC_SHA_ALGORITHM);
            mac.init(signingKey);
            byte[] bytes = mac.doFinal(signatureParameters.toString().getBytes(UTF_8));
            s = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (IllegalStateException e) {
            throw new RuntimeException("[IllegalStateException] Could not validate message signature.", e);
        } catch (InvalidKeyException e) {
            throw new RuntimeException("[InvalidKeyException] Could not validate message signature.", e);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("[NoSuchAlgorithmException] Could not validate message signature.", e);
        } catch (UnsupportedEncodingException e) {
        }

        // Stays null only when the UTF-8 encoding fails, as that exception is swallowed.
        return s;
    }

    public static synchronized String getTimeStamp(Date date) {
        // The shared dateFormat is not thread-safe, and requests sign on several worker threads.
        // Insert a colon into the timezone offset between +xx and xx (xx being minutes)
        String timestampStr = dateFormat.format(date);
        // The formatted string is 28 characters, 23 for the date and time and 5 for the offset.
        // Index 26 sits between the offset's hours and minutes, so "...T12:00:00.000+0100" becomes
        // "...T12:00:00.000+01:00".
        return timestampStr.substring(0, 26) + ":" + timestampStr.substring(26);
    }

    public static String getTimeStamp() {
        return getTimeStamp(new Date());
    }

    /**
     * Arguments alternate key, value, and keys must be Strings or the cast throws
     * ClassCastException. createMap("a", 1, "b", 2) gives {a=1, b=2}. A repeated key keeps its
     * last value, a null array gives an empty map and an odd count throws.
     */
    public static HashMap<String, Object> createMap(Object... objects) {
        HashMap<String, Object> toReturn = new HashMap<String, Object>();
        if (objects != null) {
            if (objects.length % 2 != 0)
                throw new RuntimeException("CreateMap : Pass even number of arguments");
            int count = objects.length / 2;
            for (int i = 0; i < count; i++) {
                toReturn.put((String) objects[i * 2], objects[i * 2 + 1]);
            }
        }
        return toReturn;
    }
}
