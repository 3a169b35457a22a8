/*
 * Builds the emoji panel: it splits fragment.faces into fixed-size pages, one GridView and one
 * indicator dot per page, then attaches all pages to the view pager. The fragment is used as
 * shared state. This task reads pageSize, faces, the layout ids and the views, and it writes
 * pageViews and indicatorViews. The pager adapter is set only after the loop, so it receives the
 * full list of pages.
 */
package com.obdarex.withu.fragment;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.obdarex.withu.R;
import com.obdarex.withu.adapter.EmojiPagerAdapter;
import com.obdarex.withu.adapter.EmoticonAdapter;
import com.obdarex.withu.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one emoticon grid page and one page indicator per page, then sets up the pager.
 */
class PhizPageBuilderTask implements Runnable {
    final PhizFragment fragment;

    PhizPageBuilderTask(PhizFragment f) {
        this.fragment = f;
    }

    /**
     * The loop below reads fragment.pageCount right after computePageCount runs. Both lists are
     * recreated, but indicators are appended to pageIndicator without clearing it first.
     */
    @Override
    public void run() {
        fragment.computePageCount(fragment.pageSize);
        fragment.pageViews = new ArrayList<>();
        fragment.indicatorViews = new ArrayList<>();

        // Example with pageSize 8 and 20 faces over three pages: page 0 covers [0,8), page 1
        // covers [8,16) and the last page covers [16,20).
        for (int page = 0; page < fragment.pageCount; page++) {
            int start = page * fragment.pageSize;
            int end = (page + 1) * fragment.pageSize;
            // the last page takes the remaining items
            if (page >= fragment.pageCount - 1) {
                end = fragment.faces.size();
            }

            // subList is a view backed by faces, so faces must not be structurally changed while
            // the grids and click listeners hold these slices.
            List pageEmojis = fragment.faces.subList(start, end);

            GridView grid = (GridView) LayoutInflater.from(fragment.activity).inflate(fragment.gridLayoutId, fragment.viewPager, false);
            // A page of 8 items gets 4 columns, so a full page fills two rows.
            grid.setNumColumns(fragment.pageSize / 2);

            EmoticonAdapter adapter = new EmoticonAdapter(fragment.gridAdapterLayoutId);
            adapter.setListener(fragment);
            adapter.setItems(pageEmojis);

            grid.setVerticalScrollBarEnabled(false);
            // The click listener gets this page's slice, so a grid position is an index into the
            // page, not into faces.
            grid.setOnItemClickListener(fragment.new PhizItemClickListener(pageEmojis));
            grid.setAdapter(adapter);

            fragment.pageViews.add(grid);

            ImageView indicator = new ImageView(fragment.activity);
            // Each indicator is 6dp tall with 3dp padding on each side.
            indicator.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(fragment.activity, 6.0F)));
            indicator.setImageResource(R.drawable.btn_statuspublish_resource_page);
            indicator.setClickable(false);
            indicator.setPadding(AppUtils.dpToPx(fragment.activity, 3.0F), 0, AppUtils.dpToPx(fragment.activity, 3.0F), 0);

            // Only the first dot starts selected, which matches setCurrentItem(0) below.
            if (page == 0) {
                indicator.setSelected(true);
            }

            fragment.indicatorViews.add(indicator);
            fragment.pageIndicator.addView(indicator);
        }

        fragment.viewPager.setAdapter(new EmojiPagerAdapter(fragment.pageViews));
        fragment.viewPager.setOnPageChangeListener(fragment.new PhizPageChangeListener());
        fragment.viewPager.setCurrentItem(0, false);
    }
}
