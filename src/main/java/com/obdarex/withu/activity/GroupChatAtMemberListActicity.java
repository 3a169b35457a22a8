/*
 * Presents a group's members as a filterable list from which the user picks one person to mention,
 * and hands that choice back to the launching activity as a result. `start` opens the screen for a
 * result, passing the group id and an array of ids. `onCreate` reads those extras, builds the
 * title bar and views, and then subscribes to the group cache; `onDestroy` unsubscribes. Every
 * edit in the filter box rebuilds the list from `members` and switches between the list and the
 * empty view. A non-null group update from the cache closes the screen with a result that carries
 * only the group id.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.AtMemberAdapter;
import com.obdarex.withu.album.GroupDataCache;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.util.ContactHelper;
import com.obdarex.withu.utils.ResUtils;
import com.obdarex.withu.views.ClearEditText;
import com.obdarex.withu.views.SideBar;
import com.obdarex.withu.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊提醒人界面
 *
 */
public class GroupChatAtMemberListActicity extends QinJianBaseActivity {

    private long groupId;
    ListView memberListView;
    GroupInfo group;
    /**
     * Null when the launcher passed no array; `isSelected` treats null as nothing selected.
     */
    long[] selectedIds;
    AtMemberAdapter adapter;
    TextView emptyView;
    SideBar sideBar;
    private ClearEditText filterEdit;
    private TextView dialogText;
    ContactHelper pinyinHelper;
    /**
     * Unfiltered source list read by `filterMembers`; with empty filter text, this same list
     * object is handed to the adapter.
     */
    List<UserInfo> members = new ArrayList();

    /**
     * The context is cast to `Activity`, so it must be one; the result reaches its
     * `onActivityResult` under `requestCode`.
     */
    public static void start(Context context, int requestCode, long groupId, long[] selectedIds) {
        Intent intent = new Intent(context, GroupChatAtMemberListActicity.class);
        intent.putExtra("key_gid", groupId);
        intent.putExtra("KEY_SELECTED_ARR", selectedIds);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_at_member);

        // `readIntentExtras` must run before `registerGroupListener`, because the cache is looked
        // up by `groupId`; `finish()` there does not stop the later steps, which then run with -1.
        readIntentExtras();
        initTitleBar();
        initViews();
        registerGroupListener();
    }

    private void registerGroupListener() {
        GroupDataCache.getInstance(groupId).addListener(groupChangeListener, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same listener instance that `registerGroupListener` added.
        GroupDataCache.getInstance(groupId).removeListener(groupChangeListener);
    }

    /**
     * Runs when a row is picked: it converts the member's `gUid` with `AtMsgHelper.getAtUid`,
     * resolves the display name against `group`, returns both with `RESULT_OK` and closes.
     */
    private AtMemberAdapter.OnItemSelectListener itemSelectListener = new AtMemberAdapter.OnItemSelectListener() {
        @Override
        public void onSelect(UserInfo member) {
            Intent intent = new Intent();

            int content = AtMsgHelper.getAtUid(member.getgUid());

            intent.putExtra(GroupAtUtils.AT_GUID, content);
            intent.putExtra(GroupAtUtils.AT_NAME, MessageTextUtils.getDisplayName(group, member));
            // The result must be set before `finish()` for the caller to receive it.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };

    private void initViews() {
        emptyView = (TextView) findViewById(R.id.view_empty_tv);
        // Starts hidden with the "empty" text; `filterMembers` later replaces this with the
        // no-match text whenever nothing is shown.
        emptyView.setText(getResources().getString(R.string.grouplist_remember_empty));
        emptyView.setVisibility(View.GONE);

        pinyinHelper = ContactHelper.getInstance();

        memberListView = (ListView) findViewById(R.id.chat_at_member_listview);

        // The adapter gets data only through `filterMembers`, never here.
        adapter = new AtMemberAdapter(itemSelectListener);


        memberListView.setAdapter(adapter);

        filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
        filterEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every change, deletions included, so clearing the box restores
                // the full list.
                filterMembers(s + "");
            }

            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        filterEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both branches return false, so the editor's default action handling still runs
                // after the keyboard is hidden.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyboard();
                    return false;
                }
                return false;
            }
        });

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is used; -1 means the adapter has
                // no such section, and the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    memberListView.setSelection(position);
                }

            }
        });

    }

    private void readIntentExtras() {
        // -1 marks a missing group id.
        groupId = getIntent().getLongExtra("key_gid", -1L);
        selectedIds = getIntent().getLongArrayExtra("KEY_SELECTED_ARR");

        if(-1L == groupId) {
            finish();
        }
    }

    private void initTitleBar() {
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setCenterTitle(getResources().getString(R.string.chat_at_remind_title), 0, null);
        titleLayout.setLeftButton(ResUtils.getString(R.string.cancel), 0, new TitleLayout.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    final void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(filterEdit.getWindowToken(), 0);
    }

    /**
     * Empty text shows every member. Otherwise a member matches when the text occurs,
     * case-sensitively, in its display name or in the string ContactHelper returns for that name.
     */
    private void filterMembers(String text) {

        List<UserInfo> filterList = new ArrayList<>();

        // With empty text no copy is made: `filterList` becomes `members` itself.
        if (TextUtils.isEmpty(text)) {
            filterList = members;
        } else {
            filterList.clear();
            if (members != null) {
                for (UserInfo s : members) {
                    // Null entries and members without a display name never match.
                    if (s == null) {
                        continue;
                    }
                    String s_name = MessageTextUtils.getDisplayName(group, s);
                    if (TextUtils.isEmpty(s_name)) {
                        continue;
                    }
                    // A match needs `text` to be a substring of the name or of `toPinyin(name)`.
                    // For example, "Li" matches "Li Ming" at index 0, whereas "li" matches only if
                    // the converted string contains it.
                    if (s_name.indexOf(text.toString()) != -1
                            || pinyinHelper.toPinyin(s_name).contains(text.toString())) {
                        filterList.add(s);
                    }
                }
            }
        }

        // An empty result hides the list and side bar without calling `setData`, so the adapter
        // keeps its previous rows behind the empty view.
        if (null != filterList && filterList.size() > 0) {
            memberListView.setVisibility(View.VISIBLE);
            sideBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.setData(filterList);
        } else {
            memberListView.setVisibility(View.GONE);
            sideBar.setVisibility(View.GONE);
            emptyView.setText(getResources().getString(R.string.grouplist_remember_no_match));
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Any non-null group change ends this screen with `RESULT_OK` but no `AT_GUID` or `AT_NAME`
     * extras. The caller must therefore check the extras, not just the result code. Null updates
     * and member updates are ignored.
     */
    private GroupDataCache.Listener groupChangeListener = new GroupDataCache.Listener() {
        @Override
        public void onGroupUpdated(GroupInfo group) {
            if(null != group) {
                Intent intent = new Intent();
                intent.putExtra("key_gid", groupId);
                // 改变了群成员，刷新群成员界面
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }

        @Override
        public void onMembersUpdated(LongSparseArray<UserInfo> memberEntityDatas) {
        }

        @Override
        public boolean includeHidden() {
            return false;
        }
    };

    /**
     * Linear scan that stops at the first equal id; a null array or no match gives false.
     */
    private boolean isSelected(long id) {
        boolean isSelected = false;
        if(null != selectedIds) {
            for(int i=0; i<selectedIds.length; i++) {
                if(selectedIds[i] == id) {
                    isSelected = true;
                    break;
                }
            }
        }
        return isSelected;
    }
}
