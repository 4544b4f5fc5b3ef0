/*
 * Hosts the game in an empty FrameLayout and hands both the layout and itself to ActivityTracker.
 * Its lifecycle is mirrored into ActivityTracker and a PrivacyDialog.
 */
package com.jaltalor.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.jaltalor.envcheck.ActivityTracker;
import com.jaltalor.sdk.PrivacyDialog;
import com.jaltalor.sdk.VivoAccountManager;

/**
 * 启动页：游戏视图的容器。
 */
public class MainActivity extends Activity {
    private PrivacyDialog privacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout view = new FrameLayout(this);
        setContentView(view);
        ActivityTracker.setCurrentActivity(this);
        ActivityTracker.setCurrentView(view);
        // privacy must exist before onResume, which calls show on it every time.
        privacy = new PrivacyDialog();
        // 视图就绪：加载启动广告并应用登录策略
        ActivityTracker.shutdownSdks();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.onForeground();
        ActivityTracker.notifyShow();
        privacy.show();
    }

    @Override
    protected void onPause() {
        // Undoes onResume in reverse order: hide the dialog first, then send the hide and
        // background notices, and call super last.
        privacy.hide();
        ActivityTracker.notifyHide();
        ActivityTracker.onBackground();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never finishes the activity by itself;
        // VivoAccountManager.exitGame handles the press.
        VivoAccountManager.exitGame(this);
    }

    @Override
    protected void onDestroy() {
        privacy.destroy();
        super.onDestroy();
    }
}
