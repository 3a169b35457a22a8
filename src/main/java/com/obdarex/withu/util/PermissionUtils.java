/*
 * Permission helpers. showPermissionDialog offers to cancel or to go to Settings, with a given
 * message; probeMicrophone tests recording with one short read.
 */
package com.obdarex.withu.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.obdarex.core.util.Logger;
import com.obdarex.withu.R;
import com.obdarex.withu.views.ConfirmDialog;

public class PermissionUtils {

    /**
     * The left button only cancels; the right button cancels and opens Settings. labelId is the
     * string resource used for the message.
     */
    public static void showPermissionDialog(Context context, int labelId) {

        new ConfirmDialog.Builder(context).setLeftButton(AppUtils.getStringRes(R.string.cancel), new CancelListener())
                .setRightButton(AppUtils.getStringRes(R.string.go_setting), new OpenSettingsListener(context))
                .setMessage(AppUtils.getStringRes(labelId)).create().show();
    }


    public static int probeMicrophone() {
        AudioRecord audioRecord = null;

        // Stays 1 if any step throws before read assigns it, for example when a negative minimum
        // buffer size makes the array allocation fail. Otherwise it holds read's count or its
        // negative error code.
        int bufferReadResult = 1;
        try {
            int frequency = 16000;
            int channel = AudioFormat.CHANNEL_CONFIGURATION_MONO;
            int encoding = AudioFormat.ENCODING_PCM_16BIT;
            // Records 16 kHz mono 16-bit PCM. The minimum buffer size serves both as the array
            // length and as the number of shorts to read.
            int minbuffersize = audioRecord.getMinBufferSize(frequency, channel, encoding);

            short[] buffer = new short[minbuffersize];
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,//源
                    frequency,//16000赫兹频率
                    channel,//单声道
                    encoding,
                    minbuffersize
            );

            audioRecord.startRecording();
            //一旦启动了 AudioRecord，它就开始获取音频数据，以便通过适时调用 read()来“记录”音频数据。
            bufferReadResult = audioRecord.read(buffer, 0, minbuffersize);
            //记录结束后必须调用 release()。这使所有本地 UI 对象和后台线程无效。

            Logger.debug("WithU", "bufferReadResult:" + bufferReadResult);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Stop and release run even after a failure. Stop's own exception is swallowed.
            if (null != audioRecord) {
                try {
                    audioRecord.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // release sits outside the inner try, so it runs even when stop throws.
                audioRecord.release();
            }

        }
        return bufferReadResult;
    }
}
