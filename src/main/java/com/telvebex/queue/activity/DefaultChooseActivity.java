/*
 * Shows a list of key-name-value choices and returns the tapped one to the caller. The caller
 * first stores the list through setListData, then opens the screen with actionStartForResult,
 * passing the currently selected value. A tap finishes the activity with RESULT_OK and the item's
 * name and value in the extras "name" and "val".
 */
package com.telvebex.queue.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvebex.queue.R;
import com.telvebex.queue.view.adapter.ChooserListAdapter;

import java.util.ArrayList;
import java.util.List;

import telvebex.model.system.KeyNameValuePair;

public class DefaultChooseActivity extends BaseActivity {

    @BindView(R.id.viewList)
    RecyclerView viewList;

    /**
     * Static, so the list outlives any one screen and stays until replaced by setListData.
     */
    private static List<KeyNameValuePair> listData;
    private String defaultVal;

    private ChooserListAdapter listAdapter;

    /**
     * The context is cast to Activity, so callers must pass one; activityClass lets a subclass be
     * opened instead.
     */
    public static void actionStartForResult(Context context, Class<?> activityClass, int requestCode, String defaultVal) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("defaultVal", defaultVal);

        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void setListData(List<KeyNameValuePair> listData) {
        DefaultChooseActivity.listData = listData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_default_choose);

        ButterKnife.bind(this);

        this.defaultVal = getIntent().getStringExtra("defaultVal");

        setupToolbarWithNavBack(R.id.toolbar);

        // Without data set beforehand the screen shows an empty list instead of failing.
        if (DefaultChooseActivity.listData == null) {
            DefaultChooseActivity.listData = new ArrayList<>();
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.viewList.setLayoutManager(layoutManager);
        this.viewList.setItemAnimator(new DefaultItemAnimator());
        this.viewList.setAdapter(setupListAdapter());
    }

    private ChooserListAdapter setupListAdapter() {
        // The default value goes to the adapter, which uses it when drawing the items.
        this.listAdapter = new ChooserListAdapter(DefaultChooseActivity.listData, this.defaultVal);
        this.listAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is an index into the same static list the adapter was given.
                KeyNameValuePair itemData = listData.get(position);

                Intent intent = new Intent();
                intent.putExtra("name", itemData.getName());
                intent.putExtra("val", itemData.getValue());
                setResult(RESULT_OK, intent);

                DefaultChooseActivity.this.finish();
            }
        });

        return this.listAdapter;
    }
}
