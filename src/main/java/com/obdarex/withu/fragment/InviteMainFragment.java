/*
 * Shows a menu of invite channels and forwards every tap to the hosting InviteActivity. The menu
 * type comes from the fragment arguments. Type 2 hides the QQ and WeChat entries and leaves them
 * without listeners, and any other type shows them and makes them clickable. onAttach casts the
 * activity to InviteActivity, so this fragment must be hosted by one. onClick passes only the
 * tapped view's id to onMenuClicked, which decides what each entry does.
 */
package com.obdarex.withu.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.InviteActivity;

public class InviteMainFragment extends QinJianBaseFragment implements View.OnClickListener {

    private InviteActivity inviteActivity;

    /**
     * Stays 0 when there are no arguments, which shows the QQ and WeChat entries.
     */
    private int type;

    public static InviteMainFragment newInstance(int type) {
        InviteMainFragment fragment = new InviteMainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("key_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite_main, container, false);
        bindClicks(view);
        return view;
    }

    private void bindClicks(View view) {
        view.findViewById(R.id.invite_other_layout).setOnClickListener(this);
        view.findViewById(R.id.invite_phonebook_layout).setOnClickListener(this);
        view.findViewById(R.id.invite_phonenumber_layout).setOnClickListener(this);
        // For type 2 the hidden entries also get no click listener.
        if (type == 2) {
            view.findViewById(R.id.invite_qq_layout).setVisibility(View.GONE);
            view.findViewById(R.id.invite_wechat_layout).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.invite_qq_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.invite_qq_layout).setOnClickListener(this);
            view.findViewById(R.id.invite_wechat_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.invite_wechat_layout).setOnClickListener(this);
        }
        view.findViewById(R.id.invite_qrcode_layout).setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the hosting activity is not an InviteActivity.
        inviteActivity = (InviteActivity) activity;
    }

    @Override
    public void onClick(View v) {
        // The layout id alone tells InviteActivity which entry was chosen.
        inviteActivity.onMenuClicked(v.getId());
    }
}
