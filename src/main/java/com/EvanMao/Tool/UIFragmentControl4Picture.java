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
 * 可选图片的页面碎片：startAlbum/startCamera 取图，resultPhotoPath 收到图片文件路径，其余同 UIFragmentControl
 */
public abstract class UIFragmentControl4Picture extends AppPictureV4Fragment {

    protected EvanActivity mActivity;
    private IDoSomething listener;

    protected abstract int getLayoutId();

    protected abstract void initView(View view, Bundle saveInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (EvanActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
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

    protected void doInternal5(int[] params) {
        if (listener != null) listener.do5(this, params);
    }

    protected void doInternal6(Object pamW, Object pamL) {
        if (listener != null) listener.do6(this, pamW, pamL);
    }

    public interface IDoSomething {
        void do1(UIFragmentControl4Picture view, Object pamW, Object pamL);

        void do2(UIFragmentControl4Picture view, Object pamW, Object pamL);

        void do3(UIFragmentControl4Picture view, Object pamW, Object pamL);

        void do4(UIFragmentControl4Picture view, Object[] params, Object pamL);

        void do5(UIFragmentControl4Picture view, int[] params);

        void do6(UIFragmentControl4Picture view, Object pamW, Object pamL);
    }
}
