package com.BelriVel.OpenSesame.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.FourthPhase.utils.LocationUtil;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.StairLayout.MainActivity;

/**
 * Launcher screen: locates the phone and shows the logo for a moment, then opens MainActivity and
 * closes itself.
 */
public class WelcomeActivity extends EvanActivity {

    private static final long DELAY = 1500;
    private Handler handler = new Handler();
    private Runnable goMain = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
            finish();
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_welcome_screen;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new LocationUtil(this).initLocationParam();
        handler.postDelayed(goMain, DELAY);
    }

    @Override
    protected void onDestroy() {
        // Leaving early (back key) must not open the main screen afterwards.
        handler.removeCallbacks(goMain);
        super.onDestroy();
    }
}
