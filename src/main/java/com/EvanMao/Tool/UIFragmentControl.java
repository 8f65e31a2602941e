/*
 * Base page fragment that ties a layout and the host activity together. onAttach stores the host
 * as an EvanActivity. onCreateView, which runs after it, inflates getLayoutId(), passes the root
 * to EvanApp.scaleScreenHelper and then calls initView, so mActivity is already set when initView
 * runs. The doInternal methods forward events to the listener the host registers, each with the
 * fragment itself as the first argument.
 */
package com.EvanMao.Tool;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;

/**
 * 页面碎片基类：加载 getLayoutId() 的布局交给 initView，并通过 IDoSomething 把事件交给宿主 Activity
 */
public abstract class UIFragmentControl extends Fragment {

    protected EvanActivity mActivity;
    private IDoSomething listener;

    protected abstract int getLayoutId();

    protected abstract void initView(View view, Bundle saveInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an EvanActivity; any other activity makes this cast throw
        // ClassCastException on attach.
        mActivity = (EvanActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: the container only supplies layout parameters, and the fragment
        // manager adds the returned view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // The layout's root must be a ViewGroup, or this cast throws. The scale pass runs before
        // initView, so the subclass receives the view after loadView.
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        initView(view, savedInstanceState);
        return view;
    }

    public EvanActivity getHoldingActivity() {
        return mActivity;
    }

    public void setDoSomethingListener(IDoSomething listener) {
        this.listener = listener;
    }

    // 宿主没有设置监听时，事件不传递
    protected void doInternal1(Object pamW, Object pamL) {
        if (listener != null) listener.do1(this, pamW, pamL);
    }

    protected void doInternal2(Object pamW, Object pamL) {
        if (listener != null) listener.do2(this, pamW, pamL);
    }

    protected void doInternal3(Object pamW, Object pamL) {
        if (listener != null) listener.do3(this, pamW, pamL);
    }

    protected void doInternal4(Object[] params, Object pamL) {
        if (listener != null) listener.do4(this, params, pamL);
    }

    /**
     * 标题栏：{返回, 标题, 标题文字, 标题图, 图片, 菜单图, 图片, 菜单文字, 文字}，-1 为隐藏
     */
    protected void doInternal5(int[] params) {
        if (listener != null) listener.do5(this, params);
    }

    protected void doInternal6(Object[] params, Object pamL) {
        if (listener != null) listener.do6(this, params, pamL);
    }

    /**
     * The host implements this once for all its fragments; the first argument tells which fragment
     * sent the event.
     */
    public interface IDoSomething {
        void do1(UIFragmentControl view, Object pamW, Object pamL);

        void do2(UIFragmentControl view, Object pamW, Object pamL);

        void do3(UIFragmentControl view, Object pamW, Object pamL);

        void do4(UIFragmentControl view, Object[] params, Object pamL);

        void do5(UIFragmentControl view, int[] params);

        void do6(UIFragmentControl view, Object[] params, Object pamL);
    }
}
