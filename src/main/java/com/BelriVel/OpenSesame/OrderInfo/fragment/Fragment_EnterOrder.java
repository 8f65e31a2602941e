/*
 * Drives an order-confirmation screen: it loads checkout data for the value passed as the second
 * argument, shows the delivery address, item list and payable total, and submits the order on tap.
 * LoadData_gwc fills the shared state (Addid, store_id, paoTy, redBaoUser and the price fields).
 * The adapter's click callback and onActivityResult later overwrite parts of that state, and the
 * submit handler reads it. Submission checks the store's status first, then posts the order. A
 * zero-amount order is confirmed at once and opens the order page; any other order goes to
 * doInternal1 with a comma-joined order string.
 */
package com.BelriVel.OpenSesame.OrderInfo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.Adapter.AboutOrderInfoAdapter;
import com.BelriVel.OpenSesame.AddressManager.AddressManagerActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.EnterOrderBean;
import com.BelriVel.OpenSesame.OrderInfo.OrderInfoActivity;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.Post2EnterOrder_conn;
import com.BelriVel.OpenSesame.conn.PostFiveStoreTime_conn;
import com.BelriVel.OpenSesame.conn.PostMianDanConn;
import com.BelriVel.OpenSesame.conn.PostTiJiaoOrder_conn;
import com.BelriVel.OpenSesame.util.MyToastUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Fragment_EnterOrder extends UIFragmentControl {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private RelativeLayout posotion02;
    private TextView enterOrderName;
    private TextView enterOrderPhone;
    private TextView enterOrderAddress;
    private ImageView enterOrderArrows;
    private SwipeRefreshLayout orderEnterFresh;
    private RecyclerView orderEnterRp;
    private LinearLayout orderBottom2;
    private TextView enterOrderNumber;
    private TextView enterOrderAllmoney;
    private LinearLayout orderBottom;
    /**
     * Holds the submit response for a non-zero order; it is set just before doInternal1 is called.
     */
    public PostTiJiaoOrder_conn.Info message;
    private AboutOrderInfoAdapter aboutOrderInfoAdapter;
    private LinearLayout noAddress;
    private RelativeLayout hasAddress;
    /**
     * The last checkout response whose status was "1"; it is replaced on each successful reload.
     */
    private EnterOrderBean PenterOrderBean;
    /**
     * Delivery address id sent with the order; while it is null the submit tap only shows the
     * no-address hint.
     */
    private String Addid;
    /**
     * Request code for the address picker; onActivityResult acts only on this code together with
     * result code 201.
     */
    private final int REGCODE = 101;
    /**
     * Red-packet amount parsed from the checkout response; it is subtracted from heji when
     * applied.
     */
    private double redbao;
    /**
     * Goods total plus the fee of the chosen delivery type, before any red packet is taken off.
     */
    private double heji;
    private String store_id;
    /**
     * "1" when the red packet is applied and "0" when it is not; it is sent with the order
     * submission.
     */
    private String redBaoUser;
    /**
     * Fee added for delivery type "1"; smsPrice below is the fee for type "2".
     */
    private double peisongPrice;
    private double totalAll;
    private double smsPrice;
    /**
     * Delivery type "1" or "2" sent with the submission; it is kept in step with whichever fee
     * heji includes.
     */
    private String paoTy;


    public Fragment_EnterOrder() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Fragment_EnterOrder.
     */
    public static Fragment_EnterOrder newInstance(String param1, String param2) {
        // The arguments are stored in a Bundle so onCreate can read them back, and they are
        // restored if the fragment is recreated; param2 is the value later sent to both the load
        // and the submit requests.
        Fragment_EnterOrder fragment = new Fragment_EnterOrder();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The adapter is built once here, so initView can attach its click listener and every
        // reload reuses the same instance.
        aboutOrderInfoAdapter = new AboutOrderInfoAdapter(mActivity);
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        posotion02 = (RelativeLayout) view.findViewById(R.id.posotion02);
        enterOrderName = (TextView) view.findViewById(R.id.enter_order_name);
        enterOrderPhone = (TextView) view.findViewById(R.id.enter_order_phone);
        enterOrderAddress = (TextView) view.findViewById(R.id.enter_order_address);
        enterOrderArrows = (ImageView) view.findViewById(R.id.enter_order_arrows);
        orderEnterFresh = (SwipeRefreshLayout) view.findViewById(R.id.order_enter_fresh);
        orderEnterRp = (RecyclerView) view.findViewById(R.id.order_enter_rp);
        orderBottom2 = (LinearLayout) view.findViewById(R.id.order_bottom2);
        enterOrderNumber = (TextView) view.findViewById(R.id.enter_order_number);
        enterOrderAllmoney = (TextView) view.findViewById(R.id.enter_order_allmoney);
        orderBottom = (LinearLayout) view.findViewById(R.id.order_bottom);
        noAddress = (LinearLayout) view.findViewById(R.id.no_address);
        hasAddress = (RelativeLayout) view.findViewById(R.id.has_address);
        orderEnterRp.setLayoutManager(new LinearLayoutManager(mActivity));
        // A pull-to-refresh reloads the checkout data and hides the spinner at once instead of
        // waiting; the load callback clears it again when it finishes.
        orderEnterFresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LoadData_gwc();
                orderEnterFresh.setRefreshing(false);
            }
        });
        LoadData_gwc();
        // throttleFirst drops further taps within 500 ms of the first, so a quick double tap
        // cannot start two submissions.
        RxView.clicks(orderBottom)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    if (Addid==null){
                        noAddress.setVisibility(View.VISIBLE);

                    }else{
                        Log.d("1535","------------------------");
                        // Before submitting, the store's status is fetched; the order is posted
                        // only when both manual_state and yingye_status are "1", otherwise the
                        // matching tip text is shown.
                        new PostFiveStoreTime_conn(store_id, new AsyCallBack<PostFiveStoreTime_conn.Info>() {
                            @Override
                            public void onSuccess(String toast, int type, PostFiveStoreTime_conn.Info info) throws Exception {
                                super.onSuccess(toast, type, info);
                                if (info!=null){
                                    if (info.getManual_state().equals("1")){
                                        if (info.getYingye_status().equals("1")){
                                            // The submission carries the user id, param2, the
                                            // address id, the red-packet flag, two stored
                                            // preference values and the delivery type, all taken
                                            // as they stand at tap time.
                                            new PostTiJiaoOrder_conn(EvanApp.SJPreferences.readUID(), mParam2, Addid,redBaoUser, EvanApp.SJPreferences.readEt(), EvanApp.SJPreferences.readCityTx(), paoTy, new AsyCallBack<PostTiJiaoOrder_conn.Info>() {
                                                @Override
                                                public void onSuccess(String toast, int type, PostTiJiaoOrder_conn.Info info) throws Exception {
                                                    super.onSuccess(toast, type, info);
                                                    if (info.status.equals("1")) {
                                                        // When is_order_zero is "1", no payment is needed.
                                                        // PostMianDanConn confirms the order, a flag is
                                                        // saved, the order page opens on page 3, and this
                                                        // screen is closed with a back press.
                                                        if (info.is_order_zero.equals("1")){
                                                            new PostMianDanConn(info.orders, new AsyCallBack<PostMianDanConn.Info>() {
                                                                @Override
                                                                public void onSuccess(String toast, int type, PostMianDanConn.Info info2) throws Exception {
                                                                    super.onSuccess(toast, type, info2);
                                                                    if (info2!=null){
                                                                        EvanApp.SJPreferences.saveNoHongBao("1");
                                                                        ToastUtils.show(mActivity, info2.tips);
                                                                        // Here info is the outer submit response, so the
                                                                        // price extra is the submit total, while the order
                                                                        // id comes from the confirmation result info2.
                                                                        startActivity(new Intent(mActivity, OrderInfoActivity.class).putExtra("page", 3).putExtra("orderzt", "1").putExtra("orderId", info2.order_id).putExtra("action", "1").putExtra("price",info.total_price));
                                                                        getActivity().onBackPressed();
                                                                    }

                                                                }
                                                                @Override
                                                                public void onFail(String toast, int type) throws Exception {
                                                                    super.onFail(toast, type);
                                                                    ToastUtils.show(mActivity, "支付失败");
                                                                }
                                                            }).execute(mActivity);
                                                        }else{
                                                            // For a paid order, the pieces are joined as
                                                            // orders,ordersn,oids,order_id,store_id. For example
                                                            // "A1,S9,3|4,42,7" is passed to doInternal1 along
                                                            // with the total price, after the store id is saved
                                                            // to preferences.
                                                            message = info;
                                                            StringBuilder stringBuilder = new StringBuilder();
                                                            stringBuilder.append(info.orders).append(",").append(info.ordersn).append(",").append(info.oids).append(",").append(String.valueOf(info.order_id)).append(",").append(store_id);
                                                            EvanApp.SJPreferences.saveFiveStoreId(store_id);
                                                            doInternal1(stringBuilder.toString(), info.total_price);
                                                        }

                                                    } else {
                                                        // A submit status other than "1" only shows the
                                                        // server's tip text, and nothing else changes.
                                                        ToastUtils.show(mActivity, info.tips);
                                                    }
                                                }
                                                @Override
                                                public void onFail(String toast, int type) throws Exception {
                                                    super.onFail(toast, type);
                                                    ToastUtils.show(mActivity, PostTiJiaoOrder_conn.TOAST);
                                                }
                                            }).execute(mActivity);
                                        }else{
                                            new MyToastUtils(mActivity,info.getYingye_status_tips()).setToast();
                                        }
                                    }else{
                                        new MyToastUtils(mActivity,info.getManual_state_tips()).setToast();
                                    }
                                }

                            }
                            @Override
                            public void onFail(String toast, int type) throws Exception {
                                super.onFail(toast, type);
                            }
                        }).execute(mActivity);
                    }
                });
        RxView.clicks(posotion02)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // Opens the address manager with type "0", id "0" and go 2; the chosen address
                    // comes back through onActivityResult under REGCODE.
                    startActivityForResult(new Intent(mActivity, AddressManagerActivity.class).putExtra("type", "0").putExtra("id", "0").putExtra("go", 2), REGCODE);
                });
        // The adapter reports a viewType and an option. viewType 2 applies the red packet and 3
        // removes it. Option 2 selects delivery type "1" with peisongPrice, and any other option
        // selects type "2" with smsPrice.
        aboutOrderInfoAdapter.setOnItemClickLitener(new AboutOrderInfoAdapter.ItemClickListener() {
            @Override
            public void OnClick(int viewType, int option) {
                switch (viewType) {
                    case 2:
                        redBaoUser = "1";
                        if (option == 2) {
                            heji = totalAll + peisongPrice;
                            paoTy = "1";
                        } else {
                            heji = totalAll + smsPrice;
                            paoTy = "2";
                        }
                        // The shown total never goes below zero. For example, totalAll 30,
                        // peisongPrice 5 and option 2 give heji 35; redbao 8 shows 27.00, while
                        // redbao 40 shows 0.00.
                        if (redbao > heji) {
                            enterOrderAllmoney.setText(getString(R.string.enter_order_gongji2).replace("xxx", "0.00"));
                        } else {
                            enterOrderAllmoney.setText(getString(R.string.enter_order_gongji2).replace("xxx", "" + new DecimalFormat("0.00").format(heji - redbao)));
                        }
                        break;
                    case 3:
                        redBaoUser = "0";
                        Log.d("1535", "s:" + option);
                        if (option == 2) {
                            heji = totalAll + peisongPrice;
                            paoTy = "1";
                        } else {
                            heji = totalAll + smsPrice;
                            paoTy = "2";
                        }
                        // Without the red packet the full heji is shown; with totalAll 30 and
                        // smsPrice 2.5 under any option but 2, the text shows 32.50.
                        enterOrderAllmoney.setText(getString(R.string.enter_order_gongji2).replace("xxx", "" + new DecimalFormat("0.00").format(heji)));
                        break;

                    // Any viewType other than 2 or 3 only shows an error toast and leaves the
                    // totals and flags unchanged.
                    default:
                        ToastUtils.show(mActivity, "未知错误");
                        break;
                }
            }
        });
    }
    private void LoadData_gwc() {
        // Posts the user id, param2 and a stored city value. On status "1" it fills the address,
        // the item list, the prices and the initial total; on any other status it only shows the
        // server's tips.
        new Post2EnterOrder_conn(EvanApp.SJPreferences.readUID(), mParam2, EvanApp.SJPreferences.readCityTx(), new AsyCallBack<EnterOrderBean>() {
            @Override
            public void onSuccess(String toast, int type, EnterOrderBean enterOrderBean) throws Exception {
                super.onSuccess(toast, type, enterOrderBean);
                if (enterOrderBean.getStatus().equals("1")) {
                    PenterOrderBean = enterOrderBean;
                    // Addid is written only when addr_id is non-empty, so an id picked earlier
                    // stays in place otherwise.
                    if (PenterOrderBean.getAddr() != null) {
                        noAddress.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(PenterOrderBean.getAddr().getName())) {
                            enterOrderName.setVisibility(View.VISIBLE);
                            enterOrderName.setText("收货人：" + PenterOrderBean.getAddr().getName());
                        }
                        if (!TextUtils.isEmpty(PenterOrderBean.getAddr().getTel())) {
                            enterOrderPhone.setVisibility(View.VISIBLE);
                            enterOrderPhone.setText(PenterOrderBean.getAddr().getTel());
                        }
                        if (!TextUtils.isEmpty(PenterOrderBean.getAddr().getAddress())) {
                            enterOrderAddress.setVisibility(View.VISIBLE);
                            enterOrderAddress.setText("收货地址：" + PenterOrderBean.getAddr().getAddress());
                        }
                        if (!TextUtils.isEmpty(PenterOrderBean.getAddr().getAddr_id())) {
                            Addid = PenterOrderBean.getAddr().getAddr_id();
                        }
                    } else {
                        // With no address on the response, the three address lines are hidden and
                        // the no-address hint is shown instead.
                        noAddress.setVisibility(View.VISIBLE);
                        enterOrderName.setVisibility(View.GONE);
                        enterOrderPhone.setVisibility(View.GONE);
                        enterOrderAddress.setVisibility(View.GONE);
                    }
                    enterOrderNumber.setText(PenterOrderBean.getNum());
                    List<EnterOrderBean.GoodInfoBean> good_info = PenterOrderBean.getGood_info();
                    // The store id used by the status check and by submission comes from the first
                    // goods entry.
                    store_id = good_info.get(0).getStore_id();
                    aboutOrderInfoAdapter.setGoodPrice(PenterOrderBean.getPirce());
                    aboutOrderInfoAdapter.setSmnPrice(PenterOrderBean.getEmsn_price());
                    aboutOrderInfoAdapter.setRedBao(PenterOrderBean.getRedbao());
                    aboutOrderInfoAdapter.setData(enterOrderBean.getGood_info());
                    // The adapter gets "2" when pao_type is empty, and paoTy becomes "1" only when
                    // pao_type is exactly "1", so both fall back to type "2" together.
                    if (!TextUtils.isEmpty(PenterOrderBean.getPao_type())) {
                        aboutOrderInfoAdapter.setPaoType(PenterOrderBean.getPao_type());
                    } else {
                        aboutOrderInfoAdapter.setPaoType("2");
                    }
                    if ("1".equals(PenterOrderBean.getPao_type())) {
                        paoTy = "1";
                    } else {
                        paoTy = "2";
                    }
                    // An empty delivery fee is passed to the adapter as "0", matching the 0 stored
                    // in peisongPrice below.
                    if (!TextUtils.isEmpty(PenterOrderBean.getPeisong_price())) {
                        aboutOrderInfoAdapter.setPeisongPrice(PenterOrderBean.getPeisong_price());
                    } else {
                        aboutOrderInfoAdapter.setPeisongPrice("0");
                    }
                    // The adapter is set only after all of its prices and its data are in place,
                    // so it first binds with complete values.
                    orderEnterRp.setAdapter(aboutOrderInfoAdapter);
                    redbao = Double.parseDouble(PenterOrderBean.getRedbao());
                    totalAll = Double.parseDouble(PenterOrderBean.getTotal_price());
                    if (TextUtils.isEmpty(PenterOrderBean.getPeisong_price())){
                        peisongPrice = Double.parseDouble("0");
                    }else {
                        peisongPrice = Double.parseDouble(PenterOrderBean.getPeisong_price());
                    }
                    smsPrice = Double.parseDouble(PenterOrderBean.getEmsn_price());
                    // The initial heji follows the same rule as paoTy: the peisong fee for type
                    // "1" and the emsn fee otherwise.
                    if ("1".equals(PenterOrderBean.getPao_type())) {
                        heji = totalAll + peisongPrice;
                    } else {
                        heji = totalAll + smsPrice;
                    }
                    // A positive red packet is applied automatically. For example, heji 12.5 and
                    // redbao 3 show 9.50, and the value is placed into the string resource by
                    // replacing its "xxx" marker.
                    if (redbao > 0) {
                        redBaoUser = "1";
                        if (redbao > heji) {
                            enterOrderAllmoney.setText(getString(R.string.enter_order_gongji2).replace("xxx", "0.00"));
                        } else {
                            enterOrderAllmoney.setText(getString(R.string.enter_order_gongji2).replace("xxx", "" + new DecimalFormat("0.00").format(heji - redbao)));
                        }
                    } else {
                        // A red packet of zero or less is treated as not applied, and the full
                        // heji is shown.
                        redBaoUser = "0";
                        enterOrderAllmoney.setText(getString(R.string.enter_order_gongji2).replace("xxx", "" + new DecimalFormat("0.00").format(heji)));
                    }
                } else {
                    ToastUtils.show(mActivity, enterOrderBean.getTips());
                }
                // The spinner is cleared after any response, whether its status is "1" or not;
                // onFail below clears it too.
                orderEnterFresh.setRefreshing(false);
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                orderEnterFresh.setRefreshing(false);
            }
        }).execute(mActivity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fragment__enter_order;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 201 from the address picker is handled. Its id, name, address and tel
        // extras replace the shown address and Addid, so the next submit uses the picked address.
        if (requestCode == REGCODE && resultCode == 201) {
            if (data != null) {
                noAddress.setVisibility(View.GONE);
                Bundle extras = data.getExtras();
                String id = extras.getString("id");
                String name = extras.getString("name");
                String address = extras.getString("address");
                String tel = extras.getString("tel");
                enterOrderName.setText("收货人：" + name);
                enterOrderName.setVisibility(View.VISIBLE);
                enterOrderPhone.setText(tel);
                enterOrderPhone.setVisibility(View.VISIBLE);
                enterOrderAddress.setText("收货地址：" + address);
                enterOrderAddress.setVisibility(View.VISIBLE);
                Addid = id;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
