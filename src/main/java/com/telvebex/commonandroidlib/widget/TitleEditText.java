/*
 * Inflates a title, an edit text and a clear button into one horizontal row and reads the title
 * and input type from XML. A TextWatcher on the edit text switches the clear button on every text
 * change, whether typed or set through setText. Clicking clear empties the text, which hides the
 * button through that watcher, and then calls the optional listener.
 */
package com.telvebex.commonandroidlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cl.common.extension.StringExt;

import com.telvebex.queue.R;

/**
 * 带标题和清除按钮的输入框. The title comes from app:titleText; android:inputType is passed on to
 * the edit text. The clear button shows only while there is text.
 */
public class TitleEditText extends LinearLayout {

    private TextView tvTitle;
    private EditText edtContent;
    private View     btnClear;

    private OnClearClickListener onClearClickListener;

    public TitleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // attachToRoot true adds the layout's views to this LinearLayout, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.cl_title_edit_text, this, true);

        this.tvTitle    = findViewById(R.id.cl_tvTitle);
        this.edtContent = findViewById(R.id.cl_edtContent);
        this.btnClear   = findViewById(R.id.cl_btnClear);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleEditText);
        this.tvTitle.setText(typedArray.getString(R.styleable.TitleEditText_titleText));
        // TYPE_NULL is the default when the attribute is absent, and in that case the layout's own
        // input type stays.
        int inputType = typedArray.getInt(R.styleable.TitleEditText_android_inputType, InputType.TYPE_NULL);
        if (inputType != InputType.TYPE_NULL) {
            this.edtContent.setInputType(inputType);
        }
        // The TypedArray must not be used after recycle, so every attribute is read before this.
        typedArray.recycle();

        // Every TitleEditText has an edit text with the same id, so their saved states would mix;
        // the screens fill them in onCreate instead.
        this.edtContent.setSaveEnabled(false);

        // Starts hidden because the field starts empty; the watcher added next keeps it in step
        // from then on.
        this.btnClear.setVisibility(GONE);
        this.edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                btnClear.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }
        });

        this.btnClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text runs the watcher first, which hides the button, before the
                // listener is told.
                edtContent.setText(StringExt.emptyString());
                if (onClearClickListener != null) {
                    onClearClickListener.onClearClick(v);
                }
            }
        });
    }

    public void setText(String text) {
        // Goes through the watcher, so non-empty text shows the clear button.
        this.edtContent.setText(text);
    }

    public Editable getText() {
        // Returns the live Editable, which changes with later edits; callers take toString for a
        // fixed value.
        return this.edtContent.getText();
    }

    /**
     * 数字键盘(可输入小数点)
     */
    public void setDecimalKeyboard() {
        // Replaces any input type set from the XML attribute.
        this.edtContent.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    /**
     * Called after the clear button has emptied the text.
     */
    public void setOnClearClickListener(OnClearClickListener onClearClickListener) {
        this.onClearClickListener = onClearClickListener;
    }

    public interface OnClearClickListener {
        void onClearClick(View v);
    }
}
