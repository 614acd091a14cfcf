/*
 * Shows a paged emoji keyboard and reports taps to the hosting activity. onViewCreated first
 * splits the Emotion.EMOJIS array into fixed-size pages, then builds one GridView and
 * EmojiGridAdapter per page, then puts those grids into a ViewPager with a dot indicator. A grid
 * tap looks up the adapter for the page in currentPage and calls the activity either to insert an
 * emoji or to delete. Static helpers apply an emoji or a backspace to an EditText.
 */
package com.rockerhieu.emojicon;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.emoji.Emotion;
import com.velbevik.emojiconlib.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmotionFragment extends Fragment implements AdapterView.OnItemClickListener {


    ///////////////////////  EMOJI 表情控件    ////////////////////

    private List<EmojiGridAdapter> gridAdapters;      //适配器集合
    /**
     * Holds one GridView per page, at the same index as its adapter in gridAdapters.
     */
    private ArrayList<View> pageViews;                //表情GridView集合
    private List<Emojicon> emojicons;
    private List<List<Emojicon>> emojiPages;
    private ViewPager viewPager;
    /**
     * Number of emoji cells per page; each page then gets a delete cell as its 28th cell, which
     * fills 4 rows of the 7-column grid.
     */
    private final int emojisPerPage = 27;
    /**
     * Package-visible page index; onItemClick reads it to choose the adapter. setupViewPager
     * resets it to 0 and hands this fragment to a PageChangeListener.
     */
    int currentPage = 0;
    PageIndicator pageIndicator;  //导航圆点


    /**
     * EmojiCon 表情
     */
    public interface OnEmotionClickedListener {
        public void onEmojiconClicked(Emojicon emojicon);
        public void onBackspaceClicked();
    }

    private OnEmotionClickedListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.emojicons_main,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = (ViewPager) view.findViewById(R.id.emojis_viewpager);  //表情容器
        pageIndicator = (PageIndicator) view.findViewById(R.id.page_indicator);  //表情分页圆点提示

        // The order matters: createGridViews reads emojiPages, and setupViewPager reads pageViews.
        getEmojis();   //获取表情
        createGridViews();  //初始化GridViews
        setupViewPager();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // No page state is saved, so a recreated view rebuilds its pages and starts at page 0.
        super.onSaveInstanceState(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement the listener; otherwise attaching fails at once with
        // an IllegalArgumentException.
        if (activity instanceof OnEmotionClickedListener) {
            listener = (OnEmotionClickedListener) activity;
        } else {
            throw new IllegalArgumentException(activity + " must implement interface " + OnEmotionClickedListener.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        // Clearing the listener makes later clicks do nothing, because onItemClick checks it for
        // null.
        listener = null;
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is resolved through the current page's adapter, so currentPage must match
        // the page shown or the wrong emoji is returned.
        Emojicon emojicon = (Emojicon) gridAdapters.get(currentPage).getItem(position);
        // The delete cell is recognised by its icon resource, not by its position.
        if (emojicon.getIcon() == R.drawable.delete_biaoqing && listener != null) {
            listener.onBackspaceClicked();
        }
        // Cells with a null or empty emoji string stop here, so blank padding cells send no
        // callback.
        if (TextUtils.isEmpty(emojicon.getEmoji())) {
            return;
        }
        if (listener != null) {
            listener.onEmojiconClicked(emojicon);
        }
    }

    /**
     * Inserts the specified emojicon into the editor
     *
     * @param editText  target editor
     * @param emojicon  emojicon to insert
     */
    public static void inputEmojicon(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // A negative selection start means there is no cursor, so the emoji is appended at the
        // end.
        if (start < 0) {
            editText.append(emojicon.getEmoji());
        } else {
            // The selection can run backwards; with start 5 and end 2, min and max make this
            // replace the range 2 to 5.
            editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0, emojicon.getEmoji().length());
        }
    }

    /**
     * Removes the previous character from the editor, as if user pressed
     * backspace key.
     *
     * @param editText  target editor
     */
    public static void sendBackspace(EditText editText) {
        // Action 0 is ACTION_DOWN, so only a key-down DEL event is sent to the editor.
        KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL,
                0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
        editText.dispatchKeyEvent(event);
    }

    public static int dipToPx(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel; at density 1.5, 19 dip gives
        // 28.5 + 0.5 = 29.
        return (int)(dipValue * metrics.density + 0.5f);
    }

    /**
     * 初始化表情GridView，负责有几页
     */
    private void createGridViews() {
        pageViews = new ArrayList<>();
        gridAdapters = new ArrayList<>();
        // Builds one grid and one adapter per page, adding both in the same order so their indexes
        // line up.
        for(int i=0; i<emojiPages.size(); i++) {
            GridView gridView = new GridView(getActivity());
            EmojiGridAdapter adapter = new EmojiGridAdapter(getActivity(), emojiPages.get(i));
            gridView.setAdapter(adapter);
            gridAdapters.add(adapter);

            gridView.setOnItemClickListener(this);  //item点击事件
            gridView.setNumColumns(7);
            gridView.setBackgroundColor(Color.TRANSPARENT);
            gridView.setHorizontalSpacing(1);
            // Row spacing is given in dip and converted, so it scales with screen density; the
            // side padding and horizontal spacing are raw pixels.
            gridView.setVerticalSpacing(dipToPx(getActivity(), 19));
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setPadding(5, 0, 5, 0);
            // A transparent selector and cache color hint stop the grid from drawing a highlight
            // or background behind the emoji cells.
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            gridView.setGravity(Gravity.CENTER);
            pageViews.add(gridView);
        }
    }


    /**
     * 获取表情
     */
    private void getEmojis() {
        emojiPages = new ArrayList<>();
        emojicons = Arrays.asList(Emotion.EMOJIS);
        int size = emojicons.size();
        // The division is done on ints before 0.1 is added; with 60 emojis, 60 / 27 = 2, and
        // ceil(2.1) gives 3 pages.
        int pages = (int) Math.ceil(emojicons.size() / emojisPerPage + 0.1);   //一共有几页

        for(int i=0; i< pages; i++) {
            emojiPages.add(getPageEmojis(i));
        }
    }


    /**
     * 获取当前页的表情
     */
    private List<Emojicon> getPageEmojis(int page) {
        int fromIndex = page * emojisPerPage;
        int toIndex = fromIndex + emojisPerPage;
        // Clamps the last page to the end of the list, so its subList is shorter than a full page.
        if (toIndex > emojicons.size()) toIndex = emojicons.size();
        List<Emojicon> pageEmojis = new ArrayList<>();
        pageEmojis.addAll(emojicons.subList(fromIndex, toIndex));
        // Pads a short page with empty Emojicons, so every page has the same cell layout.
        if (pageEmojis.size() < emojisPerPage) {
            for(int i=pageEmojis.size(); i < emojisPerPage; i++) {
                pageEmojis.add(new Emojicon());
            }
        }
        // After padding, the page holds exactly 27 cells, so the delete icon is added as the 28th.
        if(pageEmojis.size() == emojisPerPage) {
            Emojicon emojicon = new Emojicon();
            emojicon.setIcon(R.drawable.delete_biaoqing);
            pageEmojis.add(emojicon);
        }
        return pageEmojis;
    }

    /**
     * 配置ViewPager
     */
    private void setupViewPager() {
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
        // The indicator draws dots only when there is more than one page.
        pageIndicator.setPageCount(pageViews.size());
        viewPager.setCurrentItem(0);
        currentPage = 0;
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }
}
