/*
 * Screen for typing a short tag of at most 12 characters, with a switch between the soft keyboard
 * and an emoji grid. It opens with focus and keyboard on the edit text. The root layout's size
 * callback reports keyboard show and hide. In keyboard mode, a hide after the keyboard has been
 * seen ends the screen with an empty result, as back does. toggleEmojiPanel flips between the
 * modes: it hides the keyboard and shows the lazily added emoji fragment, or collapses the panel
 * and brings the keyboard back. finishWithResult returns the text under key_name with RESULT_OK.
 */
package com.obdarex.withu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdarex.withu.R;
import com.obdarex.withu.fragment.ChatModeEmojiFragment;
import com.obdarex.withu.fragment.EmojiconGridFragment;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.JyChatRootRelativeLayout;
import com.obdarex.withu.views.JyCustomLimitEditText;

public class AlbumAddTagActivity extends QinJianBaseActivity implements ChatModeEmojiFragment.EmojiconListener,
        JyChatRootRelativeLayout.SizeChangeListener {

    private JyChatRootRelativeLayout rootLayout;
    /** the emoji button */
    private ImageView emojiButton;
    /** the emoji egde text in the send panel */
    JyCustomLimitEditText editText;
    View container;
    private EmojiconGridFragment emojiFragment;
    private Handler handler = new Handler();
    /**
     * The screen starts in keyboard mode; setMode keeps emojiButton's icon in step with this
     * value.
     */
    private int mode = CHAT_MODE_FEED;
    /**
     * Stays false until the first keyboard callback, so a hide reported before the keyboard has
     * been seen does not close the screen.
     */
    private boolean keyboardShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate with the null animation for both slots, so the screen opens
        // without a visible transition.
        overridePendingTransition(R.anim.slide_null, R.anim.slide_null);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_addtag);
        initViews();
    }

    private void initViews() {
        rootLayout = (JyChatRootRelativeLayout) findViewById(R.id.album_add_rootview);
        rootLayout.setSizeChangeListener(this);
        container = findViewById(R.id.album_container);
        emojiButton = (ImageView) findViewById(R.id.album_emoji);
        emojiButton.setOnClickListener(new AlbumAddTagClickListener(this));
        editText = (JyCustomLimitEditText) findViewById(R.id.album_edittext);
        // Matches the 12-character check in onEmojiconClicked, so typed text and inserted emoji
        // share one limit.
        editText.setMaxLength(12);
        editText.setOnKeyListener(new AlbumAddTagKeyListener(this));
        editText.requestFocus();
        AppUtils.toggleKeyboard();
        rootLayout.setOnTouchListener(new AlbumAddTagTouchListener(this));
    }

    @Override
    public void onKeyboardStateChanged(boolean show, int l, int t) {
        // In emoji mode the keyboard is hidden on purpose, so only a hide in keyboard mode after
        // one earlier callback ends the screen.
        if (!show && keyboardShown && mode == CHAT_MODE_FEED) {
            finishWithResult("");
        } else {
            // Any callback that does not close sets the flag. For example, show=true sets it and
            // posts a collapse; a later show=false in keyboard mode then returns "".
            keyboardShown = true;
            if (show) {
                postCollapse();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult("");
    }

    void finishWithResult(String data) {
        // The launching intent is reused, so the result carries its original extras plus key_name.
        Intent intent = getIntent();
        intent.putExtra("key_name", data);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_null, R.anim.slide_null);
    }

    final void toggleEmojiPanel() {
        // Read before switching mode; in the emoji case the same params object is handed to the
        // task run 100 ms later.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        switch (mode) {
            case CHAT_MODE_FEED:
                setMode(CHAT_MODE_EMOJI);
                AppUtils.hideSoftInput(this);
                editText.clearFocus();
                // The emoji fragment is created and added once and kept for later toggles;
                // commitAllowingStateLoss avoids the exception a plain commit throws after state
                // is saved.
                if (emojiFragment == null) {
                    emojiFragment = EmojiconGridFragment.newInstance(R.layout.fragment_feedemoji,
                            R.layout.feedemojicon_grid, R.layout.feedemojicon_item,
                            31);
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.replace(R.id.album_container, emojiFragment, AlbumAddTagActivity.class.getSimpleName());
                    transaction.commitAllowingStateLoss();
                }
                // The 100 ms delay runs the layout change after the keyboard-hide request and the
                // queued fragment transaction.
                handler.postDelayed(new AlbumAddTagLayoutTask(this, params), 100L);
                break;
            case CHAT_MODE_EMOJI:
                setMode(CHAT_MODE_FEED);
                // A height of 0 collapses the emoji container before the keyboard is toggled back
                // on.
                params.height = 0;
                container.setLayoutParams(params);
                AppUtils.toggleKeyboard();
                break;

            default:
                break;
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
        switch (this.mode) {
            case CHAT_MODE_FEED:
                emojiButton.setImageResource(R.drawable.btn_feeddetail_custommode_biaoqing);
                break;
            case CHAT_MODE_EMOJI:
                emojiButton.setImageResource(R.drawable.button_feed_publish_jianpan);
                break;
            default:
                emojiButton.setImageResource(R.drawable.btn_feeddetail_custommode_biaoqing);
                break;
        }
    }

    private final static int CHAT_MODE_FEED = 1;
    /**
     * Evaluates to 2, so the two modes are distinct and mode switches can compare them directly.
     */
    private final static int CHAT_MODE_EMOJI = CHAT_MODE_FEED << 1;

    private void postCollapse() {
        // Posted to the container so the collapse runs after the current layout pass.
        container.post(new AlbumAddTagCollapseRunnable(this));
    }

    @Override
    public void onEmojiconClicked(com.rockerhieu.emojicon.emoji.Emojicon emojicon) {
    	String str = editText.getText().toString();
        // the tag text is limited to 12 characters
        if ((str + emojicon.getEmoji()).length() <= 12) {
            AppUtils.insertEmoji(editText, emojicon);
        }

    }

    @Override
    public void onBackspaceClicked() {
        // Removes the last character through AppUtils when the emoji grid's backspace is pressed.
        AppUtils.deleteLastChar(editText);
    }

}
