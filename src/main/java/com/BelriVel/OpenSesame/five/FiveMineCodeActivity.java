/*
 * Shows the user's code image and offers sharing from it. Each onResume posts the stored UID
 * through PostFiveCode_conn. A non-null result's url is evicted from Fresco's caches and then
 * loaded into the SimpleDraweeView. Tapping the image opens the OnekeyShare sheet, and the back
 * button finishes the activity.
 */
package com.BelriVel.OpenSesame.five;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostFiveCode_conn;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.fenrilio.helper.http.AsyCallBack;

public class FiveMineCodeActivity extends EvanActivity implements View.OnClickListener
{

    private LinearLayout back;
    private SimpleDraweeView img;

    @Override
    protected int getFragmentContentId()
    {
        return 0;
    }

    @Override
    protected int getContentViewId()
    {
        return R.layout.activity_five_mine_code;
    }


    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener()
    {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        img = (SimpleDraweeView) findViewById(R.id.five_mine_code_img);
        back = (LinearLayout) findViewById(R.id.mine_code_bk_btn);
        back.setOnClickListener(this);
        img.setOnClickListener(this);
    }

    /**
     * Because the request runs in onResume rather than onCreate, the image is fetched again each
     * time the activity returns to the foreground.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        new PostFiveCode_conn(EvanApp.SJPreferences.readUID(), new AsyCallBack<PostFiveCode_conn.Info>()
        {
            @Override
            public void onSuccess(String toast, int type,PostFiveCode_conn.Info info) throws Exception
            {
                super.onSuccess(toast, type, info);
                if(info!=null)
                {
                    // Uri.parse accepts any string without checking it.
                    Uri imgurl = Uri.parse(info.url);
                    // 清除缓存，确保加载最新的二维码图片
                    ImagePipeline imagePipeline = Fresco.getImagePipeline();
                    imagePipeline.evictFromMemoryCache(imgurl);
                    imagePipeline.evictFromDiskCache(imgurl);
                    imagePipeline.evictFromCache(imgurl);

                    // Setting the Uri right after eviction makes Fresco fetch the image again
                    // instead of reusing the cached copy.
                    img.setImageURI(imgurl);
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception
            {
                // On failure the image view keeps whatever it showed before, or stays empty on the
                // first load.
                super.onFail(toast, type);
            }
        }).execute(FiveMineCodeActivity.this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.mine_code_bk_btn:
                finish();
                break;
            case R.id.five_mine_code_img:
                showShare();
                break;
        }
    }

    /**
     * Every share field is a fixed string except the site name, which is read from app_name.
     * Nothing from the loaded code image is passed to the share sheet.
     */
    private void showShare()
    {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 标题
        oks.setTitle("标题");
        // 标题链接
        oks.setTitleUrl("http://sharesdk.cn");
        // 分享文本
        oks.setText("我是分享文本");
        // 分享链接
        oks.setUrl("http://sharesdk.cn");
        // 评论
        oks.setComment("我是测试评论文本");
        // 网站名称
        oks.setSite(getString(R.string.app_name));
        // 网站地址
        oks.setSiteUrl("http://sharesdk.cn");

        // 启动分享GUI
        oks.show(this);
    }
}
