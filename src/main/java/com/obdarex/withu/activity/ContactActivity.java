/*
 * Shows the device's phone contacts from ContactDao, sorted by name, in a list with a side bar for
 * jumping by letter and a search box. The title bar's invite button starts disabled. A key_gid
 * above 0 puts the screen in group mode and anything else in invite mode. filterContacts matches a
 * search string of digits against phone numbers and any other text against names, either directly
 * or through pinyin, and hands the result to the adapter. Section lookups always use the full
 * sorted contacts list, and process events go to ContactInviteResultTask on the UI thread.
 */
package com.obdarex.withu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.adapter.InviteContactAdapter;
import com.obdarex.withu.contact.ContactDao;
import com.obdarex.withu.contact.PhoneContact;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ContactHelper;
import com.obdarex.withu.views.ClearEditText;
import com.obdarex.withu.views.SideBar;
import com.obdarex.withu.views.TitleLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactActivity extends QinJianBaseActivity implements SectionIndexer, ProcessListener {

    TitleLayout titleLayout;
    InviteContactAdapter adapter;
    List<PhoneContact> contacts;

    private ContactHelper dataManager;
    List<String> selectedPhones;
    List<String> selectedNames;

    ListView listView;
    LinearLayout titleBarLayout;

    TextView catalogText;
    private TextView noFriendsText;
    TextView namesText;
    private SideBar sideBar;
    private TextView dialogText;
    private ClearEditText filterEdit;

    /**
     * Boxed Long read from a long extra. It is -1 when the extra is absent, which means invite
     * mode.
     */
    Long gid;
    int mode;
    int lastPosition = -1;
    private final int modeGroup = 1;
    private final int modeInvite = 2;

    /**
     * Passing a gid of 0 or less opens the screen in invite mode.
     */
    public static void launch(Context context, long gid) {

        Intent intent = new Intent(context, ContactActivity.class);
        intent.putExtra("key_gid", gid);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);

        initTitleBar();

        initViews();

    }

    private void initTitleBar() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftButton(null, R.drawable.n_b_ddfanhui_34_n, new ContactBackClickListener(this));
        titleLayout.setTitle(getResources().getString(R.string.contact_invite_qinyou), 0, null);

        String title = AppUtils.getStringRes(R.string.invite_invitebtn);
        titleLayout.setRightButton(title, 0, new ContactConfirmClickListener(this));
        titleLayout.getRightButton().setEnabled(false);
    }

    @Override
    protected void initData() {
        super.initData();

        // Adds two type codes to the processTypes list inherited from the base class, after the
        // base setup has run.
        processTypes.add(4109);
        processTypes.add(8213);
    }

    private void initViews() {
        gid = getIntent().getLongExtra("key_gid", -1);
        if (gid <= 0) {
            mode = modeInvite;
        } else {
            mode = modeGroup;
        }

        titleBarLayout = (LinearLayout) findViewById(R.id.title_layout);
        catalogText = (TextView) findViewById(R.id.title_layout_catalog);
        namesText = (TextView) findViewById(R.id.contacts_text_names);

        noFriendsText = (TextView) findViewById(R.id.title_layout_no_friends);

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialogText = (TextView) findViewById(R.id.dialog);
        dataManager = ContactHelper.getInstance();
        sideBar.setDialogTextView(dialogText);
        sideBar.setOnSectionChangeListener(new ContactSideBarListener(this));
        listView = (ListView) findViewById(R.id.country_lvcountry);
        listView.setOnItemClickListener(new ContactItemClickListener(this));

        // Loaded and sorted once. contacts always stays the full list, and every search builds its
        // result from it.
        contacts = ContactDao.getInstance(QinJianApplication.getInstance()).getAll();
        Collections.sort(contacts, PhoneContact.nameComparator);

        namesText.setOnTouchListener(new ContactTouchListener(this));

        adapter = new InviteContactAdapter(this, contacts);
        adapter.setSelectionListener(new ContactSelectionListener(this));
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ContactScrollListener(this));

        filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
        filterEdit.addTextChangedListener(new ContactSearchWatcher(this));

    }


    /**
     * An empty string fails isNumeric and so takes the name branch, which shows the full list
     * again. For "138", each contact with a number containing "138", or whose pinyin form does, is
     * kept. For "li", each contact whose name or its pinyin contains "li" is kept.
     */
    void filterContacts(String string) {

        if (isNumeric(string)) {
            List<PhoneContact> result = new ArrayList<>();
            if (TextUtils.isEmpty(string)) {
                result = contacts;
                noFriendsText.setVisibility(View.GONE);
            } else {
                result.clear();

                for (PhoneContact d : contacts) {
                    List<String> phones = d.getPhones();
                    for (int i = 0; i < phones.size(); i++) {
                        String s = d.getPhones().get(i);
                        if (s.indexOf(string) != -1 || dataManager.toPinyin(s).contains(string)) {
                            result.add(d) ;
                            // Stops at the first matching number, so a contact with several
                            // matching numbers is added once.
                            break;
                        }
                    }
                }
            }
            Collections.sort(result, PhoneContact.nameComparator);
            adapter.setContacts(result);
            if (result.size() == 0) {
                noFriendsText.setVisibility(View.VISIBLE);
            } else {
                noFriendsText.setVisibility(View.GONE);
            }
        } else {
            List<PhoneContact> result = new ArrayList<>();
            if (TextUtils.isEmpty(string)) {
                result = contacts;
                noFriendsText.setVisibility(View.GONE);
            } else {
                result.clear();

                for (PhoneContact d : contacts) {
                    String s = d.getName();
                    if (s.indexOf(string) != -1 || dataManager.toPinyin(s).contains(string)) {
                        result.add(d) ;
                    }
                }
            }
            // For an empty search, result is the contacts list itself, so this sort reorders it in
            // place by the same comparator it was already sorted with.
            Collections.sort(result, PhoneContact.nameComparator);
            adapter.setContacts(result);
            if (result.size() == 0) {
                noFriendsText.setVisibility(View.VISIBLE);
            } else {
                noFriendsText.setVisibility(View.GONE);
            }

        }


    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the character code of the first sort-key character without changing its case.
        // For example, "Zhang" gives 90 and "zhang" gives 122. Returns 0 when the list is null or
        // the position is past its end.
        return contacts != null && position < contacts.size() ? (int) contacts.get(position).getSortKey().charAt(0) : 0;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public int getPositionForSection(int sectionIndex) {
        // Linear scan that returns the first index whose uppercased first sort-key character
        // equals sectionIndex. For example, 65 ('A') finds the first key starting with a or A, and
        // -1 means no key starts with that letter.
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).getSortKey().toUpperCase().charAt(0) == sectionIndex) {
                return i;
            }
        }

        return -1;
    }


    @Override
    public void onProcessEvent(ResponseEntity responseEntity) {
        runOnUiThread(new ContactInviteResultTask(this,responseEntity));
    }

    /**
     * matches() needs the whole string to be digits. "123" gives true, while "12a" and "+86" give
     * false. Null or empty gives false.
     */
    public boolean isNumeric(String string) {
        if (!TextUtils.isEmpty(string)) {
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(string);
            if (!isNum.matches()) {
                return false;
            } else {
                return true;
            }
        }
        return false;

    }
}
