/*
 * A title bar whose child views come from XML and are looked up by id in onFinishInflate. Every
 * setter uses those fields, which stay null until inflation finishes, so the bar needs that
 * content before any setter is called. Setters show an image only for a resource id above 0, and
 * they keep the current listener when passed null. The two right-side setters share rightContent's
 * click listener, so the order in which they are called decides what a tap on the whole right area
 * does.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.withu.R;

/**
 * Describe:聊天页面的标题栏
 */
public class ChatTitleLayout extends RelativeLayout {
    private Context context;
    /**
     * 标题文本
     */
    private TextView middleText;

    /**
     * 标题图片
     */
    private ImageView middleImage;

    /**
     * 左侧整个布局
     */
    private RelativeLayout leftContent;

    /**
     * 左侧图标
     */
    private ImageView leftImage;

    /**
     * 右侧整个布局
     */
    private LinearLayout rightContent;
    /**
     * 右侧按钮
     */
    private ImageView rightImage;

    /**
     * 单独右侧按钮
     */
    private ImageView rightImage2;

    /**
     * 标题底部分割线
     */
    private View titleLine;

    public ChatTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setContext(context);
    }

    public ChatTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public ChatTitleLayout(Context context) {
        super(context);
        setContext(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        middleText = (TextView)findViewById(R.id.chattitle_middle_text);
        middleImage = (ImageView)findViewById(R.id.chattitle_middle_img);
        leftContent = (RelativeLayout)findViewById(R.id.chattitle_left_content);
        leftImage = (ImageView)findViewById(R.id.chattitle_left_img);
        rightContent = (LinearLayout)findViewById(R.id.chattitle_right_content);
        rightImage = (ImageView)findViewById(R.id.chattitle_right_img);
        rightImage2 = (ImageView)findViewById(R.id.chattitle_right_img2);
        titleLine=findViewById(R.id.title_line);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * An id of 0 or less hides the image instead of keeping the old one.
     */
    public void setMiddleImage(int rsID) {
        if (rsID > 0) {
            middleImage.setImageResource(rsID);
            middleImage.setVisibility(VISIBLE);
        }else{
            middleImage.setVisibility(GONE);
        }
    }

    /**
     * An id of 0 or less leaves the image and its visibility as they were. The listener goes on
     * the whole right area only while rightImage2 is not visible. Example: calling setRightImage2
     * with a valid id and then setRightImage gives the listener only to the icon.
     */
    public void setRightImage(int rsID, OnClickListener listener) {
        if(rsID > 0) {
            rightImage.setImageResource(rsID);
            rightImage.setVisibility(VISIBLE);
        }
        if (null != listener) {
            rightImage.setOnClickListener(listener);
            if (rightImage2.getVisibility() != VISIBLE) {
                rightContent.setOnClickListener(listener);
            }
        }
    }

    public void setRightImage2(int rsID, OnClickListener listener) {
        if(rsID > 0) {
            rightImage2.setImageResource(rsID);
            rightImage2.setVisibility(VISIBLE);
        }else{
            rightImage2.setImageResource(0);
            rightImage2.setVisibility(GONE);
        }
        if (null != listener) {
            rightImage2.setOnClickListener(listener);
        }
        // Always clears the right area's listener, so calling this after setRightImage leaves taps
        // only on the two icons.
        rightContent.setOnClickListener(null);
    }

    public void setLeftImage(int rsID, OnClickListener listener) {
        if(rsID > 0) {
            leftImage.setImageResource(rsID);
            leftImage.setVisibility(VISIBLE);
        }
        if (null != listener) {
            leftContent.setOnClickListener(listener);
        }
    }

    /**
     * A null text and a background id of 0 or less keep the current text and background.
     */
    public void setMiddleText(String text, int res, OnClickListener listener) {
        if(null != text) {
            middleText.setText(text);
        }
        if(null != listener) {
            middleText.setOnClickListener(listener);
        }
        if (res > 0) {
            middleText.setBackgroundResource(res);
        }
    }

    public void setRightContentVisible(boolean visible) {
        // INVISIBLE keeps the space the right area takes up in the layout.
        rightContent.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public ImageView getRightImage2() {
        return rightImage2;
    }

    public ImageView getRightImage() {
        return rightImage;
    }
}
