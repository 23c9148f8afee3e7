package com.telvebex.commonandroidlib.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import cl.common.extension.StringExt;

import com.telvebex.commonandroidlib.application.CLApplicationBase;

/**
 * 基础Fragment: 附加到Activity时取得应用对象.
 */
public abstract class CLFragmentBase extends Fragment {

    /**
     * 子类返回(并保存)自己的应用对象, 在onAttach调用.
     */
    protected abstract CLApplicationBase initApplication();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initApplication();
    }

    /**
     * getString that returns an empty string instead of throwing while the fragment is not added
     * to an activity.
     */
    public String getStringSafe(int resId) {
        if (!isAdded()) {
            return StringExt.emptyString();
        }

        return getString(resId);
    }
}
