/*
 * Shows a guide overlay that points at a view on screen. waitForLayout hands the target view, the
 * type and the FragmentManager to a WelcomeDialogShower registered as a global layout listener.
 * The anchor must be supplied through setAnchorView before createView runs, or the dialog
 * dismisses itself, and the int argument key_type picks how the anchor is drawn. createView copies
 * the anchor at its window position, as styled text for type 1 or a fixed image for type 2, then
 * adds an arrow icon beside it and a hint image stacked against that arrow, all in a
 * RelativeLayout. A tap on the root goes to WelcomeDismissClickListener.
 */
package com.obdarex.withu.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.withu.R;
import com.obdarex.withu.live.fragment.BaseDialogFragment;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.core.util.Logger;

/**
 * 新用户进入应用的第一次欢迎界面的弹窗
 */
public class FirstWelcomeDialogFragment extends BaseDialogFragment {
    /**
     * The view to point at. It is not part of the arguments, so a fragment the system recreates
     * has it null and dismisses itself.
     */
    private View anchorView;
    private RelativeLayout container;
    /**
     * 1 draws a text copy and 2 an image copy; any other value, including the default 0, adds no
     * guide views.
     */
    private int targetType;

    public static void waitForLayout(final FragmentManager manager, final View targetView, final int type) {

        // A global layout listener fires on every layout pass of the tree until it is removed, and
        // this method never removes it.
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(
                new WelcomeDialogShower(targetView, type, manager));

    }

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        super.onPrepare(savedInstanceState);
        // targetType must already be set when createView reads it to choose the guide layout.
        readTypeArgument();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout params of the layout's root are not applied here.
        View rootView = inflater.inflate(R.layout.fragment_worldfeature_firstwelcome, null);

