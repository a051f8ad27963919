/*
 * Each subclass registers with EventBus and the network listener in onCreate and unregisters in
 * onDestroy, so overrides must call super. Also holds one reusable loading dialog and an Intent
 * helper.
 */
package tlh.onlineeducation.student.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tlh.onlineeducation.student.bean.MessageEvent;

/**
 * Base of every screen: a loading dialog, EventBus messages and network state changes.
 */
public class BaseActivity extends AppCompatActivity implements NetworkUtils.OnNetworkStatusChangedListener {
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus refuses classes without a subscriber method, and onMessageEvent below provides
        // one.
        EventBus.getDefault().register(this);
        NetworkUtils.registerNetworkStatusChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before destruction so its window does not outlive the activity.
        dismissLoading();
        NetworkUtils.unregisterNetworkStatusChangedListener(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void showLoading() {
        if (loadingDialog == null) {
            // Created once on first use and then reused; the user cannot cancel it.
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCancelable(false);
        }
        // Showing a dialog on a finishing activity can fail, so it is skipped then.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Fixes the screen orientation when isSet is true.
     */
    public void setDefaultScreenOrientation(boolean isSet, int orientation) {
        if (isSet) {
            setRequestedOrientation(orientation);
        }
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Empty hook, delivered on the main thread. Subclasses override it to react to events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onConnected(NetworkUtils.NetworkType networkType) {
    }
}
