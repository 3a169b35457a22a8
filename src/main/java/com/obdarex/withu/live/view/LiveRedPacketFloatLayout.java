/*
 * Shows wish-money packet cards that float up the right side of the layout, at most one per
 * second. addPacket wraps each WishMoneyInfo in a Message, queues it in pendingMessages and starts
 * a PacketCountDownTimer. Each tick hands the oldest message to PacketHandler, which calls
 * showPacket on the handler's thread. showPacket inflates a card, fills it in, adds it as a child
 * and animates it from the bottom to the top, and PacketAnimationListener removes the card
 * afterwards. clearAll stops the timer and drops both the queued and the already posted messages.
 */
package com.obdarex.withu.live.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.WishMoneyInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LiveRedPacketFloatLayout extends FrameLayout {

    private Context context;

    /**
     * Message code that PacketHandler checks before routing a message to showPacket.
     */
    private final int  mode = 1;

    List<Message> pendingMessages = new ArrayList<>();
    CountDownTimer timer = null;

    /**
     * Compared with the logged-in uid in showPacket; it stays -1 until setCurrentUserId is called.
     */
    private long currentUserId = -1;

    public LiveRedPacketFloatLayout(Context context) {
        this(context, null);
    }

    public LiveRedPacketFloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    public void addPacket(WishMoneyInfo msg){
        if (msg == null) {
            return;
        }
        Message message = new Message();
        message.what = mode;
        message.obj = msg;
        pendingMessages.add(message);

        startTimer();
    }


    final void startTimer(){

        if (timer != null) {
            return;
        }
        timer = new PacketCountDownTimer(this, 60* 1000, 1000);
        timer.start();
    }

    public void clearAll(){
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacksAndMessages(null);
        pendingMessages.clear();
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds this view,
     * so showPacket runs on that thread.
     */
    Handler handler = new PacketHandler(this);

    void showPacket(Message msg){
        WishMoneyInfo packet = (WishMoneyInfo) msg.obj;
        View packetView = LayoutInflater.from(getContext()).inflate(R.layout.view_live_float_packet_h, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AppUtils.dpToPx(getContext(), 112.0F), AppUtils.dpToPx(getContext(), 56.0F));

        RoundedImageView thumb = (RoundedImageView) packetView.findViewById(R.id.head_img);
        AvatarLoader.loadImageOrPlaceholder(packet.getAvatar(), R.drawable.n_i_morentouxiang_200, thumb);

        TextView name = (TextView) packetView.findViewById(R.id.user_name_text);
        TextView money = (TextView) packetView.findViewById(R.id.money_text);
        TextView content = (TextView) packetView.findViewById(R.id.packet_content_text);

        name.setText(packet.getNickName());

        // The amount is shown only when the logged-in user has currentUserId or sent the packet;
        // everyone else sees an icon with empty text.
        if (LoginUserManager.getInstance().getUid() == currentUserId
                || LoginUserManager.getInstance().getUid() == packet.getUid()) {
            money.setBackgroundColor(Color.TRANSPARENT);
            money.setText("¥" + packet.getMoney());
        } else {
            money.setText("");
            money.setBackgroundDrawable(AppUtils.getDrawableRes(R.drawable.n_idashangfuhao_32));
        }

        if (TextUtils.isEmpty(packet.getWishing())) {
            // An empty wish is replaced by the default string on the WishMoneyInfo object itself.
            packet.setWishing(AppUtils.getStringRes(R.string.live_packet_default_content));
        }
        content.setText(packet.getWishing());

        packetView.setLayoutParams(params);

        addView(packetView);

        // The card is laid out at the top-left corner, so these absolute deltas position it: for a
        // 1080 px wide view at 3x density, left is 1080-336=744 minus a random 0 to 299 px, and
        // the card moves from the bottom edge to the top in 4 s.
        int left = getWidth() - AppUtils.dpToPx(getContext(), 112.0F);

        int i = new Random().nextInt(AppUtils.dpToPx(getContext(), 100.0F));

        left = left - i;
        int top = getHeight();
        TranslateAnimation translateAnimation = new TranslateAnimation(left, left, top, 0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(4000);
        translateAnimation.setInterpolator(getContext(), android.R.interpolator.accelerate_decelerate);
        translateAnimation.setAnimationListener(new PacketAnimationListener(this, packetView));
        packetView.startAnimation(translateAnimation);

    }

    public void setCurrentUserId(long id){
        currentUserId = id;
    }

}
