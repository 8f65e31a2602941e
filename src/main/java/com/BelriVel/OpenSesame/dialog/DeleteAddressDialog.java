/*
 * Confirms deletion of a delivery address. getInstance packs the message and a caller-chosen type
 * into fragment arguments, onCreate reads them back, and onCreateView shows the message and wires
 * the two buttons. Cancel reports "0" with no type through doInternal1, and delete reports "1"
 * with the stored type.
 */
package com.BelriVel.OpenSesame.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EvanMao.Tool.UIDialogFragment;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

//收货地址删除提示
public class DeleteAddressDialog extends UIDialogFragment {
    /**
     * getInstance writes these keys and onCreate reads them, so both sides must change together.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private TextView tx1;
    private LinearLayout cancel;
    private LinearLayout del;
    private String mParam1;
    private String mParam2;

    DeleteAddressDialog fragment;
    public static DeleteAddressDialog getInstance(String msg, String type) {
        DeleteAddressDialog fragment = new DeleteAddressDialog();

        // Values passed through setArguments survive the system recreating the fragment, which
        // plain fields would not.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, msg);
        args.putString(ARG_PARAM2, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        this.fragment = this;
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the title bar; this has to happen before the dialog installs the returned view
        // as its content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.deleteaddress_dialog, container, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);

        // initView must come first, because setText and setListener dereference the views it looks
        // up.
        initView(view);
        tx1.setText(mParam1);
        setListener();
        return view;
    }

    private void setListener() {
        // throttleFirst passes the first tap and drops the rest for 500 ms, so a quick double tap
        // sends a single callback.
        RxView.clicks(cancel).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v ->{
            doInternal1("0",null);
        });
        RxView.clicks(del).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v ->{
            doInternal1("1",mParam2);
        });
    }

    private void initView(View view) {
        this.tx1 = (TextView) view.findViewById(R.id.tx1);
        cancel= (LinearLayout) view.findViewById(R.id.cancel);
        del= (LinearLayout) view.findViewById(R.id.del);
    }
}
