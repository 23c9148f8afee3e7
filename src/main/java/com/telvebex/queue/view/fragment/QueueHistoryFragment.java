/*
 * Shows the queue history list for one of four table groups, chosen through a strip of five tab
 * slots, and passes list actions to a presenter. onCreateView creates the four group objects, and
 * loadGroupInfosComplete later overwrites them in place. mapBackGroupInfoData spreads them over
 * the five slots so that the selected group fills two adjacent slots under a movable highlight
 * view. Selection changes go through setFrontTabIndex, which moves the highlight, remaps the slots
 * and rewrites the titles; the first call waits in a posted runnable until the slot width is
 * known. Presenter results arrive through the contract methods, which rebuild the list or reload
 * it and notify an optional listener, and a fragment marked with needRefresh reloads once when it
 * is shown again.
 */
package com.telvebex.queue.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.telvebex.queue.contract.HistoryQueueListContract;
import com.telvebex.queue.model.action.ActQueueGroupInfo;
import com.telvebex.queue.model.entity.QueueGroupInfo;
import com.telvebex.queue.model.entity.QueueInfo;
import com.telvebex.queue.presenter.HistoryQueueListPresenter;
import com.telvebex.queue.view.adapter.QueueHistoryAdapter;

import java.util.ArrayList;

public class QueueHistoryFragment extends BaseFragment implements HistoryQueueListContract.View{
    @BindView(R.id.listView)                                        RecyclerView listView;

    @BindView(R.id.tvTitle)                                         TextView tvTitle;
    @BindView(R.id.btnQueueSelected)                                RelativeLayout btnQueueSelected;

    @BindView(R.id.btnQueue0)                                       RelativeLayout btnQueue0;
    @BindView(R.id.btnQueue1)                                       RelativeLayout btnQueue1;
    @BindView(R.id.btnQueue2)                                       RelativeLayout btnQueue2;
    @BindView(R.id.btnQueue3)                                       RelativeLayout btnQueue3;
    @BindView(R.id.btnQueue4)                                       RelativeLayout btnQueue4;

    @BindView(R.id.tvQueue0Title)                                   TextView tvQueue0Title;
    @BindView(R.id.tvQueue1Title)                                   TextView tvQueue1Title;
    @BindView(R.id.tvQueue2Title)                                   TextView tvQueue2Title;
    @BindView(R.id.tvQueue3Title)                                   TextView tvQueue3Title;
    @BindView(R.id.tvQueue4Title)                                   TextView tvQueue4Title;

    /**
     * Index of the selected group, 0 to 3, into groupInfoArrDataSource; the highlight covers slots
     * _frontTabIndex and _frontTabIndex+1.
     */
    private int                                                     _frontTabIndex = 0;
    /**
     * Number of selectable indexes. It starts at 4 so the first setFrontTabIndex(0) succeeds
     * before any group info has loaded; loadGroupInfosComplete then sets it to the count of
     * enabled groups.
     */
    private int                                                     frontTabIndexMaxVal = 4;
    /**
     * Set by needRefresh() and consumed once by onHiddenChanged when the fragment becomes visible
     * again.
     */
    private boolean                                                 needRefresh = false;
    /**
     * Pixel width of one slot, read from btnQueue0 in the posted runnable; it is zero before that,
     * so highlight margins computed earlier would all be zero.
     */
    private int                                                     backTabUIWidth;
    /**
     * Gap between slots, added once for each slot the highlight skips over.
     */
    private int                                                     backTabUISp;

    private RelativeLayout[]                                        backUITabButtonArr;
    private TextView[]                                              backUITabTitleViewArr;
    /**
     * Group shown by each of the five slots. Entries are references into groupInfoArrDataSource,
     * and the selected group appears twice. Only mapBackGroupInfoData fills it, and it stays null
     * until that first runs, so updateBackTabUIData must not run before it.
     */
    private QueueGroupInfo[]                                        groupInfoArrForBackUITab;
    /**
     * Groups A to D at indexes 0 to 3, matched to group ids 1 to 4 in loadGroupInfosComplete.
     */
    private QueueGroupInfo[]                                        groupInfoArrDataSource;

