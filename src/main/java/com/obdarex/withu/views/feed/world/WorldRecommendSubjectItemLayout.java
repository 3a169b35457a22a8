/*
 * Shows one GroupCategory as a picture and its name, and on a tap opens the group list for that
 * category by id, type and name.
 */
package com.obdarex.withu.views.feed.world;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.GroupCategory;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.WorldRecommendGroupActivity;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.views.feed.flow.WorldRecommendBaseItemLayout;

/**
 * 专题
 */
public class WorldRecommendSubjectItemLayout extends WorldRecommendBaseItemLayout<GroupCategory>
        implements View.OnClickListener {

    private ImageView image;
    private TextView contentView;

    public WorldRecommendSubjectItemLayout(Context context) {
        super(context);
    }

    public WorldRecommendSubjectItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorldRecommendSubjectItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        image = (ImageView) findViewById(R.id.worldrecommend_subject_img);
        contentView = (TextView) findViewById(R.id.worldrecommend_subject_content);

        // The whole item is the click target.
        setOnClickListener(this);
    }

    @Override
    protected void onBindItem() {
        GroupCategory topic = item;

        String pic1 = topic.getPic1();

        // pic1 wins when non-empty; otherwise pic2 is used even if it is empty as well, leaving
        // that case to the image loader.
        String picUrl = TextUtils.isEmpty(pic1) ? topic.getPic2() : pic1;

        // Default load parameters, nothing customized.
        LoadParam param = new LoadParam();

        ImageLoaderHelper.displayImage(picUrl, image, param);

        // String.valueOf renders a null name as the text "null" rather than failing.
        contentView.setText(String.valueOf(topic.getName()));
    }

    @Override
    public void onClick(View v) {
        GroupCategory category = item;
        // Same launch arguments as the hot and new layouts, but no analytics event is logged here.
        WorldRecommendGroupActivity.start(context,category.getRid(),category.getType(),category.getName());
    }
}
