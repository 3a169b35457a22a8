/*
 * Banner row announcing a live broadcast from a LiveInfo: a round avatar, a title made of the nick
 * followed by R.string.live_notification_title, and a close button. The child views are built in
 * code on the first bindNotification call with non-null data, not at construction, and the
 * initialized flag stops later calls from rebuilding them. A null LiveInfo hides the whole row.
 * Clicks on the close button go to a NotificationClickListener that is given this layout.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.obdarex.core.process.db.entity.LiveInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.util.AppUtils;

public class LiveNotificationLayout extends RelativeLayout {
	private Context context;
	private RoundedImageView headIcon;
	private JyCustomTextView titleText;
	private Button closeButton;
	private boolean initialized = false;
    
	public LiveNotificationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setContext(context);
    }
	
	public LiveNotificationLayout(Context context) {
        this(context, null);
	}
	
	/**
	 * Sets a background and full-width, wrap-content params up front; bindNotification later
	 * changes the height to 44dp.
	 */
	private void setContext(Context context) {
        this.context = context;
        setBackgroundColor(AppUtils.getColorOrDefault(R.color.cc8));
    	setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
	
	private synchronized void buildViews() {
		// All existing children are cleared first, so a rebuild replaces the views instead of
		// stacking a second set.
		this.removeAllViews();
		headIcon = new RoundedImageView(context);
		headIcon.setOval(true);
		// The avatar needs an id because the title is placed with RIGHT_OF that id.
		headIcon.setId(R.id.live_notify_head_icon);
		RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(context, 32.0f), AppUtils.dpToPx(context, 32.0f));
		headParams.leftMargin = AppUtils.dpToPx(context, 10.0f);
		headParams.topMargin = AppUtils.dpToPx(context, 6.0f);
        headParams.bottomMargin = AppUtils.dpToPx(context, 6.0f);
        headIcon.setLayoutParams(headParams);
        addView(headIcon);
		
		titleText = new JyCustomTextView(context);
		titleText.setIncludeFontPadding(false);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionOrZero(R.dimen.tt5));
        titleText.setTextColor(AppUtils.getColorOrDefault(R.color.cc12));
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        titleText.setSingleLine(true);
        // The title is 44dp high and vertically centered, which matches the row height set in
        // bindNotification. It sits 10dp to the right of the 32dp avatar.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(context, 44.0f));
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        titleParams.addRule(RelativeLayout.RIGHT_OF, headIcon.getId());
        titleParams.leftMargin = AppUtils.dpToPx(context, 10.0f);
        titleText.setLayoutParams(titleParams);
		addView(titleText);
		
		closeButton = new Button(context);
		closeButton.setBackground(AppUtils.getDrawableRes(R.drawable.live_guanbi_n_s));
		// The close button is a 20dp square kept 12dp from the right edge.
		RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(context, 20.0f), AppUtils.dpToPx(context, 20.0f));
		closeButtonParams.rightMargin = AppUtils.dpToPx(context, 12.0f);
		closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		closeButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);		
		closeButton.setLayoutParams(closeButtonParams);
		addView(closeButton);
		closeButton.setOnClickListener(new NotificationClickListener(this));
		
		View bottomLine = new View(context);
		bottomLine.setBackgroundColor(AppUtils.getColorOrDefault(R.color.transparent));
		// A 1px line along the bottom, colored with R.color.transparent.
		RelativeLayout.LayoutParams bottomLineParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		bottomLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		bottomLine.setLayoutParams(bottomLineParams);
		addView(bottomLine);
		this.initialized = true;
	}
	
	public void bindNotification(LiveInfo notification) {
		if (notification == null) {
			setVisibility(View.GONE);
		} else {
			// Existing params are changed in place, so params of the parent's own type keep that
			// type. Only the width is forced to full width and the height to 44dp.
			ViewGroup.LayoutParams params = this.getLayoutParams();
			if (params != null) {
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				params.height = AppUtils.dpToPx(context, 44.0f);
			} else {
				params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						AppUtils.dpToPx(context, 44.0f));
			}
			this.setLayoutParams(params);
			
			// Because the views are built here, headIcon and titleText are non-null only after the
			// first non-null bind.
			if (!this.initialized) {
				this.buildViews();
			}
			
			setVisibility(View.VISIBLE);
			AvatarLoader.loadImageOrPlaceholder(
					notification.getAvatar(),
					R.drawable.n_i_morentouxiang_200,
					headIcon);
			// String concatenation turns a null nick into the text "null".
			titleText.setText(notification.getNick()
					+ AppUtils.getStringRes(R.string
							.live_notification_title));
		}
		
	}
}
