/*
 * Plays a video model, passed as a Serializable extra, by hosting VideoPlayFragmentExo below a
 * title bar whose left button closes the screen. start() packs the model into the intent. When no
 * model arrives, createDefaultModel supplies one that has only a URL set.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obdarex.withu.R;
import com.obdarex.withu.fragment.VideoPlayFragment;
import com.obdarex.withu.fragment.VideoPlayFragmentExo;
import com.obdarex.withu.views.TitleLayout;

import java.util.Random;

public class VideoPlayActivity extends QinJianBaseActivity {

    private TitleLayout titleLayout;

    private VideoPlayFragment.VideoModel videoModel;

    public static void start(Context context, VideoPlayFragment.VideoModel videoModel) {
        Intent intent = new Intent();
        intent.setClass(context, VideoPlayActivity.class);
        intent.putExtra("key_video_model", videoModel);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the activity was started without the extra. initViews then substitutes the
        // default model.
        videoModel = (VideoPlayFragment.VideoModel) getIntent().getSerializableExtra("key_video_model");
        setContentView(R.layout.activity_video_play);
        initViews();
        initTitle();
    }

    private void initViews() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setRightVisible(false);
        VideoPlayFragmentExo playFragment = VideoPlayFragmentExo.newInstance(videoModel == null ? createDefaultModel() : videoModel);
        // The fragment is put on the back stack, but onBackPressed finishes the activity, so a
        // back press never pops that entry on its own. commitAllowingStateLoss lets the commit go
        // through even after the state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, playFragment).addToBackStack(null).commitAllowingStateLoss();
    }

    private void initTitle() {
        titleLayout.setLeftButton(R.drawable.n_b_ddfanhui_34_n, new VideoPlayCloseListener(this));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Only videoUrl is filled in. Every other field of the model keeps its default.
     */
    private VideoPlayFragment.VideoModel createDefaultModel() {
        VideoPlayFragment.VideoModel entity = new VideoPlayFragment.VideoModel();
        int i = new Random().nextInt(3) + 1;
        entity.videoUrl = "http://www.w3school.com.cn/i/movie.mp4";
        return entity;
    }
}
