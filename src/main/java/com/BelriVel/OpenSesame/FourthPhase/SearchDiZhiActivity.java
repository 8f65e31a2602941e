/*
 * Lets the user type an address and geocodes it in the city saved in the preferences. It then
 * reverse-geocodes the point it finds, to list nearby places under it. names, points and items are
 * parallel lists that addPlace fills together, so one index means the same place in each; items
 * backs the ListView. Tapping a row saves that place's name, latitude and longitude to the
 * preferences, finishes PaotuiMapActivity and then closes this screen. Both lookups report back to
 * this activity. Each successful geocode clears the list before the reverse lookup appends to it.
 */
package com.BelriVel.OpenSesame.FourthPhase;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Address search for an errand, opened from PaotuiMapActivity: the typed address is looked up in
 * the current city, then the places around it are listed. The chosen place is handed over in the
 * preferences (XuZeDiZhi, its lat and lon) and the map screen is closed without a result, which
 * PaoTuiDetailsActivity reads as "take the stored address".
 */
public class SearchDiZhiActivity extends EvanActivity implements OnGetGeoCoderResultListener {

    private Toolbar idToolbar;
    private LinearLayout titleBkBtn;
    private TextView titleTx;
    private ImageView titleMenu;
    private TextView titleMenuTx;
    private EditText searchDizhiEt;
    private TextView searchDizhiBtn;
    private ListView searchDizhiList;
    private GeoCoder geoCoder;
    /**
     * The typed text is kept so the geocode callback can label the first row with it.
     */
    private String searchText;
    /**
     * These three lists must always change together, or a tapped index would pair one place's name
     * with another's coordinates.
     */
    private List<String> names = new ArrayList<>();
    private List<LatLng> points = new ArrayList<>();
    private List<String> items = new ArrayList<>();
    private ArrayAdapter<String> placeAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search_dizhi;
    }

    @Override
    protected int getFragmentContentId() {
        // This screen adds no fragments, so it gives no container id and no listener.
        return 0;
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        idToolbar = (Toolbar) findViewById(R.id.id_toolbar);
        titleBkBtn = (LinearLayout) findViewById(R.id.title_bk_btn);
        titleTx = (TextView) findViewById(R.id.title_tx);
        titleMenu = (ImageView) findViewById(R.id.title_menu);
        titleMenuTx = (TextView) findViewById(R.id.title_menu_tx);
        searchDizhiEt = (EditText) findViewById(R.id.search_dizhi_et);
        searchDizhiBtn = (TextView) findViewById(R.id.search_dizhi_btn);
        searchDizhiList = (ListView) findViewById(R.id.search_dizhi_list);
        setSupportActionBar(idToolbar);
        titleTx.setText("搜索地址");
        titleMenu.setVisibility(View.GONE);
        titleMenuTx.setVisibility(View.GONE);

        // One GeoCoder serves both the forward and the reverse lookup; onDestroy releases it.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        // The adapter wraps items directly, so changing items and then calling
        // notifyDataSetChanged refreshes the rows.
        placeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items);
        searchDizhiList.setAdapter(placeAdapter);

        // A second tap within 500 ms of the first is ignored; this applies to both buttons.
        RxView.clicks(titleBkBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> finish());
        RxView.clicks(searchDizhiBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            // Trimming means input of only spaces counts as empty and gets the prompt asking for
            // an address.
            searchText = searchDizhiEt.getText().toString().trim();
            if (TextUtils.isEmpty(searchText)) {
                ToastUtils.show(SearchDiZhiActivity.this, "请输入地址");
            } else {
                // The result arrives later, in onGetGeoCodeResult.
                geoCoder.geocode(new GeoCodeOption().city(EvanApp.SJPreferences.readCityTx()).address(searchText));
            }
        });
        searchDizhiList.setOnItemClickListener((parent, view, position, id) -> {
            // Row 0 is the typed address and later rows are nearby places; each index is the same
            // in all three lists.
            LatLng ll = points.get(position);
            EvanApp.SJPreferences.saveXuZeDiZhi(names.get(position));
            EvanApp.SJPreferences.saveXuZeDiZhiLat(String.valueOf(ll.latitude));
            EvanApp.SJPreferences.saveXuZiDiZhiLon(String.valueOf(ll.longitude));
            // The map screen is finished first, so closing this screen goes past it rather than
            // back to it.
            EvanApp.getInstance().finishActivity(PaotuiMapActivity.class);
            finish();
        });
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // Any failure shows a "no result" toast and leaves the previous list untouched.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getLocation() == null) {
            ToastUtils.show(this, "抱歉，未能找到结果");
            return;
        }
        // All three lists are cleared together so their indexes stay aligned.
        names.clear();
        points.clear();
        items.clear();
        // The empty address makes this row show only the typed text.
        addPlace(searchText, "", result.getLocation());
        placeAdapter.notifyDataSetChanged();
        // The places around the address found are offered as well.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(result.getLocation()));
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A failed reverse lookup is silent, so the typed address stays as the only row.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getPoiList() == null) {
            return;
        }
        for (PoiInfo poi : result.getPoiList()) {
            addPlace(poi.name, poi.address, poi.location);
        }
        placeAdapter.notifyDataSetChanged();
    }

    private void addPlace(String name, String address, LatLng location) {
        names.add(name);
        points.add(location);
        // For example, name "A" with address "B" shows as two lines, "A" then "B"; an empty
        // address shows the name alone.
        items.add(TextUtils.isEmpty(address) ? name : name + "\n" + address);
    }

    @Override
    protected void onDestroy() {
        // The GeoCoder is released before the activity tears down.
        geoCoder.destroy();
        super.onDestroy();
    }
}
