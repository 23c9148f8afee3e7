/*
 * Base activity for the queue screens, adding presenter cleanup, cached configuration, toolbar
 * setup and a progress overlay on top of the common activity base. AppConfig and LoginConfig are
 * read from storage on first access and kept until setConfigNeedReload clears them. Every loading
 * method posts its work with runOnUiThread, so background code can call it, but all of them need
 * the overlay that onCreate builds. Hiding with a message first changes the overlay text, then
 * dismisses it after a delay.
 */
package com.telvebex.queue.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;

import cl.common.extension.StringExt;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.telvebex.commonandroidlib.activity.CLActivityBase;
import com.telvebex.commonandroidlib.application.CLApplicationBase;
import com.telvebex.queue.QueueApplication;
import com.telvebex.queue.R;
import com.telvebex.queue.model.config.AppConfig;
import com.telvebex.queue.model.config.AppConfigStorage;
import com.telvebex.queue.model.config.LoginConfig;
import com.telvebex.queue.model.config.LoginConfigStorage;
import com.telvebex.queue.presenter.BasePresenter;

import telvebex.model.system.Rslt;

public class BaseActivity extends CLActivityBase {

    protected QueueApplication application;
    /**
     * Set by subclasses; released in onDestroy only when it is non-null.
     */
    protected BasePresenter  presenter;

    private AppConfig        appConfig;
    private LoginConfig      loginConfig;

    public SVProgressHUD svProgressHUD;
    public Toolbar toolbar;

    @Override
    protected CLApplicationBase initApplication() {
        // Stores the application singleton in the field before handing it to the base class.
        return this.application = QueueApplication.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, so the loading methods must not run before onCreate.
        this.svProgressHUD = new SVProgressHUD(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (this.presenter != null) {
            this.presenter.onDestroy();
        }
    }


    public void hideKeyboard() {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if(im != null) {
            im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public AppConfig getAppConfig() {
        // A successful load is cached; a failed one returns a new default AppConfig that is not
        // cached, so the next call tries storage again.
        if (this.appConfig != null) {
            return this.appConfig;
        }

        Rslt<AppConfig> loadResult = AppConfigStorage.getInstance().restoreConfig(this, AppConfig.class);
        if (!loadResult.isDefaultBizSuccess()) {
            return new AppConfig();
        } else {
            this.appConfig = loadResult.getData();
        }

        return this.appConfig;
    }

    public LoginConfig getLoginConfig() {
        // Same caching rule as getAppConfig: only a successful restore is kept.
        if (this.loginConfig != null) {
            return this.loginConfig;
        }

        Rslt<LoginConfig> loadResult = LoginConfigStorage.getInstance().restoreConfig(this, LoginConfig.class);
        if (!loadResult.isDefaultBizSuccess()) {
            return new LoginConfig();
        } else {
            this.loginConfig = loadResult.getData();
        }

        return this.loginConfig;
    }

    /**
     * Forces the next getAppConfig or getLoginConfig call to read from storage.
     */
    protected void setConfigNeedReload() {
        this.appConfig   = null;
        this.loginConfig = null;
    }

    public void setupToolbar(int toolbarResourceID) {
        this.toolbar = findViewById(toolbarResourceID);
        if (this.toolbar != null) {
            setSupportActionBar(this.toolbar);
        }
    }

    /**
     * Both shorter overloads keep the toolbar's existing title.
     */
    public void setupToolbarWithNavBack(int toolbarResourceID) {
        setupToolbarWithNavBack(toolbarResourceID, null, null);
    }
    public void setupToolbarWithNavBack(int toolbarResourceID, View.OnClickListener onClickListener) {
        setupToolbarWithNavBack(toolbarResourceID, null, onClickListener);
    }
    public void setupToolbarWithNavBack(int toolbarResourceID, String title, View.OnClickListener onClickListener) {
        this.toolbar = findViewById(toolbarResourceID);
        if (this.toolbar == null) {
            return;
        }

        // A null or blank title leaves whatever title the toolbar already has.
        if (!StringExt.isNullOrTrimEmpty(title)) {
            this.toolbar.setTitle(title);
        }

        setSupportActionBar(this.toolbar);
        this.toolbar.setNavigationIcon(R.mipmap.nav_back_w);

        // With no listener given, the back icon simply finishes this activity.
        if (onClickListener == null) {
            this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            this.toolbar.setNavigationOnClickListener(onClickListener);
        }
    }

    //////////////////////////////////////
    // 默认 Loading 相关
    //////////////////////////////////////

    protected boolean isLoading() {
        return this.svProgressHUD.isShowing();
    }

    /**
     * Posts a runnable that calls the resource overload, which posts its own runnable again.
     */
    public void showDftLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDftLoading(R.string.loading);
            }
        });
    }

    public void showDftLoading(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Gradient mask type; the keyboard is hidden as well so it does not sit over the
                // overlay.
                svProgressHUD.showWithStatus(message, SVProgressHUD.SVProgressHUDMaskType.Gradient);

                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });
    }

    public void showDftLoading(final int messageResourceID) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                svProgressHUD.showWithStatus(getString(messageResourceID), SVProgressHUD.SVProgressHUDMaskType.Gradient);

                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });
    }

    public void setLoadingMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Changes the text of the overlay in place; it does not show the overlay if it is
                // hidden.
                svProgressHUD.setText(message);

                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });
    }

    public void hideDftLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (svProgressHUD != null) {
                    svProgressHUD.dismissImmediately();
                }
            }
        });
    }

    public void hideDftLoading(int msgResId) {
        // Resource messages always stay for 1500 ms, whatever their length.
        hideDftLoading(getString(msgResId), 1500);
    }

    public void hideDftLoading(String msg) {
        // Messages over 20 characters stay longer; for example 21 characters gives 2500 ms, while
        // null or 20 characters gives 1500 ms.
        if (msg != null && msg.length() > 20) {
            hideDftLoading(msg, 2500);
        } else {
            hideDftLoading(msg, 1500);
        }
    }

    public void hideDftLoading(String msg, long delayMillis) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The message replaces the loading text at once, and the overlay stays up for
                // delayMillis before closing.
                svProgressHUD.setText(msg);

                // The Handler is created inside the UI-thread runnable, so the delayed dismissal
                // also runs on the main thread.
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        if (svProgressHUD != null) {
                            svProgressHUD.dismissImmediately();
                        }
                    }
                }, delayMillis);
            }
        });
    }
}
