/*
 * Floating-window content for an audio call that inflates the audio layout and starts a session
 * timer. When a call is present, the timer starts from that call's start time; otherwise it starts
 * without a start time being set. It has no video surface, so getSurfaceView returns null.
 */
package com.obdarex.withu.voip;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;

import com.obdarex.withu.R;
import com.obdarex.withu.views.JyCustomSessionTimeTextView;
import com.obdarex.withu.voip.refactor.MVoipManager;

public class AudioWindowView extends BaseFloatView {

    private final View contentView;

    public AudioWindowView(Context context) {
        super(context);
        contentView = LayoutInflater.from(context)
                .inflate(R.layout.view_audio_window, this);
        JyCustomSessionTimeTextView jyCustomSessionTimeTextView = (JyCustomSessionTimeTextView) findViewById(R.id.voip_audio_session_time);
        if (MVoipManager.getInstance().getCallInfo() != null) {

            jyCustomSessionTimeTextView.setStartTime(MVoipManager.getInstance().getCallInfo().getCallStartTime());
        }
        jyCustomSessionTimeTextView.start();
    }

    @Override
    public GLSurfaceView getSurfaceView() {
        return null;
    }
}
