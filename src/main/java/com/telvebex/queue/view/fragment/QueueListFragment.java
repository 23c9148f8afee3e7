/*
 * Shows the waiting-queue list for one of four queue groups and forwards eat, cancel and call-next
 * actions on its entries to the presenter. The group is chosen through a highlighted front tab
 * laid over a row of five back tabs. A tab change runs setFrontTabIndex, which moves the front tab
 * by margins, maps the four group objects onto the five back slots and redraws titles and counts.
 * refresh then asks the presenter for group settings, waiting counts and the selected group's
 * list, and the contract callbacks write the results into the same shared group objects and the
 * RecyclerView adapter. The first selection waits until after layout so tab widths are known, and
 * work requested while hidden is held in flags until onHiddenChanged shows the fragment again.
 */
package com.telvebex.queue.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cl.common.extension.StringExt;

import com.telvebex.commonandroidlib.common.DisplayUtil;
import com.telvebex.queue.R;
import com.telvebex.queue.activity.PopConfirmAcitivity;
import com.telvebex.queue.contract.WaitingQueueListContract;
import com.telvebex.queue.model.PlaySoundHelper;
import com.telvebex.queue.model.action.ActQueueGroupInfo;
import com.telvebex.queue.model.entity.QueueGroupInfo;
import com.telvebex.queue.model.entity.QueueInfo;
import com.telvebex.queue.model.entity.TabGroupCounter;
import com.telvebex.queue.presenter.WaitingQueueListPresenter;
import com.telvebex.queue.view.adapter.QueueListAdapter;

import java.util.ArrayList;

/**
 * 排號列表
 */

public class QueueListFragment extends BaseFragment implements WaitingQueueListContract.View {

