/*
 * Base dialog fragment whose subclasses report a click result through doInternal1 to the
 * IDoSomething listener set by the opener. The dialog passes itself along, so one listener can
 * tell several dialogs apart. Nothing is sent while no listener is set.
 */
package com.EvanMao.Tool;

import android.support.v4.app.DialogFragment;

/**
 * 对话框基类：子类自己建视图，点击结果经 IDoSomething 交给打开它的页面
 */
public abstract class UIDialogFragment extends DialogFragment {

    private IDoSomething listener;

    public void setDoSomethingListener(IDoSomething listener) {
        this.listener = listener;
    }

    protected void doInternal1(Object pamW, Object pamL) {
        if (listener != null) listener.do_dialog1(this, pamW, pamL);
    }

    public interface IDoSomething {
        void do_dialog1(UIDialogFragment view, Object pamW, Object pamL);

        void do_dialog2(UIDialogFragment view, Object[] params);
    }
}
