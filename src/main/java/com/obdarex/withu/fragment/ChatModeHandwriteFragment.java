/*
 * Collects handwritten glyphs from a PaintView as Bitmaps and shows them in a nine-column grid,
 * with delete, space, line-break and send buttons around it. PaintView listener callbacks and
 * button clicks all edit the shared bitmaps list, and then most of them call updateSendButton,
 * which enables send only when some glyph fails PaintView.isBlank. onStart has to run before
 * editing, because it seeds the trailing entry, starts the cursor blinker and registers the
 * adapter observer. onStop and onDestroy undo the observer, the handler messages, the delete timer
 * and the PaintView. Holding delete runs a HandwriteDeleteTimerTask on a Timer, and sending hands
 * the work to HandwriteSaveTask through AsyncTaskExecutor.
 */
package com.obdarex.withu.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.AsyncTaskExecutor;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.PaintView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handwriting input panel. Each finished glyph is a Bitmap in `bitmaps`, shown in a 9-column grid.
 * Once onStart has run, the last entry is the trailing entry from paintView.createPlaceholder(). New glyphs,
 * spaces and line breaks go in at size() - 1, so that entry stays last.
 */
public class ChatModeHandwriteFragment extends ChatModeBaseFragment implements View.OnClickListener, View.OnTouchListener,
        PaintView.OnPaintStateListener, PaintView.OnPaintActionListener {

    /**
     * Drawing surface that produces each glyph. onDestroy and release both release it and set it
     * to null, and clearBitmaps releases it but keeps the reference.
     */
    PaintView paintView;

    GridView bitmapList;

    private TextView deleteButton, spaceButton, enterButton, sendButton;

    private View switchLayout;

    private ImageView switchImage;

    private View autoInputLayout;

    private TextView manualInputText;

    private TextView autoInputText;

    private RelativeLayout inputModeLayout;

    private TextView autoInputOkText;

    HandwriteAdapter bitmapAdapter;

    /**
     * Auto or manual choice made with the two mode buttons. It sets their colors, decides whether
     * tab 2 shows the tips image, and decides whether onPause commits the pending stroke.
     */
    private boolean autoInputEnabled = true;

    ImageView autoInputTips;

    List<Bitmap> bitmaps = new ArrayList<Bitmap>();

    private int location[] = new int[2];

    /**
     * A value of -1 means no grid entry is selected. deleteBitmap removes the entry at this index
     * when it is above -1, then sets it back to -1.
     */
    private int selectedIndex = -1;

    /**
     * Handler bound to the Looper of the thread that builds the fragment. It runs cursorBlinker,
     * and clearAllBitmaps posts the blinker again after a full reset.
     */
    Handler handler = new Handler();

    /**
     * Receives what=2, which onTabChanged queues 3000 ms after it shows the manual-mode tips, and
     * what=1, which is removed when the delete press ends. onDestroy drops both kinds of message.
     */
    Handler timeoutHandler = new HandwriteHandler(this);

    int blinkCount = 0;

    /**
     * Set only while delete is held. ACTION_UP, ACTION_CANCEL and onDestroy cancel it and set it
     * to null.
     */
    Timer deleteTimer;

    Runnable cursorBlinker = new HandwriteCursorBlinker(this);

    TimerTask deleteTask;

    private HandwriteAdapterObserver adapterObserver;

    /**
     * Kept in each grid cell's tag so a recycled cell skips findViewById. The delete paths also
     * read it to clear the cell's background.
     */
    class ViewHolder {
        public ImageView imageView;
    }

    /**
     * Grid adapter over the outer bitmaps list, with one cell per entry, the trailing entry
     * included.
     */
    class HandwriteAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public HandwriteAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Handles the null that recycleBitmaps leaves in bitmaps, so the grid shows no cells
            // instead of throwing.
            return bitmaps != null ? bitmaps.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return bitmaps.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so ids shift each time an entry is inserted before the
            // trailing one.
            return position;
        }

        @SuppressLint({
                "NewApi", "InflateParams"
        })
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Inflated with a null parent and attachToRoot false, because the GridView
                // attaches the cell itself.
                convertView = inflater.inflate(R.layout.listitem_handwrite_item, null, false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.img_item_textimage);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.imageView.setImageBitmap(bitmaps.get(position));
            convertView.setEnabled(false);

            return convertView;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(0);
        handler.removeCallbacks(cursorBlinker);
        timeoutHandler.removeMessages(1);
        timeoutHandler.removeMessages(2);
        if (deleteTimer != null) {
            deleteTimer.cancel();
            deleteTimer = null;
        }
        if (paintView != null) {
            paintView.release();
            paintView = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chatmode_handwrite, container, false);
        initViews(rootView);
        return rootView;

    }

    @Override
    public void onStart() {
        super.onStart();
        paintView.setPaintListener(new HandwritePaintListener(this));
        if (bitmaps.isEmpty()) {
            bitmaps.add(paintView.createPlaceholder());
        }
        handler.postDelayed(cursorBlinker, 100);
        adapterObserver = new HandwriteAdapterObserver(this);
        bitmapAdapter.registerDataSetObserver(adapterObserver);
        updateSendButton();
    }

    /**
     * Binds the views and listeners, starts in auto-input mode, and ends with onTabChanged(2). On
     * first creation bitmaps is still empty at this point, so the addCurrentBitmap call inside
     * onTabChanged(2) adds nothing.
     */
    private void initViews(View rootView) {
        paintView = (PaintView) rootView.findViewById(R.id.handwrite_viewpaint);
        paintView.setOnPaintStateListener(this);
        paintView.setOnPaintActionListener(this);
        paintView.setAutoInput(true);
        bitmapList = (GridView) rootView.findViewById(R.id.handwrite_bitmaplist);
        bitmapAdapter = new HandwriteAdapter(activity);
        bitmapList.setAdapter(bitmapAdapter);
        // Nine columns, which the modulo-9 padding in insertEnter relies on to end a row.
        bitmapList.setNumColumns(9);

        deleteButton = (TextView) rootView.findViewById(R.id.handwrite_delete);
        deleteButton.setOnTouchListener(this);
        deleteButton.setOnClickListener(this);

        spaceButton = (TextView) rootView.findViewById(R.id.handwrite_space);
        spaceButton.setOnClickListener(this);

        enterButton = (TextView) rootView.findViewById(R.id.handwrite_enter);
        enterButton.setOnClickListener(this);

        sendButton = (TextView) rootView.findViewById(R.id.handwrite_send);
        sendButton.setOnClickListener(this);

        switchLayout = rootView.findViewById(R.id.handwrite_switchlayout);
        switchLayout.setOnClickListener(this);
        switchImage = (ImageView) rootView.findViewById(R.id.handwrite_switch);

        autoInputLayout = rootView.findViewById(R.id.handwrite_autoinput_layout);
        inputModeLayout = (RelativeLayout) rootView.findViewById(R.id.handwrite_input_modle_layout);
        autoInputText = (TextView) rootView.findViewById(R.id.handwrite_autoinput_zidong_text);
        manualInputText = (TextView) rootView.findViewById(R.id.handwrite_autoinput_shoudong_text);
        autoInputOkText = (TextView) rootView.findViewById(R.id.handwrite_autoinput_ok_text);
        autoInputTips = (ImageView) rootView.findViewById(R.id.handwrite_autoinput_tips_text);
        autoInputText.setOnClickListener(this);
        manualInputText.setOnClickListener(this);
        autoInputOkText.setOnClickListener(this);
        autoInputOkText.setVisibility(View.GONE);

        updateInputModeColors();
        onTabChanged(2);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.handwrite_autoinput_zidong_text:
                if (!isDoubleClick(v)) {
                    autoInputEnabled = true;
                    autoInputOkText.setVisibility(View.GONE);
                    paintView.setAutoInput(true);
                    // Choosing auto mode also commits whatever stroke is on the PaintView right
                    // away.
                    updateInputModeColors();
                    // 模拟点击ok
                    onPaintConfirm();
                }
                break;
            case R.id.handwrite_autoinput_shoudong_text:
                if (!isDoubleClick(v)) {
                    autoInputEnabled = false;
                    autoInputOkText.setVisibility(View.GONE);
                    paintView.setAutoInput(false);
                    updateInputModeColors();
                }
                break;
            case R.id.handwrite_switchlayout:
                if (!isDoubleClick(v)) {
                    // Tab 1 shows the auto/manual mode layout. Switching from it back to tab 2
                    // also forces auto input on and refreshes the button colors.
                    if (currentTab == 1) {
                        setTab(2);
                        switchImage.setImageResource(R.drawable.btn_chat_xie_switch_manping);
                        autoInputEnabled = true;
                        autoInputOkText.setVisibility(View.GONE);
                        paintView.setAutoInput(true);
                        updateInputModeColors();
                    } else {
                        setTab(1);
                        switchImage.setImageResource(R.drawable.btn_chat_xie_switch_suohui);
                    }
                }
                break;
            case R.id.handwrite_autoinput_ok_text:
                if (!isDoubleClick(v)) {
                    onPaintConfirm();
                }
                break;
            case R.id.handwrite_delete:
                deleteBitmap();
                break;
            case R.id.handwrite_space:
                insertSpace();
                updateSendButton();
                break;
            case R.id.handwrite_enter:
                if (!isDoubleClick(v)) {
                    insertEnter();
                    updateSendButton();
                }
                break;
            case R.id.handwrite_send:
                sendContent();
                // Sending from tab 1 also returns the panel to tab 2.
                if (currentTab == 1) {
                    setTab(2);
                }
                break;
        }

    }

    /**
     * Swaps colors between the two mode buttons. The active one gets cc17 text on a cc2
     * background, and the other gets the reverse.
     */
    private void updateInputModeColors() {
        if (autoInputEnabled) {
            autoInputText.setTextColor(AppUtils.getColorOrDefault(R.color.cc17));
            autoInputText.setBackgroundColor(AppUtils.getColorOrDefault(R.color.cc2));
            manualInputText.setTextColor(AppUtils.getColorOrDefault(R.color.cc2));
            manualInputText.setBackgroundColor(AppUtils.getColorOrDefault(R.color.cc17));
        } else {
            manualInputText.setTextColor(AppUtils.getColorOrDefault(R.color.cc17));
            manualInputText.setBackgroundColor(AppUtils.getColorOrDefault(R.color.cc2));
            autoInputText.setTextColor(AppUtils.getColorOrDefault(R.color.cc2));
            autoInputText.setBackgroundColor(AppUtils.getColorOrDefault(R.color.cc17));
        }
    }

    @Override
    public void onPaintConfirm() {
        addCurrentBitmap();
        updateSendButton();
    }

    private void insertSpace() {
        // A space is refused when the trailing entry fails PaintView.isPlaceholder. The toast cites the
        // 36-glyph limit that canAddPaint enforces.
        if (!PaintView.isPlaceholder(bitmaps.get(bitmaps.size() - 1))) {
            ToastUtils.show(String.format(getResources().getString(R.string.handwrite_input_toomuch), 36));
            return;
        }
        Bitmap bitmap = paintView.createSpace();
        // A null from createSpace inserts nothing, but the grid is still refreshed and scrolled.
        if (bitmap != null) {
            bitmaps.add(bitmaps.size() - 1, bitmap);
        }
        bitmapAdapter.notifyDataSetChanged();
        showAllItems();
        bitmapList.smoothScrollToPosition(bitmaps.size() - 1);
    }

    private void insertEnter() {
        if (!PaintView.isPlaceholder(bitmaps.get(bitmaps.size() - 1))) {
            ToastUtils.show(String.format(getResources().getString(R.string.handwrite_input_toomuch), 36));
            return;
        }
        // Pads with line-break entries up to the end of the current row of 9. With 12 entries (11
        // glyphs plus the trailing one), (12 - 1) % 9 = 2, so count = 7 and the trailing entry
        // moves to index 18, the start of a new row. When the trailing entry already starts a row,
        // for example with 10 entries, count is 9 and a whole row is added.
        int count = 9 - (bitmaps.size() - 1) % 9;
        // A null from paintView.createEnter() is skipped, so a row can end up short.
        for (int i = 0; i != count; i++) {
            Bitmap bitmap = paintView.createEnter();
            if (bitmap != null) {
                bitmaps.add(bitmaps.size() - 1, bitmap);
            }
        }
        bitmapAdapter.notifyDataSetChanged();
        showAllItems();
        bitmapList.smoothScrollToPosition(bitmaps.size() - 1);
    }

    /**
     * Recycles every entry, then empties the list and sets it to null. After this getCount reports
     * 0, clearAllBitmaps and removeLastBitmap return early, canAddPaint returns true and
     * isBitmapListEmpty returns true.
     */
    private void recycleBitmaps() {
        Bitmap bitmap;
        if (bitmaps == null || bitmaps.isEmpty()) {
            return;
        }
        for (Iterator<Bitmap> iterator = bitmaps.iterator(); iterator.hasNext();) {
            bitmap = iterator.next();
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmaps.clear();
        bitmaps = null;
        bitmapAdapter.notifyDataSetChanged();
    }

    /**
     * Deletes in priority order: the selected grid entry, else the unfinished stroke on the
     * PaintView, else the newest committed glyph.
     */
    final void deleteBitmap() {
        if (selectedIndex > -1) {
            View view = bitmapList.getChildAt(selectedIndex);
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            Bitmap bitmap = bitmaps.remove(selectedIndex);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            viewHolder.imageView.setBackgroundResource(0);
            selectedIndex = -1;
            bitmapAdapter.notifyDataSetChanged();
        } else if (paintView.hasPaint()) {
            paintView.clearPaint(false);
        } else {
            removeLastBitmap();
        }
        updateSendButton();
    }

    /**
     * Removes every glyph and recycles it. The trailing entry is kept if it passes isPlaceholder;
     * otherwise a new one is created.
     */
    final void clearAllBitmaps() {
        if (bitmaps == null) {
            return;
        }
        // When the trailing entry passes PaintView.isPlaceholder it is kept, and only the entries before it
        // are removed.
        boolean isLastTrue = !bitmaps.isEmpty() && (PaintView.isPlaceholder(bitmaps.get(bitmaps.size() - 1)));
        Bitmap bitmap;
        if (isLastTrue) {
            // Works from the highest index down, so each index still to be removed stays valid
            // after every removal.
            for (int i = bitmaps.size() - 2; i >= 0; i--) {
                bitmap = bitmaps.remove(i);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                View view = bitmapList.getChildAt(i);
                // Grid children that are not attached, or that have no holder tag, are skipped.
                if (view != null && view.getTag() != null) {
                    ViewHolder viewHolder = (ViewHolder) view.getTag();
                    viewHolder.imageView.setBackgroundResource(0);
                }
            }
        } else {
            for (int i = bitmaps.size() - 1; i >= 0; i--) {
                bitmap = bitmaps.remove(i);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                View view = bitmapList.getChildAt(i);
                if (view != null && view.getTag() != null) {
                    ViewHolder viewHolder = (ViewHolder) view.getTag();
                    viewHolder.imageView.setBackgroundResource(0);
                }
            }
            // After a full wipe a fresh trailing entry is added, and the blinker is restarted 200
            // ms later. Any blinker post still pending is removed first, so only one is queued.
            bitmaps.add(paintView.createPlaceholder());
            handler.removeCallbacks(cursorBlinker);
            handler.postDelayed(cursorBlinker, 200);
        }
        bitmapAdapter.notifyDataSetChanged();
        // The PaintView stroke is cleared as well, so nothing drawn survives the clear.
        paintView.clearPaint(false);
        updateSendButton();
    }

    @SuppressLint("NewApi")
    private void sendContent() {
        showLoadingDialog(false);
        AsyncTaskExecutor.execute(new HandwriteSaveTask(this), true);
    }

    /**
     * Needs more than one entry, so a list holding only the trailing entry is left alone. If the
     * last entry passes isPlaceholder, the newest glyph sits at size - 2. For example, 4 entries
     * ending in the placeholder lose index 2; otherwise the last entry itself is removed.
     */
    private void removeLastBitmap() {
        if (bitmaps != null && bitmaps.size() > 1) {
            boolean isLastTrue = PaintView.isPlaceholder(bitmaps.get(bitmaps.size() - 1));
            Bitmap bitmap;
            if (isLastTrue) {
                bitmap = bitmaps.remove(bitmaps.size() - 2);
            } else {
                bitmap = bitmaps.remove(bitmaps.size() - 1);
            }

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmapAdapter.notifyDataSetChanged();
            showAllItems();
        }
    }

    /**
     * Sets every grid child that is currently attached back to VISIBLE after each change that adds
     * or removes entries.
     */
    private void showAllItems() {
        for (int i = 0; i < bitmapList.getChildCount(); i++) {
            bitmapList.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the drawing from paintView.takePaint, adds it as the newest glyph and scrolls to the
     * end of the grid.
     */
    private void addCurrentBitmap() {
        Bitmap bitmap = paintView.takePaint();
        // Inserting at size() - 1 needs at least one entry. A null from paintView.takePaint() adds
        // nothing.
        if (bitmap != null && bitmaps.size() > 0) {
            bitmaps.add(bitmaps.size() - 1, bitmap);
            bitmapAdapter.notifyDataSetChanged();
            showAllItems();
            bitmapList.smoothScrollToPosition(bitmaps.size() - 1);
        }
    }

    // 判断是否可以发送
    private void updateSendButton() {
        // One entry or fewer means there is no glyph beyond the trailing entry, so send is turned
        // off.
        if (bitmaps.size() <= 1) {
            sendButton.setEnabled(false);
        } else {
            int len = 0;
            // The last entry is left out of the count only when it passes isPlaceholder.
            if (PaintView.isPlaceholder(bitmaps.get(bitmaps.size() - 1))) {
                len = bitmaps.size() - 1;
            } else {
                len = bitmaps.size();
            }
            int count = 0;
            for (int i = 0; i < len; i++) {
                if (PaintView.isBlank(bitmaps.get(i))) {
                    count++;
                }
            }
            // Send is enabled only if at least one entry before the trailing one fails
            // PaintView.isBlank. For example, with 3 glyphs of which all 3 pass PaintView.isBlank, send stays
            // disabled.
            if (count == len) {
                sendButton.setEnabled(false);
            } else {
                sendButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onTabChanged(int currentTab) {

        // Tab 1 shows the mode layout and drops any pending tips timeout. Otherwise the mode
        // layout is hidden, and in manual mode the tips image is shown and what=2 is queued for
        // 3000 ms later. Auto input is then turned back on and the pending stroke is committed.
        if (currentTab == 1) {
            autoInputTips.setVisibility(View.GONE);
            timeoutHandler.removeMessages(2);
            autoInputLayout.setVisibility(View.VISIBLE);
            if (!autoInputEnabled) {
                autoInputOkText.setVisibility(View.GONE);
            } else {
                autoInputOkText.setVisibility(View.GONE);
            }
            bitmapAdapter.notifyDataSetChanged();
        } else {
            autoInputLayout.setVisibility(View.GONE);
            autoInputOkText.setVisibility(View.GONE);
            if (!autoInputEnabled) {
                autoInputTips.setVisibility(View.VISIBLE);
                // Any earlier what=2 is removed first, so only one timeout is ever pending.
                timeoutHandler.removeMessages(2);
                Message timerMessage = timeoutHandler.obtainMessage();
                timerMessage.what = 2;
                timeoutHandler.sendMessageDelayed(timerMessage, 3000);
            }
            paintView.setAutoInput(true);
            addCurrentBitmap();
        }
    }

    @Override
    public boolean canAddPaint() {
        boolean result = true;
        if (bitmaps != null && !bitmaps.isEmpty()) {
            int count = bitmaps.size();
            boolean flag = PaintView.isPlaceholder(bitmaps.get(bitmaps.size() - 1));
            // Allows at most 36 glyphs plus the trailing entry (count < 37), and only while the
            // trailing entry passes PaintView.isPlaceholder.
            result = count < 37 && flag;
        }
        return result;
    }

    /**
     * A list holding only the trailing entry counts as empty.
     */
    public boolean isBitmapListEmpty() {
        return bitmaps == null || bitmaps.size() <= 1;
    }

    /**
     * Unlike clearBitmaps, this sets both paintView and the list to null, after recycling every
     * bitmap.
     */
    public void release() {
        handler.removeMessages(0);
        if (paintView != null) {
            paintView.release();
            paintView = null;
        }
        recycleBitmaps();
    }

    /**
     * Releases the PaintView but keeps the reference, and leaves the list empty with no trailing
     * entry. While the list is empty, addCurrentBitmap's size check stops any insert.
     */
    public void clearBitmaps() {
        handler.removeMessages(0);
        if (paintView != null) {
            paintView.release();
        }
        if (bitmaps != null && !bitmaps.isEmpty()) {
            for (Bitmap bitmap : bitmaps) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            bitmaps.clear();
            bitmapAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.handwrite_delete:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Logger.d(tag, "ACTION_DOWN");
                    // A new Timer and task are created on each ACTION_DOWN, and the end of the
                    // press cancels both and sets them to null.
                    deleteTimer = new Timer();
                    deleteTask = new HandwriteDeleteTimerTask(this);
                    deleteTimer.schedule(deleteTask, 1000, 100);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    Logger.d(tag, "ACTION_UP");
                    if (deleteTimer != null) {
                        deleteTimer.cancel();
                        deleteTimer = null;
                    }
                    if (deleteTask != null) {
                        deleteTask.cancel();
                        deleteTask = null;
                    }
                    // Pending what=1 messages are dropped as well when the press ends.
                    timeoutHandler.removeMessages(1);
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onPaintStateChanged(boolean onPaintStart) {
        if (onPaintStart) {
            autoInputOkText.setVisibility(View.VISIBLE);
        } else {
            autoInputOkText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (autoInputEnabled && paintView != null) {
            paintView.cancelAutoConfirm();
            addCurrentBitmap();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adapterObserver != null) {
            bitmapAdapter.unregisterDataSetObserver(adapterObserver);
            adapterObserver = null;
        }
    }
}
