/*
 * Shows a store-entry panel whose text, icon, background and click action depend on the user's
 * store status from the server. On each resume, a logged-in user (saved UID other than "-1")
 * triggers LoadData, which posts the UID through PostStoreEnter_conn. When the reply has status
 * "1", its numeric type picks the click handler through click and drives a switch that styles the
 * views. A logged-out user instead gets a click handler that only shows a toast. The view fields
 * are assigned in initView and must be set before onResume or the load callback touches them.
 */
package com.BelriVel.OpenSesame.StairLayout.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.Activitys.RenewActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.StoreEnterBean;
import com.BelriVel.OpenSesame.MyStore.MyStoreActivity;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostStoreEnter_conn;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.concurrent.TimeUnit;

public class Fragment_StoreEnter extends UIFragmentControl {
	TextView storeEnterContent,openStoreBtn,openTx;
	SimpleDraweeView icon;
	LinearLayout openStore;
	/**
	 * Holds the type string from the last successful load, parsed again as an int for both click
	 * and the switch.
	 */
	String type2;
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	
	/**
	 * Stores the two strings in the argument bundle; onCreate copies them back into mParam1 and
	 * mParam2.
	 */
	public static Fragment_StoreEnter newInstance(String param1, String param2) {
		Fragment_StoreEnter fragment = new Fragment_StoreEnter();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}
	
	private String mParam1;
	private String mParam2;
	
	public Fragment_StoreEnter() {
		// Required empty public constructor
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// RxView.clicks with throttleFirst(500 ms) passes the first click and drops any further
		// clicks within the next 500 ms.
		if (!EvanApp.SJPreferences.readUID().equals("-1")){
			LoadData();
		}else {
			RxView.clicks(openStore)
			.throttleFirst(500, TimeUnit.MILLISECONDS)
			.subscribe(aVoid -> {
				ToastUtils.show(getHoldingActivity(),"请登录");
			});
		}
	}
	
	@Override
	protected void initView(View view, Bundle saveInstanceState) {
		storeEnterContent = (TextView) view.findViewById(R.id.store_enter_content);
		openStore = (LinearLayout) view.findViewById(R.id.open_store);
		openStoreBtn = (TextView) view.findViewById(R.id.open_store_btn);
		icon = (SimpleDraweeView) view.findViewById(R.id.icon);
		openTx = (TextView) view.findViewById(R.id.open_tx);
		
	}
	
	public void LoadData() {
		new PostStoreEnter_conn(EvanApp.SJPreferences.readUID(), new AsyCallBack<StoreEnterBean>() {
			@Override
			public void onSuccess(String toast, int type, StoreEnterBean storeEnterBean) throws Exception {
				super.onSuccess(toast, type, storeEnterBean);
				if (storeEnterBean != null) {
					if (storeEnterBean.getStatus().equals("1")) {
						type2 = storeEnterBean.getType();
						// The type must be a numeric string, otherwise parseInt throws
						// NumberFormatException out of onSuccess. Values other than 0 to 3 leave
						// the views unchanged and attach no handler.
						int integer = Integer.parseInt(type2);
						
						// For types 0 and 1, click attaches the MyStoreActivity navigation before
						// the views are styled; types 2 and 3 get nothing from it.
						click(Integer.parseInt(type2));
						switch (integer) {
							case 0:
								openTx.setVisibility(View.GONE);
								openStoreBtn.setText("申请开店");
								openStore.setBackgroundResource(R.drawable.store_enter_bkg);
								storeEnterContent.setText(storeEnterBean.getName());
								icon.setImageURI(Uri.parse(storeEnterBean.getPic()));
								break;

							case 1:
								openStore.setBackgroundResource(R.drawable.store_enter_bkg);
								openTx.setVisibility(View.VISIBLE);
								openTx.setText(storeEnterBean.getText());
								storeEnterContent.setText("欢迎来到" + storeEnterBean.getName());
								openStoreBtn.setText(getResources().getString(R.string.opne_store_btn1));
								icon.setImageURI(Uri.parse(storeEnterBean.getPic()));
								break;

							case 2:
								storeEnterContent.setText(storeEnterBean.getName());
								openTx.setVisibility(View.VISIBLE);
								openTx.setText(storeEnterBean.getText());
								// Type 2 disables both views and subscribes no handler in this
								// method.
								openStoreBtn.setClickable(false);
								openStore.setBackgroundResource(R.drawable.store_enter_bkg2);
								openStore.setClickable(false);
								openStoreBtn.setText(getResources().getString(R.string.opne_store_btn2));
								break;

							case 3:
								openTx.setVisibility(View.VISIBLE);
								openTx.setText(storeEnterBean.getText());
								storeEnterContent.setText(storeEnterBean.getName());
								// The subscription below sets a click listener, and setting one
								// makes a view clickable again, so clicks still reach the handler
								// that pay_start selects.
								openStore.setClickable(false);
								openStore.setBackgroundResource(R.drawable.store_enter_bkg2);
								icon.setImageURI(Uri.parse(storeEnterBean.getPic()));
								openStoreBtn.setText(getResources().getString(R.string.opne_store_btn3));
								// A pay_start of "1" opens RenewActivity; any other value only
								// shows a toast.
								if (storeEnterBean.getPay_start().equals("1")) {
									RxView.clicks(openStore)
											.throttleFirst(500, TimeUnit.MILLISECONDS)
											.subscribe(aVoid -> {
												Intent intent = new Intent(getActivity(), RenewActivity.class);
												startActivity(intent);
											});
								} else {
									RxView.clicks(openStore)
											.throttleFirst(500, TimeUnit.MILLISECONDS)
											.subscribe(aVoid -> {
												ToastUtils.show(getActivity(),"请联系客服");
											});
								}
								break;
						}
					} else {
						// A status other than "1" clears the content, disables both views, hides
						// openTx and shows a toast. A null bean changes nothing.
						storeEnterContent.setText("");
						openStoreBtn.setClickable(false);
						openStore.setClickable(false);
						openTx.setVisibility(View.GONE);
						ToastUtils.show(mActivity, "您还没有登录，请先登录！");
						
					}
				}
			}
			
			@Override
			public void onFail(String toast, int type) throws Exception {
				super.onFail(toast, type);
				// Shows the static TOAST of PostStoreEnter_conn, not the toast argument passed in.
				ToastUtils.show(mActivity, PostStoreEnter_conn.TOAST);
			}
		}).execute(mActivity);
		
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_fragment__store_enter;
	}
	
	/**
	 * Rechecks the login before subscribing. For type 0 or 1 it opens MyStoreActivity with the
	 * type as the int extra "open", so type 1 gives open=1.
	 */
	final void click(int type){
		if (!EvanApp.SJPreferences.readUID().equals("-1")) {
			switch (type) {
				case 0:
					RxView.clicks(openStore)
							.throttleFirst(500, TimeUnit.MILLISECONDS)
							.subscribe(aVoid -> {
								Intent intent = new Intent(getActivity(), MyStoreActivity.class)
										.putExtra("open", type);
								startActivity(intent);
								
							});
					break;
				
				case 1:
					RxView.clicks(openStore)
							.throttleFirst(500, TimeUnit.MILLISECONDS)
							.subscribe(aVoid -> {
								Intent intent = new Intent(mActivity, MyStoreActivity.class)
										.putExtra("open", type);
								startActivity(intent);
							});
					break;
			}
		}
	}
}