    /**
     * Latest list from the presenter; the adapter click handlers read it by position when a click
     * happens.
     */
    private ArrayList<QueueInfo>                                    currQueueDataList;
    // listener
    public interface OnQueueListChangedListener{
        /**
         * Both callers in this class pass flag 0 and the updated QueueInfo as data, so the flag
         * does not tell eat and re-queue apart.
         */
        public void onQueueListChanged(BaseFragment fragment, int flag, Object data);
    }
    protected OnQueueListChangedListener                            queueListChangedListener;

    // presenter
    private HistoryQueueListContract.Presenter                      presenter;
    // adapter
    private QueueHistoryAdapter                                     listAdapter;

    /**
     * Rejects any index at or past the enabled-group count, and nothing changes. For example, with
     * 2 enabled groups index 2 returns false, and with 0 enabled groups even index 0 fails, since
     * 0 > -1. The click handlers load a list only on true. The steps run in this order because
     * updateBackTabUIData reads the slot mapping that mapBackGroupInfoData has just written.
     */
    private boolean setFrontTabIndex(int tabIndex)
    {
        if(tabIndex > frontTabIndexMaxVal-1){
            return false;
        }

        _frontTabIndex = tabIndex;
        layoutFrontTabUI();
        mapBackGroupInfoData();
        updateFrontTabUIData();
        updateBackTabUIData();

        return true;
    }

    public QueueHistoryFragment() {

    }

