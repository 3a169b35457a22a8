/*
 * Writes a 120 by 80 pixel JPEG into the app's cache and drives two picture screens under
 * Robolectric. Each test starts the screen from a plain host activity through the screen's own
 * static starter, takes the intent the host recorded, and builds the screen from that intent so it
 * gets the file path. The full-screen test waits for the picture to load before it checks the
 * layout and the tap. The crop test keeps tapping "done" until the screen sets a result, then
 * checks that the returned photo file has content.
 */
package com.obdarex.withu.albums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.ClipActivity;
import com.obdarex.withu.activity.PhotoViewActivity;
import com.obdarex.withu.activity.entity.JyPhoto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import me.kaede.util.fresco.subscaleview.SubsamplingScaleImageView;

/** A picture opens full screen and a tap closes it; a picture is cropped for an avatar. */
@RunWith(RobolectricTestRunner.class)
public class PictureScreensTest {

    @Test
    public void aPictureShowsFullScreenAndATapClosesIt() throws Exception {
        File file = picture("full.jpg");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoViewActivity.start(host, file.getPath());
        // The started intent is taken from the host and used to build the screen, so the screen
        // receives the path that start put into it.
        Intent next = shadowOf(host).getNextStartedActivity();
        PhotoViewActivity view = Robolectric.buildActivity(PhotoViewActivity.class, next).setup().get();

        final SubsamplingScaleImageView picture = (SubsamplingScaleImageView) view.findViewById(R.id.photoview_phontview);
        // The picture is loaded off the main thread, so this runs the main looper and sleeps, for
        // at most 200 rounds of 20 ms (about four seconds), until the view reports a source width.
        for (int i = 0; i < 200 && picture.getSWidth() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // 120 is the width that picture() gives the bitmap, so this shows the written file itself
        // was loaded.
        assertEquals(120, picture.getSWidth());
        assertEquals(View.GONE, view.findViewById(R.id.photoview_draweeview).getVisibility());

        picture.performClick();
        assertTrue(view.isFinishing());
    }

    @Test
    public void aPictureIsCroppedForAnAvatar() throws Exception {
        File file = picture("avatar.jpg");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ClipActivity.startForResult(host, 1, file.getPath(), 7, 0, 1, 0, 0, 0);
        // The screen was started for a result, so its intent is read from the for-result record
        // and not from the plain one.
        Intent next = shadowOf(host).getNextStartedActivityForResult().intent;
        ClipActivity clip = Robolectric.buildActivity(ClipActivity.class, next).setup().get();
        // Taps more than half a second apart, as a finger does (the screen drops a tap that comes sooner).
        for (int i = 0; i < 40 && !clip.isFinishing() && shadowOf(clip).getResultCode() != Activity.RESULT_OK; i++) {
            // The loop makes at most 40 taps, 600 ms apart on both the looper clock and the wall
            // clock, and stops once the screen is finishing or has set RESULT_OK.
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            Thread.sleep(600);
            clip.findViewById(R.id.clipavatar_done).performClick();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        ArrayList<JyPhoto> cropped = shadowOf(clip).getResultIntent().getParcelableArrayListExtra("key_avatarpath");
        // Only the first returned photo is checked, and a missing or empty file at its path fails
        // the test.
        assertTrue(new File(cropped.get(0).getLargePicture()).length() > 0);
    }

    private static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            // The bitmap is blank and is compressed at quality 90; a file of the same name from an
            // earlier run is overwritten.
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The stream is closed by try-with-resources before the file is returned, so the JPEG is
        // fully written when the screen reads it.
        return file;
    }
}
