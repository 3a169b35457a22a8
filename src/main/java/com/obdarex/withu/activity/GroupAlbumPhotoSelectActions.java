/*
 * Bottom bar actions for the photo list's browsing state. Left updates the left text, then shows
 * album options; right enters edit mode; middle does nothing. Each returns null.
 */
package com.obdarex.withu.activity;

import android.view.View;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

class GroupAlbumPhotoSelectActions extends GroupAlbumPhotoListActicity.BottomBarListeners {

  final GroupAlbumPhotoListActicity activity;

  GroupAlbumPhotoSelectActions(GroupAlbumPhotoListActicity activity) {
    activity.super();
    this.activity = activity;
  }

  @Override
  View.OnClickListener onLeftClick() {
    // Once initialized, the left text is made unclickable in color cc14; before that it is
    // clickable in cc12.
    if (activity.initialized) {
      activity.bottomLeftText.setClickable(false);
      activity.bottomLeftText.setTextColor(AppUtils.getColorOrDefault(R.color.cc14));
    } else {
      activity.bottomLeftText.setClickable(true);
      activity.bottomLeftText.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
    }
    activity.showAlbumOptions();
    return null;
  }

  @Override
  View.OnClickListener onMiddleClick() {
    return null;
  }

  @Override
  View.OnClickListener onRightClick() {
    activity.enterEditMode();
    return null;
  }
}
