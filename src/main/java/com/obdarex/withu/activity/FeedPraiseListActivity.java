/*
 * Lists the members who praised a feed item, showing each one's praise count, display name, avatar
 * and an owner or admin badge. The launcher passes a group id, a serialized MemberListMessage
 * whose members become the rows, and a type. Type 2 registers a GroupCache listener, resolves
 * names from friendCache and hides badges; any other type registers a GroupDataCache listener for
 * the group and reads userCache. The adapter reads praiseUsers, group and both caches on every
 * getView, so changes to those fields show only once the list re-binds its rows.
 */
package com.obdarex.withu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.GroupMember;
import com.obdarex.core.process.db.entity.MemberListMessage;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.album.GroupCache;
import com.obdarex.withu.album.GroupDataCache;
import com.obdarex.withu.album.GroupUtils;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "UseSparseArrays", "InflateParams" })
public class FeedPraiseListActivity extends QinJianBaseActivity {

    // -1 marks a missing id and makes onCreate finish without building views.
    private long groupId;

    // Starts empty and is replaced by the intent's member list when one is given; getCount also
    // copes with a null list by reporting zero rows.
    protected List<GroupMember> praiseUsers = new ArrayList<GroupMember>();

    MemberAdapter adapter;

    private ListView listView;

    // The type is stored as given; only the value 2 is handled specially.
    public static void start(Context fromThis, long groupId, MemberListMessage users, int type){
        Intent intent = new Intent(fromThis, FeedPraiseListActivity.class);
        intent.putExtra("key_gid", groupId);
        intent.putExtra("key_content", users);
        intent.putExtra("key_type", type);
        fromThis.startActivity(intent);
    }

    private int type;

    // Read only in type-2 mode by getMemberInfo; while a uid is absent, that row gets an empty
    // UserInfo.
    LongSparseArray<Contact> friendCache = new LongSparseArray<Contact>();
    protected GroupInfo group;

    // Null until assigned, which getMemberInfo checks before reading.
    protected LongSparseArray<UserInfo> userCache;

    // Both listeners are kept in fields so that onDestroy can remove the same instances that
    // registerListeners added.
    private GroupDataCache.Listener groupListener = new FeedPraiseDataListener(this);

