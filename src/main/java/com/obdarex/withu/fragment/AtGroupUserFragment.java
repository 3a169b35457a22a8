/*
 * Lets the user pick group members to mention, with a search box and an A-Z side index. The group
 * id and the already-chosen member ids come from the arguments, and a listener is added to the
 * group's GroupDataCache when the view is built and removed when it is destroyed. filterMembers
 * narrows members by display name or its pinyin and switches between the list and the empty view.
 * isSelected reports whether a user id was passed in as already chosen.
 */
package com.obdarex.withu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.AtSelecterAdapter;
import com.obdarex.withu.album.GroupDataCache;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.util.ContactHelper;
import com.obdarex.withu.views.ClearEditText;
import com.obdarex.withu.views.SideBar;

import java.util.ArrayList;
import java.util.List;

public class AtGroupUserFragment extends QinJianBaseFragment {
    private long groupId;
    List<UserInfo> members = new ArrayList<>();
    GroupInfo groupInfo;
    ContactHelper pinyinHelper;
    ListView listView;
    AtSelecterAdapter adapter;
    private ClearEditText searchEdit;
    SideBar sideBar;
    private TextView letterDialog;
    TextView emptyView;
    private long[]  selectedIds;
    /**
     * Both listeners are created once, so the same instance that was added can be removed in
     * onDestroyView.
     */
    private AtSelecterAdapter.AtSelectListener itemListener = new GroupUserPickCallback(this);
    private GroupDataCache.Listener groupListener = new GroupUserDataListener(this);

    public static AtGroupUserFragment newInstance(long gid, long[] selectedIds) {
        AtGroupUserFragment fragment = new AtGroupUserFragment();
        Bundle args = new Bundle();
        args.putLong("key_gid", gid);
        args.putLongArray("KEY_SELECTED_ARR", selectedIds);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_at_selecter, container, false);
        initViews(view);
        // 数据监听
        registerDataListener();
        return view;
    }

    @Override public void onDestroyView() {
        GroupDataCache.getInstance(groupId).removeListener(groupListener);
        super.onDestroyView();
    }

    private void readArguments() {
        // A missing id reads as -1 and finishes the activity, but creating the view still goes
        // ahead afterwards.
        groupId = getArguments().getLong("key_gid", -1);
        selectedIds = getArguments().getLongArray("KEY_SELECTED_ARR");
        // 如果群ID非法，直接退出页面
        if (groupId == -1) {
            activity.finish();
        }
    }

    private void initViews(View view) {
        emptyView = (TextView) view.findViewById(R.id.view_empty_tv);
        emptyView.setText(getResources().getString(R.string.grouplist_remember_empty));
        emptyView.setVisibility(View.GONE);
        pinyinHelper = ContactHelper.getInstance();
        listView = (ListView) view.findViewById(R.id.chat_at_member_listview);
        adapter = new AtSelecterAdapter(itemListener);
        listView.setAdapter(adapter);
        searchEdit = (ClearEditText) view.findViewById(R.id.filter_edit);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        // 设置A-Z字符索引
        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        letterDialog = (TextView) view.findViewById(R.id.dialog);
        sideBar.setLetterDialog(letterDialog);
        sideBar.setSectionListener(new SideBarSectionListener(this));
    }

    private void registerDataListener() {
        GroupDataCache cache = GroupDataCache.getInstance(groupId);
        cache.addListener(groupListener, false);
    }

    /**
     * An empty filter shows the full members list itself, not a copy. Otherwise a member matches
     * when the filter is a case-sensitive substring of the display name or of its pinyin: "zh"
     * matches a name whose pinyin contains "zh". Null members and empty names are skipped.
     */
    void filterMembers(String filter) {
        List<UserInfo> result = new ArrayList<>();
        if (TextUtils.isEmpty(filter)) {
            result = members;
        } else {
            result.clear();
            if (this.members != null) {
                for (UserInfo member : members) {
                    if (member != null) {
                        String name = MessageTextUtils.getDisplayName(groupInfo, member);
                        if (!TextUtils.isEmpty(name)) {
                            if (name.indexOf(filter) != -1 || 
                            			pinyinHelper.toPinyin(name).contains(filter)) {
                                result.add(member);
                            }
                        }

                    }
                }
            }
        }
        // No match switches the empty view to the no-match text, replacing the text set in
        // initViews.
        if (result != null && result.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            sideBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.setMembers(result);
        } else {
            listView.setVisibility(View.GONE);
            sideBar.setVisibility(View.GONE);
            emptyView.setText(getResources().getString(R.string.grouplist_remember_no_match));
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    boolean isSelected(long uid) {
        // A linear scan; null selectedIds means no user counts as chosen.
        if (selectedIds != null) {
            for (int i = 0; i < selectedIds.length; i++) {
                if (selectedIds[i] == uid) {
                    return true;
                }
            }
        }
        return false;
    }

    final void hideKeyboard() {
        // Uses the search box's window token, so the box must be attached for the keyboard to
        // close.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }
}
