/*
 * Connects SettingActivity's fields to views in its layout and routes clicks on nine views to its
 * handler methods; unbind undoes both. The constructor looks up each view by resource id under a
 * root view and stores it in the matching field of target. For clickable views it also keeps the
 * view in a private field, so that unbind can later remove the listener. Five views are both
 * stored and clickable, four are click-only, and twenty are fields with no listener. unbind may
 * run only once, after the constructor.
 */
package com.telvebex.queue.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvebex.commonandroidlib.widget.TitleEditText;
import com.telvebex.commonandroidlib.widget.TitleTextView;
import com.telvebex.queue.R;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; setting it to null there is what marks the bindings as cleared.
     */
    private SettingActivity target;

    /**
     * Each clickable view is kept here because unbind must detach its listener, and the click-only
     * views have no field on target to reach them through.
     */
    private View view7f07015c;
    private View view7f070178;
    private View view7f07015d;
    private View view7f070157;
    private View view7f070152;
    private View view7f07014d;
    private View view7f070155;
    private View view7f07006f;
    private View view7f07016e;

    /**
     * Uses the window's decor view as the search root, so every id is looked up across the whole
     * activity window.
     */
    public SettingActivity_ViewBinding(SettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because each anonymous click listener captures it and calls its handler
     * later.
     */
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not found under source; the description text only
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.tvPrintTail, "field 'tvPrintTail' and method 'setUpPrintTail'");
        // castView throws if the found view is not a TitleTextView, so a layout that uses another
        // widget type for this id fails here at bind time.
        target.tvPrintTail = Utils.castView(view, R.id.tvPrintTail, "field 'tvPrintTail'", TitleTextView.class);
        view7f07015c = view;
        // DebouncingOnClickListener drops a second click that arrives before the first one is
        // handled, so setUpPrintTail does not run twice from a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setUpPrintTail();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvWxPush, "field 'tvWxPush' and method 'choosePushEnable'");
        target.tvWxPush = Utils.castView(view, R.id.tvWxPush, "field 'tvWxPush'", TitleTextView.class);
        view7f070178 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choosePushEnable();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvPushCount, "field 'tvPushCount' and method 'choosePushCount'");
        target.tvPushCount = Utils.castView(view, R.id.tvPushCount, "field 'tvPushCount'", TitleTextView.class);
        view7f07015d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choosePushCount();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvMode, "field 'tvMode' and method 'chooseMode'");
        target.tvMode = Utils.castView(view, R.id.tvMode, "field 'tvMode'", TitleTextView.class);
        view7f070157 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseMode();
            }
        });
        // These edit fields get no listener; SettingActivity reads or fills them directly, and
        // none of them is kept for unbind.
        target.edtTAccount = Utils.findRequiredViewAsType(source, R.id.edtTAccount, "field 'edtTAccount'", TitleEditText.class);
        target.edtWarehouseId = Utils.findRequiredViewAsType(source, R.id.edtWarehouseId, "field 'edtWarehouseId'", TitleEditText.class);
        target.edtVDogNo = Utils.findRequiredViewAsType(source, R.id.edtVDogNo, "field 'edtVDogNo'", TitleEditText.class);
        target.edtStoreName = Utils.findRequiredViewAsType(source, R.id.edtStoreName, "field 'edtStoreName'", TitleEditText.class);
        target.edtStorePhone = Utils.findRequiredViewAsType(source, R.id.edtStorePhone, "field 'edtStorePhone'", TitleEditText.class);
        view = Utils.findRequiredView(source, R.id.tvDevice, "field 'tvDevice' and method 'chooseDeviceType'");
        target.tvDevice = Utils.castView(view, R.id.tvDevice, "field 'tvDevice'", TitleTextView.class);
        view7f070152 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseDeviceType();
            }
        });
        target.edtSMin = Utils.findRequiredViewAsType(source, R.id.edtSMin, "field 'edtSMin'", TitleEditText.class);
        target.edtSMax = Utils.findRequiredViewAsType(source, R.id.edtSMax, "field 'edtSMax'", TitleEditText.class);
        target.edtSDeskName = Utils.findRequiredViewAsType(source, R.id.edtSDeskName, "field 'edtSDeskName'", TitleEditText.class);
        target.edtMMin = Utils.findRequiredViewAsType(source, R.id.edtMMin, "field 'edtMMin'", TitleEditText.class);
        target.edtMMax = Utils.findRequiredViewAsType(source, R.id.edtMMax, "field 'edtMMax'", TitleEditText.class);
        target.edtMDeskName = Utils.findRequiredViewAsType(source, R.id.edtMDeskName, "field 'edtMDeskName'", TitleEditText.class);
        target.edtBMin = Utils.findRequiredViewAsType(source, R.id.edtBMin, "field 'edtBMin'", TitleEditText.class);
        target.edtBMax = Utils.findRequiredViewAsType(source, R.id.edtBMax, "field 'edtBMax'", TitleEditText.class);
        target.edtBDeskName = Utils.findRequiredViewAsType(source, R.id.edtBDeskName, "field 'edtBDeskName'", TitleEditText.class);
        target.edtSBMin = Utils.findRequiredViewAsType(source, R.id.edtSBMin, "field 'edtSBMin'", TitleEditText.class);
        target.edtSBDeskName = Utils.findRequiredViewAsType(source, R.id.edtSBDeskName, "field 'edtSBDeskName'", TitleEditText.class);
        // Plain TextView titles, bound only so that target can change them; none of them is
        // clickable.
        target.tvTitleA = Utils.findRequiredViewAsType(source, R.id.tvTitleA, "field 'tvTitleA'", TextView.class);
        target.tvTitleB = Utils.findRequiredViewAsType(source, R.id.tvTitleB, "field 'tvTitleB'", TextView.class);
        target.tvTitleC = Utils.findRequiredViewAsType(source, R.id.tvTitleC, "field 'tvTitleC'", TextView.class);
        target.tvTitleF = Utils.findRequiredViewAsType(source, R.id.tvTitleF, "field 'tvTitleF'", TextView.class);
        // Click-only view: the string names just a method, and target gets no field for it, so
        // this private reference is the only way to reach it.
        view = Utils.findRequiredView(source, R.id.tvClear, "method 'clearQueueData'");
        view7f07014d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearQueueData();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvLogout, "method 'logout'");
        view7f070155 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.logout();
            }
        });
        // btnSave and tvSave, the view fetched next, both call saveConfig, so either control saves
        // the same way.
        view = Utils.findRequiredView(source, R.id.btnSave, "method 'saveConfig'");
        view7f07006f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveConfig();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSave, "method 'saveConfig'");
        view7f07016e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveConfig();
            }
        });
    }

    /**
     * Clears every field on target and removes all nine click listeners, so the views and
     * listeners no longer reference each other after the activity is done.
     */
    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clears the reference before the views are released, so any later unbind call hits the
        // check above.
        this.target = null;

        // Setting these to null leaves target without view references; any handler that runs after
        // this point would see nulls.
        target.tvPrintTail = null;
        target.tvWxPush = null;
        target.tvPushCount = null;
        target.tvMode = null;
        target.edtTAccount = null;
        target.edtWarehouseId = null;
        target.edtVDogNo = null;
        target.edtStoreName = null;
        target.edtStorePhone = null;
        target.tvDevice = null;
        target.edtSMin = null;
        target.edtSMax = null;
        target.edtSDeskName = null;
        target.edtMMin = null;
        target.edtMMax = null;
        target.edtMDeskName = null;
        target.edtBMin = null;
        target.edtBMax = null;
        target.edtBDeskName = null;
        target.edtSBMin = null;
        target.edtSBDeskName = null;
        target.tvTitleA = null;
        target.tvTitleB = null;
        target.tvTitleC = null;
        target.tvTitleF = null;

        // Removing the listener breaks the link from the view back to target through the anonymous
        // listener; the field is then dropped as well.
        view7f07015c.setOnClickListener(null);
        view7f07015c = null;
        view7f070178.setOnClickListener(null);
        view7f070178 = null;
        view7f07015d.setOnClickListener(null);
        view7f07015d = null;
        view7f070157.setOnClickListener(null);
        view7f070157 = null;
        view7f070152.setOnClickListener(null);
        view7f070152 = null;
        view7f07014d.setOnClickListener(null);
        view7f07014d = null;
        view7f070155.setOnClickListener(null);
        view7f070155 = null;
        view7f07006f.setOnClickListener(null);
        view7f07006f = null;
        view7f07016e.setOnClickListener(null);
        view7f07016e = null;
    }
}