    /**
     * Bound by ButterKnife in onCreateView; the five numbered back tabs are also gathered into the
     * index arrays there so the update loops can address slot i.
     */
    @BindView(R.id.btnQueueSelected)
    RelativeLayout btnQueueSelected;
    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvCounter)
    TextView tvCounter;
    @BindView(R.id.btnQueue0)
    RelativeLayout btnQueue0;
    @BindView(R.id.btnQueue1)
    RelativeLayout btnQueue1;
    @BindView(R.id.btnQueue2)
    RelativeLayout btnQueue2;
    @BindView(R.id.btnQueue3)
    RelativeLayout btnQueue3;
    @BindView(R.id.btnQueue4)
    RelativeLayout btnQueue4;
    @BindView(R.id.tvQueue0Title)
    TextView tvQueue0Title;
    @BindView(R.id.tvQueue1Title)
    TextView tvQueue1Title;
    @BindView(R.id.tvQueue2Title)
    TextView tvQueue2Title;
    @BindView(R.id.tvQueue3Title)
    TextView tvQueue3Title;
    @BindView(R.id.tvQueue4Title)
    TextView tvQueue4Title;
    @BindView(R.id.tvQueue0SubTitle)
    TextView tvQueue0SubTitle;
    @BindView(R.id.tvQueue1SubTitle)
    TextView tvQueue1SubTitle;
    @BindView(R.id.tvQueue2SubTitle)
    TextView tvQueue2SubTitle;
    @BindView(R.id.tvQueue3SubTitle)
    TextView tvQueue3SubTitle;
    @BindView(R.id.tvQueue4SubTitle)
    TextView tvQueue4SubTitle;
    @BindView(R.id.tvQueue0Counter)
    TextView tvQueue0Counter;
    @BindView(R.id.tvQueue1Counter)
    TextView tvQueue1Counter;
    @BindView(R.id.tvQueue2Counter)
    TextView tvQueue2Counter;
    @BindView(R.id.tvQueue3Counter)
    TextView tvQueue3Counter;
    @BindView(R.id.tvQueue4Counter)
    TextView tvQueue4Counter;
    @BindView(R.id.listView)
    RecyclerView listView;

    /**
     * Created in onCreateView and released in onDestroy; every load goes through it and answers
     * through the contract callbacks below.
     */
    private WaitingQueueListContract.Presenter presenter;

    /**
     * Each slot points at one of the four objects in groupInfoArrDataSource, and the selected
     * group fills two adjacent slots, so these are shared references. Slots are null until the
     * first mapBackGroupInfoData call, so updateBackTabUIData must not run before the first
     * setFrontTabIndex.
     */
    private QueueGroupInfo[] groupInfoArrForBackUITab;  // 5個 後置分組的對映資料

    /**
     * Index 0 to 3 into groupInfoArrDataSource of the group shown in the front tab and the list;
     * changed only through setFrontTabIndex.
     */
    private int _frontTabIndex = 0;         // 前置分組索引

    /**
     * Index i holds the group with groupId i + 1; loadGroupInfosComplete calls copy on these
     * objects in place, so the back-slot references keep pointing at them.
     */
    private QueueGroupInfo[] groupInfoArrDataSource;    // 4個 資料的來源對象

    // 5個 後置分組 UI 對象
    private RelativeLayout[] backUITabButtonArr;
    private TextView[] backUITabTitleViewArr;
    private TextView[] backUITabSubTitleViewArr;
    private TextView[] backUITabCounterTitleViewArr;

    private QueueListAdapter listAdapter;
    private ArrayList<QueueInfo> currQueueDataList;

    /**
     * Zero until the posted runnable in onCreateView reads it, which would give the front tab zero
     * margins.
     */
    private int backTabUIWidth;  // 後置分組UI 的寬度, 透過初始化後取得

    /**
     * Five dp converted to pixels, used as the gap between back tabs in the front-tab margins.
     */
    private int backTabUISp;

    /**
     * Recomputed as the number of enabled groups on each successful group load; setFrontTabIndex
     * accepts only indexes below it, so 2 enabled groups allow 0 and 1, and 0 rejects every index.
     */
    private int frontTabIndexMaxVal = 4;    // 前置TAB 計數, 預設是四個(可選範圍是  0～3)

    /**
     * Kept so onActivityResult can act on the same position after the confirmation screen returns.
     */
    private int selectedPosition;

    private PlaySoundHelper playSoundHelper;

    /**
     * Set by needRefresh() and consumed in onHiddenChanged when the fragment is shown.
     */
    private boolean needRefresh = false;

    /**
     * 用來記錄是否需要切換分組的變數
     */
    private boolean needUpdateQueueGroup = false;
    /**
     * 用來記錄需要切換的分組對象
     */
    private QueueGroupInfo needUpdateQueueGroupInfo;

    /**
     * Optional; null means action results are not reported.
     */
    protected OnQueueListChangedListener queueListChangedListener;
    public void setOnQueueListChangedListener(OnQueueListChangedListener queueListChangedListener){
        this.queueListChangedListener = queueListChangedListener;
    }

    // 設定前置頁簽索引
    // @result true: success; false: failure;
    private boolean setFrontTabIndex(int location){

        // Only the upper bound is checked: with 3 enabled groups, location 3 returns false and
        // nothing changes.
        if (location > frontTabIndexMaxVal - 1) {
            return false;
        }

        _frontTabIndex = location;
        layoutFrontTabUI();
        // Must come before updateBackTabUIData, which reads the slots this fills; layoutFrontTabUI
        // needs only the index and backTabUIWidth.
        mapBackGroupInfoData();
        updateFrontTabUIData();
        updateBackTabUIData();

        return true;
    }

    public static QueueListFragment newInstance() {
        return new QueueListFragment();
    }

    public QueueListFragment() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the presenter and sound helper made in onCreateView, so the view must have been
        // created before this runs.
        presenter.onDestroy();

        playSoundHelper.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_queue_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        //
        presenter = new WaitingQueueListPresenter(this, this.getBaseActivity());
        // Supplies the initial objects for groups A to D, placed at indexes 0 to 3.
        ActQueueGroupInfo actGroup = new ActQueueGroupInfo(this.getBaseActivity());
        playSoundHelper = new PlaySoundHelper(this.getBaseActivity());
        backTabUISp = DisplayUtil.dp2px(this.getBaseActivity(), 5f);
        //
        groupInfoArrDataSource = new QueueGroupInfo[4];
        // Four groups and five back tabs; the mapping, click and margin code all index by these
        // sizes.
        backUITabButtonArr = new RelativeLayout[5];
        backUITabTitleViewArr = new TextView[5];
        backUITabSubTitleViewArr = new TextView[5];
        backUITabCounterTitleViewArr = new TextView[5];
        groupInfoArrForBackUITab = new QueueGroupInfo[5];
        //

        groupInfoArrDataSource[0] = actGroup.initGroupA(groupInfoArrDataSource[0]);
        groupInfoArrDataSource[1] = actGroup.initGroupB(groupInfoArrDataSource[1]);
        groupInfoArrDataSource[2] = actGroup.initGroupC(groupInfoArrDataSource[2]);
        groupInfoArrDataSource[3] = actGroup.initGroupD(groupInfoArrDataSource[3]);
        //
        backUITabButtonArr[0] = btnQueue0;
        backUITabButtonArr[1] = btnQueue1;
        backUITabButtonArr[2] = btnQueue2;
        backUITabButtonArr[3] = btnQueue3;
        backUITabButtonArr[4] = btnQueue4;
        //
        backUITabTitleViewArr[0] = tvQueue0Title;
        backUITabTitleViewArr[1] = tvQueue1Title;
        backUITabTitleViewArr[2] = tvQueue2Title;
        backUITabTitleViewArr[3] = tvQueue3Title;
        backUITabTitleViewArr[4] = tvQueue4Title;
        //
        backUITabSubTitleViewArr[0] = tvQueue0SubTitle;
        backUITabSubTitleViewArr[1] = tvQueue1SubTitle;
        backUITabSubTitleViewArr[2] = tvQueue2SubTitle;
        backUITabSubTitleViewArr[3] = tvQueue3SubTitle;
        backUITabSubTitleViewArr[4] = tvQueue4SubTitle;
        //
        backUITabCounterTitleViewArr[0] = tvQueue0Counter;
        backUITabCounterTitleViewArr[1] = tvQueue1Counter;
        backUITabCounterTitleViewArr[2] = tvQueue2Counter;
        backUITabCounterTitleViewArr[3] = tvQueue3Counter;
        backUITabCounterTitleViewArr[4] = tvQueue4Counter;
        // 版面配置完成後預設選取第一個分組
        view.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, when btnQueue0 has its measured width for layoutFrontTabUI to
                // multiply.
                backTabUIWidth = btnQueue0.getWidth();

                // frontTabIndexMaxVal still has its default of 4 here, so index 0 is accepted and
                // the first load starts.
                if (setFrontTabIndex(0)){
                    refresh();
                }
            }
        });

        return view;

    }

    private void refresh(){
        // 抓取分組資料、各類型等候中的人數與目前分組的排號列表
        presenter.loadGroupInfos();
        presenter.loadGroupCountInfo();
        // Uses the current index, so callers set it through setFrontTabIndex first.
        presenter.loadQueueList(groupInfoArrDataSource[_frontTabIndex]);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Deferred work runs only when the fragment becomes visible; while hidden, the flags just
        // stay set.
        if (hidden){
            return;
        }

        // With both flags set, this refresh and the one after the group switch both run.
        if (needRefresh){
            needRefresh = false;
            refresh();
        }

        if (needUpdateQueueGroup) {
            needUpdateQueueGroup = false;
            // The flag is already cleared, so a null request is dropped.
            if (needUpdateQueueGroupInfo == null) {
                return;
            }
            // groupId 1 to 4 selects tab 0 to 3; other ids do nothing, and a tab at or above the
            // enabled count is rejected without a refresh.
            if (needUpdateQueueGroupInfo.getGroupId() == 1){
                if (setFrontTabIndex(0)){
                    refresh();
                }
            }else if (needUpdateQueueGroupInfo.getGroupId() == 2){
                if (setFrontTabIndex(1)){
                    refresh();
                }
            }else if (needUpdateQueueGroupInfo.getGroupId() == 3){
                if (setFrontTabIndex(2)){
                    refresh();
                }
            }else if (needUpdateQueueGroupInfo.getGroupId() == 4){
                if (setFrontTabIndex(3)){
                    refresh();
                }
            }
        }
    }

    public void needRefresh(){
        // Picked up the next time onHiddenChanged reports the fragment shown.
        needRefresh = true;
    }

    public void needUpdateQueueGroup(QueueGroupInfo queueGroupInfo){
        // Only the groupId is read later, and a newer call replaces an older request.
        needUpdateQueueGroup = true;
        needUpdateQueueGroupInfo = queueGroupInfo;
    }

    /**載入所有群組資料完畢

     @param result 群組資料
     @param isSuccess 是否成功
     */
    @Override
    public void loadGroupInfosComplete(ArrayList<QueueGroupInfo> result, boolean isSuccess) {
        // A failed load keeps the previous group data and tab count.
        if (!isSuccess) {
            return;
        }

        // Counts every enabled entry in the result, whatever its groupId, and uses that count as
        // the number of usable tabs from index 0: with groups 1 and 2 enabled it is 2, allowing
        // tabs 0 and 1.
        frontTabIndexMaxVal = 0;
        for (QueueGroupInfo sourceData : result) {

            if (sourceData.getDisabled() == 0) {
                frontTabIndexMaxVal += 1;       // 計算啟用中的分組數
            }

            // copy is called on the existing objects rather than replacing the array slots, so
            // groupInfoArrForBackUITab still refers to them.
            if (sourceData.getGroupId() == 1) {
                groupInfoArrDataSource[0].copy(sourceData);
            } else if (sourceData.getGroupId() == 2) {
                groupInfoArrDataSource[1].copy(sourceData);
            } else if (sourceData.getGroupId() == 3) {
                groupInfoArrDataSource[2].copy(sourceData);
            } else if (sourceData.getGroupId() == 4) {
                groupInfoArrDataSource[3].copy(sourceData);
            }
        }

        // A selection beyond the enabled groups moves back to the first group.
        if (_frontTabIndex > frontTabIndexMaxVal - 1) {
            // With a count of 0 this call is rejected and the index stays; updateBackTabUI then
            // hides every tab.
            setFrontTabIndex(0);
        }

        // Hidden tabs still have their text updated below, so they are current if shown later.
        updateBackTabUI();      // 依 frontTabIndexMaxVal 隱藏不需使用的後置分頁標籤
        updateBackTabUIData();  // 後置 名稱與人數更新
        updateFrontTabUIData(); // 前置 名稱與人數更新
    }

    // 抓取各類型等候中的人數完畢
     @Override
     public void loadGroupCountInfoComplete(ArrayList<TabGroupCounter> tabGroupCounters, boolean isSuccess) {
         // A failed count load leaves the earlier counts on screen.
         if (!isSuccess) {
            return;
         }

         // 清空所有的人數
         for (QueueGroupInfo g : groupInfoArrDataSource) {
             // Reset first so a group missing from the result shows 0 instead of its old count.
             g.setCounter(0);
         }

         // 填入等候中的人數
         for (TabGroupCounter c : tabGroupCounters) {
             // Matched by groupId; counters for other ids are dropped, and with duplicate ids the
             // later entry wins.
             for (QueueGroupInfo g : groupInfoArrDataSource) {
                 if (g.getGroupId() == c.getGroupId()) {
                     g.setCounter(c.getCounter());
                     break;
                 }
             }
         }

         // Both read the counters just written to the shared objects.
         updateBackTabUIData();
         updateFrontTabUIData();
     }

    // 更新所有後置頁簽的 UI 是否該隱藏的部分
    private void updateBackTabUI() {
        // 先預設為顯示

        btnQueueSelected.setVisibility(View.VISIBLE);
        // Everything is shown first so tabs hidden under an earlier, smaller count come back.
        for (RelativeLayout backTab : backUITabButtonArr) {
            backTab.setVisibility(View.VISIBLE);
        }

        // Count + 1 back slots stay visible because the selected group fills two slots: 2 enabled
        // groups keep slots 0 to 2 and hide 3 and 4; a count of 0 also hides the front tab.
        if (frontTabIndexMaxVal == 0) {
            // 全隱藏
            this.btnQueueSelected.setVisibility(View.INVISIBLE);

            this.backUITabButtonArr[0].setVisibility(View.INVISIBLE);
            this.backUITabButtonArr[1].setVisibility(View.INVISIBLE);
            this.backUITabButtonArr[2].setVisibility(View.INVISIBLE);
            this.backUITabButtonArr[3].setVisibility(View.INVISIBLE);
            this.backUITabButtonArr[4].setVisibility(View.INVISIBLE);
        } else if (frontTabIndexMaxVal == 1) {
            // 隱藏 [2][3][4]
            this.backUITabButtonArr[2].setVisibility(View.INVISIBLE);
            this.backUITabButtonArr[3].setVisibility(View.INVISIBLE);
            this.backUITabButtonArr[4].setVisibility(View.INVISIBLE);
        } else if (frontTabIndexMaxVal == 2) {
            // 隱藏 [3][4]
            this.backUITabButtonArr[3].setVisibility(View.INVISIBLE);
            this.backUITabButtonArr[4].setVisibility(View.INVISIBLE);
        } else if (frontTabIndexMaxVal == 3) {
            // 隱藏 [4]
            this.backUITabButtonArr[4].setVisibility(View.INVISIBLE);
        } else {

            // Counts of 4 or more show all five slots.
            this.backUITabButtonArr[0].setVisibility(View.VISIBLE);
            this.backUITabButtonArr[1].setVisibility(View.VISIBLE);
            this.backUITabButtonArr[2].setVisibility(View.VISIBLE);
            this.backUITabButtonArr[3].setVisibility(View.VISIBLE);
            this.backUITabButtonArr[4].setVisibility(View.VISIBLE);
        }
    }

    // 更新所有後置頁簽的資料
    private void updateBackTabUIData() {

        // 後置標籤 名稱
        for (int i = 0; i< backUITabTitleViewArr.length ; i++) {
            // The last slot holds the fourth group under every mapping and gets an open-ended
            // title from min only, for example min 6 gives the group's desk text followed by (6 +
            // ).
            if (i == backUITabTitleViewArr.length - 1) {

                // 來源有啟用才填入內容
                if (groupInfoArrForBackUITab[i].getDisabled() == 0) {
                    this.backUITabTitleViewArr[i].setText(groupInfoArrForBackUITab[i].getDeskExtInfo() + "(" + groupInfoArrForBackUITab[i].getMin() + " + )");
                } else {
                    this.backUITabTitleViewArr[i].setText(StringExt.emptyString());
                }
            } else {
                // 來源有啟用才填入內容
                if (groupInfoArrForBackUITab[i].getDisabled() == 0) {
                    // Unequal bounds show as a range, min 3 and max 4 giving (3～4); equal bounds 2
                    // and 2 give (2).
                    if (groupInfoArrForBackUITab[i].getMin() != groupInfoArrForBackUITab[i].getMax()){
                        this.backUITabTitleViewArr[i].setText(groupInfoArrForBackUITab[i].getDeskExtInfo() + "(" + groupInfoArrForBackUITab[i].getMin() + "～" + groupInfoArrForBackUITab[i].getMax() +  ")");
                    }else {
                        this.backUITabTitleViewArr[i].setText(groupInfoArrForBackUITab[i].getDeskExtInfo() + "(" + groupInfoArrForBackUITab[i].getMax() +  ")");
                    }
                } else {
                    this.backUITabTitleViewArr[i].setText(StringExt.emptyString());
                }
            }
        }

        // 後置標籤 計數
        for (int i = 0; i< backUITabCounterTitleViewArr.length ; i++) {

            // The badge shows only when the count is above 0, whether or not the group is enabled;
            // only the subtitle is blanked for disabled groups.
            if (groupInfoArrForBackUITab[i].getCounter() > 0) {

                this.backUITabCounterTitleViewArr[i].setVisibility(View.VISIBLE);

                // 來源有啟用才填入內容
                if (groupInfoArrForBackUITab[i].getDisabled() == 0) {
                    this.backUITabSubTitleViewArr[i].setText(this.getString(R.string.queue_work));
                } else {
                    this.backUITabSubTitleViewArr[i].setText(StringExt.emptyString());
                }
            } else {
                this.backUITabCounterTitleViewArr[i].setVisibility(View.INVISIBLE);

                // 來源有啟用才填入內容
                if (groupInfoArrForBackUITab[i].getDisabled() == 0) {
                    this.backUITabSubTitleViewArr[i].setText(this.getString(R.string.queue_empty));
                } else {
                    this.backUITabSubTitleViewArr[i].setText(StringExt.emptyString());
                }
            }
            // Written even when the badge is hidden, so the number is right when it next shows.
            this.backUITabCounterTitleViewArr[i].setText("" + groupInfoArrForBackUITab[i].getCounter());
        }
    }

    // 前置分組 決定後置分組的對映資料
    private void mapBackGroupInfoData() {

        // The selected group goes into the two adjacent slots that the front tab covers; for
        // example, index 2 gives groups 0, 1, 2, 2, 3. An index outside 0 to 3 leaves the array
        // unchanged.
        if (_frontTabIndex == 0) {
            groupInfoArrForBackUITab[0] = groupInfoArrDataSource[0];
            groupInfoArrForBackUITab[1] = groupInfoArrDataSource[0];
            groupInfoArrForBackUITab[2] = groupInfoArrDataSource[1];
            groupInfoArrForBackUITab[3] = groupInfoArrDataSource[2];
            groupInfoArrForBackUITab[4] = groupInfoArrDataSource[3];
        } else if (_frontTabIndex == 1) {
            groupInfoArrForBackUITab[0] = groupInfoArrDataSource[0];
            groupInfoArrForBackUITab[1] = groupInfoArrDataSource[1];
            groupInfoArrForBackUITab[2] = groupInfoArrDataSource[1];
            groupInfoArrForBackUITab[3] = groupInfoArrDataSource[2];
            groupInfoArrForBackUITab[4] = groupInfoArrDataSource[3];
        } else if (_frontTabIndex == 2) {
            groupInfoArrForBackUITab[0] = groupInfoArrDataSource[0];
            groupInfoArrForBackUITab[1] = groupInfoArrDataSource[1];
            groupInfoArrForBackUITab[2] = groupInfoArrDataSource[2];
            groupInfoArrForBackUITab[3] = groupInfoArrDataSource[2];
            groupInfoArrForBackUITab[4] = groupInfoArrDataSource[3];
        } else if (_frontTabIndex == 3) {
            groupInfoArrForBackUITab[0] = groupInfoArrDataSource[0];
            groupInfoArrForBackUITab[1] = groupInfoArrDataSource[1];
            groupInfoArrForBackUITab[2] = groupInfoArrDataSource[2];
            groupInfoArrForBackUITab[3] = groupInfoArrDataSource[3];
            groupInfoArrForBackUITab[4] = groupInfoArrDataSource[3];
        }
    }

    // 更新選取按鈕的位置
    private void layoutFrontTabUI() {

        // Margins place the front tab over the two slots holding the selected group; for index 0
        // the right margin skips three tabs and three gaps, leaving slots 0 and 1.
        if (_frontTabIndex == 0) {
            ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) btnQueueSelected.getLayoutParams();
            param.setMargins(0, 0, backTabUIWidth * 3 + backTabUISp * 3, 0);
            btnQueueSelected.setLayoutParams(param);
        } else if (_frontTabIndex == 1) {
            ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) btnQueueSelected.getLayoutParams();
            // Left margin w + sp skips slot 0, right margin 2w + 2sp skips slots 3 and 4, leaving
            // slots 1 and 2.
            param.setMargins(backTabUIWidth * 1 + backTabUISp * 1, 0, backTabUIWidth * 2 + backTabUISp * 2, 0);
            btnQueueSelected.setLayoutParams(param);
        } else if (_frontTabIndex == 2) {
            ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) btnQueueSelected.getLayoutParams();
            param.setMargins(backTabUIWidth * 2 + backTabUISp * 2, 0, backTabUIWidth * 1 + backTabUISp * 1, 0);
            btnQueueSelected.setLayoutParams(param);
        } else if (_frontTabIndex == 3) {
            ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) btnQueueSelected.getLayoutParams();
            param.setMargins(backTabUIWidth * 3 + backTabUISp * 3, 0, 0, 0);
            btnQueueSelected.setLayoutParams(param);
        }

    }

    // 更新TAB 頁簽的人數
    private void updateFrontTabUIData() {

        // Reads the shared object, so it shows the latest copied settings and counter.
        QueueGroupInfo queueGroupInfo = groupInfoArrDataSource[_frontTabIndex];

        if (queueGroupInfo.getCounter() > 0) {
            tvCounter.setVisibility(View.VISIBLE);
            tvSubTitle.setText(this.getString(R.string.queue_work));
        } else {
            tvCounter.setVisibility(View.INVISIBLE);
            tvSubTitle.setText(this.getString(R.string.queue_empty));
        }

        tvCounter.setText("" + queueGroupInfo.getCounter());

        // Index 3 is the fourth group and gets the same min-only title as back slot 4.
        if (_frontTabIndex == 3) {
            tvTitle.setText(queueGroupInfo.getDeskExtInfo() + "(" + queueGroupInfo.getMin() + " + )");
        }else{
            if (queueGroupInfo.getMin() != queueGroupInfo.getMax()) {
                tvTitle.setText(queueGroupInfo.getDeskExtInfo() + "(" + queueGroupInfo.getMin() + "～" + queueGroupInfo.getMax() + ")");
            } else {
                tvTitle.setText(queueGroupInfo.getDeskExtInfo() + "(" + queueGroupInfo.getMax() + ")");
            }
        }

    }

    // 取得排號資訊完畢
     @Override
     public void loadQueueListComplete(ArrayList<QueueInfo> result, boolean isSuccess) {
         // On failure the current list and adapter stay as they are.
         if (!isSuccess) {
             return;
         }

         // Replaced, not changed in place; the click handlers and onActivityResult index into
         // whichever list is current when they run.
         this.currQueueDataList = result;

         setupListAdapter();
     }

    // 按下頁簽
    @OnClick(R.id.btnQueue0)
    public void backQueueClick0() {
        // Only the list reloads here, and only if the tab is accepted; counts and group settings
        // are not reloaded.
        if (setFrontTabIndex(0)) {
            // 載入該分組的排號列表
            presenter.loadQueueList(groupInfoArrDataSource[0]);
        }
    }

    @OnClick(R.id.btnQueue1)
    public void backQueueClick1() {
        if (setFrontTabIndex(1)) {
            // 載入該分組的排號列表
            presenter.loadQueueList(groupInfoArrDataSource[1]);
        }
    }

    /**
     * Slot 2 holds group index 1 when the front index is 0 or 1 and group index 2 otherwise, and
     * the click follows that mapping.
     */
    @OnClick(R.id.btnQueue2)
    public void backQueueClick2() {

        // 前置分組為 0 或 1 時, 此頁簽對映分組 1
        if (_frontTabIndex == 0 || _frontTabIndex == 1) {
            if (setFrontTabIndex(1)) {
                // 載入該分組的排號列表
                presenter.loadQueueList(groupInfoArrDataSource[1]);
            }
        } else {
            if (setFrontTabIndex(2)) {
                // 載入該分組的排號列表
                presenter.loadQueueList(groupInfoArrDataSource[2]);
            }
        }

    }

    /**
     * Slot 3 holds group index 3 only when the front index is 3, and group index 2 otherwise.
     */
    @OnClick(R.id.btnQueue3)
    public void backQueueClick3() {

        // 前置分組為 3 時, 此頁簽對映分組 3, 其餘對映分組 2
        if (_frontTabIndex == 3) {
            if (setFrontTabIndex(3)) {
                // 載入該分組的排號列表
                presenter.loadQueueList(groupInfoArrDataSource[3]);
            }
        } else {
            if (setFrontTabIndex(2)) {
                // 載入該分組的排號列表
                presenter.loadQueueList(groupInfoArrDataSource[2]);
            }
        }

    }

    @OnClick(R.id.btnQueue4)
    public void backQueueClick4() {
        // Slot 4 holds the fourth group under every mapping.
        if (setFrontTabIndex(3)) {
            // 載入該分組的排號列表
            presenter.loadQueueList(groupInfoArrDataSource[3]);
        }
    }

    @OnClick(R.id.btnQueueSelected)
    public void selectedTabClick() {
        // Reloads the current group's list without moving the tab.
        presenter.loadQueueList(groupInfoArrDataSource[_frontTabIndex]);
    }

    /**設定等候號碼資料為已用餐完畢

     @param result 等候號碼資料
     @param isSuccess 是否成功
     */
    @Override
    public void setQueueInfoEatComplete(QueueInfo result, boolean isSuccess) {
        // Without an activity the result is dropped and nothing reloads.
        if (this.getBaseActivity() == null){
            return;
        }
        // The reloads and listener call run on the UI thread; isSuccess is not checked, so they
        // run after a failed update too.
        this.getBaseActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 抓取各類型等候中的人數
                presenter.loadGroupCountInfo();

                presenter.loadQueueList(groupInfoArrDataSource[_frontTabIndex]);

                if (queueListChangedListener != null) {
                    // Action code 0 reports an eat update; cancel reports 1 and call-next 3.
                    queueListChangedListener.onQueueListChanged(QueueListFragment.this, 0, result);
                }
            }
        });


    }

    /**設定等候號碼資料為已取消完畢

     @param result 等候號碼資料
     @param isSuccess 是否成功
     */
    @Override
    public void setQueueInfoCancelComplete(QueueInfo result, boolean isSuccess) {
        if (this.getBaseActivity() == null){
            return;
        }
        this.getBaseActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 抓取各類型等候中的人數
                presenter.loadGroupCountInfo();

                presenter.loadQueueList(groupInfoArrDataSource[_frontTabIndex]);

                if (queueListChangedListener != null) {
                    queueListChangedListener.onQueueListChanged(QueueListFragment.this, 1, result);
                }
            }
        });

    }

    /**播放下一位等候號碼資料完畢

     @param result 等候號碼資料
     @param isSuccess 是否成功
     */
    @Override
    public void playNextQueueInfoItemComplete(QueueInfo result, boolean isSuccess) {
        // Unlike the eat and cancel callbacks, this runs on the calling thread, with no activity
        // or isSuccess check; init is called before each playback.
        playSoundHelper.init();
        playSoundHelper.playQueueNo(result.getQueueNo(), 2);

        // 抓取各類型等候中的人數
        presenter.loadGroupCountInfo();

        presenter.loadQueueList(groupInfoArrDataSource[_frontTabIndex]);

        if (queueListChangedListener != null) {
            queueListChangedListener.onQueueListChanged(QueueListFragment.this, 3, result);
        }
    }


    /**
     * 初始化RecyclerViewListAdapter
     */
    private QueueListAdapter setupListAdapter() {

        // The adapter, listeners and RecyclerView setup happen once; later loads pass the new list
        // to updateDataSet.
        if (listAdapter == null) {

            listAdapter = new QueueListAdapter(this.getBaseActivity(), currQueueDataList);

            listAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });

            listAdapter.setOnPlayClickListener(new QueueListAdapter.OnPlayClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Positions outside the current list are ignored, for example 5 when it holds
                    // 5 entries.
                    if (position < 0) {
                        return;
                    }

                    if (position >= currQueueDataList.size()) {
                        return;
                    }
                    // Call-next needs no confirmation at any position.
                    selectedPosition = position;

                    QueueInfo queueInfo = currQueueDataList.get(position);
                    presenter.playNextQueueInfoItem(queueInfo);
                }
            });

            listAdapter.setOnCancelClickListener(new QueueListAdapter.OnCancelClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (position < 0) {
                        return;
                    }

                    if (position >= currQueueDataList.size()) {
                        return;
                    }
                    selectedPosition = position;

                    // Only the first entry is cancelled at once; any other position opens the
                    // confirmation screen and finishes in onActivityResult under
                    // RQ_OnCancel_NON_ZERO.
                    if (position > 0) {
                        // 非第一位時先要求確認
                        PopConfirmAcitivity.actionStartForResult(QueueListFragment.this.getBaseActivity(),
                                PopConfirmAcitivity.class,
                                RQ_OnCancel_NON_ZERO,
                                QueueListFragment.this.getString(R.string.queue_act_not_zero_position),
                                QueueListFragment.this.getString(R.string.queue_act_not_zero_position_hint));
                    }else {
                        QueueInfo queueInfo = currQueueDataList.get(position);
                        presenter.setQueueInfoCancel(queueInfo);
                    }

                }
            });

            listAdapter.setOnEatClickListener(new QueueListAdapter.OnEatClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (position < 0) {
                        return;
                    }

                    if (position >= currQueueDataList.size()) {
                        return;
                    }
                    selectedPosition = position;

                    // Same rule as cancel: later entries are confirmed first and finish under
                    // RQ_OnEat_NON_ZERO.
                    if (position > 0) {
                        // 非第一位時先要求確認
                        PopConfirmAcitivity.actionStartForResult(QueueListFragment.this.getBaseActivity(),
                                PopConfirmAcitivity.class,
                                RQ_OnEat_NON_ZERO,
                                QueueListFragment.this.getString(R.string.queue_act_not_zero_position),
                                QueueListFragment.this.getString(R.string.queue_act_not_zero_position_hint));
                    }else {
                        QueueInfo queueInfo = currQueueDataList.get(position);
                        presenter.setQueueInfoEat(queueInfo);
                    }
                }
            });

            // Done only on the first load, together with the adapter.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getBaseActivity());
            listView.setLayoutManager(linearLayoutManager);
            listView.setItemAnimator(new DefaultItemAnimator());
            listView.setAdapter(listAdapter);
        } else {
            listAdapter.updateDataSet(currQueueDataList);
        }

        return listAdapter;
    }

    /**非第一位取消時的確認請求碼 RQ */
    private static final int RQ_OnCancel_NON_ZERO = 202;
    /**非第一位用餐時的確認請求碼 RQ */
    private static final int RQ_OnEat_NON_ZERO = 203;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 確認頁回傳 OK 時才執行對應動作
        if (resultCode == Activity.RESULT_OK) {
            // selectedPosition is looked up in the list current when the result arrives, not in a
            // saved entry; a non-OK result or another request code does nothing.
            if (requestCode == RQ_OnCancel_NON_ZERO) {
                QueueInfo queueInfo = currQueueDataList.get(selectedPosition);
                presenter.setQueueInfoCancel(queueInfo);
            }
            if (requestCode == RQ_OnEat_NON_ZERO) {
                QueueInfo queueInfo = currQueueDataList.get(selectedPosition);
                presenter.setQueueInfoEat(queueInfo);
            }
        }
    }

    @Override
    public void showTip(String message) {
        // Tip and loading calls all go to the base activity's helpers.
        this.getBaseActivity().showToastInCenter(message);
    }

    @Override
    public void showLoading(String message) {
        this.getBaseActivity().showDftLoading(message);
    }

    @Override
    public void hideLoading(String message) {
        this.getBaseActivity().hideDftLoading(message);
    }

    /**
     * action is 0 for eat, 1 for cancel and 3 for call-next in this class; data is the QueueInfo
     * from the presenter callback.
     */
    public interface OnQueueListChangedListener{
        void onQueueListChanged(BaseFragment fragment, int action, Object data);
    }
}
