/*
 * Hosts three tab pages (queue list, add, history) in one container and switches between them by
 * hiding all of them and then adding or showing the selected one. The selected index lives on the
 * application object, so a recreated screen reopens the last tab. Each page is created on first
 * use and keeps its listeners, which tell the other pages to refresh after changes. Results under
 * two request codes are passed on to the list page.
 */
package com.telvebex.queue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvebex.commonandroidlib.fragment.FragmentUtil;
import com.telvebex.queue.R;
import com.telvebex.queue.model.entity.QueueGroupInfo;
import com.telvebex.queue.view.fragment.BaseFragment;
import com.telvebex.queue.view.fragment.QueueAddFragment;
import com.telvebex.queue.view.fragment.QueueHistoryFragment;
import com.telvebex.queue.view.fragment.QueueListFragment;

public class MainActivity extends BaseActivity {
    /**
     * Results with these codes are passed to the list page in onActivityResult; any other result
     * is ignored here.
     */
    private static final int RQ_OnCancel_NON_ZERO = 202;
    private static final int RQ_OnEat_NON_ZERO = 203;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnQueueList)
    Button btnQueueList;
    @BindView(R.id.btnAddQueue)
    Button btnAddQueue;
    @BindView(R.id.btnQueueHistory)
    Button btnQueueHistory;
    /**
     * Null until their tab is first shown; hideAllTabFragments also runs for pages that were never
     * created.
     */
    private QueueListFragment queueListFragment;
    private QueueAddFragment queueAddFragment;
    private QueueHistoryFragment queueHistoryFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);

        // Tab pages restored with the saved state are in no field and have no listeners, so they
        // give way to the pages made below.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            getSupportFragmentManager().beginTransaction().remove(restored).commit();
        }

        // The title shows the store name from the app config.
        tvTitle.setText(getAppConfig().getStoreName());
        swithToCurrentTab();
    }

    @OnClick(R.id.btnQueueList)
    public void switchTabQueue() {
        // The index is stored before switching because swithToCurrentTab reads it back from the
        // application; it stays valid for 0, 1 and 2.
        application.setSelectedTabIndex(0);
        swithToCurrentTab();
    }

    @OnClick(R.id.btnAddQueue)
    public void switchTabAdd() {
        application.setSelectedTabIndex(1);
        swithToCurrentTab();
    }

    @OnClick(R.id.btnQueueHistory)
    public void switchTabHistory() {
        application.setSelectedTabIndex(2);
        swithToCurrentTab();
    }

    @OnClick(R.id.btnSetting)
    public void navToSetting() {
        // Started with code 0, which onActivityResult does not handle.
        SettingActivity.actionReplaceForResult(this, SettingActivity.class, 0);
    }

    /**
     * The buttons' backgrounds are all reset, then only the selected one is highlighted; an index
     * outside 0 to 2 leaves every page hidden and no button highlighted.
     */
    private void swithToCurrentTab() {
        hideAllTabFragments();

        btnQueueList.setBackground(getResources().getDrawable(R.drawable.bg_btn_tab));
        btnAddQueue.setBackground(getResources().getDrawable(R.drawable.bg_btn_tab));
        btnQueueHistory.setBackground(getResources().getDrawable(R.drawable.bg_btn_tab));

        // 根据当前选中的标签显示对应页面
        // show the page of the selected tab
        if (application.getSelectedTabIndex() == 0) {
            switchToQueueListFragment();
            btnQueueList.setBackground(getResources().getDrawable(R.drawable.bg_btn_tab_hl));
        } else if (application.getSelectedTabIndex() == 1) {
            switchToQueueAddFragment();
            btnAddQueue.setBackground(getResources().getDrawable(R.drawable.bg_btn_tab_hl));
        } else if (application.getSelectedTabIndex() == 2) {
            switchToQueueHistoryFragment();
            btnQueueHistory.setBackground(getResources().getDrawable(R.drawable.bg_btn_tab_hl));
        }
    }


    private void hideAllTabFragments() {
        FragmentUtil.hideFragmentToActivity(getSupportFragmentManager(), queueListFragment);
        FragmentUtil.hideFragmentToActivity(getSupportFragmentManager(), queueAddFragment);
        FragmentUtil.hideFragmentToActivity(getSupportFragmentManager(), queueHistoryFragment);
    }

    private void switchToQueueListFragment() {
        if (queueListFragment == null) {
            queueListFragment = QueueListFragment.newInstance();

            // A change in the list marks the history page for refresh only if it already exists;
            // otherwise nothing happens.
            queueListFragment.setOnQueueListChangedListener(new QueueListFragment.OnQueueListChangedListener() {
                @Override
                public void onQueueListChanged(BaseFragment fragment, int code, Object message) {
                    if (queueHistoryFragment != null) {
                        queueHistoryFragment.needRefresh();
                    }
                }
            });

            FragmentUtil.addFragmentToActivity(getSupportFragmentManager(), queueListFragment, R.id.fragmentContainer);
        } else {
            FragmentUtil.showFragmentToActivity(getSupportFragmentManager(), queueListFragment);
        }
    }

    private void switchToQueueAddFragment() {
        if (queueAddFragment == null) {
            queueAddFragment = QueueAddFragment.newInstance();

            queueAddFragment.setOnNeedFinishListener(new BaseFragment.OnNeedFinishListener() {
                @Override
                public void onNeedFinish(BaseFragment fragment, int code, Object message) {
                    // switchTabQueue runs first so the list page exists (created on first use)
                    // before it is given the new group; the message is cast on the assumption that
                    // it is a QueueGroupInfo.
                    QueueGroupInfo groupInfo = (QueueGroupInfo) message;
                    switchTabQueue();
                    queueListFragment.needUpdateQueueGroup(groupInfo);
                }
            });

            FragmentUtil.addFragmentToActivity(getSupportFragmentManager(), queueAddFragment, R.id.fragmentContainer);
        } else {
            FragmentUtil.showFragmentToActivity(getSupportFragmentManager(), queueAddFragment);
        }
    }

    private void switchToQueueHistoryFragment() {
        if (queueHistoryFragment == null) {
            queueHistoryFragment = QueueHistoryFragment.newInstance();

            // Mirrors the list page: a history change marks the list page for refresh only when it
            // exists.
            queueHistoryFragment.setOnQueueListChangedListener(new QueueHistoryFragment.OnQueueListChangedListener() {
                @Override
                public void onQueueListChanged(BaseFragment fragment, int code, Object message) {
                    if (queueListFragment != null) {
                        queueListFragment.needRefresh();
                    }
                }
            });

            FragmentUtil.addFragmentToActivity(getSupportFragmentManager(), queueHistoryFragment, R.id.fragmentContainer);
        } else {
            FragmentUtil.showFragmentToActivity(getSupportFragmentManager(), queueHistoryFragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes the result on only when the list page exists; if it was never created, the result
        // is dropped.
        if (requestCode == RQ_OnCancel_NON_ZERO || requestCode == RQ_OnEat_NON_ZERO) {
            if (queueListFragment != null) {
                queueListFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
