package com.obdarex.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** API requests against a tiny server on 127.0.0.1: encoding, headers, envelope, failures. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpManagerTest {
    private HttpServer server;
    private String base;
    private final Map<String, String> seen = new HashMap<>();

    @Before
    public void start() throws IOException {
        // Port 0 makes the system pick a free port, and base is built from the port actually bound
        // once the server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                seen.put("method", ex.getRequestMethod());
                seen.put("query", ex.getRequestURI().getRawQuery());
                seen.put("token", ex.getRequestHeaders().getFirst("token"));
                seen.put("type", ex.getRequestHeaders().getFirst("Content-Type"));
                // The body is read byte for byte as ISO-8859-1 and then URL-decoded as UTF-8, so
                // "a+b" and "a%20b" both arrive as "a b".
                seen.put("body", URLDecoder.decode(read(ex.getRequestBody()), "UTF-8"));
                // In the envelope, c is the result code, m the message and d the data. The POST
                // test expects them back as getResultCode 20020 and getResultMsg relogin.
                reply(ex, 200, "{\"c\":20020,\"m\":\"relogin\",\"d\":{}}");
            }
        });
        server.createContext("/broken", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                reply(ex, 500, "oops");
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        // stop(0) closes the server without waiting for open exchanges to finish.
        server.stop(0);
    }

    @Test
    public void postSendsFormAndHeadersAndParsesEnvelope() throws Exception {
        ServerHttpRequestBaseEntity request = request("/api", true);
        Result result = send(request);
        assertEquals("POST", seen.get("method"));
        assertEquals("application/x-www-form-urlencoded", seen.get("type"));
        assertEquals("tok", seen.get("token"));
        // The expected body has no null address, joins the list 1 and 2 with a comma, and keeps
        // the space in the name after decoding.
        assertEquals("gid=7&uids=1,2&name=a b", sorted(seen.get("body")));
        // The parsed response keeps a reference to the very request it answers.
        assertSame(request, result.response.getRequestEntity());
        assertEquals(20020, result.response.getResultCode());
        assertEquals("relogin", result.response.getResultMsg());
    }

    @Test
    public void getPutsParamsInQuery() throws Exception {
        send(request("/api", false));
        assertEquals("GET", seen.get("method"));
        // The raw query keeps its percent escapes, so it is decoded here before the comparison.
        assertEquals("gid=7&uids=1,2&name=a b", sorted(URLDecoder.decode(seen.get("query"), "UTF-8")));
    }

    @Test
    public void httpErrorIsFailure999() throws Exception {
        // Sets the code and text reported for a failed request. The 500 answer is therefore
        // expected to arrive in onFailure as 999 and "net", with no response.
        HttpManager.getInstance(RuntimeEnvironment.application).setErrorMessage(999, "net");
        Result result = send(request("/broken", true));
        assertNull(result.response);
        assertEquals(999, result.failureCode);
        assertEquals("net", result.failureMsg);
    }

    private ServerHttpRequestBaseEntity request(String path, boolean post) {
        ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(3);
        request.setRequestUrl(base + path);
        request.setRequestIsPost(post);
        request.setResponseBaseEntity(new ServerHttpResponseBaseEntity(3));
        Map<String, Object> params = new HashMap<>();
        params.put("gid", 7L);
        params.put("uids", Arrays.asList(1L, 2L));
        params.put("name", "a b");
        // A null value that must not be sent: sorted() demands exactly three pairs.
        params.put("address", null);
        request.setRequestParams(params);
        Map<String, String> headers = new HashMap<>();
        headers.put("token", "tok");
        request.setHeaderParams(headers);
        return request;
    }

    /**
     * Filled by whichever callback runs. The writes happen on the executor thread before
     * countDown, and the reads happen after await, so the reads see them.
     */
    private static class Result {
        ServerHttpResponseBaseEntity response;
        int failureCode;
        String failureMsg;
    }

    private Result send(ServerHttpRequestBaseEntity request) throws InterruptedException {
        final Result result = new Result();
        final CountDownLatch done = new CountDownLatch(1);
        HttpManager.getInstance(RuntimeEnvironment.application).sendRequest(Executors.newSingleThreadExecutor(), request,
                new HttpCallback() {
                    @Override
                    public void onResponse(ServerHttpResponseBaseEntity response) {
                        result.response = response;
                        done.countDown();
                    }

                    @Override
                    public void onFailure(ServerHttpRequestBaseEntity r, int code, String msg, Exception e) {
                        result.failureCode = code;
                        result.failureMsg = msg;
                        done.countDown();
                    }
                });
        // await returns false after ten seconds without failing. A test that got no callback then
        // sees the defaults of Result, which are null and 0.
        done.await(10, TimeUnit.SECONDS);
        return result;
    }

    /** Parameters in a fixed order (gid, uids, name) so map order does not matter. */
    private static String sorted(String encoded) {
        Map<String, String> m = new HashMap<>();
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            m.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        // Exactly three pairs are allowed, so a fourth key, such as address, fails here.
        assertEquals(3, m.size());
        return "gid=" + m.get("gid") + "&uids=" + m.get("uids") + "&name=" + m.get("name");
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        // ISO-8859-1 maps each byte to one char, so the caller gets the bytes unchanged for
        // decoding or matching.
        return new String(out.toByteArray(), "ISO-8859-1");
    }

    static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        // The exact byte length is given before the body is written, so the response is sent with
        // a fixed length rather than chunked.
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }
}
