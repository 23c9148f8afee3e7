/*
 * Shows a title, a message and two buttons, and reports the choice to the caller as RESULT_OK or
 * RESULT_CANCELED. Callers start it with actionStartForResult, which packs the texts into intent
 * extras that onCreate reads back. The caller's onActivityResult then receives the request code it
 * passed in.
 */
package com.telvebex.queue.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cl.common.extension.StringExt;

import com.telvebex.queue.R;

public class PopConfirmAcitivity extends BaseActivity {

	@BindView(R.id.tvTitle) TextView tvTitle;
	@BindView(R.id.tvContent) TextView tvContent;
	@BindView(R.id.btnClose) Button btnClose;
	@BindView(R.id.btnConfirm) Button btnConfirm;

	/**
	 * The context must be an Activity or the cast fails; with no button labels passed, the default
	 * close and confirm texts are used.
	 */
	public static void actionStartForResult(Context context, Class<?> activityClazz, int requestCode, String title, String content) {
		Intent intent = new Intent(context, activityClazz);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		((Activity) context).startActivityForResult(intent, requestCode);
	}
	public static void actionStartForResult(Context context, Class<?> activityClazz, int requestCode, String title, String content
			, String btnNoTitle, String btnYesTitle) {
		Intent intent = new Intent(context, activityClazz);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		intent.putExtra("btnNoTitle", btnNoTitle);
		intent.putExtra("btnYesTitle", btnYesTitle);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and setContentView, because window features cannot be
		// requested once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_pop_confirm);
		ButterKnife.bind(this);

		Intent intent = getIntent();
		tvTitle.setText(intent.getStringExtra("title"));
		tvContent.setText(intent.getStringExtra("content"));
		// A missing label extra falls back to the close or confirm string resource.
		btnClose.setText(StringExt.notNullString(intent.getStringExtra("btnNoTitle"), getString(R.string.close)));
		btnConfirm.setText(StringExt.notNullString(intent.getStringExtra("btnYesTitle"), getString(R.string.confirm)));
	}

	// click
	@OnClick(R.id.btnClose) public void close() {
		// Sends an empty intent, because callers only check the result code.
		setResult(RESULT_CANCELED, new Intent());
		this.finish();
	}
	@OnClick(R.id.btnConfirm) public void confirm() {
		setResult(RESULT_OK, new Intent());
		this.finish();
	}
}
