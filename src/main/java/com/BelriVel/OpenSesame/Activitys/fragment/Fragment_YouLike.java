/*
 * Holds three instances of the paged list fragment, each with a different sort value, in a
 * ViewPager whose tabs are titled nearby, hottest and newest. The titles and child fragments are
 * built in onCreate and handed to the pager adapter. initView binds the pager and connects the
 * TabLayout to it.
 */
package com.BelriVel.OpenSesame.Activitys.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.Adapter.HomePager_LikeYouAdapter;
import com.BelriVel.OpenSesame.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Fragment_YouLike#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Fragment_YouLike extends UIFragmentControl {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private HomePager_LikeYouAdapter homePager_likeYouAdapter;
    /**
     * Titles and pages are matched by index, so the title at position i labels the fragment at
     * position i, and both lists must grow in the same order.
     */
    private List<String> mTitleList = new ArrayList<>();
    private List<UIFragmentControl> mViewList = new ArrayList<>();
    /**
     * The three pages are also kept in fields besides mViewList.
     */
    private Fragment_GuessYouLikeList fragment_guessYouLikeList1, fragment_guessYouLikeList2, fragment_guessYouLikeList3;
    private TabLayout tab;
    private LinearLayout linePosition;
    private ViewPager guessYoulikeRv;

    public Fragment_YouLike() {
    }

    public static Fragment_YouLike newInstance(String param1, String param2) {
        Fragment_YouLike fragment = new Fragment_YouLike();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The titles are added in onCreate, so they appear in this fixed order on each instance.
        mTitleList.add("附近");
        mTitleList.add("最热");
        mTitleList.add("最新");
        // Each list is handed its sort: 1 nearest, 2 best selling, 3 newest.
        mViewList.add(fragment_guessYouLikeList1 = Fragment_GuessYouLikeList.newInstance("1", null));
        mViewList.add(fragment_guessYouLikeList2 = Fragment_GuessYouLikeList.newInstance("2", null));
        mViewList.add(fragment_guessYouLikeList3 = Fragment_GuessYouLikeList.newInstance("3", null));
        // The child fragment manager is used because the pages are nested inside this fragment
        // rather than attached directly to the activity.
        homePager_likeYouAdapter = new HomePager_LikeYouAdapter(getChildFragmentManager(), mViewList, mTitleList);
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        InstanceViews(view);
    }

    private void InstanceViews(View view) {
        tab = (TabLayout) view.findViewById(R.id.tab);
        linePosition = (LinearLayout) view.findViewById(R.id.line_position);
        guessYoulikeRv = (ViewPager) view.findViewById(R.id.guess_youlike_rv);
        guessYoulikeRv.setAdapter(homePager_likeYouAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps the selected
        // tab in step with swipes, so it must run after the adapter is set.
        tab.setupWithViewPager(guessYoulikeRv);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_youlike_view;
    }

}
