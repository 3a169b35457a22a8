/*
 * Binds a GroupPage into a horizontal list of its groups. The bitmap passed to setBitmap becomes
 * the placeholder of the adapter built in bindContent, so it must be set before binding to take
 * effect.
 */
package com.obdarex.withu.views.feed.flow;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.obdarex.core.process.db.entity.GroupPage;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.FeedFlowInterestAdapter;

public class FeedFlowInterestItemLayout extends FeedFlowBaseItemLayout {
    private Bitmap bitmap = null;
    private RecyclerView recyclerView;
    private FeedFlowInterestAdapter interestAdapter;

    public FeedFlowInterestItemLayout(Context context) {
        super(context);
    }

    public FeedFlowInterestItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedFlowInterestItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = (RecyclerView) findViewById(R.id.feedflow_interest_recycleview);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    protected void bindContent() {
        GroupPage groupContent = (GroupPage)entity;

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // A new adapter replaces the previous one on every bind. The placeholder is null if
        // setBitmap was never called.
        interestAdapter = new FeedFlowInterestAdapter(context);
        interestAdapter.setPlaceholder(bitmap);
        recyclerView.setAdapter(interestAdapter);

        interestAdapter.setData(groupContent.getGroups());
    }
}
