/*
 * Builds the emoji keyboard pages. After computePageCount sets pageCount from pageSize, the
 * fragment's emoji list is sliced into pages and a delete icon is appended to each. Each page gets
 * a GridView, with the fragment as its click and long-press listener, and one indicator dot, and
 * only the first dot starts selected. The pager adapter is notified once, after pageViews and
 * indicatorViews are filled.
 */
package com.obdarex.withu.fragment;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.obdarex.withu.R;
import com.obdarex.withu.adapter.EmojiAdapter;
import com.obdarex.withu.util.AppUtils;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

class EmojiconPageLoadTask implements Runnable {
    final EmojiconGridFragment fragment;

    EmojiconPageLoadTask(EmojiconGridFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.computePageCount(fragment.pageSize);

        //add delete icon to each page
        Emojicon delEmoji = Emojicon.fromResource(R.drawable.n_i_ltguanbi_58_n, R.drawable.n_i_ltguanbi_58_n);

        for (int i = 0; i < fragment.pageCount; i++) {
            int start = i * fragment.pageSize;
            int end = (i + 1) * fragment.pageSize;
            // The last page takes whatever remains. With 50 emojis, pageSize 20 and pageCount 3,
            // the slices are 0–20, 20–40 and 40–50.
            if (i >= fragment.pageCount - 1) {
                end = fragment.emojicons.size();
            }

            // subList is a view backed by emojicons, so it is copied first. Adding the delete icon
            // to the view itself would insert it into the fragment's list.
            List<Emojicon> pageEmojis = new ArrayList<Emojicon>(fragment.emojicons.subList(start, end));
            pageEmojis.add(delEmoji);

            // The GridView is inflated against viewPager for its layout params but is not
            // attached. It is only stored in pageViews.
            GridView gridView = (GridView)LayoutInflater.from(fragment.activity).inflate(fragment.gridLayoutId, fragment.viewPager, false);
            EmojiAdapter adapter = new EmojiAdapter(fragment.activity, pageEmojis, fragment.gridAdapterLayoutId);
            adapter.setOnLongPressListener(fragment);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(fragment);
            gridView.setVerticalScrollBarEnabled(false);
            fragment.pageViews.add(gridView);

            //add indicator
            ImageView imageView = new ImageView(fragment.activity);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(fragment.activity, 6));
            imageView.setLayoutParams(lp);
            imageView.setImageResource(R.drawable.btn_statuspublish_resource_page);
            imageView.setClickable(false);
            imageView.setPadding(AppUtils.dpToPx(fragment.activity,3), 0, AppUtils.dpToPx(fragment.activity,3), 0);
            // Page 0 starts as the current page, so only its dot is marked selected.
            if (i == 0) {
                imageView.setSelected(true);
            }

            fragment.indicatorViews.add(imageView);
            fragment.pageIndicator.addView(imageView);
        }

        // The adapter is notified once, after the loop, so it sees every page at the same time.
        fragment.pagerAdapter.notifyDataSetChanged();
    }
}
