/*
 * Runs an upgrade check end to end against the local Server. First the test posts a newest version
 * over HTTP, then it waits for UpgradeManager's listener to report the offer, then it downloads
 * the offered package with UpgradeDownloader and compares the file with the posted bytes.
 * Callbacks are put into blocking queues that are polled for at most ten seconds, so a missing
 * callback fails the test instead of hanging it. The finally block withdraws the version again.
 */
package com.obdarex.core.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.obdarex.core.CoreApplication;
import com.obdarex.host.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A newer version held by the server comes back in the config answer as an upgrade offer, and its
 * package is downloaded whole.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class UpgradeFlowTest {

    @Test
    public void offeredVersionIsReportedAndItsPackageDownloaded() throws Exception {
        Server.ensureStarted();
        byte[] apk = "package bytes of version 9.9".getBytes("UTF-8");
        // Version code 100000 with the name 9.9. The posted bytes become the package, so their
        // length is what getPackageSize is expected to report.
        setLatestVersion(100000, "9.9", apk);
        try {
            final BlockingQueue<UpgradeInfo> offers = new ArrayBlockingQueue<>(10);
            UpgradeManager.getInstance().setListener(new UpgradeManager.UpgradeListener() {
                @Override
                public void onUpgradeAvailable(UpgradeInfo upgradeInfo) {
                    offers.offer(upgradeInfo);
                }

                @Override
                public void onUpgradeUnavailable(UpgradeInfo upgradeInfo) {
                }
            });

            // The main screen asks this way when it starts.
            UpgradeManager.getInstance().checkUpgrade();

            // The offer arrives through onUpgradeAvailable on another thread. poll returns null
            // after ten seconds, and the next assertion turns that into a failure.
            UpgradeInfo info = offers.poll(10, TimeUnit.SECONDS);
            assertNotNull("no upgrade offer", info);
            assertEquals("9.9", info.getVersionName());
            assertEquals(apk.length, info.getPackageSize());

            final BlockingQueue<Boolean> finished = new ArrayBlockingQueue<>(1);
            UpgradeDownloader downloader = UpgradeDownloader.of(info);
            downloader.setListener(new UpgradeDownloader.DownloadListener() {
                @Override
                public void onProgress(int percent) {
                }

                @Override
                public void onFinished(boolean ok) {
                    finished.offer(ok);
                }
            });
            downloader.start();

            // onFinished(true) must arrive within ten seconds, and the downloaded file must then
            // hold exactly the posted bytes.
            assertEquals(Boolean.TRUE, finished.poll(10, TimeUnit.SECONDS));
            assertArrayEquals(apk, Files.readAllBytes(downloader.getFile().toPath()));
        } finally {
            // Runs even when an assertion fails. It posts version code 0 with an empty package so
            // the offer is withdrawn.
            setLatestVersion(0, "", new byte[0]);
        }
    }

    /** The server operator's setting of the newest version; versionCode 0 withdraws it. */
    private static void setLatestVersion(int versionCode, String versionName, byte[] apk) throws Exception {
        // The query carries the code, the URL-encoded name, the notes and policy 1, and the
        // package itself goes in the POST body.
        URL url = new URL("http://127.0.0.1:" + Server.HTTP_PORT + "/stub/version?versionCode=" + versionCode
                + "&versionName=" + URLEncoder.encode(versionName, "UTF-8") + "&notes=fixes&policy=1");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(apk);
        }
        // getResponseCode sends the request and waits for the answer; any status other than 200
        // fails the setup.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
