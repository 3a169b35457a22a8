package com.obdarex.withu.world;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.ApplyGroupActivity;
import com.obdarex.withu.activity.InviteCodeInfoActivity;
import com.obdarex.withu.activity.QinJianMainActivity;
import com.obdarex.withu.zxing.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import static com.obdarex.withu.world.World.*;
import static org.junit.Assert.assertEquals;

/** Job 117: the group tab's scanner reads a group's invite code and leads to applying. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Test
    public void aGroupsInviteCodeLeadsToItsApplyScreen() throws Exception {
        User ann = signUp("Ann");
        long gid = openGroup(ann, "Choir", "We sing");
        String url = post("/group/invite/code/gen", ann.token, "gid", "" + gid).getAsJsonObject("d").get("url").getAsString();
        QinJianMainActivity main = signIn(signUp("Bob"));
        // The device plays the scanner's beep.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));

        // "+" on the group tab, then scan.
        tap(groupTab(main).getView().findViewById(R.id.homemain_group_tabbar_add));
        tap(lastDialog().findViewById(R.id.grouplist_add_opt_scan_layout));
        CaptureActivity scanner = next(CaptureActivity.class);

        // The preview surface is ready and the camera shows the code.
        SurfaceHolder holder = ((SurfaceView) scanner.findViewById(R.id.preview_view)).getHolder();
        scanner.surfaceCreated(holder);
        showToCamera(scanner, url);

        InviteCodeInfoActivity info = next(InviteCodeInfoActivity.class);
        assertEquals("Choir", ((android.widget.TextView) info.findViewById(R.id.invitecode_info_groupname)).getText().toString());
        tap(info.findViewById(R.id.invitecode_info_button));
        ApplyGroupActivity apply = next(ApplyGroupActivity.class);
        assertEquals(gid, apply.getIntent().getLongExtra("key_gid", 0));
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
