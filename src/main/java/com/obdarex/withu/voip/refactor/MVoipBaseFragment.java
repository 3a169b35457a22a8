/*
 * Holds the peer data and the CallInfoProvider shared by the call-screen fragments. Subclasses
 * override the empty refreshCallState and refreshPeerInfo hooks and call loadEntities to copy the
 * provider's current group, user and contact into their fields.
 */
package com.obdarex.withu.voip.refactor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.fragment.QinJianBaseFragment;

public class MVoipBaseFragment extends QinJianBaseFragment {

    /**
     * group entity.
     */
    public GroupInfo groupEntity;

    /**
     * user entity.
     */
    public UserInfo userEntity;

    /**
     * contact entity.
     */
    public Contact callEntity;
    /**
     * Set by each fragment's create method; while it is null, loadEntities leaves the entity
     * fields unchanged.
     */
    public CallInfoProvider provider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Does nothing here. The activity calls it on an existing video fragment when a session
     * starts.
     */
    public void refreshCallState() {

    }

    public void refreshPeerInfo() {

    }

    public void loadEntities() {
        if (provider != null) {
            groupEntity = provider.getGroup();
            userEntity = provider.getUserInfo();
            callEntity = provider.getCallContact();
        }
    }
}
