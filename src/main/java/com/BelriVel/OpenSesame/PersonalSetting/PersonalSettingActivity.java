/*
 * Hosts one of four personal-setting fragments in fragment_container, chosen by the "setting" int
 * extra: 0 settings, 1 two-dimensional code, 2 order list (given the "position" string extra), 3
 * collect. Each setXxxView method adds its fragment the first time and only shows it on later
 * calls. The activity returns itself as the IDoSomething listener, so fragments can reconfigure
 * the title bar through do5; do1 to do4 and do6 have empty bodies. The title menu button switches
 * the collect fragment between edit and normal mode.
 */
package com.BelriVel.OpenSesame.PersonalSetting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.PersonalSetting.fragment.Fragment_2dCode;
import com.BelriVel.OpenSesame.PersonalSetting.fragment.Fragment_Collect;
import com.BelriVel.OpenSesame.PersonalSetting.fragment.Fragment_OrderList;
import com.BelriVel.OpenSesame.PersonalSetting.fragment.Fragment_Setting;
import com.BelriVel.OpenSesame.R;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

public class PersonalSettingActivity extends EvanActivity implements UIFragmentControl.IDoSomething {

	private Toolbar idToolbar;
	private LinearLayout titleBkBtn;
	private ImageView titleBack;
	private RelativeLayout titleBtn;
	private TextView titleTx;
	private ImageView titleTxImg;
	private RelativeLayout titleMenuBtn;
	private ImageView titleMenu;
	private TextView titleMenuTx;
	private FrameLayout fragmentContainer;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_personal_setting;
	}

	@Override
	protected int getFragmentContentId() {
		return R.id.fragment_container;
	}

	@Override
	protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Views must be bound before click(), which subscribes to titleMenuBtn and would fail on a
		// null view.
		instanceViews();

		click();

		// A missing extra gives -1, which falls through to default, so no fragment is added and
		// the container stays empty.
		int value = getIntent().getIntExtra("setting", -1);
		String position = getIntent().getStringExtra("position");
		switch (value) {
		case 0:
			setSettingView();
			break;
		case 1:
			set2DCodeView();
			break;
		case 2:
			setOrderListView(position);
			break;
		case 3:
			setCollectView();
			break;
		default:
			break;
		}

	}

	private void click() {
		// throttleFirst passes only the first click in each 500 ms window, so a fast double tap
		// toggles edit mode once.
		RxView.clicks(titleMenuBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
			if(fragment_collect != null && fragment_collect.isVisible()){
				// status counts taps and its parity picks the label: starting from 0, one tap
				// makes it 1 (odd), showing collect_enter; a second tap makes it 2, showing
				// collect_edit again.
				fragment_collect.status ++;
				titleMenuTx.setText(fragment_collect.status % 2 == 0 ? getString(R.string.collect_edit) : getString(R.string.collect_enter));
				fragment_collect.Change2EditStatus();
			}

		});
	}

	private void instanceViews() {
		idToolbar = (Toolbar) findViewById(R.id.id_toolbar);
		titleBkBtn = (LinearLayout) findViewById(R.id.title_bk_btn);
		titleBack = (ImageView) findViewById(R.id.title_back);
		titleBtn = (RelativeLayout) findViewById(R.id.title_btn);
		titleTx = (TextView) findViewById(R.id.title_tx);
		titleTxImg = (ImageView) findViewById(R.id.title_tx_img);
		titleMenuBtn = (RelativeLayout) findViewById(R.id.title_menu_btn);
		titleMenu = (ImageView) findViewById(R.id.title_menu);
		titleMenuTx = (TextView) findViewById(R.id.title_menu_tx);
		fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
	}


	private void setCollectView() {
		// The instance is kept in a field, so later calls reuse it with showFragment instead of
		// adding a second copy to the container.
		if (fragment_collect == null) {
			fragment_collect = Fragment_Collect.newInstance(null, null);
			addFragment(fragment_collect);
		} else {
			showFragment(fragment_collect);
		}
	}

	private void setOrderListView(String pos) {
		if (fragment_orderList == null) {
			// The position extra is passed on as the order list's first parameter; it may be null
			// if the extra was absent.
			fragment_orderList = Fragment_OrderList.newInstance(pos, null);
			addFragment(fragment_orderList);
		} else {
			showFragment(fragment_orderList);
		}
	}

	private void set2DCodeView() {
		if (fragment_2dCode == null) {
			fragment_2dCode = Fragment_2dCode.newInstance(null, null);
			addFragment(fragment_2dCode);
		} else {
			showFragment(fragment_2dCode);
		}
	}

	private void setSettingView() {
		if (fragment_setting == null) {
			fragment_setting = Fragment_Setting.newInstance(null, null);
			addFragment(fragment_setting);
		} else {
			showFragment(fragment_setting);
		}
	}

	/**
	 * Each field stays null until its setXxxView method first runs.
	 */
	private Fragment_Collect fragment_collect;
	private Fragment_Setting fragment_setting;
	private Fragment_2dCode fragment_2dCode;
	private Fragment_OrderList fragment_orderList;


	@Override
	public void do1(UIFragmentControl uiFmControl, Object pam, Object okValue) {

	}

	@Override
	public void do2(UIFragmentControl uiFmControl, Object pamW, Object pamL) {

	}

	@Override
	public void do3(UIFragmentControl uiFmControl, Object pamW, Object pamL) {

	}

	@Override
	public void do4(UIFragmentControl uiFmControl, Object[] pam, Object okValue) {

	}

	/**
	 * pam needs at least nine ints: pam[0] toggles the back arrow, and each later flag/value pair
	 * (1-2, 3-4, 5-6, 7-8) toggles a view and gives its string or drawable resource id. A flag of
	 * -1 makes the view INVISIBLE, which keeps its space in the toolbar. For example {0, 0,
	 * titleRes, -1, 0, -1, 0, -1, 0} shows only the back arrow and the title.
	 */
	@Override
	public void do5(UIFragmentControl uiFmControl, int[] pam) {
		if (pam[0] == -1) {
			titleBack.setVisibility(View.INVISIBLE);
		} else {
			titleBack.setVisibility(View.VISIBLE);
		}
		if (pam[1] == -1) {
			titleTx.setVisibility(View.INVISIBLE);
		} else {
			titleTx.setVisibility(View.VISIBLE);
			// setText(int) treats pam[2] as a string resource id, not as a number to print.
			titleTx.setText(pam[2]);
		}
		if (pam[3] == -1) {
			titleTxImg.setVisibility(View.INVISIBLE);
		} else {
			titleTxImg.setVisibility(View.VISIBLE);
			titleTxImg.setImageResource(pam[4]);
		}
		if (pam[5] == -1) {
			titleMenu.setVisibility(View.INVISIBLE);
		} else {
			titleMenu.setVisibility(View.VISIBLE);
			titleMenu.setImageResource(pam[6]);
		}
		if (pam[7] == -1) {
			titleMenuTx.setVisibility(View.INVISIBLE);
		} else {
			titleMenuTx.setVisibility(View.VISIBLE);
			titleMenuTx.setText(pam[8]);
		}
	}

	@Override
	public void do6(UIFragmentControl uiFmControl, Object[] pamW, Object pamL) {

	}
}
