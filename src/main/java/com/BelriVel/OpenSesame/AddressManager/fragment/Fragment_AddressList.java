/*
 * Shows the signed-in user's saved addresses in a pull-to-refresh list and hands the tapped
 * address back to the host activity through CallBackValue. onCreate reads the two argument strings
 * and builds the adapter. initView attaches the adapter, wires item clicks to the host, and starts
 * the first load. LoadData installs a refresh listener and triggers it once. LoadingData then
 * fetches the list and switches between the RecyclerView and the empty-state layout. The host
 * activity must implement CallBackValue before onCreate runs.
 */
package com.BelriVel.OpenSesame.AddressManager.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.Adapter.AddressListAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.AddressListBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.GetAddressList;
import com.fenrilio.helper.http.AsyCallBack;

public class Fragment_AddressList extends UIFragmentControl {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;
    private RelativeLayout noAddressList;
    private RecyclerView addressVp;
    private AddressListAdapter addressListAdapter;
    private String NowPage = "-1";
    private String PageSize = "-1";
    private String TotalPage = "-2";
    private SwipeRefreshLayout refresh;
    /**
     * Holds the most recently installed refresh listener, so the posted runnable in LoadData can
     * call the same listener that swipe gestures use; each LoadData call replaces it.
     */
    private SwipeRefreshLayout.OnRefreshListener lis;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Fragment_AddressList.
     */
    // TODO: Rename and change types and number of parameters
    public static Fragment_AddressList newInstance(String param1, String param2) {
        // Both strings go into the arguments Bundle so they are restored if the system recreates
        // the fragment; onCreate reads them back and passes them to the adapter.
        Fragment_AddressList fragment = new Fragment_AddressList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public Fragment_AddressList() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The cast means the host activity must implement CallBackValue, otherwise creating this
        // fragment throws ClassCastException.
        callBackValue = (CallBackValue) getActivity();
        // Built in onCreate, before the view exists, so initView can attach it and the network
        // callback can later fill it with setData.
        addressListAdapter = new AddressListAdapter(mActivity,mParam1,mParam2);
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        noAddressList = (RelativeLayout) view.findViewById(R.id.no_address_list);
        addressVp = (RecyclerView) view.findViewById(R.id.address_vp);
        addressVp.setLayoutManager(new LinearLayoutManager(mActivity));
        addressVp.setAdapter(addressListAdapter);
        addressListAdapter.setOnItemClickLitener(new AddressListAdapter.ItemClickListener() {
            @Override
            public void OnClick(String id, String name, String address, String tel) {
                // Forwards the four fields of the tapped row unchanged to the host activity.
                callBackValue.SendMessageValue(id, name, address, tel);
            }
        });
        LoadData(1);
    }
    /**
     * The same listener serves a manual swipe and the initial load, and both always request page i
     * (1 here). post defers the start to the UI thread's queue so setRefreshing runs once the
     * layout is attached.
     */
    private void LoadData(final int i) {
        lis = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LoadingData(i);
            }
        };
        refresh.setOnRefreshListener(lis);
        refresh.post(new Runnable() {
            @Override
            public void run() {
                refresh.setRefreshing(true);
                lis.onRefresh();
            }
        });

    }
    /**
     * Requests the address list for the stored UID and page i. Every outcome first stops the
     * spinner. The list is shown and its data replaced only when the result is non-empty. A null
     * bean, a null list, an empty list or a failure all hide the list and show the empty view. In
     * those cases the adapter keeps its previous rows, just hidden.
     */
    private void LoadingData(final int i) {
        new GetAddressList(EvanApp.SJPreferences.readUID(), new AsyCallBack<AddressListBean>() {
            @Override
            public void onSuccess(String toast, int type, AddressListBean addressListBean) throws Exception {
                super.onSuccess(toast, type, addressListBean);
                refresh.setRefreshing(false);
                if (addressListBean != null) {
                    if (addressListBean.getResult() != null && addressListBean.getResult().size() > 0) {
                        addressVp.setVisibility(View.VISIBLE);
                        noAddressList.setVisibility(View.GONE);
                        addressListAdapter.setData(addressListBean.getResult());
                    } else {
                        addressVp.setVisibility(View.GONE);
                        noAddressList.setVisibility(View.VISIBLE);
                    }
                } else {
                    addressVp.setVisibility(View.GONE);
                    noAddressList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                refresh.setRefreshing(false);
                addressVp.setVisibility(View.GONE);
                noAddressList.setVisibility(View.VISIBLE);

            }
        }).execute(mActivity, false, i);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fragment__address_list;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation. mParam1 must be non-null here because equals
        // is called on it.
        doInternal3("-1", null);
        Log.d("1535", "s:" + mParam1);
        doInternal5(new int[]{1, 1, mParam1.equals("0") ? R.string.address_select_title : R.string.address_select_title, -1, -1, -1, -1, 1, R.string.manager});
    }
    /**
     * Assigned in onCreate from the host activity and used only by the item-click handler.
     */
    CallBackValue callBackValue;

    //接口回调传值
    public interface CallBackValue {
        public void SendMessageValue(String Id, String Name, String Address, String Tel);
    }
}
