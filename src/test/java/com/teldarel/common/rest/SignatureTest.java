package com.teldarel.common.rest;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import retrofit.client.Request;
import retrofit.mime.TypedByteArray;

/**
 * The request signature against values worked out by hand: HMAC-SHA1 with key "k" over the sorted pairs
 * (`openssl dgst -sha1 -hmac k -binary | base64`), the body entry being Base64(SHA1(body)) URL-encoded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignatureTest {

    @Test
    public void signsSortedQueryPairsPathWithoutTalosAndTimestamp() {
        // gameTypeId=a+b%7Ec*&includeDetails=true&ts=2026-12-18T00%3A36%3A19.372%2B00%3A00&uri=/v1/users/U1/achievements&k=k
        Request request = new Request("GET",
                "http://127.0.0.1:1/talos/v1/users/U1/achievements?includeDetails=true&gameTypeId=a+b%7Ec*",
                Collections.emptyList(), null);
        assertEquals("68JrtpcbYxy+1EtPnAp/gPR/Mig=",
                Utils.getSignature(request, "2026-12-18T00:36:19.372+00:00", "k"));
    }

    @Test
    public void signsTheBodyHash() {
        // b=xhxrlDFAJ37ZE4xVujM2LH8FMpI%3D&ts=2026-12-18T00%3A36%3A19.217%2B00%3A00&uri=/v1/users/authenticate&k=k
        byte[] body = "{\"password\":\"1234\",\"username\":\"6912345678\"}".getBytes();
        Request request = new Request("POST", "http://127.0.0.1:1/talos/v1/users/authenticate",
                Collections.emptyList(), new TypedByteArray("application/json", body));
        assertEquals("XGRTppjxPgpF9ZZbOr2QXHRdQpc=",
                Utils.getSignature(request, "2026-12-18T00:36:19.217+00:00", "k"));
    }
}
