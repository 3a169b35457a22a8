package com.obdarex.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdarex.sdk.download.Downloader;
import com.obdarex.sdk.http.request.HttpRequest;
import com.obdarex.sdk.loader.AsyncLoader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Multipart upload (with resume offset) and shared downloads against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TransferTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private String base;
    private final Map<String, String> seen = new HashMap<>();
    private final CountDownLatch downloadStarted = new CountDownLatch(1);
    private final CountDownLatch releaseDownload = new CountDownLatch(1);

    @Before
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // With the default executor the handlers share one thread, so the /p/ handler blocked on
        // its latch would hold up every other request.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.createContext("/upload/getprocess.do", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                seen.put("processQuery", ex.getRequestURI().getQuery());
                // Offset 4 reports that the first four bytes of the ten-byte file are already
                // stored, so "456789" is what the upload should send.
                HttpManagerTest.reply(ex, 200, "{\"c\":0,\"d\":{\"offset\":4}}");
            }
        });
        server.createContext("/upload/upload.do", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                seen.put("type", ex.getRequestHeaders().getFirst("Content-Type"));
                seen.put("token", ex.getRequestHeaders().getFirst("token"));
                // Read as ISO-8859-1 so that the multipart boundaries and the file bytes stay byte
                // for byte in the string matched below.
                seen.put("body", HttpManagerTest.read(ex.getRequestBody()));
                HttpManagerTest.reply(ex, 200, "{\"c\":0,\"m\":\"\",\"d\":{\"url\":\"/p/abc.jpg\"}}");
            }
        });
        server.createContext("/p/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // Tells the test that the first download has reached the server, then holds that
                // download until releaseDownload opens or ten seconds pass.
                downloadStarted.countDown();
                try {
                    releaseDownload.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                // Counts the requests served on /p/, and the test expects "1" after two requests
                // for the same URL.
                seen.put("downloads", String.valueOf(Integer.parseInt(seen.getOrDefault("downloads", "0")) + 1));
                HttpManagerTest.reply(ex, 200, "image-bytes");
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void uploadResumesFromServerOffsetAsMultipartFile1() throws Exception {
        File file = tmp.newFile("a.jpg");
        Files.write(file.toPath(), "0123456789".getBytes("UTF-8"));
        Map<String, String> headers = new HashMap<>();
        headers.put("token", "tok");
        // In order: the progress URL, the upload URL, the tag sent as the key field, the file part
        // with field name file1 and its type, and the headers.
        HttpUploadTask task = new HttpUploadTask(base + "/upload/getprocess.do", base + "/upload/upload.do",
                "tag1", new FilePart(file.getPath(), "file1", "image/jpeg"), headers);
        final String[] result = new String[1];
        task.setCallback(new HttpUploadTask.UploadCallback() {
            @Override
            public void onProgress(String tag, long uploadedBytes, long totalBytes, double progress) {
            }

            @Override
            public void onComplete(String tag, boolean success, String url, int code, String msg) {
                result[0] = tag + " " + success + " " + url + " " + code;
            }
        });
        // run executes on the test thread, so the callback has already filled result when the
        // assertions read it.
        task.run();

        assertEquals("key=tag1", seen.get("processQuery"));
        assertTrue(seen.get("type").startsWith("multipart/form-data; boundary="));
        assertEquals("tok", seen.get("token"));
        String body = seen.get("body");
        assertTrue(body, body.matches("(?s).*name=\"key\".*\r\n\r\ntag1\r\n.*"));
        // The offset from getprocess.do is sent back as its own form field.
        assertTrue(body, body.matches("(?s).*name=\"offset\".*\r\n\r\n4\r\n.*"));
        // The file part carries the field name file1, the file's name and type, and only bytes 4
        // to 9 of "0123456789".
        assertTrue(body, body.matches("(?s).*name=\"file1\"; filename=\"a.jpg\"\r\nContent-Type: image/jpeg\r\n.*\r\n\r\n456789\r\n--.*"));
        // The URL is the d.url of the upload reply, and the code is its c.
        assertEquals("tag1 true /p/abc.jpg 0", result[0]);
    }

    @Test
    public void requestsForOneUrlShareOneDownload() throws Exception {
        AsyncLoader loader = new AsyncLoader(new AsyncLoader.Builder()
                .setQueueType(AsyncLoader.QueueType.LIFO).setThreadCount(1).build());
        final CountDownLatch finished = new CountDownLatch(2);
        final StringBuilder results = new StringBuilder();
        Downloader.Callback listener = new Downloader.Callback() {
            @Override
            public void onProgress(Downloader.Task task, String url, int progress) {
            }

            @Override
            public void onFinish(Downloader.Task task, boolean success, String url, String filePath) {
                synchronized (results) {
                    results.append(success).append(' ').append(filePath.equals(task.getFilePath())).append(';');
                }
                finished.countDown();
            }
        };
        Downloader.Callback other = new Downloader.Callback() {
            @Override
            public void onProgress(Downloader.Task task, String url, int progress) {
            }

            @Override
            public void onFinish(Downloader.Task task, boolean success, String url, String filePath) {
                // Forwards to the first callback, so both finishes append to the same results and
                // count down the same latch, even though the second request registers a separate
                // Callback object.
                listener.onFinish(task, success, url, filePath);
            }
        };
        String url = base + "/p/abc.jpg";
        File target = new File(tmp.getRoot(), "cache/abc.jpg");
        loader.execute(download(url, target), listener);
        // Waiting until the first request is inside the handler makes sure the second execute
        // arrives while that download is still open.
        assertTrue(downloadStarted.await(10, TimeUnit.SECONDS));
        // A second request for the same URL and target while the first is blocked. The download
        // count below expects it to share the first download instead of fetching again.
        loader.execute(download(url, target), other);
        releaseDownload.countDown();

        // The listeners hear the result on the main thread.
        for (long end = System.currentTimeMillis() + 10000; finished.getCount() > 0 && System.currentTimeMillis() < end; ) {
            // The finish callbacks are posted to the main looper, which runs only when it is idled
            // here. The loop stops once both callbacks have run or after ten seconds.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(0, finished.getCount());
        // Each callback reports success and a filePath equal to its own task's path.
        assertEquals("true true;true true;", results.toString());
        assertEquals("1", seen.get("downloads"));
        assertEquals("image-bytes", new String(Files.readAllBytes(target.toPath()), "UTF-8"));
        // No ".tmp" file may be left beside the target once the download has finished.
        assertTrue(!new File(target.getPath() + ".tmp").exists());
    }

    private static HttpRequest download(String url, File target) {
        HttpRequest request = new HttpRequest();
        request.setUrl(url);
        request.setSavePath(target.getPath());
        return request;
    }
}
