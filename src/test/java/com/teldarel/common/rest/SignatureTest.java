/*
 * Checks Utils.getSignature against HMAC values worked out by hand, once for a GET with query
 * parameters and once for a POST with a JSON body. It also checks that Utils.getTimeStamp gives
 * the same strings when four threads format the same dates at once. Robolectric with a plain
 * Application lets the Android classes resolve on the JVM.
 */
package com.teldarel.common.rest;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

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
        // The timestamp is passed in rather than read from the clock, so the expected signature
        // stays fixed.
        assertEquals("68JrtpcbYxy+1EtPnAp/gPR/Mig=",
                Utils.getSignature(request, "2026-12-18T00:36:19.372+00:00", "k"));
    }

    @Test
    public void signsTheBodyHash() {
        // b=xhxrlDFAJ37ZE4xVujM2LH8FMpI%3D&ts=2026-12-18T00%3A36%3A19.217%2B00%3A00&uri=/v1/users/authenticate&k=k
        byte[] body = "{\"password\":\"1234\",\"username\":\"6912345678\"}".getBytes();
        // Only the body's hash enters the signed string, so any change to the JSON bytes, even key
        // order or spacing, changes the expected value.
        Request request = new Request("POST", "http://127.0.0.1:1/talos/v1/users/authenticate",
                Collections.emptyList(), new TypedByteArray("application/json", body));
        assertEquals("XGRTppjxPgpF9ZZbOr2QXHRdQpc=",
                Utils.getSignature(request, "2026-12-18T00:36:19.217+00:00", "k"));
    }

    @Test
    public void timestampsTakenOnSeveralThreadsAtOnceStayWhole() throws Exception {
        // Requests sign on worker threads, each taking its own timestamp
        List<Date> dates = new ArrayList<>();
        // The expected strings are made on the test thread alone, before any worker starts, and
        // serve as the reference for every worker's results.
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 4000; i++) {
            dates.add(new Date(1797242400000L + i * 3_723_001L));
            expected.add(Utils.getTimeStamp(dates.get(i)));
        }
        ExecutorService workers = Executors.newFixedThreadPool(4);
        List<Future<List<String>>> runs = new ArrayList<>();
        for (int t = 0; t < 4; t++) {
            // Every worker formats the same shared list, which is no longer changed once the
            // workers start.
            runs.add(workers.submit(() -> {
                List<String> got = new ArrayList<>();
                for (Date d : dates) {
                    got.add(Utils.getTimeStamp(d));
                }
                return got;
            }));
        }
        for (Future<List<String>> run : runs) {
            // get waits for the worker to end and rethrows any exception from it wrapped in an
            // ExecutionException, which fails the test.
            List<String> got = run.get();
            for (int i = 0; i < got.size(); i++) {
                assertEquals(expected.get(i), got.get(i));
            }
        }
        workers.shutdown();
    }
}