    private GroupCache.GroupCacheListener praiseListener = new PraiseCountListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_praise_list);
        groupId = getIntent().getLongExtra("key_gid", -1);
        type = getIntent().getIntExtra("key_type", 0);
        MemberListMessage list = (MemberListMessage) getIntent().getSerializableExtra("key_content");
        if(list!=null){
            praiseUsers = list.getMembers();
        }
        // The extras are read before this check, so with a missing id the member list is still
        // parsed but the screen closes without building views.
        if (groupId == -1) {
            finish();
        } else {
            initTitleBar();
            initListView();
            registerListeners();
        }
    }

    private void registerListeners() {
        // Only one listener is registered, and type decides which.
        if (type == 2) {
            GroupCache.getInstance().addListener(praiseListener);
        } else {
            GroupDataCache.getInstance(groupId).addListener(groupListener, false);
        }
    }

    private void initListView() {
        listView = (ListView)findViewById(R.id.feeddetail_praise_member_listview);
        adapter = new MemberAdapter();
        listView.setAdapter(adapter);
    }

    private void initTitleBar() {
        TitleLayout titleLayout = (TitleLayout)findViewById(R.id.titlebar);
        titleLayout.setCenterTitle(getResources().getString(R.string.feeddetail_praise_member), 0, null);
        titleLayout.setLeftButton(null, R.drawable.n_b_ddfanhui_34_n, new PraiseCloseClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes from both caches without branching on type, so whichever listener
        // registerListeners added is taken off.
        GroupDataCache.getInstance(groupId).removeListener(groupListener);
        GroupCache.getInstance().removeListener(praiseListener);
    }

    // Never returns null. Type 2 builds a fresh UserInfo from the cached contact's name and avatar
    // URL, left blank when the uid is not cached. Other types return the userCache entry and fall
    // back to an empty UserInfo when the cache is null or lacks the uid.
    public UserInfo getMemberInfo(long uid) {
        UserInfo userInfo = null;
        if (type == 2) {
            userInfo = new UserInfo();
            Contact contact = friendCache.get(uid);
            if (null != contact) {
                userInfo.setNickname(contact.getName());
                userInfo.setAvatar(contact.getAvatarUrl());
            }
        } else {
            if (userCache != null) {
                userInfo = userCache.get(uid);
            }
        }
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        return userInfo;
    }

    class MemberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return praiseUsers == null ? 0 : praiseUsers.size();
        }

        @Override
        public Object getItem(int position) {
            return praiseUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids are not stable when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final GroupMember praiseMember = praiseUsers.get(position);
            ViewHolder vHolder = null;
            if (convertView == null) {
                vHolder = new ViewHolder();
                // Inflates with no parent and attachToRoot false, using the application instance
                // as context.
                convertView = LayoutInflater.from(QinJianApplication.getInstance()).inflate(R.layout.listitem_praise_member_listitem, null, false);
                vHolder.avatarView = (ImageView)convertView.findViewById(R.id.listitem_praise_member_avatar);
                vHolder.nameText = (TextView)convertView.findViewById(R.id.listitem_praise_member_name);
                vHolder.dataText = (TextView)convertView.findViewById(R.id.listitem_praise_member_data);
                vHolder.dataImage = (ImageView)convertView.findViewById(R.id.listitem_praise_member_data_img);
                vHolder.identityText = (TextView)convertView.findViewById(R.id.user_identity_tv);
                convertView.setTag(vHolder);
            }else{
                vHolder =(ViewHolder)convertView.getTag();
            }

            // The count and its image appear only for a positive praise count; for zero or less
            // both are hidden, though the text is still set.
            if(praiseMember.getPraiseNums() > 0){
                vHolder.dataText.setVisibility(View.VISIBLE);
                vHolder.dataImage.setVisibility(View.VISIBLE);
                vHolder.dataText.setText(String.valueOf(praiseMember.getPraiseNums()));
            }else{
                vHolder.dataText.setVisibility(View.GONE);
                vHolder.dataImage.setVisibility(View.GONE);
                vHolder.dataText.setText(String.valueOf(praiseMember.getPraiseNums()));
            }

            UserInfo userInfo = getMemberInfo(praiseMember.getUid());
            if (userInfo != null) {
                // MessageTextUtils resolves the name from the praise entry's nick, the group and
                // the user info; an empty result shows the unknown-user string instead.
                String displayName = MessageTextUtils.getDisplayNameOrDefault(praiseMember.getNick(), group, userInfo);
                if (TextUtils.isEmpty(displayName)) {
                    vHolder.nameText.setText(AppUtils.getStringRes(R.string.status_history_user_unknow));
                } else {
                    vHolder.nameText.setText(displayName);
                }
                // Picks the avatar from the entry's own avatar and the user info, and AvatarLoader
                // falls back to the default avatar drawable.
                String avatar = MessageTextUtils.getSessionTitleOrDefault(praiseMember.getAvatar(), userInfo, userInfo.getExtraInfo());
                AvatarLoader.loadImageOrPlaceholder(avatar, R.drawable.n_i_morentouxiang_200, vHolder.avatarView);
            } else {
                vHolder.nameText.setText(praiseMember.getNick());
                AvatarLoader.loadImageOrPlaceholder(praiseMember.getAvatar(), R.drawable.n_i_morentouxiang_200, vHolder.avatarView);
            }

            // In type-2 mode no badge is shown.
            if (type == 2) {
                vHolder.identityText.setVisibility(View.GONE);
            } else {
                // A user info with a nonzero uid decides the badge through GroupUtils.isOwner or
                // isAdmin. Otherwise the entry's own userStatus is used: 3 gets the same label and
                // background as isOwner, and 4 the same as isAdmin. For example, a member whose
                // cached info has uid 0 and whose status is 4 shows the isAdmin label.
                if (userInfo != null && userInfo.getUid() != 0L) {
                    if (GroupUtils.isOwner(userInfo)) {
                        vHolder.identityText.setVisibility(View.VISIBLE);
                        vHolder.identityText.setText(AppUtils.getStringRes(R.string.user_identity_qunzhu));
                        vHolder.identityText.setBackgroundResource(R.drawable.n_radius_button_radius2_cc9_bg);
                    } else if (GroupUtils.isAdmin(userInfo)) {
                        vHolder.identityText.setVisibility(View.VISIBLE);
                        vHolder.identityText.setText(AppUtils.getStringRes(R.string.user_identity_quanliyuan));
                        vHolder.identityText.setBackgroundResource(R.drawable.n_radius_button_radius2_cc3_bg);
                    } else {
                        vHolder.identityText.setVisibility(View.GONE);
                    }
                } else {
                    if (praiseMember.getUserStatus() == 3) {
                        vHolder.identityText.setVisibility(View.VISIBLE);
                        vHolder.identityText.setText(AppUtils.getStringRes(R.string.user_identity_qunzhu));
                        vHolder.identityText.setBackgroundResource(R.drawable.n_radius_button_radius2_cc9_bg);
                    } else if (praiseMember.getUserStatus() == 4) {
                        vHolder.identityText.setVisibility(View.VISIBLE);
                        vHolder.identityText.setText(AppUtils.getStringRes(R.string.user_identity_quanliyuan));
                        vHolder.identityText.setBackgroundResource(R.drawable.n_radius_button_radius2_cc3_bg);
                    } else {
                        vHolder.identityText.setVisibility(View.GONE);
                    }
                }
            }
            // A new listener is built on every bind and captures this row's member, so a recycled
            // view always opens the member it currently shows.
            convertView.setOnClickListener(new MemberClickListener(praiseMember));
            return convertView;
        }
    }

    public class MemberClickListener implements View.OnClickListener {

        private GroupMember praiseUser;

        public MemberClickListener(GroupMember praiseUser) {
            this.praiseUser = praiseUser;
        }

        @Override
        public void onClick(View v) {
            // Type 2 opens the profile with -1L in place of a group id.
            if (type == 2) {
                GroupUserInfoActivity.showUserInfo(FeedPraiseListActivity.this, praiseUser.getUid(), -1L);
            } else {
                // When AlbumManager's member-list cache already holds this group, only the uid and
                // group are passed. Otherwise the praise entry's nick, avatar and enter-group time
                // go along, with an empty string as the fourth argument.
                if (AlbumManager.getInstance().getMemberListCache().containsGroup(groupId)) {
                    GroupUserInfoActivity.showUserInfo(FeedPraiseListActivity.this, praiseUser.getUid(), groupId);
                } else {
                    GroupUserInfoActivity.showUserInfoWithDetails(FeedPraiseListActivity.this, praiseUser.getUid(), groupId, "",
                            praiseUser.getNick(), praiseUser.getAvatar(), praiseUser.getEnterGroupTime());
                }
            }
        }
    }

    // Stored as the row's tag, so that recycled rows skip the findViewById lookups.
    public class ViewHolder {
        public ImageView avatarView;
        public TextView nameText;
        public TextView dataText;
        public ImageView dataImage;
        public TextView identityText;
    }
}
