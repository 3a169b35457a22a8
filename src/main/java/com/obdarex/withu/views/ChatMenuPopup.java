/*
 * Popup menu of actions on one chat message, built from a layout of five clickable parts plus a
 * top and a bottom arrow. The constructor inflates the layout, and bindMenuItems uses the
 * message's type and state to choose which parts show and which background each part gets. showAt
 * posts a PopupPositioner on the anchor; that task reads getArrowMode and the two arrow fields to
 * place the popup. A click copies the text, forwards it, checks the network, or reports to the
 * MenuActionListener. Every path past the network check ends by dismissing the popup.
 */
package com.obdarex.withu.views;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.storage.PreferenceStore;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

/**
 * 聊天操作弹出菜单
 */

public class ChatMenuPopup extends PopupWindow implements View.OnClickListener {
    /**
     * Replaced by the constructor argument; every menu decision reads this message's msgType and
     * msgState.
     */
    private JyMessage message = new JyMessage();
    private View contentView;
    private Context context;
    private MenuActionListener menuListener;
    private SpeakerToggleListener speakerToggleListener;
    private View parentView;
    /**
     * anchor is passed to the MenuActionListener with each reported action. anchorView is set
     * separately through setAnchorView and only gates the SpeakerToggleListener call.
     */
    private View anchor;
    private View anchorView;
    ImageView topArrow;
    ImageView bottomArrow;

    public ChatMenuPopup(Context context, View anchor, JyMessage messagedata) {
        super();
        this.context = context;
        this.message = messagedata;
        parentView = this.anchor = anchor;
        // A focusable, outside-touchable popup with a background drawable is dismissed by a touch
        // outside it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        contentView = LayoutInflater.from(this.context).
                inflate(R.layout.dialog_chatmenu_layout, null);
        setContentView(contentView);

        // message must already be assigned here, because bindMenuItems reads its type and state.
        bindMenuItems();
        initialize();
    }

    private void initialize() {

    }

    public void showAt(View view) {
        // Posting delays positioning until the view's message queue runs, after the view has been
        // laid out and has a size.
        view.post(new PopupPositioner(this, view));
    }

    /**
     * An own message gets its mode from its type: types 1 and 4 give 2; types 2, 3, 5, 7, 9, 10,
     * 11, 14, 15 and 17 give 1; any other type gives 0. A message that is not own always gives 2.
     * PopupPositioner multiplies the mode by 56dp.
     */
    final int getArrowMode() {
        int arrowMode;
        switch (message.getMsgType()) {
            case 1:
                arrowMode = 2;
                break;
            case 2:
            case 3:
            case 5:
            case 7:
            case 9:
            case 10:
            case 11:
            case 14:
            case 15:
            case 17:
                arrowMode = 1;
                break;
            case 4:
                arrowMode = 2;
                break;
            default:
                arrowMode = 0;
                break;
        }
        return isOwnMessage() ? arrowMode : 2;
    }

