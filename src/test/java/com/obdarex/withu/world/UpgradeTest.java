package com.obdarex.withu.world;

import android.app.Dialog;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.upgrade.UpgradeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obdarex.withu.world.World.*;
import static org.junit.Assert.assertEquals;

/** Job 121: the main screen offers the newer version the server holds. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @Test
    public void theMainScreenOffersANewerVersion() throws Exception {
        User ann = signUp("Ann");
        server().setLatestVersion(100000, "9.9", "Faster;Fewer faults", 1, "package bytes".getBytes("UTF-8"));
        try {
            signIn(ann);
            waitUntil("the upgrade prompt", () -> lastDialog() instanceof UpgradeDialog && lastDialog().isShowing());
            Dialog prompt = lastDialog();
            assertEquals("9.9", ((TextView) prompt.findViewById(R.id.dialog_title_hint)).getText().toString());
            assertEquals("Faster\nFewer faults", ((TextView) prompt.findViewById(R.id.text_log)).getText().toString());
        } finally {
            server().setLatestVersion(0, "", "", 1, new byte[0]);
        }
    }
}
