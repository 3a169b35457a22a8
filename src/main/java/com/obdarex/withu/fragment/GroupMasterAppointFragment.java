/*
 * Lets the user pick a group member to become the new group administrator. The group id comes from
 * the arguments, and a GroupMasterAppointCallback is registered as an EmptyDataListener with the
 * GroupDataCache for that group; it is added in onCreateView and removed in both onDestroyView and
 * onDestroy. registerEvents subscribes to type 4122, and onProcessEvent posts each event to the UI
 * thread through GroupMasterResultRunnable. Text typed in the search box narrows the shown member
 * ids by display name, a tapped row reports its uid to GroupMasterSelectListener, and
 * confirmAppoint asks for confirmation before the transfer listener runs.
 */
package com.obdarex.withu.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.album.EmptyDataListener;
import com.obdarex.withu.album.GroupDataCache;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ContactHelper;
import com.obdarex.withu.views.ClearEditText;
import com.obdarex.withu.views.ConfirmDialog;
import com.obdarex.withu.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 委派新的管理员
 *
 */

public class GroupMasterAppointFragment extends QinJianBaseFragment {

    TextView titleView;

    private TitleLayout titleLayout;

    MemberAdapter adapter;

    GroupInfo group;

    TextView tipsView;

    private ListView listView;

    String groupName;

    private ClearEditText searchEdit;

    private ContactHelper contactHelper;

    /**
     * User lookup by uid used by filterMembers; it is a separate field from the adapter's own
     * memberMap.
     */
    LongSparseArray<UserInfo> memberMap;

    long groupId;

    /**
     * All member ids in display order; starts empty, and filterMembers shows this whole list when
     * the search key is empty.
     */
    List<Long> memberIds = new ArrayList<Long>();

    /**
     * Created together with the fragment so the same instance is both added to and removed from
     * GroupDataCache.
     */
    private EmptyDataListener memberListener = new GroupMasterAppointCallback(this);

