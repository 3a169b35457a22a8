/*
 * A dialog shown before a broadcast starts that collects a live title and forwards button presses
 * to the host activity. onAttach casts the activity to LivePlayerControl and LiveStateQuery.
 * Publish, location, camera and close go to playerControl, the album button opens PictureActivity,
 * and the five share buttons build share content from stateQuery's host user. The update methods
 * let the host keep the button icons in step with state it holds; getTitleText and
 * isToMomentSelected expose the chosen title and moment flag.
 */
package com.obdarex.withu.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.PictureActivity;
import com.obdarex.withu.live.view.callback.LivePlayerControl;
import com.obdarex.withu.live.view.callback.LiveStateQuery;
import com.obdarex.withu.util.SlideAnimationUtils;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.BitmapDecoder;
import com.obdarex.withu.util.ImageDisplayHelper;
import com.obdarex.withu.util.ShareTextBuilder;

/**
 * 直播录制开始前的标题设置界面
 */
public class LiveCoverPublishFragment extends BaseDialogFragment implements View.OnClickListener {
  /**
   * Package-private; read by getTitleText and by the share branch of onClick, and handed to
   * TitleTextWatcher through this fragment.
   */
  EditText titleInput;
  private Button publishButton;
  private Button locationButton;
  private Button switchCameraButton;
  private Button photoAlbumButton;
  private Button closeButton;
  private Button toMomentButton;
  private Button wechatButton;
  private Button wechatMomentsButton;
  private Button qqButton;
  private Button qqZoneButton;
  private Button weiboButton;
  private View shareLayout;
  private View toMomentTipLayout;
  /**
   * Set in onAttach; the share branch of onClick reads it directly.
   */
  private LiveStateQuery stateQuery;
  /**
   * Filled in onPrepare from the "key_gid" argument.
   */
  private long groupId;

