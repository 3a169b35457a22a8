/*
 * An image that acts as a switch: the checked state picks one of two drawables. Each click either
 * flips the state or, with toggleOnClick off, only reports the state it asks for. Clicks are
 * dropped with a toast when there is no usable network and clickable is true, which is the
 * default. Only the constructors that take attributes read them and register the click listener. A
 * view built from a context alone therefore does not respond to clicks and has no image set.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

/**
 * Describe:自定义CheckBox，用图片切换选中状态
 */
public class CheckBoxView extends ImageView implements View.OnClickListener{
    public interface OnCheckChangedListener{
        void onCheckChanged(int id, boolean checked);
    }
    OnCheckChangedListener listener;
    int checkedImage;
    int uncheckedImage;
    boolean checked;
    boolean clickable = true;
    /** false: a click only reports the state it asks for; the owner sets it with setChecked. */
    boolean toggleOnClick = true;
    public Context context;

    public CheckBoxView(Context context) {
        super(context);
        this.context = context;
    }

    public CheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
    }

    public CheckBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(attrs);
    }

    /**
     * Attributes are read with a null namespace, so they are the plain, unprefixed names in XML.
     * Missing ones fall back to the two switch drawables and to unchecked.
     */
    public void readAttributes(AttributeSet attrs) {
        checkedImage = attrs.getAttributeResourceValue(null, "state_checked_img", R.drawable.button_kaiguanopen_n_m);
        uncheckedImage = attrs.getAttributeResourceValue(null, "state_unchecked_img", R.drawable.button_kaiguanclose_n_m);
        checked = attrs.getAttributeBooleanValue(null, "state_checked", false);
        setScaleType(ScaleType.CENTER_CROP);
        setChecked(checked);
        setOnClickListener(this);
    }

    /**
     * Shows the new image at once whatever the current state; setChecked redraws from the state.
     */
    public void setCheckedImage(int res) {
        checkedImage = res;
        setImageResource(checkedImage);
    }

    public void setUncheckedImage(int res) {
        uncheckedImage = res;
        setImageResource(uncheckedImage);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if(this.checked) {
            setImageResource(checkedImage);
        }else{
            setImageResource(uncheckedImage);
        }
    }

    public void setOnCheckChangedListener(OnCheckChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 设置无网络时是否禁止切换
     */
    public void setNetworkRequired(boolean clickable) {
        this.clickable = clickable;
    }

    public void setToggleOnClick(boolean toggleOnClick) {
        this.toggleOnClick = toggleOnClick;
    }

    @Override
    public void onClick(View v) {
        if(!AppUtils.hasUsableNetwork(context) && clickable) {
            ToastUtils.showToast(AppUtils.getStringOrEmpty(R.string.tips_toast_no_net_error));
        }else {
            // newState is the reverse of the current state. It goes to the listener with the
            // clicked view's id even when the view itself does not change.
            boolean newState = !checked;
            if (toggleOnClick) {
                setChecked(newState);
            }
            if (null != listener) {
                listener.onCheckChanged(v.getId(), newState);
            }
        }
    }
}
