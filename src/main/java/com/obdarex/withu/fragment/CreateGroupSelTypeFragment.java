/*
 * Lets the user pick one of two group kinds. Each of the two option rows, when clicked, logs an
 * analytics event, writes a verify type into the host activity's groupInfo and notifies the host
 * through onGroupInfoChanged. onAttach must first bind the host, which has to be a
 * CreateGroupActivity that also implements GroupInfoListener.
 */
package com.obdarex.withu.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.CreateGroupActivity;
import com.obdarex.withu.analytics.EventLogger;

/**
 * Description:创建群聊子界面—选择群类型
 */
public class CreateGroupSelTypeFragment extends QinJianBaseFragment implements View.OnClickListener {

    private CreateGroupActivity createGroupActivity;
    private CreateGroupMainFragment.GroupInfoListener mainFragmentListener;
    /**
     * The arguments are an empty Bundle, and the fragment reads none of them.
     */
    public static CreateGroupSelTypeFragment newInstance() {
        CreateGroupSelTypeFragment fragment = new CreateGroupSelTypeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_creategroup_type, container, false);
        bindClickListeners(rootView);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A failed cast is only logged and leaves both fields null, and onTypeSelected needs both
        // of them.
        try{
            createGroupActivity = (CreateGroupActivity) this.activity;
            mainFragmentListener = (CreateGroupMainFragment.GroupInfoListener) this.activity;
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void bindClickListeners(View view) {
        view.findViewById(R.id.creategroup_type_pri_layout).setOnClickListener(this);
        view.findViewById(R.id.creategroup_type_open_layout).setOnClickListener(this);
    }

    /**
     * The private row stores verify type 2 and the open row stores 4, each with its own event
     * name. Any other id does nothing and sends no change notice.
     */
    private void onTypeSelected(int id) {
        switch (id) {
            case R.id.creategroup_type_pri_layout:
                EventLogger.logEvent(activity,"creat_group_secret");

                createGroupActivity.groupInfo.setVerifyType(2);
                mainFragmentListener.onGroupInfoChanged();

                break;
            case R.id.creategroup_type_open_layout:

                EventLogger.logEvent(activity,"creat_group_open");
                createGroupActivity.groupInfo.setVerifyType(4);
                mainFragmentListener.onGroupInfoChanged();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        onTypeSelected(v.getId());
    }
}
