/*
 * Shows one ordered item for review and either lets the user write a review or displays one
 * already written. initView reads the item details from the fragment's argument bundle, fills the
 * image, title, spec, price and quantity views, and then branches on the "type" argument. For "0"
 * it shows an edit box and a submit button that posts the text through PostPingJia3_conn and
 * closes the screen when the reply succeeds. For any other type it hides the editor and shows the
 * "content" argument as plain text.
 */
package com.BelriVel.OpenSesame.OrderInfo.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostPingJia3_conn;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrilio.helper.http.AsyCallBack;

public class Fragment_WaitingForEvaluate extends UIFragmentControl {

	private SimpleDraweeView evaluate_goods_icon;
	private TextView evaluateGoodsTitle;
	private TextView evaluate_goods_tx;
	private TextView evaluate_goods_tx1;
	private TextView evaluate_goods_tx2;
	private TextView evaluate_goods_tx3;
	private TextView evaluate_goods_tx4;
	private TextView evaluate_goods_tx5;
	private EditText evaluate_goods__et;
	private LinearLayout submitBtn;

	private String orderId;
	private String url;
	private String title;
	private String price1;
	private String price2;
	private String number;
	private String guige;
	private String dingId;
	private String type;
	private String content;

	// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	/**
	 * Filled in onCreate from the param1/param2 keys that newInstance writes; nothing else in this
	 * class reads them.
	 */
	private String mParam1;
	private String mParam2;

	public Fragment_WaitingForEvaluate() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 *
	 * @param param1
	 *            Parameter 1.
	 * @param param2
	 *            Parameter 2.
	 * @return A new instance of fragment Fragment_WaitingForEvaluate.
	 */
	public static Fragment_WaitingForEvaluate newInstance(String param1, String param2) {
		// The bundle holds only param1 and param2, so an instance built this way has none of the
		// "orderId", "type" or other keys that initView reads.
		Fragment_WaitingForEvaluate fragment = new Fragment_WaitingForEvaluate();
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
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_fragment__waiting_for_evaluate;
	}

	@Override
	protected void initView(View view, Bundle saveInstanceState) {
		evaluate_goods_icon = (SimpleDraweeView) view.findViewById(R.id.evaluate_goods_icon);
		evaluateGoodsTitle = (TextView) view.findViewById(R.id.evaluate_goods_title);
		evaluate_goods_tx1 = (TextView) view.findViewById(R.id.evaluate_goods_tx1);
		evaluate_goods_tx3 = (TextView) view.findViewById(R.id.evaluate_goods_tx3);
		evaluate_goods_tx4 = (TextView) view.findViewById(R.id.evaluate_goods_tx4);
		evaluate_goods_tx5 = (TextView) view.findViewById(R.id.evaluate_goods_tx5);
		evaluate_goods__et = (EditText) view.findViewById(R.id.evaluate_goods__et);
		evaluate_goods_tx = (TextView) view.findViewById(R.id.evaluate_goods__tx);

		if (getArguments() != null) {
			Bundle bundleData = getArguments();
			orderId = bundleData.getString("orderId");
			url = bundleData.getString("url");
			title = bundleData.getString("title");
			price1 = bundleData.getString("price1");
			price2 = bundleData.getString("price2");
			number = bundleData.getString("number");
			guige = bundleData.getString("guige");
			dingId = bundleData.getString("dingId");
			type = bundleData.getString("type");
			// The stored review text is read only for type "1"; for type "0" the user types it
			// instead.
			if (type.equals("1")) {
				content = bundleData.getString("content");
			}
			// Prices get a "¥:" prefix and the quantity an "X" prefix, so number "2" shows as
			// "X2".
			evaluate_goods_icon.setImageURI(Uri.parse(url));
			evaluateGoodsTitle.setText(title);
			evaluate_goods_tx1.setText(guige);
			evaluate_goods_tx3.setText("¥:" + price1);
			evaluate_goods_tx4.setText("X" + number);
			evaluate_goods_tx5.setText("¥:" + price2);
		}

		submitBtn = (LinearLayout) view.findViewById(R.id.submit_btn);

		// Type "0" means the item has not been reviewed yet, so the editable form is shown in
		// place of the read-only text.
		if (type.equals("0")) {
			evaluate_goods_tx.setVisibility(View.GONE);
			evaluate_goods__et.setVisibility(View.VISIBLE);
			submitBtn.setVisibility(View.VISIBLE);
			submitBtn.setOnClickListener(v -> {
				// The review text is read when the button is clicked, so it always holds the
				// latest edit; the user id comes from EvanApp.SJPreferences.
				new PostPingJia3_conn(EvanApp.SJPreferences.readUID(), orderId, evaluate_goods__et.getText().toString(), dingId, new AsyCallBack() {
					@Override
					public void onSuccess(String toast, int type, Object info) throws Exception {
						super.onSuccess(toast, type, info);
						PostPingJia3_conn.Info infoG = (PostPingJia3_conn.Info)info;
						// Only status "1" leaves the screen through onBackPressed; the server's
						// tips message is toasted whatever the status.
						if(infoG.status.equals("1")){
							mActivity.onBackPressed();
						}
						ToastUtils.show(mActivity,infoG.tips);
					}

					@Override
					public void onFail(String toast, int type) throws Exception {
						super.onFail(toast, type);
					}
				}).execute(mActivity);
			});
		} else {
			// Read-only branch: no submit listener is attached, so the stored review cannot be
			// changed here.
			submitBtn.setVisibility(View.GONE);
			evaluate_goods_tx.setVisibility(View.VISIBLE);
			evaluate_goods__et.setVisibility(View.GONE);
			evaluate_goods_tx.setText(content);
		}

	}

}
