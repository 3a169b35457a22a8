/*
 * Grid list of album images for one chat target. onCreate reads the group and target extras and
 * builds the list and title bar. loadFirstPage then attaches the adapter, listens for process
 * event 16389 and asks ImageSeqPuller for the first page. Responses with result code 0 are applied
 * on the UI thread by AlbumListPageTask, and the listener is removed in onDestroy. Pull refresh is
 * offered only when the network was available at startup, and load-more starts disabled.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.ImageSeqPuller;
import com.obdarex.core.process.db.entity.ChatEntity;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.views.XListView.XListView;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.AlbumGridAdapter;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.NetworkUtil;
import com.obdarex.withu.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class AlbumListActivity extends QinJianBaseActivity implements ProcessListener, XListView.IXListViewListener{
	private long gid;
	int toType;
	long toId;
	XListView listView;
	AlbumGridAdapter adapter;
	List<ChatEntity> items = new ArrayList<ChatEntity>();
    private TitleLayout titleLayout;
	
	public static void start(Context context, long gid, int toType, long toId){
		Intent intent = new Intent(context, AlbumListActivity.class);
		intent.putExtra("key_gid", gid);
		intent.putExtra("key_to_type", toType);
		intent.putExtra("key_to_id", toId);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_list);
		// gid falls back to -1 when missing; the other two extras also default to -1.
		gid = getIntent().getLongExtra("key_gid", -1L);
		toType = getIntent().getIntExtra("key_to_type", -1);
		toId = getIntent().getLongExtra("key_to_id", -1L);
		initViews();
		loadFirstPage();
	}
	
	private void initViews(){
		listView = (XListView)findViewById(R.id.pull_refresh_grid);
		listView.setOnScrollListener(new AlbumListScrollListener(this));
		// Without a network both pulls are off and no XListView listener is set, so onRefresh and
		// onLoadMore are not triggered by the list.
		if(!NetworkUtil.isNetworkAvailable(this)){
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(false);
		}else{
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(true);
			listView.setXListViewListener(this);
		}
		initTitleBar();
	}
	
	private void initTitleBar() {
		titleLayout = (TitleLayout)this.findViewById(R.id.titlebar);
		titleLayout.setLeftButton(R.drawable.n_b_ddfanhui_34_n,
				new AlbumListCloseListener(this));
		titleLayout.getTitleView().setText(AppUtils.getStringRes(R.string.picture_xiangce));
	}
	

	private void loadFirstPage() {
		adapter = new AlbumGridAdapter(this);
		listView.setAdapter(adapter);
		// Registration comes before the request so a quick reply is not missed.
		ProcessManager.getInstance().addListener(16389, this);
		// The first request passes 0 where onLoadMore passes the last item's expire time, both
		// asking for 60 items.
		ImageSeqPuller.requestPull(gid, toType, toId, 0L, 4, 60);
	}

    @Override
    protected Point getImageSize() {
        int width  = AppUtils.getDimensionOrZero(R.dimen.album_list_img_width);
        int height = AppUtils.getDimensionOrZero(R.dimen.album_list_img_height);
        return new Point(width, height);
    }
     @Override
    public void onProcessEvent(ResponseEntity response) {
        // Non-zero result codes are dropped without stopping the refresh indicators.
        if(response.getResultCode() == 0){
            runOnUiThread(new AlbumListPageTask(this, response));
        }
    }
    
    @Override
    protected void onDestroy() {
        ProcessManager.getInstance().removeListener(16389, this);
        super.onDestroy();
    }

    /**
     * Stops both the refresh and load-more indicators and stamps the header with the fixed label.
     */
    final void finishRefresh(){
    	listView.stopRefresh();
		listView.stopLoadMore();
    	listView.setRefreshTime("刚刚");
    }

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Needs items to be non-empty, since get(size - 1) throws on an empty list; the last
		// item's expire time is the paging cursor.
		ImageSeqPuller.requestPull(gid, toType, toId, items.get(items.size() - 1).getExpireTime(), 2, 60);
	}
}
