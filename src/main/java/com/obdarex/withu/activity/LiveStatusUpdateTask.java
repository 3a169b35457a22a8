/*
 * Shows or hides the status line of a live screen on the UI thread, looking up its views and
 * caching them on the activity.
 */
package com.obdarex.withu.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarex.withu.R;

class LiveStatusUpdateTask implements Runnable {
  LiveStatusUpdateTask(LiveBaseActivity activity, String s) {
    this.activity = activity;
    text = s;
  }

  @Override
  public void run() {
    if (activity.rootView == null) {
      activity.rootView = (ViewGroup) activity.findViewById(R.id.live_status_layout);
    }

    if (activity.titleView == null) {
      activity.titleView = (TextView) activity.findViewById(R.id.live_status_msg_text);
    }

    // If either view is missing from the layout, nothing happens; the fields stay null, so the
    // lookups repeat on the next call.
    if (activity.rootView != null && activity.titleView != null) {
      if (TextUtils.isEmpty(text)) {
        activity.rootView.setVisibility(View.GONE);
      } else {
        activity.titleView.setText(text);

        if (activity.rootView.getVisibility() == View.GONE) {
          activity.rootView.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  final LiveBaseActivity activity;
  final String text;
}
