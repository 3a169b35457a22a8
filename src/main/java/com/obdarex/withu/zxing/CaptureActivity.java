/*
 * Scans QR codes and acts on the decoded text. onResume builds a fresh camera manager, and once
 * the preview surface exists, either already or via surfaceCreated, initCamera opens the driver
 * and creates the CaptureHandler. handleDecode receives each decoded result: text with a code
 * query goes to the invite-code exchange, while text with uid and name markers opens a group
 * invite dialog when type is 1 and sends a friend request otherwise. onProcessEvent handles the
 * replies by finishing or by scheduling a preview restart. onPause tears the handler and camera
 * down, and a SESSION call event closes the screen.
 */
package com.obdarex.withu.zxing;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.obdarex.core.process.command.ContactSyncManager;
import com.obdarex.core.process.command.GroupCommands;
import com.obdarex.core.process.db.entity.GroupInfoEntity;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.QinJianSharePreference;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.InviteCodeActivity;
import com.obdarex.withu.activity.QinJianBaseActivity;
import com.obdarex.withu.fragment.InviteConfirmDialogFragment;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.TitleLayout;
import com.obdarex.withu.voip.refactor.CallEventListener;
import com.obdarex.withu.voip.refactor.MVoipManager;
import com.obdarex.withu.zxing.camera.CameraManager;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

/**
 * Scans QR codes with the camera and handles the group invitations they
 * contain.
 */
