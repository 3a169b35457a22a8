/*
 * Lists the saved song search keywords from MusicHistoryHelper and reloads them each time the
 * fragment resumes, so a search made meanwhile shows on return. A tap passes the keyword to the
 * host through Callback, and the clear button is handled by StatusMusicClearClickListener, which
 * is given this fragment.
 */
package com.obdarex.withu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obdarex.withu.R;
import com.obdarex.withu.album.MusicHistoryHelper;

import java.util.ArrayList;

/**
 * The latest song searches; a tap searches the keyword again, the clear button forgets them all.
 */
public class StatusMusicSearchRecordFragment extends QinJianBaseFragment implements AdapterView.OnItemClickListener {

    /**
     * What the song picker does with a keyword picked from the history.
     */
    public interface Callback {
        void onKeywordSelected(String keyword);
    }

    /**
     * Starts out empty in onCreateView; onResume fills it.
     */
    ArrayAdapter<String> historyAdapter;

    public static StatusMusicSearchRecordFragment newInstance() {
        return new StatusMusicSearchRecordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status_music_search_record, container, false);
        ListView listView = (ListView) view.findViewById(R.id.status_music_search_record_list);
        // The adapter gets a list of its own, so it holds the keywords themselves and not
        // MusicHistoryHelper's list.
        historyAdapter = new ArrayAdapter<>(activity, R.layout.listitem_status_music_record,
                R.id.status_music_record_text, new ArrayList<String>());
        listView.setAdapter(historyAdapter);
        listView.setOnItemClickListener(this);
        view.findViewById(R.id.status_music_search_record_clear).setOnClickListener(new StatusMusicClearClickListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first stops the rows from doubling on every resume; with no history saved the
        // list stays empty.
        historyAdapter.clear();
        historyAdapter.addAll(MusicHistoryHelper.getInstance().getHistory());
    }

    /**
     * The host must implement Callback, or the cast throws on the first tap.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((Callback) activity).onKeywordSelected(historyAdapter.getItem(position));
    }
}
