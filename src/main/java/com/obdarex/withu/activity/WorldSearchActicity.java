/*
 * Search screen with a text field in the title bar and one content area that swaps between a
 * history fragment and a results fragment. It opens on the history list with the keyboard up. A
 * search from the title button, or from a picked history keyword, records the text with
 * WorldSearchHistoryHelper. The results fragment then replaces the history. The keyboard's search
 * action is handed to WorldSearchEditorActionListener.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.obdarex.withu.R;
import com.obdarex.withu.fragment.WorldSearchFragment;
import com.obdarex.withu.fragment.WorldSearchRecodeFragment;
import com.obdarex.withu.album.WorldSearchHistoryHelper;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.views.JyCustomLimitEditText;

public class WorldSearchActicity extends QinJianBaseActivity implements View.OnClickListener, WorldSearchRecodeFragment.RecordSelectListener{
    // UI references.
    private JyCustomLimitEditText searchInput;

    /**
     * Opens the search screen with an Intent that carries no extras.
     */
    public static void start(Context context){
        Intent intent = new Intent(context,WorldSearchActicity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_world_search);
        // initTitleBar must run before showKeyboard because it assigns searchInput; reversing the
        // order would hand showKeyboard a null field.
        initTitleBar();
        showSearchHistory();
        AppUtils.showKeyboard(searchInput);
    }



    private void showSearchHistory(){
        showHistoryFragment();
    }

    private void showHistoryFragment(){
        WorldSearchRecodeFragment fragment = WorldSearchRecodeFragment.newInstance();

        // replace removes whatever fragment held the content area. commitAllowingStateLoss lets
        // the commit proceed even after state has been saved, at the cost that the change may be
        // lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.world_search_content, fragment,WorldSearchRecodeFragment.class.getSimpleName()).commitAllowingStateLoss();
    }


    protected void showSearchResults() {
        // The results fragment is built from the field's text at the moment of the call, so later
        // typing does not change it.
        WorldSearchFragment fragment = WorldSearchFragment.newInstance(searchInput.getText().toString());

        getSupportFragmentManager().beginTransaction().replace(R.id.world_search_content, fragment,WorldSearchFragment.class.getSimpleName()).commitAllowingStateLoss();
    }

    private void initTitleBar() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        findViewById(R.id.title_right_text).setOnClickListener(this);
        searchInput = (JyCustomLimitEditText) findViewById(R.id.title_middletop_text);
        // Input is capped at 16 characters, and the keyboard's action key is set to Search.
        searchInput.setMaxLength(16);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setOnEditorActionListener(new WorldSearchEditorActionListener(this));
    }

    /**
     * Hides the keyboard, records the typed text in history and then shows results. Unlike the
     * title button path, it does not check for empty text itself.
     */
    final void performSearch() {
        AppUtils.hideSoftInput(this);
        //add histroy
        WorldSearchHistoryHelper.getInstance().addHistory(searchInput.getText().toString());
        showSearchResults();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_text:
                // An empty field is ignored, so a blank search neither adds history nor replaces
                // the history list.
                if (!TextUtils.isEmpty(searchInput.getText().toString())) {
                    performSearch();
                }
                break;
            case R.id.title_left_icon:
                finish();
                break;
        }
    }


    @Override
    public void onKeywordSelected(String keyword) {
        // The text must be set before addHistory and showSearchResults, because both read it back
        // from the field.
        searchInput.setText(keyword);
        AppUtils.hideSoftInput(this);
        //add histroy
        WorldSearchHistoryHelper.getInstance().addHistory(searchInput.getText().toString());
        showSearchResults();
    }
}
