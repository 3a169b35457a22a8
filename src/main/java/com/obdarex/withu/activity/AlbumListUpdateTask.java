/*
 * Replaces the album pager adapter's list with a freshly loaded one, then chooses the page to
 * show. For type 0 it reads the current page's expire time, swaps in the new list and jumps back
 * to the entry with that same expire time. For other types it positions the pager only on the
 * adapter's first fill, using the activity's stored position. A null or empty list clears the
 * adapter instead.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.db.entity.ChatEntity;

import java.util.List;

class AlbumListUpdateTask implements Runnable {
  AlbumListUpdateTask(com.obdarex.withu.activity.AlbumActivity.AlbumPagerAdapter adapter, List list) {
    adapterHolder = adapter;
    items = list;
  }

  @Override
  public void run() {
    if ((items != null) && (items.size() != 0)) {
      if (adapterHolder.activity.type == 0) {
        // imgSeq is the key to look for when the adapter has no current page to read; a key of -1
        // turns the search off.
        long expireTime = adapterHolder.activity.imgSeq;

        if (adapterHolder.items.size() > 0) {
          expireTime = ((ChatEntity)adapterHolder.items
                  .get(adapterHolder.activity.viewPager.getCurrentItem())).getExpireTime();
        }

        adapterHolder.items.clear();
        adapterHolder.items.addAll(items);
        adapterHolder.notifyDataSetChanged();
        int index = -1;

        // Example: the current page had expire time 500 and the new list holds it at index 3, so
        // the pager moves to page 3 without animation. With no match, index stays -1 and the pager
        // is not moved.
        if (expireTime != -1l) {
          for (int i = 0; i < adapterHolder.items.size(); i++) {
            if (expireTime != ((ChatEntity)adapterHolder.items.get(i)).getExpireTime()) {
              continue;
            }

            index = i;
            break;
          }
        }


        if (index != -1) {
          adapterHolder.activity.viewPager.setCurrentItem(index, false);
          adapterHolder.activity.updateCloseVisibility(index);
        }

        adapterHolder.activity.updatePlayControls(adapterHolder.activity.shouldShowMenu,
                adapterHolder.activity.fragmentPositions);
      } else {
        // Captured before clearing, because only the first fill sets the starting page; later
        // refreshes keep whatever page is showing.
        boolean needSetPosition = adapterHolder.items.isEmpty();
        adapterHolder.items.clear();
        adapterHolder.items.addAll(items);
        adapterHolder.notifyDataSetChanged();

        if (!needSetPosition) {
          return;
        }

        if (adapterHolder.activity.position == 0) {
          adapterHolder.activity.infoNumText.setText("1 / " + adapterHolder.activity.items.size());
        }

        adapterHolder.activity.viewPager.setCurrentItem(adapterHolder.activity.position, false);
        adapterHolder.activity.updateCloseVisibility(adapterHolder.activity.position);
      }
    } else {
      adapterHolder.items.clear();
      adapterHolder.notifyDataSetChanged();
    }
  }

  final com.obdarex.withu.activity.AlbumActivity.AlbumPagerAdapter adapterHolder;
  final List items;
}
