/*
 * Pages a set of emoji icons into a ViewPager with a row of page indicators, and sends taps to the
 * host activity as either an emoji or a backspace. The layout ids and page size come from the
 * arguments built by newInstance and are read in onCreate, which also loads the People.DATA icons.
 * onViewCreated then finds the pager and indicator row, sets the adapter over an empty page list,
 * and posts EmojiconPageLoadTask with this fragment to run later on the handler's thread.
 * onPageSelected reads one indicator per page, so pageCount and indicatorViews must agree.
 */
package com.obdarex.withu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdarex.withu.R;
import com.obdarex.withu.adapter.EmojiAdapter;
import com.obdarex.withu.adapter.EmojiPagerAdapter;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.emoji.People;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmojiconGridFragment extends QinJianBaseFragment implements AdapterView.OnItemClickListener,
        EmojiAdapter.OnLongPressListener {
    /**
     * These three layout ids are held per instance. Each onCreate reads them from that instance's
     * arguments, so every instance inflates its own ids.
     */
    private int fragmentLayoutId;
    int gridLayoutId;
    int gridAdapterLayoutId;
    /**
     * 23 only holds until onCreate, which replaces it with the key_size argument; Bundle.getInt
     * returns 0 when that key is absent.
     */
    int pageSize = 23;

    ViewPager viewPager;
    LinearLayout pageIndicator;

    List<Emojicon> emojicons;
    int pageCount;

    List<View> pageViews;
    List<ImageView> indicatorViews;
    private Emojicon[] emojiArray;
    EmojiPagerAdapter pagerAdapter;
    private ChatModeEmojiFragment.EmojiconListener listener;
    /**
     * Created together with the fragment, so it posts to the looper of the thread that constructed
     * it.
     */
    private Handler handler = new Handler();

    public static EmojiconGridFragment newInstance(int fragmentLayout, int gridLayoutId, int gridAdapterLayoutId, int size) {
        EmojiconGridFragment instance = new EmojiconGridFragment();
        Bundle args = new Bundle();
        args.putInt("ID_FragmentInflateLayout", fragmentLayout);
        args.putInt("ID_GridViewInflateLayout", gridLayoutId);
        args.putInt("ID_GridViewAdapterInflateLayout", gridAdapterLayoutId);
        args.putInt("key_size", size);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement EmojiconListener; otherwise this cast throws
        // ClassCastException.
        listener = (ChatModeEmojiFragment.EmojiconListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentLayoutId = getArguments().getInt("ID_FragmentInflateLayout");
        gridLayoutId = getArguments().getInt("ID_GridViewInflateLayout");
        gridAdapterLayoutId = getArguments().getInt("ID_GridViewAdapterInflateLayout");
        pageSize = getArguments().getInt("key_size");
        emojiArray = People.DATA;
        // Arrays.asList gives a fixed-size list backed by the People.DATA array itself, so
        // emojicons and emojiArray share that array.
        emojicons = Arrays.asList(emojiArray);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(fragmentLayoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);
        setupPager();
    }

    private void initViews(View contentView) {
        viewPager = (ViewPager) contentView.findViewById(R.id.phiz_viewpaper);
        pageIndicator = (LinearLayout) contentView.findViewById(R.id.phiz_page);
    }

    private void setupPager() {
        pageViews = new ArrayList<View>();
        indicatorViews = new ArrayList<ImageView>();

        pagerAdapter = new EmojiPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());

        // The adapter starts with the empty pageViews list, and setupPager adds no pages or
        // indicators itself. The posted task runs only after the current message on the handler's
        // thread finishes.
        viewPager.setCurrentItem(0, false);

        handler.post(new EmojiconPageLoadTask(this));
    }

    @SuppressLint("UseSparseArrays")
    void computePageCount(int pageSize) {
        pageCount = ((emojicons.size() % pageSize == 0) ? (emojicons.size() / pageSize) : (emojicons.size() / pageSize + 1));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the array under "emojicons". onCreate never reads this key back and reloads
        // People.DATA instead.
        outState.putSerializable("emojicons", emojiArray);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Emojicon emojicon = (Emojicon) parent.getItemAtPosition(position);
        // An item whose getIcon() equals R.drawable.n_i_ltguanbi_58_n is sent as backspace. Any other
        // item is sent as an emoji.
        if (emojicon.getIcon() == R.drawable.n_i_ltguanbi_58_n) {
            if (listener != null)
                listener.onBackspaceClicked();
        } else {
            if (listener != null)
                listener.onEmojiconClicked(emojicon);
        }
    }

    @Override
    public void onLongPress() {
        if (listener != null)
            listener.onBackspaceClicked();
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            // Marks only the indicator at index as selected. indicatorViews must hold at least
            // pageCount views, or get(i) throws.
            for (int i = 0; i < pageCount; i++) {
                ImageView imageView = indicatorViews.get(i);
                if (i == index) {
                    imageView.setSelected(true);
                } else {
                    imageView.setSelected(false);
                }
            }
        }

    }
}
