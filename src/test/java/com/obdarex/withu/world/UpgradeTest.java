/*
 * Gives the server a newer version, with a change log and package bytes, before sign-in. The main
 * screen must then show an UpgradeDialog with the version name and the log lines. Its button must
 * fetch the package and start an ACTION_VIEW installer intent with a readable content URI that
 * serves the same bytes.
 */
package com.obdarex.withu.world;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.upgrade.UpgradeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

import static com.obdarex.withu.world.World.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 121: the main screen offers the newer version the server holds, and installs it. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @Test
    public void theMainScreenOffersANewerVersion() throws Exception {
        User ann = signUp("Ann");
        // The log's entries are joined by ";" and shown one per line, so "Faster;Fewer faults"
        // must appear as "Faster\nFewer faults".
        server().setLatestVersion(100000, "9.9", "Faster;Fewer faults", 1, "package bytes".getBytes("UTF-8"));
        try {
            signIn(ann);
            waitUntil("the upgrade prompt", () -> lastDialog() instanceof UpgradeDialog && lastDialog().isShowing());
            Dialog prompt = lastDialog();
            assertEquals("9.9", ((TextView) prompt.findViewById(R.id.dialog_title_hint)).getText().toString());
            assertEquals("Faster\nFewer faults", ((TextView) prompt.findViewById(R.id.text_log)).getText().toString());

            // Tapped, the package is fetched and handed to the installer, which may read it.
            prompt.findViewById(R.id.btn_upgrade).performClick();
            // The one-element array lets the polling lambda keep the intent it found. Each poll
            // removes the next started activity from the queue, so other activities started
            // meanwhile are skipped.
            Intent[] install = new Intent[1];
            waitUntil("the installer", () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
            assertEquals("content", install[0].getData().getScheme());
            // The read-permission flag must be set, so the installer may open the content URI.
            assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver()
                    .openInputStream(install[0].getData())) {
                assertEquals("package bytes", new String(in.readAllBytes(), "UTF-8"));
            }
        } finally {
            // Resets the server to version 0 with an empty package even if an assertion failed, so
            // later tests that sign in get no upgrade prompt.
            server().setLatestVersion(0, "", "", 1, new byte[0]);
        }
    }
}
