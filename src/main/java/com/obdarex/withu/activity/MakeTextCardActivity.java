/*
 * Lets the user compose a text card of up to 100 characters in an edit text, choosing font size,
 * alignment, text color, and a background color or image from tool panels. Every choice is written
 * into one TextCardEntity, which is either loaded from the launching intent or built from
 * TextCardUtils defaults, and is mirrored on the edit text through the TextCardStyleListener
 * callbacks. Tapping a menu icon shows its matching panel inside a shared menu panel, while a
 * global layout listener sizes the tool area to the soft keyboard's height. Finishing returns the
 * entity under the same key it arrived with, and only when its content is non-empty.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdarex.core.process.db.entity.TextCardEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.utils.ResUtils;
import com.obdarex.withu.utils.TextCardUtils;
import com.obdarex.withu.views.JyCustomLimitEditText;
import com.obdarex.withu.views.TextCardAlignLayout;
import com.obdarex.withu.views.TextCardColorSelectorView;
import com.obdarex.withu.views.TextCardFontSizeLayout;
import com.obdarex.withu.views.TitleLayout;

import java.util.ArrayList;

public class MakeTextCardActivity extends QinJianBaseActivity implements View.OnClickListener, TextCardUtils.TextCardStyleListener {

    ViewGroup mainView;
    LinearLayout toolView;

    JyCustomLimitEditText editText;
    ImageView bgView;

    private ViewGroup menuNavigationLayout;
    private TitleLayout titleBar;
    private ViewGroup menuPanel;
    private TextCardAlignLayout alignLayout;
    private TextCardFontSizeLayout fontSizeLayout;
    private TextCardColorSelectorView colorSelectorView;

    private ImageView alignMenu;
    private ImageView fontSizeMenu;
    private ImageView bgMenu;

    /**
     * Id of the last tapped menu icon; it is 0 before any tap, so the first tap always opens the
     * panel.
     */
    long lastMenuId = 0;

    /**
     * Replaced in loadData, so listeners read the field when they run instead of holding on to
     * this initial instance.
     */
    TextCardEntity textCard = new TextCardEntity();

    public static void start(Activity context, int requestCode, TextCardEntity textCard) {
        Intent intent = new Intent(context, MakeTextCardActivity.class);
        intent.putExtra("key_textcard", textCard);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maketextcard);
        initViews();

        loadData();
    }

    private void initViews() {
        mainView = (ViewGroup) findViewById(R.id.maketextcard_mainview);
        toolView = (LinearLayout) findViewById(R.id.maketextcard_toolview);
        // Runs on every layout pass, so the tool area keeps matching the space the keyboard covers
        // as it opens and closes.
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mainView.getWindowVisibleDisplayFrame(r);
                int screenHeight = mainView.getRootView().getHeight();
                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;
                ViewGroup.LayoutParams params = toolView.getLayoutParams();
                params.height = keypadHeight;
                toolView.setLayoutParams(params);
            }
        });

        initTitleBar();
        bgView = (ImageView) findViewById(R.id.textcard_bgview);
        editText = (JyCustomLimitEditText) findViewById(R.id.textcard_edit);
        editText.setMaxLength(100);
        editText.setTextChangeListener(new JyCustomLimitEditText.TextChangeListener() {
            @Override
            public void onTextChanged(int beforeLength, int afterLength) {
                // Each edit is copied into the entity at once, so both the returned result and the
                // finish button reflect the current text.
                textCard.setContent(editText.getText().toString());
                updateFinishButton();
            }
        });
        // Posted so it runs after onCreate returns, by which time loadData has set the text; the
        // caret then lands at the end of the loaded content, e.g. position 12 for a 12-character
        // card.
        editText.post(new Runnable() {
            @Override
            public void run() {
                editText.setSelection(textCard.getContent() == null ? 0 : textCard.getContent().length());
            }
        });
        applyHint();

        menuNavigationLayout = (ViewGroup) findViewById(R.id.menu_navigation_layout);

        menuPanel = (ViewGroup) findViewById(R.id.textcard_menu_panel);
        alignLayout = (TextCardAlignLayout) findViewById(R.id.textcard_menu_align_panel);
        fontSizeLayout = (TextCardFontSizeLayout) findViewById(R.id.textcard_menu_fontsize_panel);
        colorSelectorView = (TextCardColorSelectorView) findViewById(R.id.textcard_menu_color_panel);

        alignMenu = (ImageView) findViewById(R.id.menu_align);
        fontSizeMenu = (ImageView) findViewById(R.id.menu_fontsize);
        bgMenu = (ImageView) findViewById(R.id.menu_bg);

        alignMenu.setOnClickListener(this);
        fontSizeMenu.setOnClickListener(this);
        bgMenu.setOnClickListener(this);

        fontSizeLayout.setStyleListener(this);
        alignLayout.getHorizontalSelector().setStyleListener(this);
        alignLayout.getVerticalSelector().setStyleListener(this);
        colorSelectorView.setStyleListener(this);
    }

    /**
     * The size span covers the whole hint string, so the hint keeps its own size whichever font
     * size setFontSize later applies to typed text.
     */
    private void applyHint() {
        SpannableString spanString = new SpannableString(ResUtils.getText(R.string.textcard_hint));
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(ResUtils.getDimensionPixelSize(R.dimen.activity_join_smscode_hinttextsize), true);
        spanString.setSpan(span, 0, spanString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(spanString));
    }

    /**
     * Must run after initViews, because it drives the panels and the edit text found there.
     */
    private void loadData() {
        TextCardEntity textCard = (TextCardEntity) getIntent().getSerializableExtra("key_textcard");
        if (textCard != null) {
            this.textCard = textCard;
        } else {
            this.textCard = new TextCardEntity();
            this.textCard.setTextColor(TextCardUtils.getDefaultTextColor());
            this.textCard.setFontSize(TextCardUtils.getDefaultFontSize());
            this.textCard.setHorizontalAlign(TextCardUtils.getDefaultHorizontalAlign());
            this.textCard.setVerticalAlign(TextCardUtils.getDefaultVerticalAlign());
            this.textCard.setBgColor(TextCardUtils.getDefaultBgColor());
            this.textCard.setBgImage("");
        }

        // Selectors are set before setVerticalAlign and setHorizontalAlign are called below,
        // because those methods compute gravity from the selectors' current choices rather than
        // from their arguments.
        alignLayout.getHorizontalSelector().setSelectedAlign(this.textCard.getHorizontalAlign());
        alignLayout.getVerticalSelector().setSelectedAlign(this.textCard.getVerticalAlign());

        fontSizeLayout.setSelectedFontSize(Integer.valueOf(this.textCard.getFontSize()));
        colorSelectorView.setSelectedTextColor(this.textCard.getTextColor());
        // Color is checked first, so an entity carrying both a color and an image shows the color;
        // each setter clears the other field, so only one survives in the entity.
        if (!TextUtils.isEmpty(this.textCard.getBgColor())) {
            setBgColor(this.textCard.getBgColor());
            colorSelectorView.setSelectedBgColor(this.textCard.getBgColor());
        } else if (!TextUtils.isEmpty(this.textCard.getBgImage())) {
            setBgImage(this.textCard.getBgImage());
            colorSelectorView.setSelectedBgImage(this.textCard.getBgImage());
        }

        // Setting the text fires the change listener, which copies the text back into the entity
        // and refreshes the finish button.
        editText.setText(this.textCard.getContent());
        setTextColor(this.textCard.getTextColor());
        setFontSize(Integer.valueOf(this.textCard.getFontSize()));
        setVerticalAlign(this.textCard.getVerticalAlign());
        setHorizontalAlign(this.textCard.getHorizontalAlign());

        // Needed for a card that arrives with empty or null content, where no text change would
        // otherwise disable the button.
        updateFinishButton();
    }

    private void initTitleBar() {
        titleBar = (TitleLayout) findViewById(R.id.titlebar);
        titleBar.setLeftButton(ResUtils.getString(R.string.cancel), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setTitle(ResUtils.getString(R.string.textcard_title), 0, null);
        titleBar.setRightButton(ResUtils.getString(R.string.finish), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });

    }

    /**
     * Both the touch target and the label are toggled, so an empty card cannot be finished and its
     * button also looks disabled.
     */
    public void updateFinishButton() {
        if (TextUtils.isEmpty(this.textCard.getContent())) {
            titleBar.getRightLayout().setClickable(false);
            titleBar.getRightText().setEnabled(false);
        } else {
            titleBar.getRightLayout().setClickable(true);
            titleBar.getRightText().setEnabled(true);
        }
    }

    final void finishWithResult() {
        // Checked again here, so a card with empty content never returns a result; in that case
        // the activity simply stays open.
        if (!TextUtils.isEmpty(this.textCard.getContent())) {
            Intent intent = new Intent();
            intent.putExtra("key_textcard", this.textCard);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ResUtils.hideSoftInput(this);
    }

    @Override
    public void onClick(View view) {
        // Returns early whenever isDoubleClick reports the view, so a rapid second tap does not
        // immediately toggle the panel back.
        if (isDoubleClick(view)) {
            return;
        }
        // Tapping the same icon twice toggles the panel, while tapping a different icon always
        // shows it; for example, align, align, then font size leaves the panel visible, then
        // hidden, then visible with the font size panel.
        if (this.lastMenuId == view.getId()) {
            if (menuPanel.getVisibility() == View.VISIBLE) {
                menuPanel.setVisibility(View.INVISIBLE);
            } else {
                menuPanel.setVisibility(View.VISIBLE);
            }
        } else {
            menuPanel.setVisibility(View.VISIBLE);
        }
        switch (view.getId()) {
            case R.id.menu_align:
                showMenuPanel(view.getId(), TextCardAlignLayout.class);
                break;
            case R.id.menu_fontsize:
                showMenuPanel(view.getId(), TextCardFontSizeLayout.class);
                break;
            case R.id.menu_bg:
                showMenuPanel(view.getId(), TextCardColorSelectorView.class);
                break;
        }
        // Recorded after the switch, so the next tap is compared against this one.
        lastMenuId = view.getId();
    }

    /**
     * Panel children are matched by exact class name, so an instance of a subclass of clazz is
     * hidden like any other child; matching children become visible and all others become GONE,
     * which also removes them from layout.
     */
    private void showMenuPanel(int menuId, Class clazz) {
        for (int i = 0, count = menuPanel.getChildCount(); i < count; i++) {
            View view = menuPanel.getChildAt(i);
            if (TextUtils.equals(view.getClass().getName(), clazz.getName())) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
        // Only the navigation icon whose id equals menuId is marked selected; every other icon is
        // cleared.
        for (int i = 0, count = menuNavigationLayout.getChildCount(); i < count; i++) {
            View view = menuNavigationLayout.getChildAt(i);
            if (view.getId() == menuId) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
        }
    }

    /**
     * Values 1, 2 and 3 map to the large, middle and small pixel sizes; any other value leaves the
     * text size unchanged but is still stored in the entity as a string.
     */
    @Override
    public void setFontSize(int value) {
        switch (value) {
            case 1: {
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimensionPixelSize(R.dimen.feedflow_textcard_size_high));
                break;
            }
            case 2: {
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimensionPixelSize(R.dimen.feedflow_textcard_size_middle));
                break;
            }
            case 3: {
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimensionPixelSize(R.dimen.feedflow_textcard_size_small));
                break;
            }
        }
        this.textCard.setFontSize(String.valueOf(value));
    }

    @Override
    public void setHorizontalAlign(int horizontalAlign) {
        // The argument only updates the entity; gravity is rebuilt from both selectors, so a
        // selector must already show the new choice for the edit text to follow it.
        this.textCard.setHorizontalAlign(horizontalAlign);
        int v = TextCardUtils.toVerticalGravity(alignLayout.getVerticalSelector().getSelectedAlign());
        int h = TextCardUtils.toHorizontalGravity(alignLayout.getHorizontalSelector().getSelectedAlign());
        // OR-ing the vertical and horizontal gravity bits gives one combined placement, such as
        // top with left.
        editText.setGravity(v | h);
    }

    @Override
    public void setVerticalAlign(int verticalAlign) {
        // Same rule as setHorizontalAlign: the gravity comes from the selectors, not from the
        // verticalAlign argument.
        this.textCard.setVerticalAlign(verticalAlign);
        int v = TextCardUtils.toVerticalGravity(alignLayout.getVerticalSelector().getSelectedAlign());
        int h = TextCardUtils.toHorizontalGravity(alignLayout.getHorizontalSelector().getSelectedAlign());
        editText.setGravity(v | h);
    }

    @Override
    public void setTextColor(String color) {
        this.textCard.setTextColor(color);
        // Colors are stored as hex without a leading '#', so "FF0000" becomes "#FF0000";
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        int tColor = Color.parseColor("#" + color);
        editText.setTextColor(tColor);
    }

    @Override
    public void setBgColor(String color) {
        this.textCard.setBgColor(color);
        // Clearing the image keeps color and image mutually exclusive in the entity.
        this.textCard.setBgImage("");
        int bgColor = Color.parseColor("#" + color);
        editText.setBackgroundColor(bgColor);
        // The transparent drawable hides any image previously loaded into the background view.
        bgView.setImageResource(R.drawable.transparent);
    }

    public void setBgImage(String localUrl) {
        this.textCard.setBgImage(localUrl);
        // Mirror of setBgColor: clearing the color leaves only the image in the entity.
        this.textCard.setBgColor("");
        LoadParam options = new LoadParam();
        ImageLoaderHelper.displayImage(localUrl, bgView, options);
        // The edit text is made transparent so the image in bgView behind it shows through.
        editText.setBackgroundColor(ResUtils.getColor(R.color.transparent));
        // setBackground exists from API 16 (Jelly Bean); older versions use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            editText.setBackground(null);
        } else {
            editText.setBackgroundDrawable(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 1 is the only one handled; the photos come back as JyPhoto parcelables
            // under "key_avatarpath".
            case 1: {
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<JyPhoto> photos = data.getParcelableArrayListExtra("key_avatarpath");
                    if (photos == null || photos.isEmpty()) {
                        return;
                    }
                    // When several photos are returned, only the last is used, e.g. the third of
                    // three.
                    JyPhoto photo = photos.get(photos.size() - 1);
                    setBgImage(photo.getLargePicture());
                }
            }
        }
    }

}
