/*
 * Shows a form for adding or editing one delivery address and sends it to the server. The first
 * argument picks the mode: "-1" means a new address. Any other value means edit mode, and the
 * second argument is then read as a comma-separated record that fills the fields. A region picker
 * writes the chosen province, city and county into shared fields, and the submit method sends
 * these with the text inputs after checking all of them in a fixed order. On a successful response
 * the fragment closes itself by pressing back on its host activity.
 */
package com.BelriVel.OpenSesame.AddressManager.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.PickView.AddressPicker;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.UpdateAddressInfo;
import com.alibaba.fastjson.JSON;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilMatches;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class Fragment_EditAddressInfo extends UIFragmentControl {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Stays "-1" until a region is known. It is set to "1" when an existing record is loaded and
     * to the joined region names after a pick, and submit stops with a toast while it is still
     * "-1".
     */
    private String city_info="-1";
    private String mParam1;
    private String mParam2;
    private LinearLayout editaddressPosition;
    private RelativeLayout textAddressSsx;
    private EditText editAddressName;
    private TextView editAddressSsxTx;
    private EditText editAddressPhone;
    private EditText editAddressNumber;
    private EditText editAddressXxdz;
    private CheckBox editAddressCheckbox;

    // 省
    private String sheng="-1";
    // 市
    private String shi="-1";
    // 县
    private String xian="-1";

    /**
     * Packs both values into the fragment arguments so they survive re-creation; onCreate reads
     * them back into mParam1 and mParam2.
     */
    public static Fragment_EditAddressInfo newInstance(String param1, String param2) {
        Fragment_EditAddressInfo fragment = new Fragment_EditAddressInfo();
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
    protected void initView(View view, Bundle saveInstanceState) {
        editaddressPosition = (LinearLayout) view.findViewById(R.id.editaddress_position);
        textAddressSsx= (RelativeLayout) view.findViewById(R.id.text_address_ssx);
        editAddressName= (EditText) view.findViewById(R.id.edit_address_name);
        editAddressSsxTx= (TextView) view.findViewById(R.id.address_ssx_tx);
        editAddressPhone= (EditText) view.findViewById(R.id.edit_address_phone);
        editAddressNumber= (EditText) view.findViewById(R.id.edit_address_number);
        editAddressXxdz= (EditText) view.findViewById(R.id.edit_address_xxdz);
        editAddressCheckbox= (CheckBox) view.findViewById(R.id.edit_address_checkbox);

        // In edit mode mParam2 must have at least nine comma-separated parts: index 1 is the name,
        // 2 the phone, 3 to 5 the province, city and county, 6 the postal code, 7 the detailed
        // address and 8 the default flag, where "1" ticks the box. Index 0 is not read here.
        if(!mParam1.equals("-1")){
            String[] str=mParam2.split(",");
            editAddressName.setText(str[1]);
            editAddressPhone.setText(str[2]);
            String dd=str[3]+str[4]+str[5];
            sheng=str[3];
            shi=str[4];
            xian=str[5];
            // Marks the region as already chosen, so validation accepts the loaded province, city
            // and county without the picker being opened.
            city_info="1";
            editAddressSsxTx.setText(dd);
            editAddressNumber.setText(str[6]);
            editAddressXxdz.setText(str[7]);
            editAddressCheckbox.setChecked(str[8].equals("1"));
        }

        /**
         * 选择省市县
         */
        RxView.clicks(textAddressSsx).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {

            // throttleFirst ignores further taps for 500 ms after one is handled, so a burst of
            // taps opens a single picker. Each accepted tap reads and parses city.json again to
            // build the province list.
            ArrayList<AddressPicker.Province> data = new ArrayList<>();
            String json = EvanApp.getInstance().readText(mActivity, "city.json");
            data.addAll(JSON.parseArray(json, AddressPicker.Province.class));
            AddressPicker picker = new AddressPicker(mActivity, data);
            // Edit mode opens the picker on the saved region; add mode starts from a fixed default
            // region.
            if(!mParam1.equals("-1")){
                picker.setSelectedItem(sheng,shi,xian);
            }else{
                picker.setSelectedItem("山西", "临汾", "曲沃");
            }
            // The listener updates the three region fields used by submit, the visible label and
            // city_info, so a pick also passes the region check.
            picker.setOnAddressPickListener((province, city, county) -> {
                sheng=province.getAreaName();
                shi=city.getAreaName();
                xian=county.getAreaName();
                editAddressSsxTx.setText(province.getAreaName()+ city.getAreaName()+ county.getAreaName());
                city_info=province.getAreaName()+ city.getAreaName()+ county.getAreaName();
            });
            picker.setAnimationStyle(R.style.Animation_CustomPopup);
            picker.show();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        doInternal3(mParam1,null);
        // The title resource depends on the mode: add_address_title when mParam1 is "-1",
        // edit_address_title otherwise.
        doInternal5(new int[]{1,1, mParam1.equals("-1")?R.string.add_address_title:R.string.edit_address_title,-1,-1,-1,-1,-1,-1});
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fragment__edit_address_info;
    }

    /**
     * 更新地址信息
     */
    public void updateAddressInfo() {


        // Checks run in this order and only the first failing one shows a toast: receiver, empty
        // phone, phone format, region, empty postal code, postal code format, detailed address.
        // The request is sent only when every check passes.
        if(TextUtils.isEmpty(editAddressName.getText().toString())){
            ToastUtils.show(mActivity,"收货人不能为空");
        }else if(TextUtils.isEmpty(editAddressPhone.getText().toString())){
            ToastUtils.show(mActivity,"手机号码不能为空");
        }else if(!UtilMatches.checkMobile(editAddressPhone.getText().toString())){
            ToastUtils.show(mActivity,"手机号码格式有误，请重新输入");
        }else if(city_info.equals("-1")){
            ToastUtils.show(mActivity,"请选择你所在的省市县");
        }else if(TextUtils.isEmpty(editAddressNumber.getText().toString())){
            ToastUtils.show(mActivity,"请填写邮政编码");
        }else if(!EvanApp.checkPostcode(editAddressNumber.getText().toString())){
            ToastUtils.show(mActivity,"请填写正确邮政编码");
        }else if(TextUtils.isEmpty(editAddressXxdz.getText().toString())){
            ToastUtils.show(mActivity,"请填写详细地址");
        }else{
            // The default checkbox is sent as "1" or "0", and mParam1 fills two argument
            // positions, so in add mode "-1" is sent in both.
            new UpdateAddressInfo(EvanApp.SJPreferences.readUID(),mParam1,editAddressName.getText().toString(),editAddressPhone.getText().toString(),sheng,shi,xian,editAddressNumber.getText().toString(),editAddressXxdz.getText().toString(),editAddressCheckbox.isChecked()?"1":"0",mParam1,new AsyCallBack<UpdateAddressInfo.Info>(){
                @Override
                public void onSuccess(String toast, int type, UpdateAddressInfo.Info info) throws Exception {
                    super.onSuccess(toast, type, info);

                    // A parsed response shows its tips and leaves the form through back
                    // navigation; without one, the class-level fallback text is shown and the form
                    // stays open.
                    if (info != null) {
                        ToastUtils.show(mActivity, info.tips);
                        mActivity.onBackPressed();
                    } else {
                        ToastUtils.show(mActivity, UpdateAddressInfo.TOAST);
                    }
                }
                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                    // A failure shows the message given to the callback and leaves the entered
                    // data in place.
                    ToastUtils.show(mActivity, toast);
                }
            }).execute(mActivity);
        }
    }
}
