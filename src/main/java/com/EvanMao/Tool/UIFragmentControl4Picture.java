/*
 * Page fragment with the same layout set-up as UIFragmentControl, built on AppPictureV4Fragment so
 * the page can also pick pictures. onAttach stores the host as an EvanActivity, and onCreateView
 * inflates getLayoutId(), passes the root to EvanApp.scaleScreenHelper and then calls initView. A
 * subclass must supply getCameraAbsolutePath and resultPhotoPath from the base class as well as
 * getLayoutId and initView.
 */
package com.EvanMao.Tool;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.fenrilio.helper.activity.AppPictureV4Fragment;

/**
 * 可选图片的页面碎片：加载 getLayoutId() 的布局交给 initView，startAlbum/startCamera 取图，resultPhotoPath 收到图片文件路径；
 * 宿主 Activity 经 setDoSomethingListener 登记为 IDoSomething，现有页面都不回调它
 */
public abstract class UIFragmentControl4Picture extends AppPictureV4Fragment {

    protected EvanActivity mActivity;
    private IDoSomething listener;

    protected abstract int getLayoutId();

    protected abstract void initView(View view, Bundle saveInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not an EvanActivity makes this cast throw ClassCastException.
        mActivity = (EvanActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The layout's root must be a ViewGroup for this cast; scaling happens before initView
        // sees the view.
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        initView(view, savedInstanceState);
        return view;
    }

    public void setDoSomethingListener(IDoSomething listener) {
        this.listener = listener;
    }

    /**
     * Same shape as UIFragmentControl.IDoSomething but typed with this class, except that do6
     * takes a single pamW instead of an array.
     */
    public interface IDoSomething {
        void do1(UIFragmentControl4Picture view, Object pamW, Object pamL);

        void do2(UIFragmentControl4Picture view, Object pamW, Object pamL);

        void do3(UIFragmentControl4Picture view, Object pamW, Object pamL);

        void do4(UIFragmentControl4Picture view, Object[] params, Object pamL);

        void do5(UIFragmentControl4Picture view, int[] params);

        void do6(UIFragmentControl4Picture view, Object pamW, Object pamL);
    }
}
