/*
 * Base fragment for the app that ties the library base fragment to the QueueApplication singleton
 * and releases ButterKnife bindings when the view is destroyed. Subclasses must store their
 * Unbinder in unbinder for onDestroyView to release it, and they can use the listener to tell the
 * host to finish.
 */
package com.telvebex.queue.view.fragment;

import butterknife.Unbinder;

import com.telvebex.commonandroidlib.application.CLApplicationBase;
import com.telvebex.commonandroidlib.fragment.CLFragmentBase;
import com.telvebex.queue.QueueApplication;
import com.telvebex.queue.activity.BaseActivity;

/**
 * Function: 基础Fragment.<br>
 */

public class BaseFragment extends CLFragmentBase {
    protected Unbinder unbinder;
    protected QueueApplication application;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Skipped when a subclass never bound views, so a null unbinder is allowed.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected CLApplicationBase initApplication() {
        application = QueueApplication.getInstance();
        return application;
    }

    protected BaseActivity getBaseActivity()
    {
        // Returns null when the fragment is not attached, and throws ClassCastException if the
        // host is not a BaseActivity.
        return (BaseActivity) getActivity();
    }

    //---------------------------------------------------------------

    protected OnNeedFinishListener onNeedFinishListener;

    public void setOnNeedFinishListener(OnNeedFinishListener onItemClickListener) {
        this.onNeedFinishListener = onItemClickListener;
    }

    public interface OnNeedFinishListener {
        void onNeedFinish(BaseFragment sender, int actionName, Object data);
    }
}
