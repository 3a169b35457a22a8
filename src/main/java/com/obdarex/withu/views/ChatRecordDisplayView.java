/*
 * An overlay that shows the voice recording state. The layout is inflated into the view itself,
 * showRecording resets it to the recording look, updateSeconds shows the elapsed time, and
 * setState switches between the recording and cancel looks. The seconds value is stored on every
 * update, so switching back from CANCEL redraws the latest time.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

/**
 * Describe:聊天语音录制界面
 */
public class ChatRecordDisplayView extends RelativeLayout {
    private View layoutView;
    private ImageView recordIcon;
    private TextView timeText;
    private TextView tipsText;
    private TextView countText;
    /**
     * Starts as null, which every check treats like RECORDING because only CANCEL is tested.
     */
    private RecordState state;
    private long seconds;
    public enum RecordState{
        RECORDING,
        CANCEL
    }

    public ChatRecordDisplayView(Context context) {
        super(context);
        initViews(context);
    }

    public ChatRecordDisplayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatRecordDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_chat_record, this);
        layoutView = findViewById(R.id.chat_record_layout);
        recordIcon = (ImageView)findViewById(R.id.chat_record_img);
        timeText = (TextView) findViewById(R.id.chat_record_time);
        tipsText = (TextView)findViewById(R.id.chat_record_tips);
        countText = (TextView)findViewById(R.id.chat_record_count);
    }

    /**
     * Resets only the widgets; the stored state is not changed, so while it is CANCEL later
     * updateSeconds calls still return early.
     */
    public void showRecording() {
        layoutView.setBackgroundResource(R.drawable.chat_record_in_bg);
        recordIcon.setVisibility(VISIBLE);
        timeText.setVisibility(VISIBLE);
        countText.setVisibility(GONE);
        timeText.setText("0\"");
        tipsText.setText(AppUtils.getStringRes(R.string.chatmode_record_cancel_send));
        recordIcon.setImageResource(R.drawable.n_i_llyuyin_120_n);
    }

    public void updateSeconds(long seconds) {
        this.seconds = seconds;
        // In CANCEL only the value is kept, which leaves the cancel look intact.
        if (RecordState.CANCEL == state) {
            return;
        }
        // From 50 to 60 seconds inclusive, a countdown replaces the icon and the time. Example: 53
        // shows 7 and 60 shows 0, while 49 or 61 show the elapsed form, such as 61".
        if(seconds >= 50 && seconds <= 60L) {
            recordIcon.setVisibility(GONE);
            timeText.setVisibility(GONE);
            countText.setVisibility(VISIBLE);
            countText.setText(String.valueOf(60L - seconds));
        }else{
            recordIcon.setVisibility(VISIBLE);
            timeText.setVisibility(VISIBLE);
            countText.setVisibility(GONE);
            String secondsText = String.valueOf(seconds) + "\"";
            timeText.setText(secondsText);
        }
    }

    public void setState(RecordState state) {
        this.state = state;
        if (RecordState.CANCEL == state) {
            recordIcon.setVisibility(VISIBLE);
            timeText.setVisibility(GONE);
            countText.setVisibility(GONE);
            layoutView.setBackgroundResource(R.drawable.chat_record_out_bg);
            recordIcon.setImageResource(R.drawable.n_i_llyuyin_120_s);
            tipsText.setText(AppUtils.getStringRes(R.string.chatmode_record_cancel_luyin));
        }else{
            layoutView.setBackgroundResource(R.drawable.chat_record_in_bg);
            recordIcon.setImageResource(R.drawable.n_i_llyuyin_120_n);
            tipsText.setText(AppUtils.getStringRes(R.string.chatmode_record_cancel_send));
            // Replays the stored seconds so that the time or countdown hidden by the cancel look
            // comes back.
            updateSeconds(seconds);
        }
    }
}