        if(anchorView == null) {
            // Without an anchor nothing can be positioned, and the empty inflated view is still
            // returned.
            dismiss();
        } else {
            //根据传过来的view来绘制弹窗 用来标注指引用户
            this.container = (RelativeLayout) rootView.findViewById(R.id.worldfeature_firwelcome_mainlayout);
            //获取目标view的坐标
            int []viewLocation = new int[2];
            // Window coordinates; the copies below use x directly as their left margin and y minus
            // the status bar height as their top margin, so they sit over the real anchor.
            anchorView.getLocationInWindow(viewLocation);

            Logger.d("JKL", "viewLocation x:"+viewLocation[0]+",y:"+viewLocation[1]);
            if(targetType == 1 && anchorView instanceof TextView) {//显示文字
                TextView copyView = new TextView(activity);//复制出一个和TextView内容大小一样的显示出来
                // Fixed ids let the later icons anchor to this copy through RelativeLayout rules.
                copyView.setId(R.id.welcomedialog_id1);
                RelativeLayout.LayoutParams params = null;

                TextView anchor = (TextView) anchorView;
                String copyText = ((TextView)anchorView).getText().toString();
                int copyW = anchor.getWidth();
                int copyH = anchor.getHeight();

                // Same pixel size as the anchor, so the copied text fills the same box.
                params = new RelativeLayout.LayoutParams(copyW, copyH);
                params.leftMargin = viewLocation[0];
                params.topMargin = viewLocation[1] - AppUtils.getStatusBarHeight();

                copyView.setText(copyText);
                copyView.setBackgroundResource(R.drawable.n_i_xinshouyindao_3);
                copyView.setGravity(Gravity.CENTER);
                copyView.setTextColor(AppUtils.getColorOrDefault(R.color.cc2));
                copyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionOrZero(R.dimen.tt7));
                copyView.setLayoutParams(params);
                this.container.addView(copyView);

                //添加引导图标
                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ImageView icon = new ImageView(activity);
                icon.setId(R.id.welcomedialog_id2);
                // An anchor more than 300dp below the window top gets the arrow aligned to the
                // copy's bottom, with the hint above it; a higher anchor gets the arrow aligned to
                // the top, with the hint below it.
                if(viewLocation[1] > AppUtils.dpToPxApp(300)) {
                    icon.setImageResource(R.drawable.n_i_xinshouyindao_2);
                    iconParams.addRule(RelativeLayout.ALIGN_BOTTOM, copyView.getId());
                    iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    iconParams.bottomMargin = AppUtils.dpToPxApp(2);
                } else {
                    icon.setImageResource(R.drawable.n_i_xinshouyindao_shang);
                    iconParams.addRule(RelativeLayout.ALIGN_TOP, copyView.getId());
                    iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    iconParams.topMargin = AppUtils.dpToPxApp(2);
                }
                // Puts the arrow's right edge 8dp left of the anchor's left edge. For example,
                // with a 1080px screen, x of 600 and 8dp of 24px, the margin is 504, so the right
                // edge lands at 576.
                iconParams.rightMargin = AppUtils.getScreenWidthApp() - viewLocation[0] + AppUtils.dpToPxApp(8);
                icon.setLayoutParams(iconParams);
                this.container.addView(icon);

                //添加引导图标
                RelativeLayout.LayoutParams finParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ImageView icon1 = new ImageView(activity);
                icon1.setId(R.id.welcomedialog_id3);
                icon1.setImageResource(R.drawable.n_i_xinshouyindao_1);
                if(viewLocation[1] > AppUtils.dpToPxApp(300)) {
                    // The hint goes on the same side that the 300dp test chose for the arrow,
                    // centred across the container.
                    finParams.addRule(RelativeLayout.ABOVE, icon.getId());
                } else {
                    finParams.addRule(RelativeLayout.BELOW, icon.getId());
                }
                finParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                icon1.setLayoutParams(finParams);
                this.container.addView(icon1);
            } else if(targetType == 2 && anchorView instanceof ImageView) {//显示图片
                RelativeLayout.LayoutParams params = null;
                // The image copy is a fixed 54dp square rather than the anchor's size, but it is
                // placed at the anchor's window position.
                int copyW = AppUtils.dpToPxApp(54);
                int copyH = AppUtils.dpToPxApp(54);

                ImageView imageView = new ImageView(activity);
                imageView.setId(R.id.welcomedialog_id1);

                params = new RelativeLayout.LayoutParams(copyW, copyH);
                params.leftMargin = viewLocation[0];
                params.topMargin = viewLocation[1] - AppUtils.getStatusBarHeight();

                imageView.setImageResource(R.drawable.n_i_xinshouyindao_5);
                imageView.setLayoutParams(params);
                this.container.addView(imageView);

                //添加引导图标
                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ImageView icon = new ImageView(activity);
                icon.setId(R.id.welcomedialog_id2);
                icon.setImageResource(R.drawable.n_i_xinshouyindao_2);
                iconParams.addRule(RelativeLayout.ALIGN_BOTTOM, imageView.getId());
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                iconParams.rightMargin = AppUtils.getScreenWidthApp() - viewLocation[0] + AppUtils.dpToPxApp(8);
                // Lifts the arrow from the copy's bottom by half the anchor's height; for example,
                // a 120px anchor raises it by 60px.
                iconParams.bottomMargin = anchorView.getHeight()/2;
                icon.setLayoutParams(iconParams);
                this.container.addView(icon);

                //添加引导图标
                RelativeLayout.LayoutParams finParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ImageView icon1 = new ImageView(activity);
                icon1.setId(R.id.welcomedialog_id3);
                icon1.setImageResource(R.drawable.n_i_xinshouyindao_4);
                // For images, the hint always sits above the arrow.
                finParams.addRule(RelativeLayout.ABOVE, icon.getId());
                finParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                icon1.setLayoutParams(finParams);
                this.container.addView(icon1);
            }
            // Set only when an anchor exists; otherwise dismiss was already called.
            rootView.setOnClickListener(new WelcomeDismissClickListener(this));
        }


        return rootView;
    }

    @Override
    protected void bindViews(View rootView, Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void setupDialog() {
        // Both the back key and a tap outside the content close the guide.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    protected void configureStyle() {
        setStyle(STYLE_NORMAL, R.style.firstwelcome_dialog);
    }

    private void readTypeArgument() {
        // Without arguments, targetType stays 0.
        if(getArguments() != null)
            targetType = getArguments().getInt("key_type");
    }

    /**
     * Must be called before createView runs.
     */
    public void setAnchorView(View v) {
        this.anchorView = v;
    }
}
