package com.BelriVel.OpenSesame.AppConfig;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.EvanMao.Tool.UIFragmentControl;

/**
 * Activity base that keeps its fragments in the container getFragmentContentId() names and hands
 * each one the listener getIDoSomethingListener() returns.
 */
public abstract class AppActivity extends AppCompatActivity {

    protected abstract int getContentViewId();

    protected abstract int getFragmentContentId();

    protected abstract UIFragmentControl.IDoSomething getIDoSomethingListener();

    /**
     * Adds the fragment over the ones in the container, which are hidden; no back step.
     */
    protected void addFragment(UIFragmentControl fragment) {
        setListener(fragment);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideOthers(transaction, fragment);
        transaction.add(getFragmentContentId(), fragment).commitAllowingStateLoss();
    }

    /**
     * Shows an added fragment and hides the others in the container.
     */
    protected void showFragment(UIFragmentControl fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideOthers(transaction, fragment);
        transaction.show(fragment).commitAllowingStateLoss();
    }

    protected void hideFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideOthers(transaction, null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Puts the fragment in place of the container's content; back returns to what was there. A
     * fragment already in the container is only shown.
     */
    protected void replaceFragment(UIFragmentControl fragment) {
        FragmentManager fm = getSupportFragmentManager();
        fm.executePendingTransactions();
        if (fragment.isAdded()) {
            showFragment(fragment);
            return;
        }
        setListener(fragment);
        fm.beginTransaction().replace(getFragmentContentId(), fragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    protected void replaceFragment_noback(UIFragmentControl fragment) {
        setListener(fragment);
        getSupportFragmentManager().beginTransaction()
                .replace(getFragmentContentId(), fragment).commitAllowingStateLoss();
    }

    // Hosts returning null wire their fragments themselves, so their listener is kept.
    private void setListener(UIFragmentControl fragment) {
        UIFragmentControl.IDoSomething listener = getIDoSomethingListener();
        if (listener != null) {
            fragment.setDoSomethingListener(listener);
        }
    }

    private void hideOthers(FragmentTransaction transaction, Fragment keep) {
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f != keep && f.getId() == getFragmentContentId() && !f.isHidden()) {
                transaction.hide(f);
            }
        }
    }
}
