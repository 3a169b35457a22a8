package com.obdarex.withu.world;

import android.hardware.Camera;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.zxing.CaptureActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static com.obdarex.withu.world.World.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Job 117: the group tab's scanner reads a group's QR code and runs its checks (the exchange's
 * failure, the code's type, the user's own group, invite links off, admin-only links) to their
 * answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Test
    public void theOwnGroupsCodeSaysTheUserIsInIt() throws Exception {
        User ann = signUp("Ann");
        long gid = openGroup(ann, "Choir", "We sing");
        CaptureActivity scanner = scanner(signIn(ann));
        showToCamera(scanner, qrCode(ann, gid));
        waitUntil("the scanner's answer", scanner::isFinishing);
        assertEquals(string(R.string.bingo), lastToast());
    }

    /** A code read only after the user left the scanner is not acted on. */
    @Test
    public void aCodeReadAfterLeavingTheScannerIsNotActedOn() throws Exception {
        User ann = signUp("Ann");
        long gid = openGroup(ann, "Choir", "We sing");
        CaptureActivity scanner = scanner(signIn(ann));
        showToCamera(scanner, qrCode(ann, gid));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(scanner);
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            pause(10);
        }
        assertFalse(scanner.isFinishing());
    }

    /** A group that takes members by link, but only by its managers' links. */
    @Test
    public void anotherGroupsCodeNeedsAnAdminWhereOnlyAdminsInvite() throws Exception {
        User ann = signUp("Ann");
        long gid = group(ann, "Choir");
        post("/group/config", ann.token, "gid", "" + gid, "type", "19", "isApply", "1");
        CaptureActivity scanner = scanner(signIn(signUp("Bob")));
        showToCamera(scanner, qrCode(ann, gid));
        waitUntil("the scanner's answer", scanner::isFinishing);
        assertEquals(string(R.string.superuser_invite_rights), lastToast());
    }

    /** The group's QR code link, of the type its QR screen asks for (2). */
    private static String qrCode(User owner, long gid) throws Exception {
        return post("/group/invite/code/gen", owner.token, "gid", "" + gid, "type", "2")
                .getAsJsonObject("d").get("url").getAsString();
    }

    /** "+" on the group tab, then Scan; the preview surface is ready. */
    private static CaptureActivity scanner(QinJianMainActivity main) throws Exception {
        // The device plays the scanner's beep.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        tap(groupTab(main).getView().findViewById(R.id.homemain_group_tabbar_add));
        tap(lastDialog().findViewById(R.id.grouplist_add_opt_scan_layout));
        CaptureActivity scanner = next(CaptureActivity.class);
        scanner.surfaceCreated(((SurfaceView) scanner.findViewById(R.id.preview_view)).getHolder());
        return scanner;
    }

    /** The camera's next preview frame (NV21) holds the QR code of this text in its middle. */
    private static void showToCamera(CaptureActivity scanner, String text) throws Exception {
        Method cameraManager = CaptureActivity.class.getDeclaredMethod("refresh");
        cameraManager.setAccessible(true);
        Object manager = cameraManager.invoke(scanner);
        Field field = manager.getClass().getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(manager);
        Camera.Size size = camera.getParameters().getPreviewSize();

        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int left = (size.width - code.getWidth()) / 2;
        int top = (size.height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        ShadowCamera shadow = Shadow.extract(camera);
        shadow.invokePreviewCallback(frame);
    }
}
