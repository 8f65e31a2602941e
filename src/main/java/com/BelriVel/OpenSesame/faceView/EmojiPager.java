/*
 * Builds a ViewPager of emoji grids inside the given container and reports taps through
 * OnEmojiClickListener. The constructor slices FaceUtil's emoji list into pages, adds a delete key
 * to each page's copy, and wraps each page in a GridView sized from the screen width. The page
 * views are built once and handed out again by the pager adapter. The grid click handler calls the
 * listener directly, so the listener must be set before the first tap.
 */
package com.BelriVel.OpenSesame.faceView;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.BelriVel.OpenSesame.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a container with a pager of FaceUtil's emojis, 20 a page in 7 columns, each page ending
 * with a delete key (id em_ic_delete, empty character).
 */
public class EmojiPager {

    private static final int PAGE_SIZE = 20;
    private static final int COLUMNS = 7;

    private OnEmojiClickListener onEmojiClickListener;

    public EmojiPager(ViewGroup container) {
        Context context = container.getContext();
        List<ChatEmoji> emojis = FaceUtil.getInstace(context).emojis;
        // Splits the screen width in pixels into seven equal columns, truncated: a 1080-px-wide
        // screen gives 154 px per cell.
        int cellSize = context.getResources().getDisplayMetrics().widthPixels / COLUMNS;
        final List<View> pages = new ArrayList<>();
        // Each step takes up to PAGE_SIZE emojis. With 45 emojis the pages hold 20, 20 and 5, plus
        // a delete key each, giving 21, 21 and 6 cells. An empty emoji list gives no pages.
        for (int i = 0; i < emojis.size(); i += PAGE_SIZE) {
            // The subList is copied into a new ArrayList, so adding the delete key does not write
            // into FaceUtil's shared list.
            final List<ChatEmoji> page = new ArrayList<>(emojis.subList(i, Math.min(i + PAGE_SIZE, emojis.size())));
            ChatEmoji delete = new ChatEmoji();
            delete.setId(R.drawable.em_ic_delete);
            delete.setCharacter("");
            page.add(delete);
            GridView gridView = new GridView(context);
            gridView.setNumColumns(COLUMNS);
            gridView.setAdapter(new FaceAdapter(page, cellSize));
            // position indexes the same page list the adapter shows, so the delete key is reported
            // like any emoji; receivers tell it apart by its id.
            gridView.setOnItemClickListener((parent, view, position, id) ->
                    onEmojiClickListener.onEmojiClick(page.get(position)));
            pages.add(gridView);
        }
        ViewPager viewPager = new ViewPager(context);
        // The adapter hands out the prebuilt views and matches them by identity. Each page view is
        // attached only between instantiateItem and destroyItem, because a view can have only one
        // parent.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup pager, int position) {
                pager.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup pager, int position, Object object) {
                pager.removeView((View) object);
            }
        });
        // 三行表情的高度
        container.addView(viewPager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize * 3));
    }

    public void setOnEmojiClickListener(OnEmojiClickListener onEmojiClickListener) {
        this.onEmojiClickListener = onEmojiClickListener;
    }

    public interface OnEmojiClickListener {
        void onEmojiClick(ChatEmoji emoji);
    }

    private static class FaceAdapter extends BaseAdapter {
        private final List<ChatEmoji> data;
        private final int cellSize;

        FaceAdapter(List<ChatEmoji> data, int cellSize) {
            this.data = data;
            this.cellSize = cellSize;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // When the grid recycles a cell, size and padding are already set, so they are applied
            // only to a new ImageView; the image is set on every call.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(parent.getContext());
                imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellSize));
                // A fifth of the cell as padding on each side: 154 / 5 gives 30 px by integer
                // division, leaving a 94 px icon.
                imageView.setPadding(cellSize / 5, cellSize / 5, cellSize / 5, cellSize / 5);
            }
            imageView.setImageResource(data.get(position).getId());
            return imageView;
        }
    }
}
