/*
 * Inflates a horizontal row of a title and a content text. The constructor reads the title once
 * from the titleText attribute, and setContent fills the content view, the only view kept in a
 * field.
 */
package com.telvebex.commonandroidlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvebex.queue.R;

/**
 * 带标题的文本行. The title comes from app:titleText, the content is set in code.
 */
public class TitleTextView extends LinearLayout {

    private TextView tvContent;

    public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.cl_title_text_view, this, true);

        this.tvContent = findViewById(R.id.cl_tvContent);

        // The title view is looked up once and not kept, since only the constructor sets it; the
        // array is recycled right after use.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleTextView);
        ((TextView) findViewById(R.id.cl_tvTitle)).setText(typedArray.getString(R.styleable.TitleTextView_titleText));
        typedArray.recycle();
    }

    public void setContent(String content) {
        this.tvContent.setText(content);
    }
}
