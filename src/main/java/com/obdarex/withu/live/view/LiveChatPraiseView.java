/*
 * Queues praise icons and animates each one upward from near the bottom-right corner, drawing them
 * directly on the canvas. queuePraise pushes items onto the head of pendingPraises. A
 * PraiseCountDownTimer ticking every 16 ms moves the oldest item into activePraises, keyed by its
 * launch time, and runs playPraiseAnimation on it. PraiseUpdateListener copies the animated
 * position, scale and alpha into the item, onDraw paints every active item from those fields, and
 * PraiseEndListener removes the item when its animator set ends. Until updateBounds runs after the
 * first layout, startX and startY stay 0.
 */
package com.obdarex.withu.live.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class LiveChatPraiseView extends View {
    public String tag = "LiveChatPraiseView";

    private Context context;

    /**
     * Launch point of every praise, 29dp left of the right edge and at the bottom edge;
     * updateBounds sets both.
     */
    int startY, startX;

    CountDownTimer timer = null;
    private int[] drawableIds = null;
    /**
     * Icon edge length in px at full scale; onDraw multiplies it by the item's scale.
     */
    private int iconSize;
    private int baseDuration = 4000;
    private int praiseInterval = 30;
    /**
     * Counts only the user's own praises that got past the checks in queuePraise, and drives the
     * every-praiseInterval-th icon swap there.
     */
    private int praiseCount;
    /**
     * The y track gets lanes+1 keyframes and the x track gets lanes-1.
     */
    private int lanes = 5;

    private int lastLane = -1;

    /**
     * New items go to the head and the timer takes them from the tail, so praises launch oldest
     * first.
     */
    LinkedList<PraiseItem> pendingPraises = new LinkedList<>();
    /**
     * Keyed by System.currentTimeMillis() at launch; the update and end listeners read it and
     * onDraw iterates it.
     */
    Map<Long, PraiseItem> activePraises = new HashMap<>();

    public LiveChatPraiseView(Context context) {
        super(context);
        initView(context);
    }

    public LiveChatPraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setWillNotDraw(false);
        this.context = context;
        drawableIds = new int[]{R.drawable.live_dianzan_n_m};
        iconSize = AppUtils.dpToPx(getContext(), 28.0F);
        startTimer();

        // The launch point is read after the first layout, because getWidth and getHeight are
        // still 0 here.
        getViewTreeObserver().addOnGlobalLayoutListener(new PraiseLayoutListener(this));
    }

    final void updateBounds(){
        startX = getWidth() - AppUtils.dpToPx(getContext(), 29.0F);
        startY = getHeight();
    }


    public void addPraise(int praiseRes, boolean isSelf){
        queuePraise(praiseRes, isSelf);
    }

    /**
     * Praises are dropped while the view is GONE, and also once more than 50 wait, so at most 51
     * stay queued. A 0 resource falls back to the default icon. For the user's own praises, when
     * praiseCount is already a positive multiple of praiseInterval the item also gets the default
     * icon: with an interval of 30, the praises queued at counts 30 and 60 are swapped, while the
     * one at 0 is not.
     */
    private void queuePraise(int praiseRes, boolean isSelf){
        if (getVisibility() ==  GONE){
            return;
        }
        PraiseItem item = new PraiseItem();
        item.drawableRes = praiseRes;
        item.liked = isSelf;

        if (pendingPraises.size() > 50) {
            return;
        }

        if (praiseRes == 0){
            item.drawableRes = R.drawable.live_dianzan_n_m;
        }

        if (isSelf && praiseCount / praiseInterval > 0 && praiseCount % praiseInterval == 0){
            item.drawableRes = R.drawable.live_dianzan_n_m;
        }

        if (isSelf) {
            praiseCount++;
        }

        pendingPraises.add(0, item);

    }

    /**
     * Mutable state of one flying icon; the update listener writes x, y, scale and alpha, and the
     * drawable is loaded on first draw.
     */
    final class PraiseItem{

        public int drawableRes;
        public long startTime;
        public float x, y;
        public float scaleX = 0f, scaleY = 0f;
        public float alpha = 0f;
        public boolean liked;
        public Drawable drawable;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (activePraises.isEmpty()) {
            return;
        }

        // Each icon is centred on x,y, so at scale 0.5 and a 56 px iconSize it spans 28 px around
        // that point; alpha 0..1 maps to 0..255.
        for(Long key : activePraises.keySet()){
            PraiseItem item = activePraises.get(key);
            if (item.drawable == null) {
                item.drawable = getResources().getDrawable(item.drawableRes);
            }
            int width = (int) (item.scaleX * iconSize);
            int height = (int) (item.scaleY * iconSize);
            int left = (int) item.x - (width / 2);
            int top = (int) item.y - (height / 2);
            item.drawable.setBounds( left, top, left + width, top + height );
            item.drawable.setAlpha( ((int) (255f * item.alpha)) );
            item.drawable.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        updateBounds();
    }

    /**
     * Only one timer runs; clearAll or the timer's own onFinish nulls the field so a new one can
     * be made here.
     */
    final  void startTimer(){
        if (timer != null) {
            return;
        }
        timer = new PraiseCountDownTimer(this, 60 * 1000, 16);
        timer.start();
    }

    /**
     * Empty start, cancel and repeat callbacks leave subclasses only onAnimationEnd to implement.
     */
    public abstract static class PraiseAnimatorListener implements Animator.AnimatorListener{

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    boolean isListEmpty(List list){
        return list == null || list.isEmpty();
    }


    /**
     * Returns lanes+1 evenly spaced values from from to to, both included; for 0, -100 and 5 lanes
     * this gives 0, -20, -40, -60, -80, -100.
     */
    private float[] splitRange(float from, float to, int lanes){
        float len = (to-from) / lanes;
        float[] out = new float[lanes + 1];
        for(int i=0;i<lanes+1;i++){
            out[i] = from + (len*i);
        }
        return out;
    }

    /**
     * The first value is start; each later one falls at random in an 80dp band whose right end is
     * iconSize/2 left of getRight().
     */
    private float[] randomXPositions(float start, int lanes){
        float[] out = new float[lanes];
        Random random = new Random();
        float range = AppUtils.dpToPx(getContext(), 80.0F);
        for(int i=0;i<out.length;i++){
            if (i==0){
                out[i] = start;
            }else{
                float x = (getRight() - range - iconSize/2) + (random.nextFloat() * range);
                out[i] = x;
            }
        }
        return out;
    }

    /**
     * Duration is 4000, 5000 or 6000 ms. y rises from 3dp to 200dp above startY over the whole
     * duration while x passes through four keyframes. Scale grows from 0.1 to 1 in the first sixth
     * and alpha from 0.1 to 1 in the first third. A second alpha animator, delayed by a third,
     * then fades to 0 over the remaining two thirds: for 4000 ms, fade-in ends at 1333 and
     * fade-out runs from 1333 to 3999. The set's end listener fires once all children have ended.
     */
    final void playPraiseAnimation(ValueAnimator.AnimatorUpdateListener listener, PraiseAnimatorListener listener1, Object object, int res){
        Random random = new Random();
        int factor = random.nextInt(3);
        int duration = baseDuration + (1000 * factor);

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(object, "y", splitRange(startY - AppUtils.dpToPxApp(3.0F), startY - AppUtils.dpToPxApp(200.0F), lanes)).setDuration(duration);
        anim1.addUpdateListener(listener);

        ObjectAnimator anim2 = ObjectAnimator.ofFloat(object, "x", randomXPositions(startX, lanes-1)).setDuration(duration);
        anim2.addUpdateListener(listener);

        ObjectAnimator anim3 = ObjectAnimator.ofFloat(object, "scaleX",  0.1f, 1f);
        anim3.addUpdateListener(listener);
        anim3.setDuration(duration/6);

        ObjectAnimator anim4 = ObjectAnimator.ofFloat(object, "scaleY",  0.1f, 1f);
        anim4.addUpdateListener(listener);
        anim4.setDuration(duration/6);

        ObjectAnimator anim5 = ObjectAnimator.ofFloat(object, "alpha", 0.1f, 1f);
        anim5.addUpdateListener(listener);
        anim5.setDuration(duration/3);

        ObjectAnimator anim6 = ObjectAnimator.ofFloat(object, "alpha", 1f, 0f);
        anim6.addUpdateListener(listener);
        anim6.setStartDelay(duration/3);
        anim6.setDuration((duration/3)*2);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(anim1, anim2, anim3, anim4, anim5, anim6);
        animSet.addListener(listener1);
        animSet.start();
    }

    /**
     * The cancelled timer is cleared, so a later startTimer creates a new one.
     */
    public void clearAll(){
        // Animators already running are not cancelled; their update listener finds no item under
        // its key and returns.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (pendingPraises != null) {
            pendingPraises.clear();
        }
        if (activePraises != null) {
            activePraises.clear();
        }
    }
}
