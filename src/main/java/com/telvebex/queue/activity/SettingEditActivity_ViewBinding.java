/*
 * Binds SettingEditActivity's three fields to views found by id in its layout and clears them
 * again on unbind. None of these views gets a click listener. ButterKnife.bind(this) in that
 * activity creates this binding. A missing id or wrong view type throws during binding.
 */
package com.telvebex.queue.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvebex.queue.R;

public class SettingEditActivity_ViewBinding implements Unbinder {
    private SettingEditActivity target;

    public SettingEditActivity_ViewBinding(SettingEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SettingEditActivity_ViewBinding(SettingEditActivity target, View source) {
        this.target = target;

        target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tvRemark, "field 'tvRemark'", TextView.class);
        target.tvTxtCounter = Utils.findRequiredViewAsType(source, R.id.tvTxtCounter, "field 'tvTxtCounter'", TextView.class);
        target.edtSetting = Utils.findRequiredViewAsType(source, R.id.edtSetting, "field 'edtSetting'", EditText.class);
    }

    @Override
    public void unbind() {
        SettingEditActivity target = this.target;
        // unbind works only once; a repeat call throws because target was cleared on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRemark = null;
        target.tvTxtCounter = null;
        target.edtSetting = null;
    }
}
