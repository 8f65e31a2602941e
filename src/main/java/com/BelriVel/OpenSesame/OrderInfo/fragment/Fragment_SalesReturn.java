/*
 * Shows the details of a return, exchange or refund for one order. initView binds the header
 * labels, the store card and the bottom totals, and puts a THAdapter list under a
 * RecyclerViewHeader. It then reads the order id, a shop id under key "a" and a numeric state from
 * the arguments, and calls LoadData. LoadData posts the user id, shop id and order id through
 * PostTh_conn. On a non-null THBean it fills the captions by state, the order and return fields,
 * the store card and the totals, hands the goods to the adapter, and wires the chat icon and the
 * store link. isAvilible tells whether a package is installed.
 */
package com.BelriVel.OpenSesame.OrderInfo.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.Adapter.THAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.THBean;
import com.BelriVel.OpenSesame.OrderInfo.PostTh_conn;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.five.FiveStoreActivity;
import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Fragment_SalesReturn extends UIFragmentControl {

    private RecyclerView list;
    private RecyclerViewHeader head;
    private TextView tx1;
    private TextView tx2;
    private TextView tx3;
    private TextView tx4;
    private TextView tx01;
    private TextView tx02;
    private TextView tx03;
    private TextView tx04;
    private TextView txBottom1;
    private TextView txBottom2;
    /**
     * Created in onCreate and given the store's goods only after the request succeeds, so the list
     * starts empty.
     */
    THAdapter thAdapter;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    SimpleDraweeView mystoreicon;
    TextView mystorename;
    TextView mystoreaddress;
    TextView mystorephone;
    ImageView mystoreqqiv;
    TextView gotomystore;
    /**
     * initView also needs orderId, a and orderZt in the arguments, which this factory does not
     * add.
     */
    public static Fragment_SalesReturn newInstance(String param1, String param2) {
        Fragment_SalesReturn fragment = new Fragment_SalesReturn();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public Fragment_SalesReturn() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        thAdapter = new THAdapter(mActivity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fragment__sales_return;
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        list = (RecyclerView) view.findViewById(R.id.list);
        head = (RecyclerViewHeader) view.findViewById(R.id.head);
        tx1 = (TextView) view.findViewById(R.id.tx1);
        tx2 = (TextView) view.findViewById(R.id.tx2);
        tx3 = (TextView) view.findViewById(R.id.tx3);
        tx4 = (TextView) view.findViewById(R.id.tx4);
        tx01 = (TextView) view.findViewById(R.id.tx01);
        tx02 = (TextView) view.findViewById(R.id.tx02);
        tx03 = (TextView) view.findViewById(R.id.tx03);
        tx04 = (TextView) view.findViewById(R.id.tx04);
        txBottom1 = (TextView) view.findViewById(R.id.tx_bottom1);
        txBottom2 = (TextView) view.findViewById(R.id.tx_bottom2);
        mystoreicon = (SimpleDraweeView) view.findViewById(R.id.mystore_icon);
        mystorename = (TextView) view.findViewById(R.id.mystore_name);
        mystoreaddress = (TextView) view.findViewById(R.id.mystore_address);
        mystorephone = (TextView) view.findViewById(R.id.mystore_phone);
        mystoreqqiv = (ImageView) view.findViewById(R.id.mystore_qq_iv);
        gotomystore = (TextView) view.findViewById(R.id.goto_mystore);
        list.setLayoutManager(new LinearLayoutManager(mActivity));
        list.setAdapter(thAdapter);
        // Attaches the header to the list so it sits above the rows and scrolls with them.
        head.attachTo(list);

        // Unlike onCreate, this does not check getArguments() for null, so the fragment must have
        // been given arguments.
        Bundle arguments = getArguments();
        String orderId = arguments.getString("orderId");
        String shopId = arguments.getString("a");
        String orderZt = arguments.getString("orderZt");
        // orderZt must be a decimal integer string; null or text such as "3a" makes parseInt throw
        // NumberFormatException before any request is sent.
        int zt = Integer.parseInt(orderZt);

        LoadData(orderId,shopId,zt);
    }

    /**
     * Sends one request per call, and every view update happens in onSuccess when the response
     * arrives, so the views bound in initView must already be set. zt only selects caption text.
     */
    private void LoadData(String orderId, String shopId, int zt) {
        new PostTh_conn(EvanApp.SJPreferences.readUID(), shopId, orderId, new AsyCallBack<THBean>() {

            @Override
            public void onSuccess(String toast, int type, THBean thBean) throws Exception {
                super.onSuccess(toast, type, thBean);
                // A null bean leaves every view at its layout value, and onFail only defers to the
                // base callback.
                if (thBean!=null){
                    tx1.setText(mActivity.getResources().getString(R.string.dingdanbianhao));
                    // State 3 sets the return captions, 4 the exchange captions and 5 the refund
                    // captions for reason, status and request time. Any other value, for example
                    // 2, keeps whatever text the layout gives.
                    switch (zt){
                        case 3:
                            tx2.setText("退货原因:");
                            tx3.setText("退货状态:");
                            tx4.setText("申请退货时间:");
                            break;
                        case 4:
                            tx2.setText("换货原因:");
                            tx3.setText("换货状态:");
                            tx4.setText("申请换货时间:");
                            break;
                        case 5:
                            tx2.setText("退款原因:");
                            tx3.setText("退款状态:");
                            tx4.setText("申请退款时间:");
                            break;
                        default:
                    }

                    // Order info, the return block and store info are dereferenced without checks,
                    // so the bean must carry all three.
                    String orderlist_id = thBean.getOrder_info().getOrderlist_id();
                    String return_reasons = thBean.getReturnX().getReturn_reasons();
                    String return_time = thBean.getReturnX().getReturn_time();
                    String return_zt = thBean.getReturnX().getReturn_zt();
                    tx01.setText(orderlist_id);
                    tx02.setText(return_reasons);
                    tx04.setText(return_time);
                    tx03.setText(return_zt);

                    mystoreicon.setImageURI(Uri.parse(thBean.getStore_info().getStore_picurl()));
                    mystoreaddress.setText("地址:"+thBean.getStore_info().getStore_address());
                    mystorename.setText(thBean.getStore_info().getStore_title());
                    mystorephone.setText("电话:"+thBean.getStore_info().getStore_tel());
                    String store_qq = thBean.getStore_info().getStore_qq();
                    String store_id = thBean.getStore_info().getStore_id();
                    // Prices are concatenated as received, with no formatting: a shipping price of
                    // "8.00" ends the caption with "¥8.00)", and a total of "58.00" shows as
                    // "¥:58.00".
                    txBottom1.setText("应退款(含运费¥" +
                            thBean.getOrder_info().getEmsn_price() +
                            ")");
                    txBottom2.setText("¥:" + thBean.getOrder_info().getTotal_price());

                    thAdapter.setData(thBean.getStore_info().getGoods_info());
                    // The listener captures store_qq from this response. It opens the chat link
                    // only when the package is installed and the number has more than four
                    // characters. "12345" opens the chat, while "1234" or null does nothing and
                    // shows no message; a missing package shows a toast.
                    mystoreqqiv.setOnClickListener(v->{

                        if (isAvilible(mActivity,"com.tencent.mobileqq")){
                            if (store_qq != null && store_qq.length() > 4) {
                                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + store_qq;//uin是发送过去的qq号码
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }
                        }else{
                            ToastUtils.show(mActivity,"未安装手机QQ");
                        }
                    });
                    // throttleFirst lets the first click through and drops the rest for 500 ms, so
                    // taps at 0, 200 and 600 ms open the store twice, at 0 and 600. The response's
                    // store id goes under "id", with an empty "did".
                    RxView.clicks(gotomystore).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
                        startActivity(new Intent(mActivity, FiveStoreActivity.class).putExtra("id", store_id).putExtra("did",""));
                    });
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
            }
        }).execute(mActivity);

    }
    /**
     * Collects every installed package name into a list and tests exact, case-sensitive
     * membership; flags 0 ask for no extra package detail. A null package list gives false. Each
     * call queries the package manager again, so the answer reflects what is installed at tap
     * time.
     */
    final boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从packageInfos中将包名字逐一取出，压入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }
}
