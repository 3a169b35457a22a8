/*
 * Fills the invite confirmation dialog once group info arrives. It formats the confirm text from
 * the inviter's name and the group name, colors the name, centers or left-aligns the text
 * depending on its line count, and loads the group avatar. All views and the name come from the
 * callback's fragment.
 */
package com.obdarex.withu.fragment;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.RoundLoadParam;
import com.obdarex.withu.util.AppUtils;

class InviteConfirmBindRunnable implements Runnable {
    final InviteConfirmUserCallback callback;
    final GroupInfo group;

    InviteConfirmBindRunnable(InviteConfirmUserCallback callback, GroupInfo group) {
        this.callback = callback;
        this.group = group;
    }

    @Override
    public void run() {
        // The format arguments are passed in the order userName, then group name.
        String tips = String.format(callback.fragment.activity.getResources()
                .getString(R.string.invite_confirm_content), callback.fragment.userName, group.getName());

        // Only a non-empty name is colored. The span covers the first occurrence of the name in
        // the formatted text, so a name of length 3 found at index 10 is colored from 10 to 13.
        if (!TextUtils.isEmpty(callback.fragment.userName)) {
            SpannableString spannableString = new SpannableString(tips);
            spannableString.setSpan(new ForegroundColorSpan(AppUtils.getColorOrDefault(R.color.cc2)),
                    tips.indexOf(callback.fragment.userName),
                    tips.indexOf(callback.fragment.userName) + callback.fragment.userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            callback.fragment.contentView.setText(spannableString);
        } else {
            callback.fragment.contentView.setText(tips);
        }

        // getLineCount depends on the view's last layout and returns 0 before any layout, which
        // falls to the left-aligned branch. Exactly one line is centered; anything else is
        // left-aligned and vertically centered.
        if (callback.fragment.contentView.getLineCount() == 1) {
            callback.fragment.contentView.setGravity(Gravity.CENTER);
        } else {
            callback.fragment.contentView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }

        // The fragment's existing avatar bitmap is passed as the source bitmap, with a default
        // round avatar drawable as the loading image. The group's shown name is the first argument
        // to displayImage.
        RoundLoadParam param = new RoundLoadParam();
        param.loadingResId = R.drawable.n_i_morenyuantouxiang_200;
        param.sourceBitmap = callback.fragment.avatarBitmap;

        ImageLoaderHelper.displayImage(group.getShownName(), callback.fragment.avatarView, param);
    }
}
