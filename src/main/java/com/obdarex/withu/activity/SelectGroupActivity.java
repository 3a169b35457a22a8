/*
 * Hosts a SelectGroupFragment. onCreate reads the group id and a serialized Moment from the
 * intent, then puts a fragment built from them into the content container, tagged with the
 * fragment's simple class name.
 */
package com.obdarex.withu.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.obdarex.core.process.db.entity.Moment;
import com.obdarex.withu.R;
import com.obdarex.withu.fragment.SelectGroupFragment;

public class SelectGroupActivity extends QinJianBaseActivity {

	private long groupId;
	private Moment selectedEntity;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectgroup);
		
		readIntentExtras();
		showSelectGroupFragment();
	}

	private void readIntentExtras() {
		// The group id falls back to -1 when the extra is missing. The Moment is null if
		// key_feed_param_allentity was not supplied.
		groupId = getIntent().getLongExtra("key_gid", -1);
		selectedEntity = (Moment) getIntent().getSerializableExtra("key_feed_param_allentity");
		
		
	}

	private void showSelectGroupFragment() {

		SelectGroupFragment fragment = SelectGroupFragment.newInstance(
				selectedEntity, groupId);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// replace removes any fragment already in R.id.content, so recreating the screen does not
		// stack two copies of the fragment.
		ft.replace(R.id.content, fragment, SelectGroupFragment.class
				.getSimpleName());
		// commitAllowingStateLoss does not throw if the activity state is already saved, but the
		// change can then be lost when the state is restored.
		ft.commitAllowingStateLoss();

	}

}
