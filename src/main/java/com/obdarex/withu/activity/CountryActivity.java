/*
 * Shows a country list parsed from the country.xml asset and sorted by index letter, with a side
 * bar for jumping by letter. Row clicks go to CountryItemClickListener, and the screen is opened
 * for a result. The activity serves as the SectionIndexer over the sorted list. Process events are
 * accepted but ignored.
 */
package com.obdarex.withu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.IndexItem;
import com.obdarex.withu.adapter.CountryListAdapter;
import com.obdarex.withu.util.ContactParser;
import com.obdarex.withu.views.SideBar;
import com.obdarex.withu.views.TitleLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public class CountryActivity extends QinJianBaseActivity implements SectionIndexer, ProcessListener {

    ListView listView;
    CountryListAdapter adapter;

    private SideBar sideBar;
    private TextView dialogText;
    private TitleLayout titleLayout;

    private List<IndexItem> countries;

    /**
     * The context must be an Activity because of the cast. Its onActivityResult receives
     * requestCode.
     */
    public static void startForResult(Context context, int requestCode) {

        Intent intent = new Intent(context, CountryActivity.class);

        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);

        initViews();

    }

    private void initViews() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftButton(null, R.drawable.n_b_ddfanhui_34_n, new CountryBackClickListener(this));
        titleLayout.setTitle(getString(R.string.country_title), 0, null);

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar.setDialogTextView(dialogText);
        sideBar.setOnSectionChangeListener(new CountrySideBarListener(this));
        listView = (ListView) findViewById(R.id.country_lvcountry);
        listView.setOnItemClickListener(new CountryItemClickListener(this));

        // Errors while opening or parsing the asset are only printed to the log.
        try {
            InputStream stream = getAssets().open("country.xml");
            ContactParser parser = new ContactParser();
            countries =  parser.parse(stream);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sorted before it goes to the adapter, so the section lookups below see the rows in the
        // same order as the list shows them.
        Collections.sort(countries, IndexItem.indexComparator);
        adapter = new CountryListAdapter(this, countries);
        listView.setAdapter(adapter);
    }



    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the character code of the first index letter. For example, "C" gives 67. Returns
        // 0 when the list is null or the position is out of range.
        return countries != null && position < countries.size() ? (int) countries.get(position).getIndexLetter().charAt(0) : 0;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public int getPositionForSection(int sectionIndex) {
        // Returns the first position whose uppercased index letter equals sectionIndex, or -1 when
        // no country starts with that letter.
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).getIndexLetter().toUpperCase().charAt(0) == sectionIndex) {
                return i;
            }
        }
        return -1;
    }


    @Override
    public void onProcessEvent(ResponseEntity responseEntity) {}

}