    public static QueueHistoryFragment newInstance() {
        return new QueueHistoryFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is created in onCreateView, so it is released here together with the
        // fragment.
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_queue_history,
                container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // The presenter gets this view and reports back through the contract methods further down.
        presenter = new HistoryQueueListPresenter(this, getBaseActivity());

        ActQueueGroupInfo actGroup = new ActQueueGroupInfo(getBaseActivity());
        backTabUISp = DisplayUtil.dp2px(getBaseActivity(), 5.0f);
        // There are four groups but five slots, because the selected group takes two slots.
        groupInfoArrDataSource = new QueueGroupInfo[4];
        backUITabButtonArr = new RelativeLayout[5];
        backUITabTitleViewArr = new TextView[5];
        groupInfoArrForBackUITab = new QueueGroupInfo[5];

        // Each entry is still null when it is passed in, and is replaced by the object the init
        // call returns.
        groupInfoArrDataSource[0] = actGroup.initGroupA(groupInfoArrDataSource[0]);
        groupInfoArrDataSource[1] = actGroup.initGroupB(groupInfoArrDataSource[1]);
        groupInfoArrDataSource[2] = actGroup.initGroupC(groupInfoArrDataSource[2]);
        groupInfoArrDataSource[3] = actGroup.initGroupD(groupInfoArrDataSource[3]);

        // The arrays let the mapping and text updates address slots 0 to 4 by index instead of
        // naming each view.
        backUITabButtonArr[0] = btnQueue0;
        backUITabButtonArr[1] = btnQueue1;
        backUITabButtonArr[2] = btnQueue2;
        backUITabButtonArr[3] = btnQueue3;
        backUITabButtonArr[4] = btnQueue4;
        backUITabTitleViewArr[0] = tvQueue0Title;
        backUITabTitleViewArr[1] = tvQueue1Title;
        backUITabTitleViewArr[2] = tvQueue2Title;
        backUITabTitleViewArr[3] = tvQueue3Title;
        backUITabTitleViewArr[4] = tvQueue4Title;

        // getWidth returns 0 before layout, so measuring the slot width and making the first
        // selection wait for a posted runnable. The list loads only after that selection succeeds.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                QueueHistoryFragment.this.backTabUIWidth = QueueHistoryFragment.this.btnQueue0.getWidth();
                if(QueueHistoryFragment.this.setFrontTabIndex(0)) {
                    //加载list数据
                    QueueHistoryFragment.this.refresh();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible matters; a refresh requested while hidden waits until then.
        if(hidden)
        {
            // do nothing
            return;
        }

        if(needRefresh){
            needRefresh = false;
            refresh();
        }
    }

    /**
     * Reloads both the group headers and the list for the currently selected group.
     */
    private void refresh(){
        // 题头据执行查询
        presenter.loadGroupInfos();
        // list数据执行查询
        presenter.loadQueueList(groupInfoArrDataSource[_frontTabIndex]);
    }

    /**
     * Lets another component mark the data stale; the reload happens the next time the fragment is
     * shown, not now.
     */
    public void needRefresh(){
        needRefresh = true;
    }

    //---------------- from HistoryQueueListContract.View---------------------
    @Override
    public void loadGroupInfosComplete(ArrayList<QueueGroupInfo> groupInfos, boolean hasData) {
        // When the presenter reports no data, the groups, the enabled count and the tabs stay as
        // they were.
        if(!hasData)return;

        // This counts enabled groups (disabled == 0) whatever their id, and setFrontTabIndex is
        // limited by this count. A selection beyond the count moves back to the first group.
        frontTabIndexMaxVal = 0;
        for (QueueGroupInfo g : groupInfos) {
            if(g.getDisabled() == 0){
                frontTabIndexMaxVal++;
            }
            if(g.getGroupId() == 1){
                // copy is called on the existing objects instead of replacing the array entries.
                // The references in groupInfoArrForBackUITab therefore remain the same objects,
                // and the text updates below read the new values without a remap.
                groupInfoArrDataSource[0].copy(g);
            }
            else if(g.getGroupId() == 2){
                groupInfoArrDataSource[1].copy(g);
            }
            else if(g.getGroupId() == 3){
                groupInfoArrDataSource[2].copy(g);
            }
            else if(g.getGroupId() == 4){
                groupInfoArrDataSource[3].copy(g);
            }
        }
        // For example, if group D (index 3) is selected but only 2 groups are enabled, the
        // selection falls back to A, which also remaps and redraws.
        if(_frontTabIndex > frontTabIndexMaxVal-1){
            setFrontTabIndex(0);
        }
        // 更新桌筛选按钮层
        updateBackTabUI();
        // This reads groupInfoArrForBackUITab, which the posted runnable filled through
        // setFrontTabIndex(0) before the first refresh asked for group info.
        updateBackTabUIData();

        // 更新选择桌区ui层
        updateFrontTabUIData();
    }

    @Override
    public void loadQueueListComplete(ArrayList<QueueInfo> queueInfos, boolean hasData) {
        // A report without data leaves the previously shown list in place.
        if(!hasData) return;
        // Replacing the field also changes the list the click handlers index into, so it must
        // match what the adapter shows.
        this.currQueueDataList = queueInfos;
        setupListAdapter();
    }

    @Override
    public void setQueueInfoEatComplete(final QueueInfo updatedQueueInfo, boolean success) {
        // Returns when the fragment has no activity, as after detaching; otherwise the reload and
        // the notification run on the UI thread.
        if(getBaseActivity() == null) return;

        getBaseActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 更新列表
                presenter.loadQueueList(groupInfoArrDataSource[_frontTabIndex]);
                //向上层抛出事件：通知列表数据有更新(更新mvc_m层)
                if(queueListChangedListener != null){
                    queueListChangedListener.onQueueListChanged(
                            QueueHistoryFragment.this,
                            0,
                            updatedQueueInfo);
                }
            }
        });

    }

    /**
     * Same reload of the current group and the same listener notification as the eat completion,
     * done directly in the thread that delivers the result.
     */
    @Override
    public void setReQueueComplete(QueueInfo updatedQueueInfo, boolean success) {
        // 更新列表
        presenter.loadQueueList(groupInfoArrDataSource[_frontTabIndex]);
        //向上层抛出事件：通知列表数据有更新(更新mvc_m层)
        if(queueListChangedListener != null){
            queueListChangedListener.onQueueListChanged(
                    QueueHistoryFragment.this,
                    0,
                    updatedQueueInfo);
        }
    }

    @Override
    public void showTip(String tip) {
        getBaseActivity().showToastInCenter(tip);
    }

    @Override
    public void showLoading(String message) {
        getBaseActivity().showDftLoading(message);
    }

    @Override
    public void hideLoading(String message) {
        getBaseActivity().hideDftLoading(message);
    }

    //-----------------------------------

    private void updateBackTabUI(){
        // With n enabled groups, slots n+1 to 4 are made invisible, since the two-slot highlight
        // means n groups fill n+1 slots. With none, the highlight is hidden as well. All are made
        // visible first, so slots hidden by an earlier load come back.
        btnQueueSelected.setVisibility(View.VISIBLE);
        for (RelativeLayout backTab : backUITabButtonArr) {
            backTab.setVisibility(View.VISIBLE);
        }
        // 01234 A  B  C  D
        // 00000 1  2  3  4
        if(frontTabIndexMaxVal == 0){
            // 隐藏选择框
            btnQueueSelected.setVisibility(View.INVISIBLE);
            // 隐藏桌按钮
            backUITabButtonArr[0].setVisibility(View.INVISIBLE);
            backUITabButtonArr[1].setVisibility(View.INVISIBLE);
            backUITabButtonArr[2].setVisibility(View.INVISIBLE);
            backUITabButtonArr[3].setVisibility(View.INVISIBLE);
            backUITabButtonArr[4].setVisibility(View.INVISIBLE);
        }else if(frontTabIndexMaxVal == 1){
            // 隐藏桌按钮
            backUITabButtonArr[2].setVisibility(View.INVISIBLE);
            backUITabButtonArr[3].setVisibility(View.INVISIBLE);
            backUITabButtonArr[4].setVisibility(View.INVISIBLE);
        }else if(frontTabIndexMaxVal == 2){
            // 隐藏桌按钮
            backUITabButtonArr[3].setVisibility(View.INVISIBLE);
            backUITabButtonArr[4].setVisibility(View.INVISIBLE);
        }else if(frontTabIndexMaxVal == 3){
            // 隐藏桌按钮
            backUITabButtonArr[4].setVisibility(View.INVISIBLE);
        }else{
            // 显示桌按钮
            backUITabButtonArr[0].setVisibility(View.VISIBLE);
            backUITabButtonArr[1].setVisibility(View.VISIBLE);
            backUITabButtonArr[2].setVisibility(View.VISIBLE);
            backUITabButtonArr[3].setVisibility(View.VISIBLE);
            backUITabButtonArr[4].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Slot text comes from groupInfoArrForBackUITab. A disabled group gets empty text. The last
     * slot is open-ended as "ext(min + )". Other slots show "ext(min～max)", or "ext(max)" when
     * both are equal; for example, min 2 and max 4 give "(2～4)", and min 4 and max 4 give "(4)".
     * The selected group shows the same text in both of its slots.
     */
    private void updateBackTabUIData(){
        // 更新主界面选择桌显示画面
        for (int i = 0; i < backUITabTitleViewArr.length; i++) {
            // The last slot always holds group D, the open-ended top range, whatever the
            // selection.
            if(i == backUITabTitleViewArr.length-1){
                if(groupInfoArrForBackUITab[i].getDisabled() == 0){
                    backUITabTitleViewArr[i].setText(groupInfoArrForBackUITab[i].getDeskExtInfo() + "(" + groupInfoArrForBackUITab[i].getMin() + " + )");
                }else{
                    backUITabTitleViewArr[i].setText(StringExt.emptyString());
                }
            }
            else{
                if(groupInfoArrForBackUITab[i].getDisabled() == 0){
                    if(groupInfoArrForBackUITab[i].getMin() != groupInfoArrForBackUITab[i].getMax()){
                        backUITabTitleViewArr[i].setText(groupInfoArrForBackUITab[i].getDeskExtInfo() + "(" + groupInfoArrForBackUITab[i].getMin() + "～" + groupInfoArrForBackUITab[i].getMax() + ")");
                    }else{
                        backUITabTitleViewArr[i].setText(groupInfoArrForBackUITab[i].getDeskExtInfo() + "(" + groupInfoArrForBackUITab[i].getMax() + ")");
                    }
                }else{
                    // disabled不为0时不显示title
                    backUITabTitleViewArr[i].setText(StringExt.emptyString());
                }
            }
        }
    }

    /**
     * Copies references only. Groups before the selection take one slot each, the selected group
     * takes two, and the rest follow one each. For example, index 1 gives slots A, B, B, C, D. An
     * index outside 0 to 3 leaves the previous mapping unchanged.
     */
    private void mapBackGroupInfoData()
    {
        // 01234 A  B  C  D
        // 00000 1  2  3  4
        // 10000 1  1  2  3  4

        if(_frontTabIndex == 0){
            groupInfoArrForBackUITab[0] = groupInfoArrDataSource[0];
            groupInfoArrForBackUITab[1] = groupInfoArrDataSource[0];
            groupInfoArrForBackUITab[2] = groupInfoArrDataSource[1];
            groupInfoArrForBackUITab[3] = groupInfoArrDataSource[2];
            groupInfoArrForBackUITab[4] = groupInfoArrDataSource[3];
        }
        else if (_frontTabIndex == 1){
            groupInfoArrForBackUITab[0] = groupInfoArrDataSource[0];
            groupInfoArrForBackUITab[1] = groupInfoArrDataSource[1];
            groupInfoArrForBackUITab[2] = groupInfoArrDataSource[1];
            groupInfoArrForBackUITab[3] = groupInfoArrDataSource[2];
            groupInfoArrForBackUITab[4] = groupInfoArrDataSource[3];
        }
        else if (_frontTabIndex == 2){
            groupInfoArrForBackUITab[0] = groupInfoArrDataSource[0];
            groupInfoArrForBackUITab[1] = groupInfoArrDataSource[1];
            groupInfoArrForBackUITab[2] = groupInfoArrDataSource[2];
            groupInfoArrForBackUITab[3] = groupInfoArrDataSource[2];
            groupInfoArrForBackUITab[4] = groupInfoArrDataSource[3];
        }
        else if (_frontTabIndex == 3){
            groupInfoArrForBackUITab[0] = groupInfoArrDataSource[0];
            groupInfoArrForBackUITab[1] = groupInfoArrDataSource[1];
            groupInfoArrForBackUITab[2] = groupInfoArrDataSource[2];
            groupInfoArrForBackUITab[3] = groupInfoArrDataSource[3];
            groupInfoArrForBackUITab[4] = groupInfoArrDataSource[3];
        }
    }

    /**
     * Places the highlight over slots i and i+1. The left margin skips i slots and the right
     * margin skips 3−i slots, each slot counting its width plus one gap. For example, with width
     * 100 and gap 10, index 1 gives left 110 and right 220. The cast needs the parent to supply
     * MarginLayoutParams.
     */
    private void layoutFrontTabUI(){

        // 标题layout
        if(_frontTabIndex == 0){
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)btnQueueSelected.getLayoutParams();
            lp.setMargins(0, 0, backTabUIWidth*3+backTabUISp*3, 0);
            btnQueueSelected.setLayoutParams(lp);
        }else  if(_frontTabIndex == 1){
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)btnQueueSelected.getLayoutParams();
            lp.setMargins(backTabUIWidth*1+backTabUISp*1, 0, backTabUIWidth*2+backTabUISp*2, 0);
            btnQueueSelected.setLayoutParams(lp);
        }else  if(_frontTabIndex == 2){
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)btnQueueSelected.getLayoutParams();
            lp.setMargins(backTabUIWidth*2+backTabUISp*2, 0, backTabUIWidth*1+backTabUISp*1, 0);
            btnQueueSelected.setLayoutParams(lp);
        }else  if(_frontTabIndex == 3){
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)btnQueueSelected.getLayoutParams();
            lp.setMargins(backTabUIWidth*3+backTabUISp*3, 0, 0, 0);
            btnQueueSelected.setLayoutParams(lp);
        }
    }

    /**
     * Header text for the selected group. Group D (index 3) is shown open-ended as "ext(min + )",
     * and the others use the same range format as the slots. The disabled flag is not checked
     * here.
     */
    private void updateFrontTabUIData()
    {
        // 更新主界面选择桌显示画面
        QueueGroupInfo g = groupInfoArrDataSource[_frontTabIndex];
        if(_frontTabIndex == 3) {
            tvTitle.setText(g.getDeskExtInfo() + "(" + g.getMin() + " + )");
        }else{
            if(g.getMin() != g.getMax()){
                tvTitle.setText(g.getDeskExtInfo() + "(" + g.getMin() + "～" + g.getMax() + ")");
            }else{
                tvTitle.setText(g.getDeskExtInfo() + "(" + g.getMax() + ")");
            }
        }
    }

    /**
     * Each slot handler selects the group that its slot currently shows (see
     * mapBackGroupInfoData), and loads that group's list only if setFrontTabIndex accepts it.
     */
    @OnClick(R.id.btnQueue0)
    public void backQueueClick0()
    {
        if(setFrontTabIndex(0)) {
            presenter.loadQueueList(groupInfoArrDataSource[0]);
        }
    }

    @OnClick(R.id.btnQueue1)
    public void backQueueClick1()
    {
        if(setFrontTabIndex(1)) {
            presenter.loadQueueList(groupInfoArrDataSource[1]);
        }
    }

    @OnClick(R.id.btnQueue2)
    public void backQueueClick2()
    {
        // Slot 2 shows group B while A or B is selected, and group C while C or D is selected.
        if(_frontTabIndex == 0 || _frontTabIndex == 1) {
            if(setFrontTabIndex(1)) {
                presenter.loadQueueList(groupInfoArrDataSource[1]);
            }
        }else{
            if(setFrontTabIndex(2)) {
                presenter.loadQueueList(groupInfoArrDataSource[2]);
            }
        }
    }

    @OnClick(R.id.btnQueue3)
    public void backQueueClick3()
    {
        // Slot 3 shows group D only while D is selected; otherwise it shows group C.
        if(_frontTabIndex == 3) {
            if(setFrontTabIndex(3)) {
                presenter.loadQueueList(groupInfoArrDataSource[3]);
            }
        }else{
            if(setFrontTabIndex(2)) {
                presenter.loadQueueList(groupInfoArrDataSource[2]);
            }
        }
    }

    @OnClick(R.id.btnQueue4)
    public void backQueueClick4()
    {
        // Slot 4 shows group D under every mapping.
        if(setFrontTabIndex(3)) {
            presenter.loadQueueList(groupInfoArrDataSource[3]);
        }
    }

    @OnClick(R.id.btnQueueSelected)
    public void selectedTabClick()
    {
        // Reloads the current group's list without changing the selection.
        presenter.loadQueueList(groupInfoArrDataSource[_frontTabIndex]);
    }

    /*---------------*
        > setup list
    *---------------*/
    private QueueHistoryAdapter setupListAdapter()
    {
        // The first call builds the adapter and attaches it with a vertical LinearLayoutManager
        // and the default animator. Later calls only hand the new list to updateDataSet, keeping
        // the same adapter and click listeners.
        if(listAdapter == null) {
            listAdapter = new QueueHistoryAdapter(getBaseActivity(), currQueueDataList);
            listAdapter.setOnEatClickListener(new QueueHistoryAdapter.OnEatClickListener() {
                @Override
                public void onItemClick(int position) {
                    // position indexes currQueueDataList as it is at click time, which is the list
                    // last handed to the adapter.
                    QueueInfo info = currQueueDataList.get(position);
                    presenter.setQueueInfoEat(info);
                }
            });
            listAdapter.setOnUndoClickListener(new QueueHistoryAdapter.OnUndoClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The undo action asks the presenter to put this entry back in the queue; the
                    // result returns through setReQueueComplete.
                    QueueInfo info = currQueueDataList.get(position);
                    presenter.setReQueue(info);
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseActivity());
            listView.setLayoutManager(linearLayoutManager);
            listView.setItemAnimator(new DefaultItemAnimator());
            listView.setAdapter(listAdapter);
        }else{
            // adpater复用
            listAdapter.updateDataSet(currQueueDataList);
        }
        return listAdapter;
    }

    /*---------------*
    > 通过接口方式和外界通讯
    *---------------*/
    public void setOnQueueListChangedListener(QueueHistoryFragment.OnQueueListChangedListener listener)
    {
        // One listener is held at a time, and a new call replaces it. Passing null stops
        // notifications, since both completion callbacks check for null.
        queueListChangedListener = listener;
    }
}
