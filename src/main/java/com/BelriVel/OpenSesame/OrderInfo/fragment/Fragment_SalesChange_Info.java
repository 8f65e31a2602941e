/*
 * Lets the user pick a picture from the album and shows the picked file's absolute path in the
 * info label. The button calls startAlbum from the picture-handling base class, which hands the
 * result back through resultPhotoPath. getCameraAbsolutePath answers the base class's request for
 * a camera directory.
 */
package com.BelriVel.OpenSesame.OrderInfo.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.EvanMao.Tool.FileUtils;
import com.EvanMao.Tool.UIFragmentControl4Picture;
import com.BelriVel.OpenSesame.R;

public class Fragment_SalesChange_Info extends UIFragmentControl4Picture {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private TextView ttInfo;
    private TextView ttTx1;
    private EditText ttEd;
    private TextView ttTx2;
    private Button ttBt1;
    private TextView ttTj;


    /**
     * Builds a new FileUtils on each call and returns its SD path.
     */
    @Override
    protected String getCameraAbsolutePath() {
        FileUtils zcxFileUtils = new FileUtils();
        return zcxFileUtils.getSDPATH();
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String photoAbsolutePath) {
        ttInfo.setText(photoAbsolutePath);
    }

    public static Fragment_SalesChange_Info newInstance(String param1, String param2) {
        Fragment_SalesChange_Info fragment = new Fragment_SalesChange_Info();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates fragments through this no-argument constructor, so values must travel in
     * the arguments Bundle set by newInstance rather than through constructor parameters.
     */
    public Fragment_SalesChange_Info() {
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
    protected int getLayoutId() {
        return R.layout.fragment_fragment__sales_change__info;
    }


    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        ttInfo = (TextView) view.findViewById(R.id.tt_info);
        ttTx1 = (TextView) view.findViewById(R.id.tt_tx1);
        ttEd = (EditText) view.findViewById(R.id.tt_ed);
        ttTx2 = (TextView) view.findViewById(R.id.tt_tx2);
        ttBt1 = (Button) view.findViewById(R.id.tt_bt1);
        ttTj = (TextView) view.findViewById(R.id.tt_tj);
        // The ImageView passed in is a fresh one that is never added to the layout, so the only
        // visible result of a pick is the path text.
        ttBt1.setOnClickListener(v->{
            startAlbum(new ImageView(mActivity));
        });
    }
}
