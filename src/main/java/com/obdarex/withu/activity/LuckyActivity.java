/*
 * Static helpers that open LuckyDialogFragment in SEND or OPEN mode on the caller's support
 * fragment manager; each does nothing unless the context is a FragmentActivity.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.obdarex.withu.fragment.LuckyDialogFragment;

public class LuckyActivity extends QinJianBaseActivity {

    public static void showSendDialog(Context context, int luckyType,
            long groupId, long uid) {
        if (context instanceof FragmentActivity) {
            LuckyDialogFragment.showLucky(
                    ((FragmentActivity) context).getSupportFragmentManager(),
                    luckyType, groupId, uid, null, 0L,
                    LuckyDialogFragment.LuckyDialogType.SEND.ordinal());
        }
    }

    /**
     * OPEN mode passes zeros for type, group and uid and a null-free description; only descri
     * carries data.
     */
    public static void showOpenDialog(Context context, String descri) {
        if (context instanceof FragmentActivity) {
            LuckyDialogFragment.showLucky(
                    ((FragmentActivity) context).getSupportFragmentManager(),
                    0, 0L, 0L, descri, 0L,
                    LuckyDialogFragment.LuckyDialogType.OPEN.ordinal());
        }
    }
}
