/*
 * Fills an emoji grid from Emojicon items and turns the entry whose icon is the close drawable
 * into a delete key. On press, the delete key's touch listener fires onLongPress at once and then
 * posts a LongPressRunnable after the system long-press timeout. That runnable keeps firing every
 * 100 ms until a release or cancel removes it. handler, repeatRunnable and listener are
 * package-visible so the runnable can reach them.
 */
package com.obdarex.withu.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.obdarex.withu.R;
import com.obdarex.core.util.Logger;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.List;

public class EmojiAdapter extends ArrayAdapter<Emojicon> implements View.OnTouchListener {

    public interface OnLongPressListener {
        void onLongPress();
    }
    /**
     * Read once from ViewConfiguration and used as the delay before repeating starts.
     */
    public static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
    OnLongPressListener listener;
    /**
     * Created with no looper argument, so it is bound to the thread that builds the adapter, and
     * posted runnables run there.
     */
    Handler handler = new Handler();
    /**
     * One shared instance, so a single removeCallbacks cancels whatever repeat is pending.
     */
    Runnable repeatRunnable = new LongPressRunnable(this);
    private int layoutResId;
    private boolean largeEmoji = false;

    public EmojiAdapter(Context context, List<Emojicon> data, int layoutResId) {
        super(context, layoutResId, data);
        this.largeEmoji = false;
        this.layoutResId = layoutResId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmojiViewHolder holder = null;
        if(convertView == null){
            convertView = View.inflate(getContext(), layoutResId, null);
            holder = new EmojiViewHolder();
            holder.emojiView = (EmojiconTextView) convertView.findViewById(R.id.emojicon_icon);
            // largeEmoji is never set true in this class, so system default emoji rendering stays
            // off.
            holder.emojiView.setUseSystemDefault(largeEmoji);
            holder.deleteView = (ImageView)convertView.findViewById(R.id.emojicon_delete);
            convertView.setTag(holder);
        }else{
            holder = (EmojiViewHolder) convertView.getTag();
        }
        Emojicon emoji = getItem(position);
        // The delete entry is recognised by its icon resource: its text is cleared and the touch
        // listener is attached. Other cells drop the listener so that a recycled delete cell stops
        // reacting.
        if (emoji.getIcon() == R.drawable.n_i_ltguanbi_58_n) {
            holder.emojiView.setText("");
            holder.deleteView.setOnTouchListener(this);
            holder.deleteView.setVisibility(View.VISIBLE);
        } else {
            holder.emojiView.setText(emoji.getEmoji());
            holder.deleteView.setOnTouchListener(null);
            holder.deleteView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setOnLongPressListener(OnLongPressListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Logger.d("EmojiAdapter", "event.getAction():" + event.getAction());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Logger.d("EmojiAdapter", "ACTION_DOWN");
            if (listener != null)
                listener.onLongPress();
            handler.postDelayed(repeatRunnable, LONG_PRESS_TIMEOUT);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            Logger.d("EmojiAdapter", "ACTION_UP");
            handler.removeCallbacks(repeatRunnable);
        }
        // Returning true consumes the touch, so the delete view keeps receiving events through to
        // the release.
        return true;
    }

    class EmojiViewHolder{
        EmojiconTextView emojiView;
        ImageView deleteView;
    }
}
