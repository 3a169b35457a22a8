/*
 * Lists the members of a source group (fromGroupId) so the user can pick some to invite or add to
 * a target group (toGroupId). onCreate reads the ids and the request type. onCreateView builds the
 * title bar, a horizontal strip for selected members, a search box, a letter side bar and the
 * member list, then registers groupListener on the source group's GroupDataCache; onDestroyView
 * removes it. MemberAdapter tracks the selection and reports each change to
 * InviteGroupMemberSelectedCallback, while typed text is run through filterMembers against
 * allMembers. Responses of event type 4124 are handled on the UI thread by
 * InviteGroupMemberResultRunnable, and finishInvite closes the flow.
 */
package com.obdarex.withu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.GroupMemberSelectAdapter;
import com.obdarex.withu.album.EmptyDataListener;
import com.obdarex.withu.album.GroupDataCache;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.avatar.AvatarLoader;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ContactHelper;
import com.obdarex.withu.views.CheckBoxView;
import com.obdarex.withu.views.SideBar;
import com.obdarex.withu.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class InviteGroupMemberListFragment extends QinJianBaseFragment implements ProcessListener {
    private InviteFinishListener host;

    TitleLayout titleBar;

    TextView rightButton;

    EditText searchEdit;

    ListView memberListView;

    TextView emptyView;

    MemberAdapter memberAdapter;

    List<UserInfo> members = new ArrayList<>();

    LongSparseArray<UserInfo> memberMap;

    ContactHelper pinyinHelper;

    String groupName;

    TextView tipsView;

    GroupInfo group;

    List<UserInfo> allMembers = new ArrayList<>();

    RecyclerView selectedView;

    GroupMemberSelectAdapter selectedAdapter;

    long fromGroupId;

    long toGroupId;

    int requestType = 1;

    private SideBar sideBar;
    private TextView letterDialog;

    /**
     * The flag picks request type 4 (true) or 1 (false); initTitleBar later chooses the
     * right-button text from that value.
     */
    public static InviteGroupMemberListFragment newInstance(long fromGroupId, long toGroupId, boolean isKinsFriend) {
        InviteGroupMemberListFragment fragment = new InviteGroupMemberListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("key_from_gid", fromGroupId);
        bundle.putLong("key_to_gid", toGroupId);
        if (isKinsFriend) {
            bundle.putInt("key_rq_type", 4);
        } else {
            bundle.putInt("key_rq_type", 1);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement InviteFinishListener, host stays null.
            // finishInvite then finishes the activity instead.
            host = (InviteFinishListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromGroupId = getArguments().getLong("key_from_gid", -1);
        toGroupId = getArguments().getLong("key_to_gid", -1);
        // Bundle.getInt without a default yields 0 when the key is absent, and 0 matches neither
        // branch in initTitleBar, so the right button text stays empty.
        requestType = getArguments().getInt("key_rq_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invitegroupmemberlist, container, false);
        initViews(view);
        // Runs after initViews, so the views and adapters already exist when groupListener is
        // registered.
        loadMembers();
        return view;
    }

    private void initTitleBar(View view) {
        emptyView = (TextView) view.findViewById(R.id.view_empty_tv);
        emptyView.setText(AppUtils.getStringRes(R.string.grouplist_remember_empty));
        emptyView.setVisibility(View.GONE);

        titleBar = (TitleLayout) view.findViewById(R.id.titlebar);
        titleBar.setLeftIcon(R.drawable.n_b_ddfanhui_34_n, new InviteGroupMemberBackClickListener(this));
        titleBar.setTitleText(AppUtils.getStringRes(R.string.othergroupmemberinvite_groupmemberlist_title), 0 , null);

        // Any request type other than 1 or 4 leaves the right button text as this empty string.
        String rightText = "";
        if (requestType == 1) {
            rightText = AppUtils.getStringRes(R.string.othergroupmemberinvite_invite_right);
        } else if (requestType == 4) {
            rightText = AppUtils.getStringRes(R.string.othergroupmemberinvite_add_right);
        }
        titleBar.setRightText(rightText, 0, new InviteGroupMemberSubmitClickListener(this));
        rightButton = titleBar.getRightView();
    }

    @Override
    public void onProcessEvent(final ResponseEntity responseEntity) {
        // Events that arrive after the fragment has lost its activity are dropped.
        if (activity != null) {
            activity.runOnUiThread(new InviteGroupMemberResultRunnable(this, responseEntity));
        }
    }

    /**
     * Hides the keyboard first, then lets an InviteFinishListener host decide what happens next;
     * without such a host the activity is simply finished.
     */
    final void finishInvite() {
        hideKeyboard();
        if (host != null) {
            host.onInviteFinished();
        } else if (activity != null) {
            activity.finish();
        }
    }

    private void initViews(View view) {
        initTitleBar(view);
        selectedView = (RecyclerView) view.findViewById(R.id.invitegroupmember_selected_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedView.setLayoutManager(layoutManager);
        // Lets the strip skip re-measuring itself when the selected-member adapter's contents
        // change.
        selectedView.setHasFixedSize(true);
        selectedAdapter = new GroupMemberSelectAdapter(activity, selectedView);
        selectedView.setAdapter(selectedAdapter);
        tipsView = (TextView) view.findViewById(R.id.invitegroupmember_tips);
        memberListView = (ListView) view.findViewById(R.id.invitegroupmember_list);
        memberAdapter = new MemberAdapter();
        // The selection callback is attached before the adapter goes into the list, so even the
        // first tap is reported.
        memberAdapter.setSelectionListener(new InviteGroupMemberSelectedCallback(this));
        memberListView.setAdapter(memberAdapter);
        pinyinHelper = ContactHelper.getInstance();
        searchEdit = (EditText) view.findViewById(R.id.invitegroupmember_edit);
        // Shows a search key on the soft keyboard; InviteGroupMemberEditorActionListener receives
        // that action.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.addTextChangedListener(new InviteGroupMemberSearchWatcher(this));
        searchEdit.setOnEditorActionListener(new InviteGroupMemberEditorActionListener(this));

        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        letterDialog = (TextView) view.findViewById(R.id.dialog);
        // The side bar shows the touched letter in letterDialog and reports letter changes to
        // InviteGroupMemberSideBarListener.
        sideBar.setLetterDialog(letterDialog);
        sideBar.setOnLetterChangedListener(new InviteGroupMemberSideBarListener(this));
    }


    // Hides the soft keyboard of the search field.
    final void hideKeyboard() {
        // Without an activity there is no input method service to ask, so nothing is done.
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

    /**
     * An empty keyword shows allMembers itself, not a copy, with a tip such as "…（12）" for 12
     * members. Otherwise a member matches when its display name contains the keyword literally, or
     * when the toPinyin form of that name contains it; both checks are case-sensitive.
     */
    void filterMembers(String keyword) {
        List<UserInfo> members = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            members = allMembers;
            tipsView.setText(AppUtils.getStringRes(R.string.othergroupmemberinvite_member_tips) + "（" + members.size() + "）");
        } else {
            members.clear();
            // If allMembers is null, the result stays empty, the tip text is not updated, and the
            // no-match view is shown.
            if (allMembers != null) {
                for (UserInfo info : allMembers) {
                    if (info != null) {
                        // Members with no display name can never match a keyword.
                        String displayName = MessageTextUtils.getDisplayName(group, info);
                        if (!TextUtils.isEmpty(displayName)) {
                            if (displayName.indexOf(keyword) != -1 || pinyinHelper.toPinyin(displayName).contains(keyword)) {
                                members.add(info);
                            }
                        }
                    }
                }
                tipsView.setText(AppUtils.getStringRes(R.string.othergroupmemberinvite_membersearch_tips) + "（" + members.size() + "）");
            }
        }
        // With no results, the adapter keeps its previous items while the list is hidden behind
        // the no-match text.
        if (members != null && members.size() > 0) {
            emptyView.setVisibility(View.GONE);
            memberListView.setVisibility(View.VISIBLE);
            memberAdapter.setItems(members);
        } else {
            emptyView.setText(AppUtils.getStringRes(R.string.grouplist_remember_no_match));
            emptyView.setVisibility(View.VISIBLE);
            memberListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void registerEvents() {
        subscribedTypes.add(4124);
    }


    private void loadMembers() {
        GroupDataCache.getInstance(fromGroupId).addListener(groupListener, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removed in onDestroyView to pair with the registration in onCreateView, so a recreated
        // view registers exactly once again.
        GroupDataCache.getInstance(fromGroupId).removeListener(groupListener);
    }

    private EmptyDataListener groupListener = new InviteGroupMemberCallback(this);

    /**
     * Backs the member list and acts as a SectionIndexer whose section number is the character
     * code of a member's initial; each item's initial must be non-empty because charAt(0) is read.
     */
    class MemberAdapter extends BaseAdapter implements SectionIndexer {

        private List<UserInfo> items;

        private GroupInfo group;

        private MemberSelectListener selectionListener;

        /**
         * selectedIds and selectedMembers are kept in step by ItemClickListener. Because selection
         * is keyed by uid rather than position, check marks survive setItems when the filter
         * changes.
         */
        public List<Long> selectedIds = new ArrayList<>();

        public ArrayList<UserInfo> selectedMembers = new ArrayList<>();


        public void setItems(List<UserInfo> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void setGroup(GroupInfo group) {
            this.group = group;
            notifyDataSetChanged();
        }

        @Override
        public int getSectionForPosition(int positon) {
            // Returns the raw character code of the first letter, e.g. initial "B" gives 66.
            return items.get(positon).getInitial().charAt(0);
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        @Override
        public int getPositionForSection(int section) {
            // A linear scan that returns the first position whose uppercased initial has that
            // code, or -1 if none does.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getInitial().toUpperCase().charAt(0) == section) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final UserInfo member = items.get(position);
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(QinJianApplication.getInstance()).inflate(R.layout.listitem_invitegroupmember_item, null, false);
                holder.root = convertView.findViewById(R.id.listitem_invitegroupmember_layout);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.listitem_invitegroupmember_avatar);
                holder.nameView = (TextView) convertView.findViewById(R.id.listitem_invitegroupmember_name);
                holder.checkBox = (CheckBoxView) convertView.findViewById(R.id.listitem_invitegroupmember_check);
                holder.titleView = (TextView) convertView.findViewById(R.id.listitem_invite_groupmember_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Recycled rows may carry a previous member's check state, so it is reset from
            // selectedIds on every bind.
            if (selectedIds.contains(member.getUid())) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            if (member != null) {
                String displayName = MessageTextUtils.getDisplayName(group, member);
                if (TextUtils.isEmpty(displayName)) {
                    // Members with an empty display name are shown under a generic unknown-user
                    // label.
                    displayName = AppUtils.getStringRes(R.string.status_history_user_unknow);
                }
                holder.nameView.setText(displayName);
                String avatar = MessageTextUtils.getSessionTitle(member, member.getExtraInfo());
                // The avatar value comes from getSessionTitle, and the default drawable is used if
                // it cannot be loaded.
                AvatarLoader.loadImageOrPlaceholder(avatar, R.drawable.n_i_morentouxiang_200, holder.avatarView);
            }
            if (member != null) {
                // Both the checkbox and the whole row toggle selection. A new listener is made on
                // each bind so a recycled row always refers to its current member.
                holder.checkBox.setOnClickListener(new ItemClickListener(member, holder));
                convertView.setOnClickListener(new ItemClickListener(member, holder));
            }

            // The letter header appears only on the first row of each section. For initials A, A,
            // B, rows 0 and 2 show "A" and "B", and row 1 hides its header.
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(member.getInitial());
            } else {
                holder.titleView.setVisibility(View.GONE);
            }
            return convertView;
        }

        public void setSelectionListener(MemberSelectListener listener) {
            this.selectionListener = listener;
        }

        public class ViewHolder {
            public View root;
            public ImageView avatarView;
            public TextView titleView;
            public TextView nameView;
            public CheckBoxView checkBox;
        }

        private class ItemClickListener implements View.OnClickListener {

            UserInfo member;
            ViewHolder holder;

            public ItemClickListener(UserInfo member, ViewHolder holder) {
                this.member = member;
                this.holder = holder;
            }

            @Override
            public void onClick(View v) {
                // userId is a boxed Long, so selectedIds.remove(userId) removes by value rather
                // than by index.
                Long userId = member.getUid();
                if (!selectedIds.contains(userId)) {
                    selectedIds.add(userId);
                    selectedMembers.add(member);
                } else {
                    selectedIds.remove(userId);
                    selectedMembers.remove(member);
                }
                // The checkbox is set from the updated selection rather than toggled, so it always
                // matches selectedIds.
                if (selectedIds.contains(userId)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
                if (selectionListener != null) {
                    // The listener receives the adapter's live selectedMembers list itself, not a
                    // snapshot.
                    selectionListener.onSelectionChanged(selectedMembers);
                }
            }
        }
    }

    public interface MemberSelectListener {
        /**
         * Called with the full current selection after each tap.
         */
        void onSelectionChanged(List<UserInfo> users);
    }

    public static interface InviteFinishListener {
        /**
         * Implemented by the hosting activity to take over once the invite finishes; finishInvite
         * falls back to finishing the activity when it is missing.
         */
        void onInviteFinished();
    }
}
