/*
 * Lists the user's addresses with pull-to-refresh and lets each row be set as default, edited or
 * deleted. Setting a default and confirmed deletion both go through Set2De, which sends an action
 * string ("default" or "del") for an address id and then reloads the list through LoadData.
 * Deletion first opens a DeleteAddressDialog with this fragment as its listener. The dialog's
 * answer returns through do_dialog1. Editing joins the row's fields into one comma-separated
 * string and passes it with the id to doInternal2.
 */
package com.BelriVel.OpenSesame.AddressManager.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIDialogFragment;
import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.Adapter.AddressManagerAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.AddressListBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.GetAddressList;
import com.BelriVel.OpenSesame.conn.Set2Def_conn;
import com.BelriVel.OpenSesame.dialog.DeleteAddressDialog;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Fragment_AddressManager#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Fragment_AddressManager extends UIFragmentControl implements UIDialogFragment.IDoSomething {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Stores this fragment so the anonymous adapter listener can register it as the dialog's
     * listener, since this inside that listener refers to the listener itself.
     */
    private Fragment_AddressManager frag;
    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;
    private RelativeLayout noAddressView;
    private RecyclerView addressManggerVp;
    private AddressManagerAdapter addressManagerAdapter;
    private SwipeRefreshLayout refresh;
    private SwipeRefreshLayout.OnRefreshListener lis;
    /**
     * Kept in a field so do_dialog1 can dismiss the same dialog instance that OnDel showed.
     */
    private DeleteAddressDialog dialog;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Fragment_AddressManager.
     */
    // TODO: Rename and change types and number of parameters
    public static Fragment_AddressManager newInstance(String param1, String param2) {
        // Both strings are stored as arguments so they survive recreation; onCreate restores them,
        // and onResume reads mParam1.
        Fragment_AddressManager fragment = new Fragment_AddressManager();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public Fragment_AddressManager() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Created in onCreate so initView can attach it and the load callback can fill it.
        addressManagerAdapter = new AddressManagerAdapter(mActivity);
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        // Must be set before any OnDel click can occur, because OnDel passes frag to the dialog.
        frag = this;
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        noAddressView = (RelativeLayout) view.findViewById(R.id.no_address_view);
        addressManggerVp = (RecyclerView) view.findViewById(R.id.address_mangger_vp);
        addressManggerVp.setLayoutManager(new LinearLayoutManager(mActivity));
        addressManggerVp.setAdapter(addressManagerAdapter);
        // The load is posted asynchronously, so registering the click listener afterwards still
        // happens before any result or user tap arrives.
        LoadData(1);
        addressManagerAdapter.setOnItemClickLitener(new AddressManagerAdapter.ItemClickListener() {
            @Override
            public void OnSetDef(String id) {
                Set2De(id, "default");
            }

            @Override
            public void OnEdit(AddressListBean.ResultEntity result) {
                // Nine fields in the fixed order id, name, tel, sheng, shi, xian, zip, address,
                // defaultX. For example, the result is "7,Li,555,S,C,X,100,Road 1,1", so a reader
                // must split by position.
                String curValue = result.getId() + "," + result.getName() + "," + result.getTel() + ","
                        + result.getSheng() + "," + result.getShi() + "," + result.getXian() + ","
                        + result.getZip() + "," + result.getAddress() + "," + result.getDefaultX();
                doInternal2(result.getId(), curValue);
            }

            @Override
            public void OnDel(String id) {
                // The address id is handed to the dialog with the confirmation text and comes back
                // as pamL in do_dialog1.
                dialog = DeleteAddressDialog.getInstance("确认删除此收货地址吗？",id);
                dialog.setDoSomethingListener(frag);
                dialog.show(getChildFragmentManager(), "del");
            }
        });
    }

    /**
     * Sends the UID, address id and action to the server. On status "1" it shows the list, reloads
     * it and toasts the server's tips. Any other status hides the list and reloads, and the
     * reload's outcome then decides which view is visible. A null response shows
     * Set2Def_conn.TOAST, and a failure shows the failure message. status must be non-null because
     * equals is called on it.
     */
    private void Set2De(String id, String act) {
        new Set2Def_conn(EvanApp.SJPreferences.readUID(), id, act, new AsyCallBack<Set2Def_conn.Info>() {
            @Override
            public void onSuccess(String toast, int type, Set2Def_conn.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                if (info != null) {
                    if (info.status.equals("1")) {
                        addressManggerVp.setVisibility(View.VISIBLE);
                        LoadData(1);
                        ToastUtils.show(mActivity, info.tips);
                    } else {
                        addressManggerVp.setVisibility(View.GONE);
                        LoadData(1);
                    }
                } else {
                    ToastUtils.show(mActivity, Set2Def_conn.TOAST);
                }

            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                ToastUtils.show(mActivity, toast);
            }
        }).execute(mActivity);
    }

    /**
     * Installs one listener used both for swipes and for this immediate load; post delays the
     * start to the UI thread's queue so setRefreshing takes effect after layout. Each call
     * replaces lis.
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
     * Fetches page pager for the stored UID. The spinner stops on every outcome. A non-empty
     * result replaces the adapter data and shows the list, while a null bean, a null or empty
     * list, or a failure shows the empty view and keeps the old rows hidden.
     */
    private void LoadingData(int pager) {
        new GetAddressList(EvanApp.SJPreferences.readUID(), new AsyCallBack<AddressListBean>() {
            @Override
            public void onSuccess(String toast, int type, AddressListBean addressListBean) throws Exception {
                super.onSuccess(toast, type, addressListBean);
                refresh.setRefreshing(false);
                if (addressListBean != null) {
                    if (addressListBean.getResult() != null && addressListBean.getResult().size() > 0) {
                        addressManggerVp.setVisibility(View.VISIBLE);
                        noAddressView.setVisibility(View.GONE);
                        addressManagerAdapter.setData(addressListBean.getResult());
                    } else {
                        noAddressView.setVisibility(View.VISIBLE);
                        addressManggerVp.setVisibility(View.GONE);
                    }
                } else {
                    noAddressView.setVisibility(View.VISIBLE);
                    addressManggerVp.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                refresh.setRefreshing(false);
                noAddressView.setVisibility(View.VISIBLE);
                addressManggerVp.setVisibility(View.GONE);

            }
        }).execute(mActivity, false, pager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fragment__address_manager;
    }

    @Override
    public void onResume() {
        super.onResume();
        doInternal3("-1", null);
        // Runs on every resume. mParam1 must be non-null because equals is called on it.
        doInternal5(new int[]{1, 1, mParam1.equals("0") ? R.string.address_manager_title : R.string.address_manager_title, -1, -1, -1, -1, -1, -1});
    }


    @Override
    public void do_dialog1(UIDialogFragment view, Object pamW, Object pamL) {
        // Only the value "1" triggers deletion, with pamL used as the address id. Any other value
        // leaves the dialog open and does nothing.
        if (pamW.toString().equals("1")) {
            Set2De(pamL.toString(), "del");
            dialog.dismiss();
        }
    }

    @Override
    public void do_dialog2(UIDialogFragment view, Object[] params) {
    }
}