    private void bindMenuItems() {
        View chatmenuPart1 = getContentView().findViewById(R.id.dialog_chatmenu_part_1);
        View chatmenuPart2 = getContentView().findViewById(R.id.dialog_chatmenu_part_2);
        View chatmenuPart3 = getContentView().findViewById(R.id.dialog_chatmenu_part_3);
        View chatmenuPart4 = getContentView().findViewById(R.id.dialog_chatmenu_part_4);
        View chatmenuPart5 = getContentView().findViewById(R.id.dialog_chatmenu_part_5);

        topArrow = (ImageView) getContentView().findViewById(R.id.dialog_chatmenu_top_jiantou);
        bottomArrow = (ImageView) getContentView().findViewById(R.id.dialog_chatmenu_bottom_jiantou);

        // Both arrows start hidden; PopupPositioner later shows one of them.
        topArrow.setVisibility(View.GONE);
        bottomArrow.setVisibility(View.GONE);

        chatmenuPart1.setOnClickListener(this);
        chatmenuPart2.setOnClickListener(this);
        chatmenuPart3.setOnClickListener(this);
        chatmenuPart4.setOnClickListener(this);
        chatmenuPart5.setOnClickListener(this);

        // All five parts start visible, and the type switch and ownership block below hide the
        // ones that do not apply.
        chatmenuPart1.setVisibility(View.VISIBLE);
        chatmenuPart2.setVisibility(View.VISIBLE);
        chatmenuPart3.setVisibility(View.VISIBLE);
        chatmenuPart4.setVisibility(View.VISIBLE);
        chatmenuPart5.setVisibility(View.VISIBLE);

        switch (message.getMsgType()) {
            // Type 1 keeps parts 1 and 4 as a left and right pair.
            case 1:
                chatmenuPart1.setVisibility(View.VISIBLE);
                chatmenuPart1.setBackgroundResource(R.drawable.btn_chat_black_left_old);
                chatmenuPart2.setVisibility(View.GONE);
                chatmenuPart3.setVisibility(View.GONE);
                chatmenuPart4.setBackgroundResource(R.drawable.btn_chat_black_right_old);
                chatmenuPart5.setVisibility(View.GONE);
                break;
            case 2:
            // These types keep only part 4, with the single-button background.
            case 3:
            case 7:
            case 15:
                chatmenuPart1.setVisibility(View.GONE);
                chatmenuPart2.setVisibility(View.GONE);
                chatmenuPart3.setVisibility(View.GONE);
                chatmenuPart4.setBackgroundResource(R.drawable.btn_chat_black_one_old);
                chatmenuPart5.setVisibility(View.GONE);
                break;
            case 4:
                // Type 4 keeps parts 4 and 5 as a left and right pair, and part 5's label follows
                // the stored speaker setting.
                chatmenuPart1.setVisibility(View.GONE);
                chatmenuPart2.setVisibility(View.GONE);
                chatmenuPart3.setVisibility(View.GONE);
                chatmenuPart4.setBackgroundResource(R.drawable.btn_chat_black_left_old);
                // Boolean.valueOf is true only for the text "true", ignoring case; an unset value
                // reads as "false".
                boolean isSpeaker = Boolean.valueOf(PreferenceStore.forUser(context, LoginUserManager.getInstance().getUid())
                        .getString("setting_tingtong_type", "false"));
                chatmenuPart5.setBackgroundResource(R.drawable.btn_chat_black_right_old);
                if (isSpeaker) {
                    ((TextView) chatmenuPart5.findViewById(R.id.dialog_chatmenu_up_5)).
                            setText(AppUtils.getStringRes(R.string.dialog_chatmenu_speaker));
                } else {
                    ((TextView) chatmenuPart5.findViewById(R.id.dialog_chatmenu_up_5)).
                            setText(AppUtils.getStringRes(R.string.dialog_chatmenu_titong));
                }
                chatmenuPart5.setTag(10);
                break;
            case 5:
            // These types give the same result as types 2, 3, 7 and 15.
            case 9:
            case 10:
            case 11:
            case 14:
            case 17:
                chatmenuPart1.setVisibility(View.GONE);
                chatmenuPart2.setVisibility(View.GONE);
                chatmenuPart3.setVisibility(View.GONE);
                chatmenuPart4.setBackgroundResource(R.drawable.btn_chat_black_one_old);
                chatmenuPart5.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // For a message that is not own, parts 2 and 3 are hidden and part 1 takes the single
        // background. A group message then shows part 4: if part 1 is visible, part 1 becomes the
        // left half of the pair; otherwise part 4 takes the single background. A message that is
        // neither own nor group hides part 4.
        if (!isOwnMessage()) {
            chatmenuPart1.setBackgroundResource(R.drawable.btn_chat_black_one_old);
            chatmenuPart2.setVisibility(View.GONE);
            chatmenuPart3.setVisibility(View.GONE);
            if (isGroupMessage()) {
                if (chatmenuPart1.getVisibility() == View.VISIBLE) {
                    chatmenuPart1.setBackgroundResource(R.drawable.btn_chat_black_left_old);
                } else {
                    chatmenuPart4.setBackgroundResource(R.drawable.btn_chat_black_one_old);
                }
                chatmenuPart4.setVisibility(View.VISIBLE);
            } else {
                chatmenuPart4.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 是否是自己的消息
     */
    private boolean isOwnMessage() {
        // State 0 marks a message as own; forwardMessage uses the same test.
        return message.getMsgState() == 0;
    }

    /**
     * 是否是群消息
     */
    private boolean isGroupMessage() {
        // State 2 marks a group message.
        return message.getMsgState() == 2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_chatmenu_part_1://copy
                copyMessage();
                break;
            case R.id.dialog_chatmenu_part_2:
                forwardMessage();
                break;
            case R.id.dialog_chatmenu_part_3:
                // Without a usable network, an error toast shows and the method returns before
                // dismiss, so the popup stays open. With a network, part 3 only dismisses the
                // popup.
                if (!AppUtils.hasUsableNetwork(QinJianApplication.getInstance())) {
                    ToastUtils.showErrorToast(AppUtils.getStringOrEmpty(R.string.tips_toast_no_net_error));
                    return;
                }
                break;
            case R.id.dialog_chatmenu_part_4:
                // Part 4 reports the inverse of the stored setting as isYes.
                boolean isHear4 = Boolean.valueOf(PreferenceStore.forUser(context, LoginUserManager.getInstance().getUid())
                        .getString("setting_tingtong_type", "false"));
                if (menuListener != null) {
                    menuListener.onMenuAction(R.id.dialog_chatmenu_part_4, anchor, message, !isHear4);
                }
                break;
            case R.id.dialog_chatmenu_part_5://speaker
                // Part 5 flips the stored setting and reports the value it held before the flip to
                // both listeners. The speaker listener is called only after setAnchorView has
                // supplied a view.
                boolean isHear5 = Boolean.valueOf(PreferenceStore.forUser(context, LoginUserManager.getInstance().getUid())
                        .getString("setting_tingtong_type", "false"));
                PreferenceStore.forUser(context, LoginUserManager.getInstance().getUid())
                        .putValue("setting_tingtong_type", isHear5 ? "false" : "true");
                if (menuListener != null) {
                    menuListener.onMenuAction(R.id.dialog_chatmenu_part_5, anchor, message, isHear5);
                }
                // Delegate to the speaker toggle listener
                if (speakerToggleListener != null && (anchorView != null)) {
                    speakerToggleListener.onSpeakerToggled(10, message, isHear5);
                }
                break;
            default:
                break;
        }
        dismiss();
    }

    /**
     * 转发消息
     */
    private void forwardMessage() {
        // Only own messages are forwarded; any other message shows an error toast and is not
        // reported.
        if (message.getMsgState() != 0) {
            ToastUtils.showToastRes(R.string.zhuanfa_error);
            return;
        }
        // The screen picks where the message goes.
        if (menuListener != null) {
            menuListener.onMenuAction(R.id.dialog_chatmenu_part_2, anchor, message, false);
        }
    }

    /**
     * 复制消息
     */
    private void copyMessage() {
        ClipboardManager mClipboard = (ClipboardManager)
                QinJianApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // Leading and trailing whitespace is trimmed before the text goes to the clipboard.
        final String data = message.getMsgContent().trim();
        mClipboard.setText(data);
        ToastUtils.showToast(AppUtils.getStringOrEmpty(R.string.copy_success));
    }

    public void setMenuListener(MenuActionListener menuListener) {
        this.menuListener = menuListener;
    }

    public void setSpeakerListener(SpeakerToggleListener speakerListener) {
        this.speakerToggleListener = speakerListener;
    }

    public void setAnchorView(View anchor) {
        this.anchorView = anchor;
    }

    public interface MenuActionListener {
        void onMenuAction(int id, View view, JyMessage message, boolean isYes);
    }

    public interface SpeakerToggleListener {
        void onSpeakerToggled(int audioMsgType, JyMessage message, boolean toSpeaker);
    }
}
