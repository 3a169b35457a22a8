/*
 * Pages through a fixed list of prebuilt views, adding and removing the same view objects rather
 * than creating new ones. Each page's object is the view itself, so isViewFromObject is an
 * identity check. saveState returns null and restoreState does nothing, so no page state is kept.
 */
package com.obdarex.withu.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class EmojiPagerAdapter extends PagerAdapter {

    public List<View> pages;
    public EmojiPagerAdapter(List<View> pages) {
        super();
        this.pages = pages;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public int getCount() {
        return pages.size();
    }

    /**
     * Returning the same view that was added lets destroyItem later remove exactly that object by
     * position.
     */
    @Override
    public Object instantiateItem(View container, int position) {

        ((ViewPager) container).addView(pages.get(position), 0);

        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }
    @Override
    public Parcelable saveState() {

        return null;
    }
    @Override
    public void startUpdate(View container) {
    }
}
