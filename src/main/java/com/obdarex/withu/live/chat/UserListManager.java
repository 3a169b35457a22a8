/*
 * Keeps a horizontal row of audience avatars for the live room. addUser and removeUser edit a
 * shared list while holding a lock on that list and then refresh the adapter, while setUsers
 * replaces the whole list. The adapter shows the newest users first, and only as many as fit
 * across the screen. bindViews must run before any of these, since each of them calls the adapter.
 */
package com.obdarex.withu.live.chat;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdarex.core.process.db.entity.JyLiveUser;
import com.obdarex.withu.R;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.live.view.callback.LiveRoomView;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class UserListManager extends BasePresenter {
    public String TAG = "LiveUserListManager";
    private RecyclerView recyclerView;
    private UserAdapter adapter;
    /**
     * Newest first; addUser keeps it at no more than 50 entries and one entry per user id.
     */
    private List<JyLiveUser> users = new ArrayList<>();

    public UserListManager(LiveRoomView liveRoomManager) {
        super(liveRoomManager);
    }

    public void bindViews(View rootView, int viewId) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.user_head_rv);
        LinearLayoutManager manager = new LinearLayoutManager(recyclerView.getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        adapter = new UserAdapter();
        recyclerView.setAdapter(adapter);
    }

    public boolean addUser(JyLiveUser user) {
        boolean ret = false;
        if (user != null) {
            Logger.debug(TAG, "======receiveMemberAdd=======");
            synchronized (users) {
                for (JyLiveUser u : users) {
                    // A user whose id is already listed is not added again, and false is returned.
                    if (u.getUserId() == user.getUserId()) {
                        return ret;
                    }
                }
                // At the 50-entry cap, the last (oldest) entry is dropped before inserting at the
                // front; for example, 50 users plus a new one stay at 50.
                if (users.size() >= 50) {
                    users.remove(users.size() - 1);
                }
                users.add(0, user);
                adapter.notifyDataSetChanged();
                ret = true;
            }
        }
        return ret;
    }

    public boolean removeUser(JyLiveUser user) {
        boolean ret = false;
        if (user != null) {
            Logger.debug(TAG, "======receiveMemberExit=======");
            synchronized (users) {
                // Scans from the end, removes only the first match found and then stops. A false
                // result means no entry had that id.
                for (int i = users.size() - 1; i >= 0; i--) {
                    JyLiveUser u = users.get(i);
                    if (u.getUserId() == user.getUserId()) {
                        users.remove(i);
                        adapter.notifyDataSetChanged();
                        ret = true;
                        Logger.debug(TAG, "======receiveMemberExit====remove===" + i + "size = " + users.size());
                        break;
                    }
                }
            }
        }
        return ret;
    }

    public void setUsers(List<JyLiveUser> userList) {
        // A null list leaves the current users unchanged. Otherwise the list's contents are copied
        // in, replacing all entries.
        if (userList != null) {
            users.clear();
            users.addAll(userList);
            adapter.notifyDataSetChanged();
        }
    }

    class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View layout =
                    LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.listitem_live_user_avatar, viewGroup, false);
            return new UserViewHolder(layout);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            Logger.debug(TAG, "======onBindViewHolder====position===" + i + "size = " + users.size());
            final JyLiveUser person = users.get(i);
            UserViewHolder holder = (UserViewHolder) viewHolder;
            AvatarLoader
                    .loadAvatar(person.getAvatar(), R.drawable.n_i_morentouxiang_200, holder.avatar);
            holder.avatar.setOnClickListener(new UserClickListener(this));
        }

        @Override
        public int getItemCount() {
            // Shows only as many avatars as fit: the width left after the two margin dimensions,
            // divided by one item's width. For example, 1080 - 200 - 40 = 840 px with 100 px items
            // gives 8, so 12 users show the 8 newest and 5 users show all 5.
            int with = AppUtils.getScreenWidth(recyclerView.getContext()) -
                    AppUtils.getDimensionOrZero(R.dimen.live_user_member_with) -
                    AppUtils.getDimensionOrZero(R.dimen.live_user_member_left);
            int count = with/AppUtils.getDimensionOrZero(
                    R.dimen.live_user_member_item_with);
            return users.size() < count ? users.size() : count;
        }
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;

        public UserViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.list_item_live_user_avatar);
        }
    }
}
