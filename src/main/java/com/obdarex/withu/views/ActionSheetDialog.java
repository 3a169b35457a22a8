/*
 * Builds a bottom action sheet. A Builder collects a title, item labels and an item listener.
 * create or rebuild then fills a full-screen dialog's container with an optional title row, one
 * row per item, a spacer and a cancel row. Each item row carries its index as view id and uses the
 * Builder as click listener, so a tap dismisses the dialog and reports that index. create always
 * makes a new dialog, while rebuild reuses an existing dialog and container and only replaces
 * their rows. setItems must be called before either, since items starts null and the row loop
 * reads its size.
 */
package com.obdarex.withu.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Plain Dialog subclass with only the theme constructor; all content is added by Builder.
 */
public class ActionSheetDialog extends Dialog {

    public ActionSheetDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    /**
     * Holds the sheet's settings plus the last built dialog and container; onClick and both cancel
     * listener classes read dialog when a row is tapped.
     */
    public static class Builder
            implements
            View.OnClickListener {
        /**
         * cancelable and canceledOnTouchOutside have no setter in this builder, so every sheet
         * built here can be closed by back and by a touch outside.
         */
        private boolean cancelable = true;
        /**
         * Last dialog made by create or rebuild; null until one of them runs, and the cancel
         * listeners dismiss whatever it holds at click time.
         */
        ActionSheetDialog dialog;

        private Context context;
        private String title;
        private List<String> items;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        private OnItemClickListener itemClickListener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Wraps the varargs in a fixed-size list whose order gives the index passed to
         * onItemClick, e.g. setItems("A", "B") reports 1 when B is tapped.
         */
        public Builder setItems(String... arrayRes) {
            this.items = Arrays.asList(arrayRes);
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        /**
         * Returns null before create or rebuild has run.
         */
        public ActionSheetDialog getDialog() {
            return dialog;
        }

        /**
         * Each call inflates a fresh layout and replaces both dialog and container, so an earlier
         * dialog is no longer the one the cancel row or item taps dismiss.
         */
        public ActionSheetDialog create() {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new ActionSheetDialog(context, R.style.dialogstyle);

            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            View layout = inflater.inflate(R.layout.dialog_custom_actionsheet, null);
            container = (LinearLayout)layout.findViewById(R.id.dialog_custom_sheet_mainlayout);
            // Content fills the screen width and the screen height minus the status bar height.
            dialog.setContentView(layout, new LinearLayout.LayoutParams(AppUtils.getScreenWidthApp(),
                    AppUtils.getScreenHeight()
                            - QinJianApplication.getInstance().getStatusBarHeight()));

            // A null or empty title adds no title row, so the first item sits at the top.
            if (!TextUtils.isEmpty(title)) {
                LimitLengthTextView titleView = new LimitLengthTextView(context);
                titleView.setBackgroundResource(R.color.cc17);
                titleView.setText(title);
                titleView.setGravity(Gravity.CENTER);
                titleView.setTextColor(AppUtils.getColorOrDefault(R.color.cc14));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        AppUtils.getDimensionOrZero(R.dimen.tt3));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPxApp(40.0F));
                // One pixel gap under the title row separates it from the first item.
                params.bottomMargin = 1;
                container.addView(titleView, params);


            }

            for (int i = 0; i < items.size(); i++) {
                LimitLengthTextView itemView = new LimitLengthTextView(context);
                itemView.setBackgroundResource(R.color.cc17);
                itemView.setText(items.get(i));
                // The index becomes the view id, which onClick passes on to the item listener.
                itemView.setId(i);
                itemView.setGravity(Gravity.CENTER);

                itemView.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        AppUtils.getDimensionOrZero(R.dimen.tt3));

                itemView.setOnClickListener(this);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPxApp(50.0F));
                // Rows are spaced by a 1px bottom margin except the last, e.g. with three items
                // the margins are 1, 1, 0.
                if (i == items.size() - 1) {
                    params.bottomMargin = 0;
                } else {
                    params.bottomMargin = 1;
                }
                container.addView(itemView, params);
            }
            // A 9dp spacer separates the items from the cancel row.
            View view = new View(context);
            view.setBackgroundResource(R.color.cc16);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPxApp(9.0F));
            container.addView(view, params);

            LimitLengthTextView cancel = new LimitLengthTextView(context);
            cancel.setBackgroundResource(R.color.cc17);
            cancel.setText(AppUtils.getStringRes(R.string.cancel));
            cancel.setGravity(Gravity.CENTER);
            cancel.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
            cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    AppUtils.getDimensionOrZero(R.dimen.tt3));

            // The cancel row only dismisses; it never calls the item listener.
            cancel.setOnClickListener(new ActionSheetCancelListener(this));
            LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPxApp(50.0F));
            container.addView(cancel, cancelParams);

            return dialog;
        }

        /**
         * Row parent inside the current layout; rebuild clears and refills it.
         */
        LinearLayout container;


        /**
         * Builds the dialog only when none exists yet, then clears container and adds the same
         * rows as create, so a reused sheet shows the current title and items.
         */
        public ActionSheetDialog rebuild() {
            if (dialog == null) {
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                dialog = new ActionSheetDialog(context, R.style.dialogstyle);

                dialog.setCancelable(cancelable);
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

                View layout = inflater.inflate(R.layout.dialog_custom_actionsheet, null);
                container = (LinearLayout)layout.findViewById(R.id.dialog_custom_sheet_mainlayout);
                dialog.setContentView(layout, new LinearLayout.LayoutParams(AppUtils.getScreenWidthApp(),
                        AppUtils.getScreenHeight()
                                - QinJianApplication.getInstance().getStatusBarHeight()));
            }
            // Clearing first keeps rows from piling up when rebuild runs again on the same dialog.
            container.removeAllViews();

            if (!TextUtils.isEmpty(title)) {
                LimitLengthTextView titleView = new LimitLengthTextView(context);
                titleView.setBackgroundResource(R.color.cc17);
                titleView.setText(title);
                titleView.setGravity(Gravity.CENTER);
                titleView.setTextColor(AppUtils.getColorOrDefault(R.color.cc14));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        AppUtils.getDimensionOrZero(R.dimen.tt3));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPxApp(40.0F));
                params.bottomMargin = 1;
                container.addView(titleView, params);


            }

            for (int i = 0; i < items.size(); i++) {
                LimitLengthTextView itemView = new LimitLengthTextView(context);
                itemView.setBackgroundResource(R.color.cc17);
                itemView.setText(items.get(i));
                itemView.setId(i);
                itemView.setGravity(Gravity.CENTER);

                itemView.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        AppUtils.getDimensionOrZero(R.dimen.tt3));

                itemView.setOnClickListener(this);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPxApp(50.0F));
                if (i == items.size() - 1) {
                    params.bottomMargin = 0;
                } else {
                    params.bottomMargin = 1;
                }
                container.addView(itemView, params);
            }
            View view = new View(context);
            view.setBackgroundResource(R.color.cc16);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPxApp(9.0F));
            container.addView(view, params);

            LimitLengthTextView cancel = new LimitLengthTextView(context);
            cancel.setBackgroundResource(R.color.cc17);
            cancel.setText(AppUtils.getStringRes(R.string.cancel));
            cancel.setGravity(Gravity.CENTER);
            cancel.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
            cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    AppUtils.getDimensionOrZero(R.dimen.tt3));

            // Same dismiss behaviour as create's cancel row, through a separate listener class.
            cancel.setOnClickListener(new ActionSheetRebuildCancelListener(this));
            LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPxApp(50.0F));
            container.addView(cancel, cancelParams);

            return dialog;
        }

        /**
         * Dismisses before reporting; with no item listener set, a tap only closes the sheet.
         */
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v.getId());
            }
        }

        /**
         * Receives the tapped item's index, from 0 to items.size() - 1.
         */
        public interface OnItemClickListener {
            void onItemClick(int which);
        }

    }
}
