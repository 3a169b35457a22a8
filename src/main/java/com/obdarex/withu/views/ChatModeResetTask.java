/*
 * Returns the chat layout to its plain text state. It gives the chat content all the space,
 * collapses the panel area, focuses the input and hides the soft keyboard. It then resets the mode
 * button icons and deselects every panel button.
 */
package com.obdarex.withu.views;

import android.app.Activity;
import android.widget.LinearLayout;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

class ChatModeResetTask implements Runnable {
    
    final CustomChatModeLayout layout;
    
    ChatModeResetTask(CustomChatModeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        LinearLayout.LayoutParams chatContentParams = (LinearLayout.LayoutParams) layout.chatContentLayout.getLayoutParams();
        LinearLayout.LayoutParams keyboardParams = (LinearLayout.LayoutParams) layout.keyboardLayout.getLayoutParams();
        
        // MATCH_PARENT with weight 1 lets the content take the space the panel gives up once the
        // panel's height and weight drop to 0 below.
        chatContentParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        chatContentParams.weight = 1;

        layout.chatContentLayout.setLayoutParams(chatContentParams);

        keyboardParams.height = 0;
        keyboardParams.weight = 0;
        layout.keyboardLayout.setLayoutParams(keyboardParams);
        layout.inputEditText.requestFocus();
        // layout.context must be an Activity for this cast to succeed.
        AppUtils.hideSoftInput((Activity) layout.context);

        // In message mode 0, both the write and the emoji buttons get their default icons; in any
        // other mode, only the write button is reset.
        if (layout.messageMode == 0) {
            layout.writeButton.setImageResource(R.drawable.btn_chat_custommode_xie);
            layout.emojiButton.setImageResource(R.drawable.btn_chat_custommode_biaoqing);
        } else {
            layout.writeButton.setImageResource(R.drawable.btn_chat_custommode_xie);
        }

        // Clear the selection state of all panel buttons
        for (int i = 0; i < CustomChatModeLayout.fragmentClasses.size(); i++)
        {
            // The keys of fragmentClasses are view ids of the panel buttons, so each id is looked
            // up in the layout and its view deselected.
            int resId = CustomChatModeLayout.fragmentClasses.keyAt(i);
            layout.findViewById(resId).setSelected(false);
        }
    }
}