public final class CaptureActivity extends QinJianBaseActivity
        implements SurfaceHolder.Callback, ProcessListener, CallEventListener {

    /**
     * Tag for the warnings and errors logged during surface and camera setup.
     */
    private static final String TAG = CaptureActivity.class.getSimpleName();

    /**
     * Recreated in every onResume and closed in onPause; the viewfinder and each new
     * CaptureHandler are given the current instance.
     */
    private CameraManager cameraManager;
    /**
     * Set to null in onResume and onPause; initCamera creates it only while it is null, so each
     * resume gets at most one handler.
     */
    CaptureHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed. onResume uses it to init the camera at
     * once instead of waiting for the callback, and onPause uses it to decide whether to remove
     * the callback.
     */
    private boolean hasSurface;
    private Result lastResult;
    private Collection<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Set to NONE on each resume; onKeyDown reads it to decide what the back key does.
     */
    private IntentSource decodeMode;
    /**
     * Holds a decoded result until a handler exists; sendDecodeResult forwards it once initCamera
     * has created the handler.
     */
    private Result pendingResult;
    SurfaceHolder surfaceHolder;
    private TitleLayout titleLayout;
    /**
     * Passed with decodeFormats and characterSet to each new CaptureHandler.
     */
    private Map<DecodeHintType, ?> decodeHints;
    /**
     * Group id from the launch intent, or -1 when absent; it is handed to the invite dialog and to
     * the my-code screen.
     */
    private long groupId;
    /**
     * Launch type, 1 when absent. With 1, a scanned uid opens the invite confirm dialog; any other
     * value sends a friend add request, flips the argument of sendMyQrcode and enables the checks
     * on event 4134.
     */
    private int type;

    /**
     * Starts the scanner; the extra keys must match the ones onCreate reads.
     */
    public static void launch(Context cxt, int type, long gid) {
        Intent intent = new Intent(cxt, CaptureActivity.class);
        intent.putExtra("key_gid", gid);
        intent.putExtra("key_type", type);
        cxt.startActivity(intent);
    }

    ViewfinderView getViewfinderView( ) {
        return this.viewfinderView;
    }

    /**
     * Returns the capture handler; null until initCamera succeeds and again after onPause.
     */
    public Handler getHandler( ) {
        return this.handler;
    }

    /**
     * Returns the camera manager from the latest onResume; it is null before the first resume.
     */
    CameraManager refresh() {
        return this.cameraManager;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.activity_qrcode);

        groupId = getIntent().getLongExtra("key_gid", -1l);
        type = getIntent().getIntExtra("key_type", 1);
        initTitleBar();

        // The surface is not known yet; surfaceCreated sets this before it calls initCamera.
        hasSurface = false;
        // Created once per activity instance; onResume and onPause both call into this same
        // object.
        inactivityTimer = new InactivityTimer(this);
    }

    /**
     * Sets up the transparent title bar, whose back button finishes the screen, and wires the
     * my-QR-code entry.
     */
    private void initTitleBar() {
        titleLayout = (TitleLayout)findViewById(R.id.titlebar);
        titleLayout.setLeftButton(null, R.drawable.n_b_ddfanhui_34_n, new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleLayout.setTitle(getResources().getString(R.string.qrcode_invite_title), 0, 0, R.color.cc17, null);
        titleLayout.getTitleView().setTextColor(AppUtils.getColorOrDefault(R.color.cc17));

        titleLayout.setBackgroundColor(AppUtils.getColorOrDefault(R.color.transparent));
        titleLayout.getRightView().setVisibility(View.GONE);
        findViewById(R.id.myqrcode).setVisibility(View.VISIBLE);
        findViewById(R.id.myqrcode).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a cached code, its screen opens at once. Otherwise only a request is sent
                // and nothing is opened here; type 1 sends false, any other type true.
                if (!TextUtils.isEmpty(QinJianApplication.getInstance().qrcode)) {
                    InviteCodeActivity.launch(CaptureActivity.this, QinJianApplication.getInstance().qrcode, type, groupId);
                } else {
                    ContactSyncManager.sendMyQrcode(type != 1);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new manager replaces the one whose driver the last onPause closed, and the viewfinder
        // is given this instance.
        cameraManager = new CameraManager(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);

        // initCamera builds a handler only while this is null.
        handler = null;
        lastResult = null;

        // only beep when the ringer is in normal mode
        playBeep = true;
        // A silent or vibrate ringer mode disables the beep for this resume. initBeepSound then
        // creates no player, though a player from an earlier resume is kept and playBeepAndVibrate
        // still checks playBeep.
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;

        resetViewfinder();

        inactivityTimer.onResume();

        decodeMode = IntentSource.NONE;

        // Reset previous state of the decode format and character set
        decodeFormats = null;
        characterSet = null;

        // The framing rectangle is a 270 by 270 dp square; the positive check skips
        // setManualFramingRect if the conversion yields zero or less.
        int width = AppUtils.dpToPxApp(270.0F);
        int height = AppUtils.dpToPxApp(270.0F);

        if (width > 0 && height > 0) {
            cameraManager.setManualFramingRect(width, height);
        }



        {
            // This local shadows the surfaceHolder field, which is not assigned here.
            SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
            if (hasSurface) {
                // The surface still exists, so surfaceCreated() won't be
                // called; init the camera here.
                initCamera(surfaceHolder);
            } else {
                // Install the callback and wait for surfaceCreated() to init
                // the camera.
                surfaceHolder.addCallback(this);
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
            decodeFormats = null;
            characterSet = null;
        }
        // Registered on each resume and removed in onStop, so a SESSION event can finish the
        // screen while it is shown.
        MVoipManager.getInstance().addCallStateListener(this);
    }

    @Override
    protected void onPause() {
        // The pending restart is removed before the handler is quit and dropped, so a scheduled
        // restart does not run after the pause.
        if (handler != null) {
            if (restartRunnable != null) {
                handler.removeCallbacks(restartRunnable);
            }
            handler.quit();
            handler = null;
        }
        inactivityTimer.onPause();

        // Without a surface, the callback added in onResume is still installed; removing it stops
        // a late surfaceCreated from calling initCamera while paused.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        // Closes this resume's camera; the next onResume builds a new manager.
        cameraManager.closeDriver();
        inactivityTimer.shutdown();
        if (this.handler != null && restartRunnable != null) {
            this.handler.removeCallbacks(restartRunnable);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Pairs with the registration in onResume.
        MVoipManager.getInstance().removeCallStateListener(this);
        super.onStop();
    }

    /**
     * The beep player survives pause and resume and is released only here.
     */
    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Back returns RESULT_CANCELED and finishes in NATIVE_APP_INTENT mode. In NONE or ZXING_LINK
     * mode it restarts scanning when a result is held. In every other case it falls through to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (decodeMode == IntentSource.NATIVE_APP_INTENT) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return true;
                }
                if ((decodeMode == IntentSource.NONE || decodeMode == IntentSource.ZXING_LINK)
                        && lastResult != null) {
                    restartPreviewAfterDelay(0L);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                // Consume these keys
                return true;
            // Use volume up/down to turn on light
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Volume keys are consumed to switch the torch, so they do not change the volume
                // on this screen.
                cameraManager.setTorch(false);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                cameraManager.setTorch(true);
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stores the result while there is no handler. Once a handler exists, a non-null result
     * replaces the stored one, and the stored result is posted as decode_succeeded and then
     * cleared. initCamera calls this with null to flush a result kept from before the handler
     * existed.
     */
    private void sendDecodeResult(Bitmap barcode, Result result) {
        if (handler == null) {
            pendingResult = result;
        } else {
            if (result != null) {
                pendingResult = result;
            }
            if (pendingResult != null) {
                Message message = Message
                        .obtain(handler, R.id.decode_succeeded, pendingResult);
                handler.sendMessage(message);
            }
            pendingResult = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged; initCamera then throws IllegalStateException.
        if (holder == null) {
            Logger.warn(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Only the first callback inits the camera; repeats while the surface lives are ignored.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    /**
     * Only clears the flag; camera shutdown is left to onPause.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    /**
     * A barcode has been decoded: gives feedback and handles its text.
     *
     * @param rawResult   The contents of the barcode.
     * @param barcode     The decoded bitmap.
     * @param scaleFactor The scale factor of the bitmap.
     */
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        // Feedback and the inactivity mark come before the text is checked, so even an empty
        // result beeps and vibrates.
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String result = rawResult.getText();
        Logger.debug("tester", "handleDecode resultString:" + result);
        // Empty text shows a failure toast and restarts the preview after 3 seconds.
        if (TextUtils.isEmpty(result)) {
            ToastUtils.showToast(R.string.qrcode_invite_scan_failed);
            scheduleRestart(3000);
            return;
        }
        // The index must be above 0: "x?code=AB" gives 1 and takes the URL path, while text that
        // begins with ?code= is parsed as a uid and name code instead.
        if (result.indexOf("?code=") > 0) {
            handleInviteUrl(result);
        } else {
            handleInviteQrCode(result);
        }
    }


    /**
     * The most recently scheduled restart. Each scheduleRestart replaces it, and onPause removes
     * only the current one from the handler.
     */
    Runnable restartRunnable = null;

    /**
     * Posts a restart after delayMillis; for example, 3000 calls restartPreviewAfterDelay(0) three
     * seconds later. With no handler nothing is posted, though the runnable is still stored.
     */
    private void scheduleRestart(int delayMillis) {
        restartRunnable = new Runnable() {
            @Override
            public void run() {
                restartPreviewAfterDelay(0L);
            }
        };
        if (handler != null) {
            handler.postDelayed(restartRunnable, delayMillis);
        }
    }

    private void handleInviteQrCode(String result) {
        int beginIndex = result.indexOf("&uid=");
        int endIndex = result.indexOf("&name=");
        // The uid marker must come after index 0 and before the name marker. For
        // "x&uid=42&name=Ann", beginIndex is 1 and endIndex is 8, so the uid is substring(6, 8) =
        // "42" and the name is everything from 14, "Ann".
        if (beginIndex < endIndex && beginIndex > 0) {
            int uidEnd = endIndex;
            int uidBegin = beginIndex + "&uid=".length();
            int nameBegin = endIndex + "&name=".length();

            String uidString = result.substring(uidBegin, uidEnd);
            String inviteeName = result.substring(nameBegin, result.length());
            try {
                // A non-numeric uid such as "42a" throws NumberFormatException; the catch then
                // shows a toast and finishes instead of rescanning.
                Long inviteeUid = Long.valueOf(uidString);
                if(type == 1) {
                    InviteConfirmDialogFragment.show(getSupportFragmentManager(), groupId, inviteeUid, inviteeName);
                    // The camera is closed while the confirm dialog is shown, and the preview is
                    // not restarted here.
                    cameraManager.closeDriver();
                } else {
                    // Neither finishes nor restarts scanning after sending the request.
                    ContactSyncManager.sendFriendAdd(0L, inviteeUid);
                }
            } catch (Exception e) {
                ToastUtils.showToast(R.string.qrcode_invite_scan_failed2);
                finish();
                return;
            }

        } else {
            // Missing or misordered markers, as in text with &name= before &uid=, show a toast and
            // rescan after 3 seconds.
            ToastUtils.showToast(R.string.qrcode_invite_scan_failed2);
            scheduleRestart(3000);
            return;
        }

    }

    /**
     * Sends everything after the first ?code= as the invite code, so "...?code=AB12" sends AB12.
     * The loading indicator is shown first, and the process-event cases dismiss it.
     */
    private void handleInviteUrl(String result) {
        int inviteCodeIndex = result.indexOf("?code=");
        if (inviteCodeIndex < 0) {
            ToastUtils.showToast(R.string.qrcode_invite_scan_failed3);
            scheduleRestart(3000);
            return;
        }
        int offset = inviteCodeIndex + "?code=".length();
        String inviteCode = result.substring(offset);
        // An empty code, as in text ending with ?code=, does nothing: no toast and no restart.
        if (!TextUtils.isEmpty(inviteCode)) {
            showLoading();
            GroupCommands.sendExchangeInviteCode(inviteCode);
        }
    }

    /**
     * Opens the camera driver on the given surface and makes sure a CaptureHandler exists, then
     * flushes any pending result. A null holder throws before anything is opened.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // A second call while the driver is open, such as a surface callback arriving after
        // onResume already opened it, returns without touching the handler.
        if (cameraManager.isOpen()) {
            Logger.error(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        boolean initSuccess = false;
        try {
            cameraManager.openDriver(surfaceHolder);
            // An existing handler is kept; a new one is created only after onResume or onPause
            // cleared it.
            if (handler == null) {
                handler = new CaptureHandler(this, decodeFormats,
                        decodeHints, characterSet, cameraManager);
            }

            sendDecodeResult(null, null);
            initSuccess = true;
        } catch (IOException ioe) {
            initSuccess = false;
        } catch (RuntimeException e) {
            initSuccess = false;
        }
        // Any IOException or RuntimeException from opening the driver or creating the handler ends
        // here: the no-camera toast is posted to the UI thread and the screen stays open.
        if (!initSuccess) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ToastUtils.showToast(R.string.no_camera_start);
                }
            });
        }
    }

    /**
     * The viewfinder is reset even when there is no handler and so no restart message can be sent.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
        resetViewfinder();
    }

    /**
     * Resets view elements.
     */
    private void resetViewfinder() {
        // Clearing lastResult also means a later back press no longer restarts the scan.
        viewfinderView.setVisibility(View.VISIBLE);
        lastResult = null;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Prepares {@link #mediaPlayer} for the beep sound when beeping is
     * enabled.
     */
    private void initBeepSound() {
        // Runs at most once while a player exists; if the beep was disabled at the first resume, a
        // later normal-mode resume creates the player then.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                // The beep plays at one tenth volume on both channels.
                mediaPlayer.setVolume(0.1f, 0.1f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // After a failed load the player is dropped, so playBeepAndVibrate skips the beep
                // and the next onResume tries again.
                mediaPlayer = null;
            }
        }
    }



    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final OnCompletionListener beepCompletionListener = new OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * The beep needs both playBeep and a prepared player. Vibration lasts 200 ms, and every resume
     * turns it on.
     */
    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Adds the ids that onProcessEvent switches on to the inherited processTypes list.
        processTypes.add(4134);
        processTypes.add(4101);
        processTypes.add(8208);
    }

    @Override
    public void onProcessEvent(final ResponseEntity event) {
        // All work moves to the UI thread, since it shows toasts, changes the loading state and
        // may finish the activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (event.pid) {
                    case 4134:
                        // These checks run only for types other than 1, and in order. The first
                        // that fails shows a toast, dismisses loading and returns, and all but the
                        // first also finish. When all pass, the loading indicator stays up.
                        if (type != 1) {
                            if (!event.isSuccess) {
                                dismissloading();
                                ToastUtils.showToast(R.string.login_failed_toast);
                                return;
                            }
                            // extra1 must equal 2 to continue.
                            if (event.extra1 != 2) {
                                ToastUtils.showToast(R.string.verify_fail);
                                dismissloading();
                                finish();
                                return;
                            }
                            // The cast relies on a successful 4134 event carrying a
                            // GroupInfoEntity.
                            GroupInfoEntity gie = (GroupInfoEntity) event.data;
                            // If the current user owns the group, the screen finishes with the
                            // bingo toast.
                            if (gie.owner == QinJianSharePreference
                                    .getInstance().getMyId()) {
                                ToastUtils.showToast(R.string.bingo);
                                dismissloading();
                                finish();
                                return;
                            }
                            // A group that does not allow invite links finishes the screen.
                            if (!gie.allow_invite_link) {
                                ToastUtils.showToast(R.string.cant_invite_members);
                                dismissloading();
                                finish();
                                return;
                            }
                            // Admin-only invite links reject a user who is not an admin.
                            if (gie.allow_invite_link_by_admin
                                    && !gie.isAdmin()) {
                                ToastUtils.showToast(R.string.superuser_invite_rights);
                                dismissloading();
                                finish();
                                return;
                            }
                        }
                        break;
                    case 4101:
                        dismissloading();
                        // Success finishes the screen; failure rescans after 3 seconds.
                        if (event.isSuccess) {
                            ToastUtils.showToast(R.string.qrcode_invite_success);
                            finish();
                        } else {
                            ToastUtils.showToast(R.string.invite_join_fail);
                            scheduleRestart(3000);
                        }
                        break;
                    case 8208:
                        dismissloading();
                        if (event.isSuccess) {
                            ToastUtils.showToast(R.string.qrcode_invite_success);
                        } else {
                            ToastUtils.showToast(event.getResultMsg());
                        }
                        // Finishes whether or not the request succeeded, showing the event's
                        // result message on failure.
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onCallEvent(final CallEvent event) {
        switch (event) {
            // A SESSION event closes the scanner; CALLEND and SWITCH_AUDIO are ignored.
            case SESSION:
                finish();
                break;
            case CALLEND:
                break;
            case SWITCH_AUDIO:
                break;

        }
    }
}
