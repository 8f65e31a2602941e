/*
 * Hosts the address screens in one fragment container and switches between a list, a manager and
 * an edit/new form. The "go" extra picks the first screen. The title menu opens the manager, and
 * the bottom button either opens an empty form or, while the form is showing, calls its
 * updateAddressInfo. The fragments report back through the do methods, which set the title bar and
 * button text, and through SendMessageValue, which returns the chosen address and closes the
 * activity.
 */
package com.BelriVel.OpenSesame.AddressManager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AddressManager.fragment.Fragment_AddressList;
import com.BelriVel.OpenSesame.AddressManager.fragment.Fragment_AddressManager;
import com.BelriVel.OpenSesame.AddressManager.fragment.Fragment_EditAddressInfo;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.R;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class AddressManagerActivity extends EvanActivity implements UIFragmentControl.IDoSomething, Fragment_AddressList.CallBackValue {
  /**
   * Sent as the result code in place of RESULT_OK, so the caller's onActivityResult has to check
   * for 201.
   */
  private final int RESULTCODE = 201;

  private LinearLayout titleBkBtn;
  private ImageView titleBack;
  private RelativeLayout titleBtn;
  private TextView titleTx;
  private ImageView titleTxImg;
  private RelativeLayout titleMenuBtn;
  private ImageView titleMenu;
  private TextView titleMenuTx;
  private Toolbar idToolbar;
  private LinearLayout addAddressBtn;
  private TextView addressTx;

  public String name;
  public String address;
  public String tel;
  public String id;
  private int go;

  private Fragment_AddressList fragment_addressList;
  private Fragment_AddressManager fragment_addressManager;
  private Fragment_EditAddressInfo fragment_editAddressInfo;

  @Override
  protected int getContentViewId() {
    return R.layout.activity_address_manager;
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
    initView();
    // Defaults to -1 when the extra is missing, which falls through to the list screen; only 1
    // starts on the manager.
    go = getIntent().getIntExtra("go", -1);
    if (go == 1) {
      setManagerAddressView();
    } else {
      setAddressListView();
    }
    // throttleFirst keeps the first tap in each 500 ms window and drops the rest, so a quick
    // double tap acts once.
    RxView.clicks(addAddressBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
      @Override
      public void call(Void aVoid) {
        // What the button does depends on the visible fragment. From the list or the manager it
        // opens a new-address form with "-1" as the name; from the form it submits it.
        if ((fragment_addressList != null && fragment_addressList.isVisible()) || (fragment_addressManager != null && fragment_addressManager.isVisible())) {
          setEditAddressView("-1", null);
        } else if (fragment_editAddressInfo != null && fragment_editAddressInfo.isVisible()) {
          fragment_editAddressInfo.updateAddressInfo();
        }
      }
    });

    RxView.clicks(titleMenuBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
      @Override
      public void call(Void aVoid) {
        setManagerAddressView();
      }
    });
  }

  /**
   * 设置管理地址列表
   */
  private void setManagerAddressView() {
    fragment_addressManager = Fragment_AddressManager.newInstance(getIntent().getStringExtra("type"), getIntent().getStringExtra("id"));
    // On the go == 1 start the container is still empty, so the manager is added. Coming from the
    // list, it replaces the fragment shown.
    if (go == 1) {
      addFragment(fragment_addressManager);
    } else {
      replaceFragment(fragment_addressManager);
    }
  }

  /**
   * 设置编辑/新建地址
   */
  private void setEditAddressView(String name, String phone) {
    fragment_editAddressInfo = Fragment_EditAddressInfo.newInstance(name, phone);
    replaceFragment(fragment_editAddressInfo);
  }

  private void initView() {
    idToolbar = (Toolbar) findViewById(R.id.id_toolbar);
    titleBkBtn = (LinearLayout) findViewById(R.id.title_bk_btn);
    titleBack = (ImageView) findViewById(R.id.title_back);
    titleBtn = (RelativeLayout) findViewById(R.id.title_btn);
    titleTx = (TextView) findViewById(R.id.title_tx);
    titleTxImg = (ImageView) findViewById(R.id.title_tx_img);
    titleMenuBtn = (RelativeLayout) findViewById(R.id.title_menu_btn);
    titleMenu = (ImageView) findViewById(R.id.title_menu);
    titleMenuTx = (TextView) findViewById(R.id.title_menu_tx);
    addAddressBtn = (LinearLayout) findViewById(R.id.add_address_btn);
    addressTx = (TextView) findViewById(R.id.address_tx);
  }

  /**
   * 设置地址列表
   */
  private void setAddressListView() {
    fragment_addressList = Fragment_AddressList.newInstance(getIntent().getStringExtra("type"), getIntent().getStringExtra("id"));
    addFragment(fragment_addressList);
  }

  @Override
  public void do1(UIFragmentControl view, Object first, Object second) {

  }

  @Override
  public void do2(UIFragmentControl title, Object name, Object phone) {
    // This is a reference check, so only the manager instance held here can open the edit form.
    if (title == fragment_addressManager)
      setEditAddressView(name.toString(), phone.toString());
  }

  @Override
  public void do3(UIFragmentControl view, Object first, Object second) {
    // A first value of "-1" sets the new-address text; any other value sets the edit text.
    if (first.toString().equals("-1"))
      addressTx.setText(getString(R.string.address_new_add));
    else
      addressTx.setText(getString(R.string.edit_add));
  }

  @Override
  public void do4(UIFragmentControl view, Object[] title, Object image) {

  }

  @Override
  public void do5(UIFragmentControl view, int[] visiable) {
    // visiable holds nine ints: a flag for the back icon at 0, then flag and resource pairs for
    // title text (1-2), title image (3-4), menu icon (5-6) and menu text (7-8). A flag of -1 hides
    // the view with INVISIBLE, which keeps its space. For example, {0,0,titleRes,-1,0,-1,0,-1,0}
    // shows only back and title.
    if (visiable[0] == -1) {
      titleBack.setVisibility(View.INVISIBLE);
    } else {
      titleBack.setVisibility(View.VISIBLE);
    }
    if (visiable[1] == -1) {
      titleTx.setVisibility(View.INVISIBLE);
    } else {
      titleTx.setVisibility(View.VISIBLE);
      titleTx.setText(visiable[2]);
    }
    if (visiable[3] == -1) {
      titleTxImg.setVisibility(View.INVISIBLE);
    } else {
      titleTxImg.setVisibility(View.VISIBLE);
      titleTxImg.setImageResource(visiable[4]);
    }
    if (visiable[5] == -1) {
      titleMenu.setVisibility(View.INVISIBLE);
    } else {
      titleMenu.setVisibility(View.VISIBLE);
      titleMenu.setImageResource(visiable[6]);
    }
    if (visiable[7] == -1) {
      titleMenuTx.setVisibility(View.INVISIBLE);
    } else {
      titleMenuTx.setVisibility(View.VISIBLE);
      titleMenuTx.setText(visiable[8]);
    }
  }

  @Override
  public void do6(UIFragmentControl view, Object[] title, Object image) {

  }

  @Override
  public void SendMessageValue(String id, String name, String address, String tel) {
    // Packs the picked address under the id, name, address and tel keys.
    Bundle bundle = new Bundle();
    bundle.putString("id", id);
    bundle.putString("name", name);
    bundle.putString("address", address);
    bundle.putString("tel", tel);
    this.setResult(RESULTCODE, new Intent().putExtras(bundle));
    finish();
  }
}
