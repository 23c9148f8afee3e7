package com.bigkoo.svprogresshud;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for SVProgressHUD (com.bigkoo svprogresshud, not served): a progress overlay with a
 * status text, laid over the activity's content view while showing and removed on dismiss.
 */
public class SVProgressHUD {

    /**
     * Gradient dims the screen behind the HUD and takes its touches while it shows.
     */
    public enum SVProgressHUDMaskType {
        Gradient
    }

    private Activity    activity;
    private FrameLayout maskView;
    private TextView    statusView;

    public SVProgressHUD(Context context) {
        this.activity = (Activity) context;

        this.statusView = new TextView(context);
        this.statusView.setTextColor(Color.WHITE);
        this.statusView.setGravity(Gravity.CENTER);

        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout hudView = new LinearLayout(context);
        hudView.setOrientation(LinearLayout.VERTICAL);
        hudView.setGravity(Gravity.CENTER);
        hudView.setPadding(padding, padding, padding, padding);
        hudView.setBackgroundColor(0xCC000000);
        hudView.addView(new ProgressBar(context));
        hudView.addView(this.statusView);

        this.maskView = new FrameLayout(context);
        this.maskView.setClickable(true);
        this.maskView.addView(hudView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showWithStatus(String status, SVProgressHUDMaskType maskType) {
        setText(status);
        this.maskView.setBackgroundColor(0x66000000);
        // Showing again while shown only changes the text.
        if (!isShowing()) {
            ViewGroup contentView = (ViewGroup) this.activity.findViewById(android.R.id.content);
            contentView.addView(this.maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setText(String status) {
        this.statusView.setText(status);
    }

    public boolean isShowing() {
        return this.maskView.getParent() != null;
    }

    public void dismissImmediately() {
        if (isShowing()) {
            ((ViewGroup) this.maskView.getParent()).removeView(this.maskView);
        }
    }
}
