/*
 * Shows up to four text entries in a dialog and hands a tap to that entry's listener before
 * dismissing. The constructor only stores texts and listeners; onCreate builds the entry views
 * after the layout is set, in the fixed order 1 to 4. Each entry carries its own fixed resource
 * id, so onClick maps a tap back by id, not by position. For example, with text2 empty, the second
 * visible entry is entry 3 and calls listener3.
 */
package com.obdarex.withu.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

public class OptionMenuDialog extends AlertDialog implements View.OnClickListener {
    private int baseId;
    private Context context;
    private int id2;
    private int id3;
    private int id4;
    private View.OnClickListener listener1;
    private View.OnClickListener listener2;
    private View.OnClickListener listener3;
    private View.OnClickListener listener4;
    private LinearLayout menuContainer;
    private TextView menuTitleView;
    private String text1;
    private String text2;
    private String text3;
    private String text4;

    /**
     * Any text may be null or zero-length to omit that entry. A non-empty text with a null
     * listener still appears, and a tap on it only dismisses the dialog.
     */
    public OptionMenuDialog(Context context, String text1, View.OnClickListener listener1, String text2, View.OnClickListener listener2, String text3, View.OnClickListener listener3, String text4, View.OnClickListener listener4) {
        super(context);
        this.baseId = 80000;
        this.id2 = this.baseId + 1;
        this.id3 = this.baseId + 2;
        this.id4 = this.baseId + 3;
        this.context = context;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.listener1 = listener1;
        this.listener2 = listener2;
        this.listener3 = listener3;
        this.listener4 = listener4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before addMenuItems, which looks up the dialog_content container.
        setContentView(R.layout.dialog_option_layout);
        addMenuItems();
    }

    private void addMenuItems() {
        this.menuContainer = (LinearLayout) findViewById(R.id.dialog_content);
        // TextUtils.isEmpty treats null and zero-length text alike, so either skips entry 1.
        if (!TextUtils.isEmpty(this.text1)) {
            TextView textView1 = new TextView(this.context);
            textView1.setText(this.text1);
            textView1.setId(R.id.dialog_textview_1);
            textView1.setOnClickListener(this);
            // All entries share this background, centred gravity, colour cc17 and the
            // chat_black_menu_textsize text size.
            textView1.setBackgroundResource(R.drawable.btn_chat_black_middle_old);
            textView1.setGravity(Gravity.CENTER);
            textView1.setTextColor(AppUtils.getColorOrDefault(R.color.cc17));
            // The dimension is already in pixels.
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionOrZero(R.dimen.chat_black_menu_textsize));
            // Views are appended as they are built, so the present entries keep the order 1 to 4.
            this.menuContainer.addView(textView1);
        }
        // Entries 2 to 4 repeat entry 1's setup, each with its own text and view id.
        if (!TextUtils.isEmpty(this.text2)) {
            TextView textView2 = new TextView(this.context);
            textView2.setText(this.text2);
            textView2.setId(R.id.dialog_textview_2);
            textView2.setOnClickListener(this);
            textView2.setBackgroundResource(R.drawable.btn_chat_black_middle_old);
            textView2.setGravity(Gravity.CENTER);
            textView2.setTextColor(AppUtils.getColorOrDefault(R.color.cc17));
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionOrZero(R.dimen.chat_black_menu_textsize));
            this.menuContainer.addView(textView2);
        }
        if (!TextUtils.isEmpty(this.text3)) {
            TextView textView3 = new TextView(this.context);
            textView3.setText(this.text3);
            textView3.setId(R.id.dialog_textview_3);
            textView3.setOnClickListener(this);
            textView3.setBackgroundResource(R.drawable.btn_chat_black_middle_old);
            textView3.setGravity(Gravity.CENTER);
            textView3.setTextColor(AppUtils.getColorOrDefault(R.color.cc17));
            textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionOrZero(R.dimen.chat_black_menu_textsize));
            this.menuContainer.addView(textView3);
        }
        if (!TextUtils.isEmpty(this.text4)) {
            TextView textView4 = new TextView(this.context);
            textView4.setText(this.text4);
            textView4.setId(R.id.dialog_textview_4);
            textView4.setOnClickListener(this);
            textView4.setBackgroundResource(R.drawable.btn_chat_black_middle_old);
            textView4.setGravity(Gravity.CENTER);
            textView4.setTextColor(AppUtils.getColorOrDefault(R.color.cc17));
            textView4.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionOrZero(R.dimen.chat_black_menu_textsize));
            this.menuContainer.addView(textView4);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap calls the matching listener only when it is not null, with the tapped view as
        // argument. The dialog then dismisses after every tap.
        switch (v.getId()) {
            case R.id.dialog_textview_1:
                if (this.listener1 != null) {
                    this.listener1.onClick(v);
                    break;
                }
                break;
            case R.id.dialog_textview_2:
                if (this.listener2 != null) {
                    this.listener2.onClick(v);
                    break;
                }
                break;
            case R.id.dialog_textview_3:
                if (this.listener3 != null) {
                    this.listener3.onClick(v);
                    break;
                }
                break;
            case R.id.dialog_textview_4:
                if (this.listener4 != null) {
                    this.listener4.onClick(v);
                    break;
                }
                break;
        }
        dismiss();
    }
}