    public static GroupMasterAppointFragment newInstance(long groupId) {
        final GroupMasterAppointFragment fragment = new GroupMasterAppointFragment();
        final Bundle arguments = new Bundle();
        arguments.putLong("key_gid", groupId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is used when no id was passed; GroupDataCache.getInstance is then called with -1.
        groupId = getArguments().getLong("key_gid", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootViews = inflater.inflate(R.layout.fragment_groupmasterappoint, container, false);
        initViews(rootViews);
        // The cache listener is registered only after initViews has created the adapter, tips view
        // and search field.
        registerMemberListener();
        return rootViews;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GroupDataCache.getInstance(groupId).removeListener(memberListener);
    }

    private void initTitle(View view) {
        titleLayout = (TitleLayout) view.findViewById(R.id.titlebar);
        titleLayout.setLeftIcon(R.drawable.n_b_ddfanhui_34_n, new GroupMasterBackClickListener(this));
        titleLayout.setTitle(AppUtils.getStringRes(R.string.groupsetting_appointmaster), 0, null);
        titleView = titleLayout.getTitleView();
    }

	@Override
    public void onProcessEvent(final ResponseEntity response) {
        // Events that arrive after the fragment has lost its activity are dropped; the rest are
        // handled on the UI thread through runOnUiThread.
        if (activity == null) {
            return;
        }
		activity.runOnUiThread(new GroupMasterResultRunnable(this, response));
    }

    /**
     * Hides the keyboard before finishing, while searchEdit is still attached and has a window
     * token.
     */
    final void hideKeyboardAndFinish() {
        hideKeyboard();
        if (activity != null) {
            activity.finish();
        }
    }

    private void initViews(View rootViews) {
        initTitle(rootViews);
        tipsView = (TextView) rootViews.findViewById(R.id.groupmember_tips);
        listView = (ListView) rootViews.findViewById(R.id.invitegroupmember_list);
        adapter = new MemberAdapter();
        adapter.setOnSelectListener(new GroupMasterSelectListener(this));
        listView.setAdapter(adapter);
        contactHelper = ContactHelper.getInstance();
        searchEdit = (ClearEditText)rootViews.findViewById(R.id.invitegroupmember_edit);
        // The keyboard's action key becomes a search key; GroupMasterSearchEditorListener receives
        // that action, while GroupMasterSearchWatcher sees each text change.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // 搜索监听器
        searchEdit.addTextChangedListener(new GroupMasterSearchWatcher(this));
        searchEdit.setOnEditorActionListener(new GroupMasterSearchEditorListener(this));
    }

    /**
     * The appointment goes ahead only through the dialog's confirm button. groupId and userId
     * are passed to it unchanged.
     */
    final void confirmAppoint(long groupId, long userId) {
        new ConfirmDialog.Builder(activity)
                .setLeftButton(AppUtils.getStringRes(R.string.cancel), new CancelDialogListener(this))
                .setRightButton("委派", new GroupMasterTransferConfirmListener(this, groupId, userId))
                .setMessage("确定要委派给此人吗？").create().show();
    }

    /**
     * Must not be called before initViews, because it takes the window token from searchEdit.
     */
    final void hideKeyboard() {
        if (activity == null) {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }


    /**
     * Picks the member ids to show for a search key, passes them to the adapter and writes the
     * count into tipsView; with a non-empty key it reads memberMap and group, so memberMap must be
     * set by then.
     */
    void filterMembers(final String key) {
        List<Long> filters = new ArrayList<Long>();
        if (TextUtils.isEmpty(key)) {
            // With an empty key, filters is the memberIds list itself rather than a copy;
            // setMemberIds copies it, so the adapter never shares that list.
            filters = memberIds;
            tipsView.setText(AppUtils.getStringRes(R.string.othergroupmemberinvite_member_tips) + "（" + filters.size() + "人）");
        } else {
            filters.clear();
            // When memberIds is null the filter stays empty and tipsView keeps its previous text.
            if (memberIds != null) {
                // An id is kept only if memberMap has a user for it and that user's display name
                // in this group is non-empty; the key is then matched case-sensitively as a
                // substring of the name or of contactHelper.getSearchText(name). Example: ids [1,
                // 2, 3] named "Lily", "Han" and "Li Lei" with key "Li" give [1, 3] from the plain
                // name match, and the tip ends with "（2人）".
                for (final Long memberId : memberIds) {
                    final UserInfo user = memberMap.get(memberId);
                    if (user != null) {
                        final String memberName = MessageTextUtils.getDisplayName(group, user);
                        if (TextUtils.isEmpty(memberName)) {
                            continue;
                        }
                        if (memberName.indexOf(key) != -1 || contactHelper.getSearchText(memberName).contains(key)) {
                            filters.add(memberId);
                        }
                    }
                }
                tipsView.setText(AppUtils.getStringRes(R.string.othergroupmemberinvite_membersearch_tips) + "（" + filters.size() + "人）");
            }
        }

        adapter.setMemberIds(filters);
    }


    /**
     * 成员选中事件
     *
     */
    public static interface OnMemberSelectedListener {
        /**
         * 成员被点击了
         */
        public void onMemberSelected(long memberId);
    }

    class MemberAdapter extends BaseAdapter {

        private List<Long> memberIds;

        /**
         * Starts as an empty map so lookups in getView work before setMemberMap is called.
         */
        private LongSparseArray<UserInfo> memberMap = new LongSparseArray<UserInfo>();

        private OnMemberSelectedListener selectListener;

        /**
         * Uid of the member clicked most recently; 0 before any click and after clearSelection.
         */
        private long selectedId;

        private GroupInfo group;

        public void setMemberIds(List<Long> memberIds) {
            this.memberIds = new ArrayList<Long>(memberIds);
            notifyDataSetChanged();
        }

        /**
         * The given map is kept by reference, not copied, so changes made to it later show up on
         * the next redraw.
         */
        public void setMemberMap(LongSparseArray<UserInfo> members) {
            memberMap = members;
            notifyDataSetChanged();
        }

        public void setGroup(GroupInfo group) {
            this.group = group;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return memberIds == null ? 0 : memberIds.size();
        }

        @Override
        public Object getItem(int position) {
            return memberIds.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The id at this position is looked up in the adapter's memberMap, not in the
            // fragment's field of the same name.
            final long memberId = memberIds.get(position);
            final UserInfo member = memberMap.get(memberId);
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                final Context context = QinJianApplication.getInstance();
                convertView = LayoutInflater.from(context).inflate(R.layout.listitem_masterappointmember_item,
                        null, false);
                holder.layout = convertView.findViewById(R.id.listitem_invitegroupmember_layout);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.listitem_invitegroupmember_avatar);
                holder.nameView = (TextView) convertView.findViewById(R.id.listitem_invitegroupmember_name);
                convertView.setTag(holder);
            } else {
                holder  = (ViewHolder) convertView.getTag();
            }

            // Only rows whose id maps to a UserInfo get a name, an avatar and click listeners.
            if (member != null) {
                String displayName = MessageTextUtils.getDisplayName(group, member);
                // An empty display name falls back to the unknown-user string, so the row never
                // shows a blank name.
                if (TextUtils.isEmpty(displayName)) {
                    displayName = AppUtils.getStringRes(R.string.status_history_user_unknow);
                }
                holder.nameView.setText(displayName);
                AvatarLoader.loadImageOrPlaceholder(MessageTextUtils.getSessionTitle(member, member.getExtraInfo()),
                        R.drawable.n_i_morentouxiang_200, holder.avatarView);
            }

            if (member != null) {
                // Both the inner layout and the whole row get a listener, so a tap anywhere on the
                // row selects the member.
                holder.layout.setOnClickListener(new MemberClickListener(member, holder));
                convertView.setOnClickListener(new MemberClickListener(member, holder));
            }
            return convertView;
        }

        public void clearSelection() {
            selectedId = 0;
        }

        public void setOnSelectListener(OnMemberSelectedListener listener) {
            this.selectListener = listener;
        }

        public class ViewHolder {
            public View layout;
            public ImageView avatarView;
            public TextView nameView;
        }

        // 成员item点击事件监听
        private class MemberClickListener implements View.OnClickListener {

            UserInfo member;

            ViewHolder holder;

            public MemberClickListener(UserInfo member, ViewHolder holder) {
                this.member = member;
                this.holder = holder;
            }

            @Override
            public void onClick(View v) {
                final Long tmpId = member.getUid();
                // Without a selectListener the click is ignored and selectedId keeps its old
                // value; with one, the selection is recorded first and the uid is then passed on.
                if (selectListener != null) {
                    selectedId = tmpId;
                    selectListener.onMemberSelected(tmpId);
                }
            }
        }
    }

    @Override
    protected void registerEvents() {
        // Adds type 4122 to the inherited subscribedTypes collection of event types.
        subscribedTypes.add(4122);
    }


    private void registerMemberListener() {
        GroupDataCache.getInstance(groupId).addListener(memberListener, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listener here pairs with addListener in onCreateView, so a re-created view
        // registers it again only after the earlier registration was removed.
        GroupDataCache.getInstance(groupId).removeListener(memberListener);
    }
}
