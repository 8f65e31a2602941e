/*
 * One page of the home page's guess-you-like pager. onCreate keeps the param1 argument and creates
 * the adapter. initView lays the items out in a grid, opens FiveStoreActivity for a tapped item's
 * id, and hands the adapter the shared EvanApp.fb data together with param1. If that shared data
 * is still null when the view is built, the grid stays empty, and nothing here reloads it later.
 */
package com.BelriVel.OpenSesame.StairLayout.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.Adapter.HomePageGuessAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.five.FiveStoreActivity;

/**
 * 首页猜你喜欢的一页,每行4个,数据取自EvanApp.fb
 */
public class Fragment_GuessVp1 extends UIFragmentControl {
    private static final String ARG_PARAM1 = "param1";

    private String mParam1;
    private RecyclerView guessList;
    private HomePageGuessAdapter homePageGuessAdapter;

    /**
     * Only param1 is stored; param2 is ignored.
     */
    public static Fragment_GuessVp1 newInstance(String param1, String param2) {
        Fragment_GuessVp1 fragment = new Fragment_GuessVp1();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
        // The adapter is created in onCreate, once for each fragment instance, before initView
        // attaches it to the grid.
        homePageGuessAdapter = new HomePageGuessAdapter(mActivity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guessvp1;
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        guessList = (RecyclerView) view.findViewById(R.id.guess_list);
        guessList.setLayoutManager(new GridLayoutManager(mActivity, 4));
        guessList.setAdapter(homePageGuessAdapter);
        homePageGuessAdapter.setOnItemClickLitener(new HomePageGuessAdapter.ItemClickListener() {
            @Override
            public void OnClick(String mId) {
                // "did" is sent as an empty string; only "id" comes from the tapped item.
                startActivity(new Intent(mActivity, FiveStoreActivity.class).putExtra("id", mId).putExtra("did", ""));
            }
        });
        // mParam1是页码
        if (EvanApp.fb.getData() != null) {
            homePageGuessAdapter.setData(EvanApp.fb.getData(), mParam1);
        }
    }
}
