/*
 * Reads an int key_type extra, defaulting to 0 when absent. It then shows a
 * ZhuanfaGroupSelectFragment built for that type in the screen's content area.
 */
package com.obdarex.withu.activity;

import android.os.Bundle;

import com.obdarex.withu.R;
import com.obdarex.withu.fragment.ZhuanfaGroupSelectFragment;

public class ZhuanfaGroupSelectActivity extends QinJianBaseActivity{
    private int type = 0;
    private ZhuanfaGroupSelectFragment groupFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuanfa_selectgroup);
        type = getIntent().getIntExtra("key_type", 0);
        showGroupFragment();
    }


    private void showGroupFragment(){
        groupFragment = ZhuanfaGroupSelectFragment.newInstance(type);
        // The fragment is tagged with its simple class name and committed allowing state loss, so
        // the commit also goes through after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.zhuanfa_selectgroup_content, groupFragment, groupFragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }
}
