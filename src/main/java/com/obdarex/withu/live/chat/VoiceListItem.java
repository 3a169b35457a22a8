/*
 * Shows the avatar of one voice barrage message with a count badge inside a live room layout.
 * Clicking it calls the room view's skipVoiceBarrage.
 */
package com.obdarex.withu.live.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.JyLiveBrarrage;
import com.obdarex.withu.R;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.live.view.callback.LiveRoomView;
import com.obdarex.withu.util.AppUtils;

public class VoiceListItem extends BasePresenter implements View.OnClickListener {
    public ImageView voiceIcon;
    private View rootView;
    private TextView countText;
    private JyLiveBrarrage message;
    private int count;

    public VoiceListItem(LiveRoomView liveRoomManager) {
        super(liveRoomManager);
    }

    public void bindViews(View rootView, int viewId) {
        // The clickable root is the child with viewId, while the icon and count are looked up in
        // the whole passed-in layout. setData must not run before this, because refreshView uses
        // rootView.
        this.rootView = rootView.findViewById(viewId);
        voiceIcon = (ImageView) rootView.findViewById(R.id.live_voicelist_img);
        countText = (TextView) rootView.findViewById(R.id.live_voicelist_count);
        this.rootView.setOnClickListener(this);
        refreshView();
    }

    public void setData(JyLiveBrarrage message, int count) {
        this.message = message;
        this.count = count;
        refreshView();
    }

    private void refreshView() {
        // A null message hides the item, so setData(null, n) clears it.
        if (message != null) {
            rootView.setVisibility(View.VISIBLE);
            LoadParam loadParam = new LoadParam();
            loadParam.loadingResId = R.drawable.n_i_morentouxiang_200;
            // The avatar loads at exactly 40 dp square, with the default avatar shown while it
            // loads.
            loadParam.exactHeight = loadParam.exactWidth = AppUtils.dpToPxApp(40.0F);
            loadParam.thumbSize = 100;
            ImageLoaderHelper
                    .displayImage(message.getAvatar(), voiceIcon, loadParam);
            // The badge appears only for counts above 1: 2 to 9 show the digit, and 10 or more
            // show 9+; for example, 12 gives 9+.
            if (count > 1) {
                countText.setVisibility(View.VISIBLE);
                if (count > 9) {
                    countText.setText("9+");
                } else {
                    countText.setText(String.valueOf(count));
                }
            } else {
                countText.setVisibility(View.GONE);
            }

        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public void onClick(View v) {
        view.skipVoiceBarrage();
    }
}
