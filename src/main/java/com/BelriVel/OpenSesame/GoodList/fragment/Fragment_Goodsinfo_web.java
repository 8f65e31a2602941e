/*
 * Shows the description for one goods id. newInstance stores the id in the arguments, onCreate
 * reads it back into mParam1, and initView binds both views before it starts the request. The
 * PostGoodsInfo_Conn callback fills the WebView only when the reply has status "1" and a non-empty
 * info_content in its first result. Any other reply, or a failed request, shows goodsinfoWebEmpty
 * instead.
 */
package com.BelriVel.OpenSesame.GoodList.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.GoodsInfoBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostGoodsInfo_Conn;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * The "详情" tab of GoodsInfoActivity: the goods' description, which the server sends as HTML,
 * shown in a WebView. mParam1 is the goods id.
 */
public class Fragment_Goodsinfo_web extends UIFragmentControl {
    private static final String ARG_PARAM1 = "param1";

    private String mParam1;
    private WebView goodsinfoWeb;
    private TextView goodsinfoWebEmpty;

    /**
     * param2 is ignored; only param1 goes into the arguments.
     */
    public static Fragment_Goodsinfo_web newInstance(String param1, String param2) {
        Fragment_Goodsinfo_web fragment = new Fragment_Goodsinfo_web();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mParam1 stays null, and the request is later sent with a null id.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goodsinfo_webview;
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        goodsinfoWeb = (WebView) view.findViewById(R.id.goodsinfo_web);
        goodsinfoWebEmpty = (TextView) view.findViewById(R.id.goodsinfo_web_empty);
        // The views must be bound before loadData, because both callbacks use goodsinfoWeb and
        // goodsinfoWebEmpty.
        loadData();
    }

    private void loadData() {
        // Sends the user id stored in preferences together with the goods id held in mParam1.
        new PostGoodsInfo_Conn(EvanApp.SJPreferences.readUID(), mParam1, new AsyCallBack<GoodsInfoBean>() {
            @Override
            public void onSuccess(String toast, int type, GoodsInfoBean goodsInfoBean) throws Exception {
                super.onSuccess(toast, type, goodsInfoBean);
                String html = null;
                // Only the first result's info_content is used. A status other than "1", or a null
                // or empty result list, leaves html null; for example, status "0" ends in the
                // empty text.
                if ("1".equals(goodsInfoBean.getStatus()) && goodsInfoBean.getResult() != null
                        && goodsInfoBean.getResult().size() > 0) {
                    html = goodsInfoBean.getResult().get(0).getInfo_content();
                }
                // isEmpty covers both a null html and an empty string sent by the server.
                if (TextUtils.isEmpty(html)) {
                    goodsinfoWebEmpty.setVisibility(View.VISIBLE);
                } else {
                    // The description is wrapped in a full page, so that the viewport meta tag and
                    // the image style apply to it.
                    goodsinfoWebEmpty.setVisibility(View.GONE);
                    // Wide pictures in the description are shrunk to the screen width.
                    goodsinfoWeb.loadDataWithBaseURL(null,
                            "<html><head><meta name=\"viewport\" content=\"width=device-width\">"
                                    + "<style>img{max-width:100%;height:auto;}</style></head><body>"
                                    + html + "</body></html>",
                            "text/html", "utf-8", null);
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // A failed request leaves the WebView as it was and only shows the empty text.
                goodsinfoWebEmpty.setVisibility(View.VISIBLE);
            }
        }).execute(mActivity, false);
    }
}