  /**
   * Stores gid under "key_gid", shows the dialog at once under the class's simple name, and
   * returns the shown fragment.
   */
  public static LiveCoverPublishFragment newInstance(FragmentManager fm, long gid) {
    LiveCoverPublishFragment fragment = new LiveCoverPublishFragment();
    Bundle bundle = new Bundle();
    bundle.putLong("key_gid", gid);
    fragment.setArguments(bundle);
    fragment.show(fm, LiveCoverPublishFragment.class.getSimpleName());
    return fragment;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A host missing either interface throws ClassCastException, which is caught and printed.
    // Because playerControl is assigned first, a host that implements only LivePlayerControl keeps
    // playerControl and leaves stateQuery null.
    try {
      playerControl = (LivePlayerControl) activity;
      stateQuery = (LiveStateQuery) activity;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onPrepare(Bundle bundle) {
    super.onPrepare(bundle);
    // Expects the arguments set by newInstance; without them getArguments returns null.
    groupId = getArguments().getLong("key_gid");
  }

  @Override
  protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
    // Resizes the dialog for the keyboard and starts with the keyboard hidden; KeyboardFocusTask
    // runs a second later.
    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    View v = inflater.inflate(R.layout.view_live_record_cover_create, null);
    titleInput = (EditText) v.findViewById(R.id.live_title);
    toMomentTipLayout = v.findViewById(R.id.to_moment_tishi_layout);
    publishButton = (Button) v.findViewById(R.id.publish_btn);
    locationButton = (Button) v.findViewById(R.id.location_btn);
    // Called right after the location button is found, so it starts with the enabled icon.
    updateLocationState(true);
    switchCameraButton = (Button) v.findViewById(R.id.qiehuan_jingtou_btn);
    photoAlbumButton = (Button) v.findViewById(R.id.photo_album_btn);
    closeButton = (Button) v.findViewById(R.id.close_btn);
    toMomentButton = (Button) v.findViewById(R.id.to_moment_btn);

    shareLayout = v.findViewById(R.id.share_layout);
    wechatButton = (Button) v.findViewById(R.id.wechat_btn);
    wechatMomentsButton = (Button) v.findViewById(R.id.wechat_moments_btn);
    qqButton = (Button) v.findViewById(R.id.qq_btn);
    qqZoneButton = (Button) v.findViewById(R.id.qqzone_btn);
    weiboButton = (Button) v.findViewById(R.id.weibo_btn);

    // Posted to the title field with a 1000 ms delay, carrying a reference to this fragment.
    titleInput.postDelayed(new KeyboardFocusTask(this), 1000L);
    return v;
  }

  /**
   * Null when onAttach's cast failed, which is why each use in onClick checks it.
   */
  public LivePlayerControl playerControl;

  @Override
  protected void bindViews(View view, Bundle savedInstanceState) {
    publishButton.setOnClickListener(this);
    locationButton.setOnClickListener(this);
    switchCameraButton.setOnClickListener(this);
    photoAlbumButton.setOnClickListener(this);
    closeButton.setOnClickListener(this);
    toMomentButton.setOnClickListener(this);

    wechatButton.setOnClickListener(this);
    wechatMomentsButton.setOnClickListener(this);
    qqButton.setOnClickListener(this);
    qqZoneButton.setOnClickListener(this);
    weiboButton.setOnClickListener(this);

    titleInput.addTextChangedListener(new TitleTextWatcher(this));
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onClick(View v) {
    // Repeated taps that isDoubleClick reports are ignored for every button.
    if (isDoubleClick(v)) {
      return;
    }
    if (v.getId() == R.id.publish_btn) {
      // Hides the keyboard before asking the host to publish.
      AppUtils.hideSoftInput(activity, titleInput);
      if (playerControl != null) {
        playerControl.requestPublish();
      }
    } else if (v.getId() == R.id.location_btn) {
      if (playerControl != null) {
        playerControl.toggleLocation();
      }
    } else if (v.getId() == R.id.qiehuan_jingtou_btn) {
      if (playerControl != null) {
        playerControl.switchCamera();
      }
    } else if (v.getId() == R.id.photo_album_btn) {
      AppUtils.hideSoftInput(activity, titleInput);
      int[] size = BitmapDecoder.getScaledSize();
      // Takes the smaller of the two scaled dimensions, so the image requested is square. Example:
      // a scaled size of 1080 by 1920 gives 1080.
      int msize = (size[0] > size[1]) ? size[1] : size[0];
      PictureActivity.launch(activity, 5000, 1, 2, msize, msize, msize);
    } else if (v.getId() == R.id.close_btn) {
      AppUtils.hideSoftInput(activity, titleInput);
      if (playerControl != null) {
        playerControl.closeLive();
      }
    } else if (v == toMomentButton) {
      // Flips the flag and refreshes the icon; the tip slides in only when the flag becomes true.
      toMomentSelected = !toMomentSelected;
      updateToMomentState(toMomentSelected);
    } else if (v == wechatButton || v == wechatMomentsButton ||
        v == qqButton || v == qqZoneButton || v == weiboButton) {
      // Share is skipped until the host has init info; the title, nickname, avatar and share text
      // come from the host user.
      if (stateQuery.getInitInfo() != null) {
        String title = titleInput.getText().toString();
        String nick = stateQuery.getHostUser().getNickname();
        String cover = stateQuery.getHostUser().getAvatarUrl();
        String url = ShareTextBuilder.buildShareText(stateQuery.getHostUser().getUid(), stateQuery.getHostUser().getNickname());
        // Maps each button to the code passed to displayImage: WeChat 1, Moments 2, Weibo 3, QQ 6,
        // QZone 7; 0 means no button matched.
        int type = 0;
        if (v == wechatButton) {
          type = 1;
        } else if (v == wechatMomentsButton) {
          type = 2;
        } else if (v == qqButton) {
          type = 6;
        } else if (v == qqZoneButton) {
          type = 7;
        } else if (v == weiboButton) {
          type = 3;
        }
        if (type != 0) {
          // An empty title is replaced by a single space before sharing.
          if (TextUtils.isEmpty(title)) {
            title = " ";
          }
          // Every platform except Weibo (3) passes the share text before the title; Weibo builds
          // its own text with buildWbShareText and passes the title first.
          if (type != 3) {
            ImageDisplayHelper.displayImage(activity, url, title, nick, cover, type, true);
          } else {
            String wbUrl = ShareTextBuilder.buildWbShareText(stateQuery.getHostUser().getUid(), stateQuery.getHostUser().getNickname(), nick);
            ImageDisplayHelper.displayImage(activity, title, wbUrl, nick, cover, type, true);
          }
        }
      }
    }
  }

  /**
   * Starts false and changes only when the moment button is tapped.
   */
  private boolean toMomentSelected;

  /**
   * Does nothing before createView has found the button.
   */
  public void updateToMomentState(boolean isSelect) {
    if (toMomentButton != null) {
      if (isSelect) {
        toMomentButton.setBackgroundResource(R.drawable.n_b_zbhaoyouquan_80_s);
        showToMomentTip();
      } else {
        toMomentButton.setBackgroundResource(R.drawable.n_b_zbhaoyouquan_80_n);
      }
    }
  }

  /**
   * hasCover is unboxed in the test, so it must not be null.
   */
  public void updateAlbumState(Boolean hasCover) {
    if (photoAlbumButton != null) {
      if (hasCover) {
        photoAlbumButton.setBackgroundResource(R.drawable.n_zhibo_xiangce_open80);
      } else {
        photoAlbumButton.setBackgroundResource(R.drawable.n_zhibo_xiangce80);
      }
    }
  }

  /**
   * The test is inverted: a rear camera (false) shows the open icon, a front camera the other one.
   * isFront is unboxed, so it must not be null.
   */
  public void updateCameraState(Boolean isFront) {
    if (switchCameraButton != null) {
      if (!isFront) {
        switchCameraButton.setBackgroundResource(R.drawable.n_zhibo_qiehuanjingtou_open80);
      } else {
        switchCameraButton.setBackgroundResource(R.drawable.n_zhibo_qiehuanjingtou_qian80);
      }
    }
  }

  public void updateLocationState(boolean isEnable) {
    if (locationButton != null) {
      if (isEnable) {
        locationButton.setBackgroundResource(R.drawable.n_zhibo_weizhi_kai80);
      } else {
        locationButton.setBackgroundResource(R.drawable.n_zhibo_weizhi80);
      }
    }
  }

  /**
   * Returns the title trimmed, so "  Hi  " gives "Hi" and blank input gives "".
   */
  public String getTitleText() {
    return titleInput.getText().toString().trim();
  }

  public boolean isToMomentSelected() {
    return toMomentSelected;
  }

  @Override
  protected void onBackPressed() {
    // Runs the close branch of onClick first (keyboard hidden, closeLive) and then the base back
    // handling; the click still goes through isDoubleClick.
    closeButton.performClick();
    super.onBackPressed();
  }

  private void showToMomentTip() {
    // Slide distance is 44 dp converted to pixels for this screen.
    int delta = AppUtils.dpToPxApp(44.0F);
    SlideAnimationUtils.slideIn(toMomentTipLayout, delta, 500, 1000, 500);
  }
}
