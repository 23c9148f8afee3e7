/*
 * Shows a single text field for editing one setting and returns its text to the screen that opened
 * it. actionStartForResult packs a remark, a starting value and a type code into the intent.
 * onCreate reads them back and fills the views. Pressing the toolbar's back arrow returns the
 * edited text and the same type code with RESULT_OK.
 */
package com.telvebex.queue.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cl.common.extension.StringExt;

import com.telvebex.queue.R;

public class SettingEditActivity extends BaseActivity {
    @BindView(R.id.tvRemark)
    TextView tvRemark;
    @BindView(R.id.tvTxtCounter)
    TextView tvTxtCounter;
    @BindView(R.id.edtSetting)
    EditText edtSetting;

    /**
     * Holds only the int code from the intent, not the enum, and sends it back unchanged in the
     * result.
     */
    private int type;
    private String remark;
    private String defaultVal;

    /**
     * context must be an Activity because of the cast below; any other Context throws
     * ClassCastException. The result comes back to that activity under requestCode.
     */
    public static void actionStartForResult(Context context, Class<?> cls, int requestCode, String remark, String defaultVal, SettingEditActivityType type) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("remark", remark);
        intent.putExtra("defaultVal", defaultVal);
        // read back with getIntExtra, so store the int value
        intent.putExtra("type", type == null ? 0 : type.getValue());
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_edit);
        ButterKnife.bind(this);
        remark = getIntent().getStringExtra("remark");
        defaultVal = getIntent().getStringExtra("defaultVal");
        // Defaults to 0 when the extra is absent, which is also the code for Custom.
        type = getIntent().getIntExtra("type", 0);

        // notNullString keeps a missing remark from being passed to setText as null.
        tvRemark.setText(StringExt.notNullString(remark));
        edtSetting.setText(defaultVal);
        Editable editable = edtSetting.getText();
        // Places the cursor after the prefilled text, so a default value of "abc" gives a cursor
        // at 3 and the user types at the end.
        Selection.setSelection(editable, editable.length());

        setupToolbarWithNavBack(R.id.toolbar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this back-arrow path sets a result here; the extras are "val" (the current
                // text) and "type" (the code received).
                Intent result = new Intent();
                result.putExtra("val", edtSetting.getText().toString());
                result.putExtra("type", type);
                setResult(RESULT_OK, result);
                finish();
            }
        });
        edtSetting.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the live length, for example "<label>:5" after five characters; the
                // watcher is added after the initial setText, so it counts only later edits.
                tvTxtCounter.setText(getString(R.string.txt_counter) + ":" + s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public enum SettingEditActivityType {
        /**
         * Custom is the only constant, and its code 0 equals the fallback for a null type, so the
         * receiver cannot tell the two cases apart.
         */
        Custom(0);

        private int value;

        SettingEditActivityType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
