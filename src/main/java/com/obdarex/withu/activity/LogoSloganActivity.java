/*
 * Shows a full-screen launch image for three seconds, then opens QinJianMainActivity if a user is
 * logged in or SendSmsActivity otherwise, and finishes itself. The activity is itself the Runnable
 * posted to its handler, so the delayed timer and a tap on the enter view both end in run().
 * onDestroy removes the pending post, so the timer cannot open the next screen after the user has
 * left. On the first launch it also starts LogoSloganRunnable on a background thread and saves a
 * preference flag so that this happens once.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.core.storage.PreferenceStore;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LogoSloganActivity extends QinJianBaseActivity implements
        View.OnClickListener, Runnable {

    /**
     * Created while the activity is constructed, on the main thread, so it is bound to the main
     * looper and run() is executed on the UI thread.
     */
    private Handler handler = new Handler();

    public static void launch(Context context) {
        Intent intent = new Intent(context, LogoSloganActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initSplashData, which looks up the ViewStub and logo by
        // id.
        setContentView(R.layout.activity_start);
        initSplashData();
        initEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initSplashData() {

        int preversion = PreferenceStore.getInstance().getInt(
                "key_guidepage_versioncode", 0);
        int install = AppUtils.getGuideVersionCode();
        // 引导页版本检查目前不起作用
        if (install > preversion) {
        }
        // A ViewStub can be inflated only once, because it leaves the layout after inflating. This
        // is safe here only because initSplashData runs once, from onCreate.
        ViewStub viewStub = (ViewStub) findViewById(R.id.viewstub_logo_slogan);
        viewStub.inflate();
        ImageView logo = (ImageView) findViewById(R.id.logoslogan_logo);
        // Decodes the launch drawable at the exact screen size and asks the loader not to keep it
        // in its memory cache.
        LoadParam loadParam = new LoadParam();
        loadParam.cacheInMemory = false;
        loadParam.exactHeight = AppUtils.getScreenHeight();
        loadParam.exactWidth = AppUtils.getScreenWidthApp();
        ImageLoaderHelper.displayImage(UrlUtils.toDrawableUrl(R.drawable.n_launch),logo, loadParam);
        // After 3000 ms run() picks the next screen, unless onDestroy has removed the post first.
        handler.postDelayed(this, 3000);
    }

    private void initEvents() {
        addShortcutOnFirstRun();
    }

    private void setupGuidePages(ViewPager pagers) {
        List<View> views = new ArrayList<View>();
        View view1 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_guide_1, null);
        LoadParam loadParam = new LoadParam();
        loadParam.cacheInMemory = false;
        loadParam.exactWidth = QinJianApplication.getInstance().getScreenWidth()-AppUtils.dpToPxApp(40.0F);
        loadParam.exactHeight = QinJianApplication.getInstance().getScreenHeight()-AppUtils.dpToPxApp(60.0F);
        ImageView image1 =(ImageView) view1.findViewById(R.id.guide_img_1);
        ImageLoaderHelper.displayImage(UrlUtils.toDrawableUrl(R.drawable.launch_1),image1,loadParam);
        views.add(view1);
        View view2 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_guide_2, null);
        LoadParam loadParam2 = new LoadParam();
        loadParam2.cacheInMemory = false;
        loadParam2.exactWidth = QinJianApplication.getInstance().getScreenWidth()-AppUtils.dpToPxApp(40.0F);
        loadParam2.exactHeight = QinJianApplication.getInstance().getScreenHeight()-AppUtils.dpToPxApp(60.0F);
        ImageView image2 =(ImageView) view2.findViewById(R.id.guide_img_2);
        ImageLoaderHelper.displayImage(UrlUtils.toDrawableUrl(R.drawable.launch_2),image2,loadParam2);
        views.add(view2);
        View view3 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_guide_start, null);
        LoadParam loadParam3 = new LoadParam();
        loadParam3.cacheInMemory = false;
        loadParam3.exactWidth = QinJianApplication.getInstance().getScreenWidth()-AppUtils.dpToPxApp(40.0F);
        loadParam3.exactHeight = QinJianApplication.getInstance().getScreenHeight()-AppUtils.dpToPxApp(60.0F);
        ImageView image3 =(ImageView) view3.findViewById(R.id.guide_img_3);
        ImageLoaderHelper.displayImage(UrlUtils.toDrawableUrl(R.drawable.launch_3),image3,loadParam3);
        View view4 = view3.findViewById(R.id.guide_last_enter);
        view4.setOnClickListener(this);
        views.add(view3);
        MyPagerAdapter adapter = new MyPagerAdapter(views);
        pagers.setAdapter(adapter);
        pagers.setCurrentItem(0);

    }

    @Override
    public void onClick(View v) {

        // Taps that isDoubleClick filters out do nothing; any other tap skips the rest of the wait
        // and calls run() at once.
        if (!isDoubleClick(v)) {
            run();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed post so that leaving early, for example with back, does not open
        // another screen later.
        handler.removeCallbacks(this);
    }

    public class MyPagerAdapter extends PagerAdapter {

        public List<View> views;

        public MyPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));// 删除页卡
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return views.size();// 返回页卡的数量
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);// 添加页卡
            return views.get(position);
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

    /**
     * 只在第一次运行时启动快捷方式任务，并记下已运行
     */
    private void addShortcutOnFirstRun() {
        // 判断是否是第一次运行
        boolean flag = PreferenceStore.getInstance().getBoolean(
                "key_weather_addshortcut", false);
        if (!flag) {
            // The flag is written right after the thread starts, whatever the thread's outcome, so
            // the task never runs a second time.
            new Thread(new LogoSloganRunnable(this)).start();
            PreferenceStore.getInstance().putValue(
                    "key_weather_addshortcut", true);
        }
    }

    @Override
    public void run() {
        // The destination depends only on the login state at this moment; finish() removes the
        // splash so back does not return to it.
        if (LoginUserManager.getInstance().isLoggedIn()) {
            QinJianMainActivity.start(this);
        } else {
           SendSmsActivity.start(this, 1);
        }
        finish();
    }
}
