/*
 * Drills down through up to four levels of ContactIndex area data, from Category to Group to Item
 * to Person, and returns the chosen area. Area data is loaded on a single-thread executor by
 * UserAreaLoadRunnable while a loading dialog is shown. Each onEntity callback checks whether the
 * chosen entry is expandable. If it is, the callback parses the children, copies and sorts them
 * with the matching ContactIndex comparator, records the level and replaces the content fragment.
 * If it is not, the callback finishes with the entry's key, English name and code. onClearArea
 * finishes with all three values null.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.ContactIndex;
import com.obdarex.withu.fragment.AlbumItemCallback;
import com.obdarex.withu.fragment.UserAreaCityFragment;
import com.obdarex.withu.fragment.UserAreaCountyFragment;
import com.obdarex.withu.fragment.UserAreaProvinceFragment;
import com.obdarex.withu.fragment.UserAreaRuralFragment;
import com.obdarex.withu.views.TitleLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UserAreaSelectActivity extends QinJianBaseActivity implements AlbumItemCallback {

    /**
     * These lists hold the sorted children shown at each level and are replaced on every
     * drill-down.
     */
    List<ContactIndex.Category> provinceItems;
    List<ContactIndex.Group> provinceList;
    List<ContactIndex.Item> cityList;

    private List<ContactIndex.Person> ruralList;

    protected UserAreaCityFragment cityFragment;
    UserAreaCountyFragment countyFragment;
    UserAreaProvinceFragment provinceFragment;
    protected UserAreaRuralFragment ruralFragment;

    /**
     * Read from "key_clean_location" and false when that extra is absent.
     */
    boolean cleanLocation;
    /**
     * Set by the onEntity handlers: 1 when the province fragment is shown, 2 for city and 3 for
     * rural. It stays 0 until the first drill-down.
     */
    int fragmentLevel = 0;//1：选择省的界面  2：选择市界面  3：选择县界面
    ContactIndex selectedArea = null;
    Handler handler = new UserAreaSelectHandler(this);

    /**
     * Casts the context to Activity to start for a result. A context that is not an Activity
     * throws ClassCastException.
     */
    public static void start(Context context, int requestCode) {
        Intent intent = new Intent(context, UserAreaSelectActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);
        cleanLocation = getIntent().getBooleanExtra("key_clean_location", false);
        loadAreaData();
        initTitleBar();
    }

    public void loadAreaData() {
        showLoadingDialog(false);
        // shutdown runs right after submit. It still lets the submitted task finish and then ends
        // the thread, so each call uses a new thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new UserAreaLoadRunnable(this));
        executor.shutdown();
    }


    /**
     * Replaces the content using the fragment's simple class name as its tag.
     * commitAllowingStateLoss lets the commit go ahead after state is saved without throwing,
     * though the change may be lost if the activity is restored.
     */
    void showFragment(Fragment fmt) {
        getSupportFragmentManager().beginTransaction().replace(R.id.area_content, fmt, fmt.getClass().getSimpleName()).
                commitAllowingStateLoss();
    }

    private void initTitleBar() {
        TitleLayout layout = (TitleLayout) findViewById(R.id.titlebar);
        layout.setLeftButton(null, R.drawable.n_b_ddfanhui_34_n, new UserAreaNavClickListener(this));
        layout.setCenterText(getResources().getString(R.string.user_set_area), 0, null);
    }

    /**
     * Reuses the launching intent as the result. All three values are null when reached from
     * onClearArea.
     */
    protected void finishWithResult(String cnName, String enName, String code) {
        Intent intent = getIntent();
        intent.putExtra("key_area_cnname", cnName);
        intent.putExtra("key_area_enname", enName);
        intent.putExtra("key_area_id", code);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onEntity(ContactIndex.Category category, int position) {
        if (category.expandable) {
            // The parsed groups are copied into provinceList and sorted with groupComparator. An
            // empty list skips the sort and is shown as an empty province fragment.
            List<ContactIndex.Group> groups = new ArrayList<ContactIndex.Group>(category.parseGroups());
            // When the parsed list is empty, the fragment receives that empty list.
            provinceList = new ArrayList<ContactIndex.Group>(groups);
            if (groups != null && groups.size() > 0) {
                Collections.sort(provinceList, ContactIndex.groupComparator);
            }
            fragmentLevel = 1;
            provinceFragment = UserAreaProvinceFragment.newInstance(provinceList);
            showFragment(provinceFragment);
        } else {
            // A category that is not expandable is the final choice and ends the screen at once.
            finishWithResult(category.key, category.english, category.code);
        }
    }

    @Override
    public void onEntity(ContactIndex.Group group, int position) {
        if (group.expandable) {
            // Works like the category level: the items are copied into cityList, sorted with
            // itemComparator and shown at level 2.
            List<ContactIndex.Item> items = new ArrayList<ContactIndex.Item>(group.parseItems());
            cityList = new ArrayList<ContactIndex.Item>(items);
            if (items != null && items.size() > 0) {
                Collections.sort(cityList, ContactIndex.itemComparator);
            }
            fragmentLevel = 2;
            cityFragment = UserAreaCityFragment.newInstance(cityList);
            showFragment(cityFragment);
        } else {
            // A group that is not expandable ends the screen with that group's key, English name
            // and code.
            finishWithResult(group.key, group.english, group.code);
        }
    }

    @Override
    public void onEntity(ContactIndex.Item item, int position) {
        if (item.expandable) {
            // This local list shadows the ruralList field, which gets a sorted copy.
            List<ContactIndex.Person> ruralList = new ArrayList<ContactIndex.Person>(item.parsePersons());
            this.ruralList = new ArrayList<ContactIndex.Person>(ruralList);
            if (ruralList != null && ruralList.size() > 0) {
                Collections.sort(this.ruralList, ContactIndex.personComparator);
            }
            fragmentLevel = 3;
            ruralFragment = UserAreaRuralFragment.newInstance(this.ruralList);
            showFragment(ruralFragment);
        } else {
            // An item that is not expandable ends the screen with that item's key, English name
            // and code.
            finishWithResult(item.key, item.english, item.code);
        }
    }

    @Override
    public void onEntity(ContactIndex.Person person, int position) {
        // A Person is never checked for expandable, so choosing one always ends the selection.
        finishWithResult(person.key, person.english, person.code);
    }

    @Override
    public void onClearArea() {
        // Finishes with RESULT_OK and all three area extras set to null.
        finishWithResult(null, null, null);
    }
}
