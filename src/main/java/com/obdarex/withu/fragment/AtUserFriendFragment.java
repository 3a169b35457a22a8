/*
 * Lists contacts for picking people to mention in a group chat, with a text filter and a letter
 * side bar. The ids given to withSelectedUsers travel in the arguments bundle and are read back in
 * onCreate, so isSelected can answer before any view exists. onCreateView binds the views and only
 * asks ContactSyncManager for contacts. Process events are handed to AtFriendUpdateTask on the UI
 * thread, and filterFriends fills the adapter and switches between the list and the empty text.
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

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.command.ContactSyncManager;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.AtSelecterListAdapter;
import com.obdarex.withu.album.MessageTextUtils;
import com.obdarex.withu.util.ContactHelper;
import com.obdarex.withu.views.ClearEditText;
import com.obdarex.withu.views.SideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊中选择好友fragment
 */

public class AtUserFriendFragment extends QinJianBaseFragment {

    ListView listView;

    AtSelecterListAdapter friendAdapter;

    List<Contact> friends = new ArrayList<>();

    private ClearEditText filterEdit;
    ContactHelper contactHelper;

    private static final String KEY_SELECTED_ARR = "KEY_SELECTED_ARR";
    /**
     * Ids of users already chosen. This may be null when the factory got a null array, and then
     * isSelected returns false for every user.
     */
    private long[] selectedUserIds;
    SideBar sideBar;
    private TextView dialogView;
    TextView emptyView;

    private AtSelecterListAdapter.AtListSelectListener friendSelectListener = new UserPickCallback(this);

    public static AtUserFriendFragment withSelectedUsers(long[] selectedUserIds) {
        AtUserFriendFragment fragment = new AtUserFriendFragment();
        Bundle bundle = new Bundle();
        // readArguments reads the array back under the same key. A fragment built with the plain
        // constructor has no arguments, and getArguments() returns null there.
        bundle.putLongArray(KEY_SELECTED_ARR, selectedUserIds);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so selectedUserIds is set before the adapter or any list row
        // exists.
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewLayout = inflater.inflate(R.layout.fragment_at_selecter, container, false);
        bindViews(viewLayout);
        loadContacts();

        return viewLayout;
    }

    @Override
    protected void registerEvents() {
        super.registerEvents();
        // event types this fragment listens to
        subscribedTypes.add(8206);
        subscribedTypes.add(3);
    }

    @Override
    public void onProcessEvent(ResponseEntity event) {
        super.onProcessEvent(event);
        // runOnUiThread runs the task at once when already on the UI thread and queues it
        // otherwise, so the view work in AtFriendUpdateTask happens on the UI thread.
        activity.runOnUiThread(new AtFriendUpdateTask(this, event));
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        selectedUserIds = bundle.getLongArray(KEY_SELECTED_ARR);
    }

    private void bindViews(View viewLayout) {
        emptyView = (TextView) viewLayout.findViewById(R.id.view_empty_tv);
        emptyView.setText(getResources().getString(R.string.at_friend_empty));
        // Stays hidden until filterFriends finds no match, which also swaps this text for the
        // no-match string.
        emptyView.setVisibility(View.GONE);

        // Must be set before filterFriends runs, because matching calls toSearchText on it.
        contactHelper = ContactHelper.getInstance();
        listView = (ListView) viewLayout.findViewById(R.id.chat_at_member_listview);

        friendAdapter = new AtSelecterListAdapter(friendSelectListener);
        listView.setAdapter(friendAdapter);

        filterEdit = (ClearEditText) viewLayout.findViewById(R.id.filter_edit);
        filterEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        filterEdit.addTextChangedListener(new AtSearchTextWatcher(this));
        filterEdit.setOnEditorActionListener(new AtEditorActionListener(this));

        sideBar = (SideBar) viewLayout.findViewById(R.id.sidrbar);
        dialogView = (TextView)viewLayout.findViewById(R.id.dialog);
        sideBar.setTextView(dialogView);
        sideBar.setOnLetterChangedListener(new AtSideBarListener(this));
    }

    private void loadContacts() {
        // Only requests the stored contacts. Nothing is added to friends here.
        ContactSyncManager.requestContacts();
    }

    void filterFriends(String searchTerm) {
        List<Contact> dataSet = new ArrayList<Contact>();
        if (TextUtils.isEmpty(searchTerm)) {
            // An empty or null term shows every contact, and friends itself is passed on rather
            // than a filtered copy.
            dataSet = friends;
        } else {
            dataSet.clear();
            if (friends != null) {
                for (Contact item : friends) {
                    if (item == null)
                        continue;
                    String itemName = MessageTextUtils.getSessionName(item);
                    if (TextUtils.isEmpty(itemName))
                        continue;
                    // Matching is a case-sensitive substring test on the displayed name or on
                    // contactHelper's search form of it. For example, name "Anna" with term "nn"
                    // matches because indexOf returns 1.
                    if (itemName.indexOf(searchTerm) != -1 || contactHelper.toSearchText(itemName).contains(searchTerm)) {
                        dataSet.add(item);
                    }
                }
            }
        }

        // With no result the adapter is not given the empty list, so it keeps its last items while
        // the list and side bar are hidden.
        if (null != dataSet && dataSet.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            sideBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            friendAdapter.setItems(dataSet);
        } else {
            listView.setVisibility(View.GONE);
            sideBar.setVisibility(View.GONE);
            emptyView.setText(getResources().getString(R.string.at_friend_no_match));
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    boolean isSelected(long userId) {
        boolean selected = false;
        if (null != selectedUserIds) {
            // Linear scan that stops at the first equal id. With ids {5, 9} and userId 9 it
            // returns true after two checks.
            for (int idx = 0; idx < selectedUserIds.length; idx++) {
                if (selectedUserIds[idx] == userId) {
                    selected = true;
                    break;
                }
            }
        }

        return selected;
    }

    /**
     * 隐藏软键盘
     */
    final void hideKeyboard() {
        // Uses filterEdit's window token, so this only works after bindViews has run.
        InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmanger.hideSoftInputFromWindow(filterEdit.getWindowToken(), 0);
    }
}
