/*
 * Manages a restaurant-style waiting queue split into four customer groups, on top of the shared
 * QueueDbManager. Each group covers an inclusive range of customer counts. findGroup picks the
 * group for a party, and addNewQueue gives the party the next number in that group and stores a
 * row keyed by flowNo. The group list is kept in a static cache shared by every instance.
 * getAllGroups fills it lazily, and only clearAllGroupInfo empties it. Group setup comes either
 * from default AppConfig values or from a four-entry list that overwrites and saves the config,
 * wipes groups and queue rows, and then re-inserts groups 1 to 4.
 */
package com.telvebex.queue.model.action;

import android.content.Context;

import cl.common.extension.StringExt;

import com.telvebex.queue.R;
import com.telvebex.queue.model.QueueDbManager;
import com.telvebex.queue.model.config.AppConfig;
import com.telvebex.queue.model.config.AppConfigStorage;
import com.telvebex.queue.model.entity.QueueGroupInfo;
import com.telvebex.queue.model.entity.QueueInfo;
import com.telvebex.queue.model.entity.TabGroupCounter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import telvebex.model.system.AccessCode;
import telvebex.model.system.Rslt;

public class ActQueueGroupInfo {
    /**
     * All instances share this singleton, so every DB call here goes through one manager.
     */
    private static QueueDbManager queueDbManager = QueueDbManager.getInstance();
    /**
     * Null means not loaded yet or just cleared. An empty DB result is never stored, so later
     * calls keep querying until groups exist. The list objects returned to callers are the cached
     * ones.
     */
    private static ArrayList<QueueGroupInfo> groupInfosCache;
    /**
     * Used only to stamp callTime in setQueueItemPlayed, on a 24-hour clock with seconds.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Used for error string resources, default config generation and config saving.
     */
    private Context context;

    public ActQueueGroupInfo(Context context) {
        this.context = context;
    }

    /**
     * Scans groups in list order and returns the first whose inclusive range holds customerNum.
     * For example, ranges 1-2 and 3-4 put a party of 2 in the first group. With overlapping ranges
     * the earlier group wins. The returned object is the cached instance, not a copy.
     */
    public Rslt<QueueGroupInfo> findGroup(int customerNum) {
        Rslt<ArrayList<QueueGroupInfo>> groupsRslt = getAllGroups();
        if (!groupsRslt.isDefaultBizSuccess()) {
            return new Rslt<QueueGroupInfo>().bizErrorRslt(groupsRslt.getMessage());
        }
        ArrayList<QueueGroupInfo> groupInfos = groupsRslt.getData();
        for (QueueGroupInfo item : groupInfos) {
            if (customerNum >= item.getMin() && customerNum <= item.getMax()) {
                return new Rslt<QueueGroupInfo>().bizSuccessRslt(StringExt.emptyString(), item);
            }
        }

        return new Rslt<QueueGroupInfo>()
                .bizErrorRslt(context.getString(R.string.add_queue_failed_no_group_match));
    }

    /**
     * On the first successful load, the DB result itself is returned. Later calls wrap the cached
     * list in a new success result. DB errors are rewrapped as business errors and leave the cache
     * null.
     */
    public Rslt<ArrayList<QueueGroupInfo>> getAllGroups() {
        if (groupInfosCache == null) {
            Rslt<ArrayList<QueueGroupInfo>> groupsRslt = queueDbManager.getQueueGroups();
            if (groupsRslt.getAccessCode() == AccessCode.Error) {
                return new Rslt<ArrayList<QueueGroupInfo>>().bizErrorRslt(groupsRslt.getMessage());
            }
            if (groupsRslt.getData().size() > 0) {
                groupInfosCache = groupsRslt.getData();
            }

            return groupsRslt;
        }

        return new Rslt<ArrayList<QueueGroupInfo>>().bizSuccessRslt(StringExt.emptyString(), groupInfosCache);
    }

    private void clearAllGroupsCache() {
        groupInfosCache = null;
    }

    /**
     * Like the other list getters below, this turns a DB access error into a business error with
     * the same message and passes anything else through unchanged.
     */
    public Rslt<ArrayList<TabGroupCounter>> getGroupWaitingCountInfo() {
        Rslt<ArrayList<TabGroupCounter>> groupCounterRslt = queueDbManager.getGroupCount(0);
        if (groupCounterRslt.getAccessCode() == AccessCode.Error) {
            return new Rslt<ArrayList<TabGroupCounter>>().bizErrorRslt(groupCounterRslt.getMessage());
        }

        return groupCounterRslt;
    }

    public Rslt<ArrayList<QueueInfo>> getWaitingQueueList(QueueGroupInfo groupInfo) {
        Rslt<ArrayList<QueueInfo>> rslt = queueDbManager.getQueueInfos(groupInfo.getGroupId(), 0);
        if (rslt.getAccessCode() == AccessCode.Error) {
            return new Rslt<ArrayList<QueueInfo>>().bizErrorRslt(rslt.getMessage());
        }
        return rslt;
    }

    public Rslt<ArrayList<QueueInfo>> getQueueHistoryList(QueueGroupInfo groupInfo) {
        Rslt<ArrayList<QueueInfo>> rslt = queueDbManager.getQueueHistoryInfos(groupInfo.getGroupId(), 0);
        if (rslt.getAccessCode() == AccessCode.Error) {
            return new Rslt<ArrayList<QueueInfo>>().bizErrorRslt(rslt.getMessage());
        }
        return rslt;
    }

    /**
     * Only exactly one matching row counts as success. Zero or several rows both give an error
     * with an empty message, so the message can't tell them apart.
     */
    public Rslt<QueueInfo> getQueueInfoByFlowNo(String flowNo) {
        Rslt<ArrayList<QueueInfo>> rslt = queueDbManager.getQueueInfoByFlowNo(flowNo);
        if (rslt.getAccessCode() == AccessCode.Error) {
            return new Rslt<QueueInfo>().bizErrorRslt(rslt.getMessage());
        }

        if (rslt.getData().size() == 0)
            return new Rslt<QueueInfo>().bizErrorRslt(StringExt.emptyString());
        else if (rslt.getData().size() > 1) {
            return new Rslt<QueueInfo>().bizErrorRslt(StringExt.emptyString());
        } else {
            return new Rslt<QueueInfo>().bizSuccessRslt(StringExt.emptyString(), rslt.getData().get(0));
        }
    }

    /**
     * Steps run in this order: resolve the group, refuse a disabled group, read the group's last
     * item, derive the number, check flowNo, then insert. On success the group is returned with
     * its new number in extInfo.
     */
    public Rslt<QueueGroupInfo> addNewQueue(int customerNum, String phone, String flowNo) {
        Rslt<QueueGroupInfo> groupRslt = findGroup(customerNum);
        if (!groupRslt.isDefaultBizSuccess()) {
            return new Rslt<QueueGroupInfo>().bizErrorRslt(groupRslt.getMessage());
        }

        QueueGroupInfo groupInfo = groupRslt.getData();

        // check if group is disabled
        if (groupInfo.getDisabled() == 1) {
            return new Rslt<QueueGroupInfo>().bizErrorRslt(context.getString(R.string.add_queue_failed_group_disabled));
        }

        // query last queue item of group
        Rslt<ArrayList<QueueInfo>> queueInfoListRslt = queueDbManager.getLastOneQueueInfo(groupInfo.getGroupId());
        // Unlike most methods here, this checks isDefaultBizSuccess rather than AccessCode.Error,
        // so any non-success result stops the add.
        if (!queueInfoListRslt.isDefaultBizSuccess()) {
            return new Rslt<QueueGroupInfo>().bizErrorRslt(queueInfoListRslt.getMessage());
        }

        int queueNo;
        if (queueInfoListRslt.getData().size() == 0) {
            queueNo = 1;
        } else {
            // If the last item has number 7, the new party gets 8, and its label is the group name
            // plus 8, for example "A8" for a group named "A".
            queueNo = queueInfoListRslt.getData().get(0).getNo() + 1;
        }

        // queueNo ext info of group
        groupInfo.setExtInfo("" + queueNo);

        // check flowNo validate
        if (StringExt.isNullOrTrimEmpty(flowNo)) {
            return new Rslt<QueueGroupInfo>().bizErrorRslt(context.getString(R.string.add_queue_failed_flowno_empty));
        }

        // save queueInfo
        Rslt<String> addQueueItemRslt = queueDbManager.addOneQueueItem(groupInfo.getGroupId(),
                customerNum,
                phone,
                queueNo,
                groupInfo.getName() + queueNo,
                null,
                flowNo);
        if (!addQueueItemRslt.isDefaultBizSuccess()) {
            return new Rslt<QueueGroupInfo>().bizErrorRslt(addQueueItemRslt.getMessage());
        }

        return new Rslt<QueueGroupInfo>().bizSuccessRslt(StringExt.emptyString(), groupInfo);
    }


    /**
     * DB access errors are rewrapped; other results, including their data, are returned as is.
     */
    public Rslt<String> updateQueueInfoQrcode(String qrcode, String flowNo) {
        Rslt<String> rslt = queueDbManager.updateQueueInfoQrcode(qrcode, flowNo, 1);
        if (rslt.getAccessCode() == AccessCode.Error) {
            return new Rslt<String>().bizErrorRslt(rslt.getMessage());
        }

        return rslt;
    }

    /**
     * Each status setter mutates the caller's object before writing it. If the write fails, the
     * object still holds the new values. Here cancel writes status 2, eat writes 1 and requeue
     * writes 0.
     */
    public Rslt<String> setQueueItemCancel(QueueInfo queueInfo) {
        queueInfo.setStatus(2);
        return updateQueueInfo(queueInfo);
    }

    public Rslt<String> setQueueItemEat(QueueInfo queueInfo) {
        queueInfo.setStatus(1);
        return updateQueueInfo(queueInfo);
    }

    public Rslt<String> setQueueItemReQueue(QueueInfo queueInfo) {
        queueInfo.setStatus(0);
        // Requeueing both resets status and counts the requeue, so a second requeue of a counter
        // at 1 stores 2.
        queueInfo.setReQueueCounter(queueInfo.getReQueueCounter() + 1);
        return updateQueueInfo(queueInfo);
    }

    /**
     * Status is left unchanged. Only the call counter is incremented and callTime is set to the
     * current time.
     */
    public Rslt<String> setQueueItemPlayed(QueueInfo queueInfo) {
        queueInfo.setCallCounter(queueInfo.getCallCounter() + 1);
        queueInfo.setCallTime(simpleDateFormat.format(new Date()));
        return updateQueueInfo(queueInfo);
    }

    /**
     * On error the data is forced to 0, so callers always get a number rather than a null count.
     */
    public Rslt<Integer> getWaitingQueueCount(int groupId) {
        Rslt<Integer> countRslt = queueDbManager.getQueueCount(groupId, 0);
        if (countRslt.getAccessCode() == AccessCode.Error) {
            return new Rslt<Integer>().bizErrorRslt(countRslt.getMessage(), 0);
        } else {
            return new Rslt<Integer>().bizSuccessRslt(countRslt.getMessage(), countRslt.getData());
        }
    }

    /**
     * Only status, callCounter, reQueueCounter and callTime are written, matched by tid. Other
     * field changes on queueInfo are not saved here.
     */
    private Rslt<String> updateQueueInfo(QueueInfo queueInfo) {
        Rslt<String> rslt = queueDbManager.updateQueueInfo(queueInfo.getStatus(),
                queueInfo.getCallCounter(),
                queueInfo.getReQueueCounter(),
                queueInfo.getCallTime(), queueInfo.getTid());
        if (rslt.getAccessCode() == AccessCode.Error) {
            return new Rslt<String>().bizErrorRslt(rslt.getMessage());
        } else {
            return rslt;
        }
    }

    /**
     * The four init methods fix group ids 1 to 4, and each id picks its own set of config fields
     * below.
     */
    public QueueGroupInfo initGroupA(QueueGroupInfo groupInfo) {
        return initGroupInfoWithoutDb(groupInfo, 1);
    }

    public QueueGroupInfo initGroupB(QueueGroupInfo groupInfo) {
        return initGroupInfoWithoutDb(groupInfo, 2);
    }

    public QueueGroupInfo initGroupC(QueueGroupInfo groupInfo) {
        return initGroupInfoWithoutDb(groupInfo, 3);
    }

    public QueueGroupInfo initGroupD(QueueGroupInfo groupInfo) {
        return initGroupInfoWithoutDb(groupInfo, 4);
    }

    /**
     * Builds or fills a group in memory only, creating one if null. Values come from
     * AppConfig.genDefaultConfig on each call, not from a config passed to initDbQueueGroups. Any
     * id outside 1 to 4 sets only groupId.
     */
    private QueueGroupInfo initGroupInfoWithoutDb(QueueGroupInfo groupInfo, int groupId) {
        if (groupInfo == null) {
            groupInfo = new QueueGroupInfo();
        }

        groupInfo.setGroupId(groupId);

        // init name, range and desk info from default config
        AppConfig config = AppConfig.genDefaultConfig(context);
        if (groupId == 1) {
            groupInfo.setName(config.getQueueAName());

            groupInfo.setMin(config.getSmin());
            groupInfo.setMax(config.getSmax());
            groupInfo.setDeskExtInfo(config.getsDeskName());
        } else if (groupId == 2) {
            groupInfo.setName(config.getQueueBName());

            groupInfo.setMin(config.getMmin());
            groupInfo.setMax(config.getMmax());
            groupInfo.setDeskExtInfo(config.getmDeskName());
        } else if (groupId == 3) {
            groupInfo.setName(config.getQueueCName());

            groupInfo.setMin(config.getBmin());
            groupInfo.setMax(config.getBmax());
            groupInfo.setDeskExtInfo(config.getbDeskName());
        } else if (groupId == 4) {
            // Group 4 takes its name from the QueueF fields and its range and desk from the Sb
            // fields.
            groupInfo.setName(config.getQueueFName());

            groupInfo.setMin(config.getSbmin());
            groupInfo.setMax(config.getSbmax());
            groupInfo.setDeskExtInfo(config.getSbDeskName());
        }

        return groupInfo;
    }

    /**
     * queueGroups init in database
     */
    public Rslt<String> initDbQueueGroups(AppConfig config) {
        // save groupA
        Rslt<String> rslt = addGroup(config.getQueueAName(),
                1,
                config.getSmin(),
                config.getSmax(),
                config.getsDeskName(),
                0);
        // Stops at the first failed insert, leaving already inserted groups in place. Because
        // addGroup skips names that already exist, running this again adds only the missing
        // groups, all enabled.
        if (!rslt.isDefaultBizSuccess()) {
            return rslt;
        }

        // save groupB
        rslt = addGroup(config.getQueueBName(),
                2,
                config.getMmin(),
                config.getMmax(),
                config.getmDeskName(),
                0);
        if (!rslt.isDefaultBizSuccess()) {
            return rslt;
        }

        // save groupC
        rslt = addGroup(config.getQueueCName(),
                3,
                config.getBmin(),
                config.getBmax(),
                config.getbDeskName(),
                0);
        if (!rslt.isDefaultBizSuccess()) {
            return rslt;
        }

        // save groupD
        rslt = addGroup(config.getQueueFName(),
                4,
                config.getSbmin(),
                config.getSbmax(),
                config.getSbDeskName(),
                0);

        return rslt;
    }

    /**
     * Requires at least four list entries, mapped by index 0 to 3 onto groups 1 to 4. A shorter
     * list throws before anything is saved. The config is saved with isInit set to 1 before the DB
     * is wiped, so a later failure leaves the new config saved beside a partial or empty group
     * table.
     */
    public Rslt<String> initDbQueueGroups(ArrayList<QueueGroupInfo> groupsFromWeb, AppConfig config) {
        // save newSettings into appConfig
        config.setsDeskName(groupsFromWeb.get(0).getDeskExtInfo());
        config.setSmin(groupsFromWeb.get(0).getMin());
        config.setSmax(groupsFromWeb.get(0).getMax());
        config.setQueueAName(groupsFromWeb.get(0).getName());

        config.setmDeskName(groupsFromWeb.get(1).getDeskExtInfo());
        config.setMmin(groupsFromWeb.get(1).getMin());
        config.setMmax(groupsFromWeb.get(1).getMax());
        config.setQueueBName(groupsFromWeb.get(1).getName());

        config.setbDeskName(groupsFromWeb.get(2).getDeskExtInfo());
        config.setBmin(groupsFromWeb.get(2).getMin());
        config.setBmax(groupsFromWeb.get(2).getMax());
        config.setQueueCName(groupsFromWeb.get(2).getName());

        config.setSbDeskName(groupsFromWeb.get(3).getDeskExtInfo());
        config.setSbmin(groupsFromWeb.get(3).getMin());
        config.setSbmax(groupsFromWeb.get(3).getMax());
        config.setQueueFName(groupsFromWeb.get(3).getName());

        config.setIsInit(1);
        Rslt<String> saveConfigRslt = AppConfigStorage.getInstance().saveConfig(context, config);
        if (!saveConfigRslt.isDefaultBizSuccess()) {
            return saveConfigRslt;
        }

        // clear queueGroups in db at first
        saveConfigRslt = clearAllGroupInfo();
        if (!saveConfigRslt.isDefaultBizSuccess()) {
            return saveConfigRslt;
        }

        // clear queueInfo in db
        saveConfigRslt = clearAllQueueInfo();
        if (!saveConfigRslt.isDefaultBizSuccess()) {
            return saveConfigRslt;
        }


        // save groupA
        Rslt<String> rslt = addGroup(config.getQueueAName(),
                1,
                config.getSmin(),
                config.getSmax(),
                config.getsDeskName(),
                groupsFromWeb.get(0).getDisabled());
        if (!rslt.isDefaultBizSuccess()) {
            return rslt;
        }

        // save groupB
        rslt = addGroup(config.getQueueBName(),
                2,
                config.getMmin(),
                config.getMmax(),
                config.getmDeskName(),
                groupsFromWeb.get(1).getDisabled());
        if (!rslt.isDefaultBizSuccess()) {
            return rslt;
        }

        // save groupC
        rslt = addGroup(config.getQueueCName(),
                3,
                config.getBmin(),
                config.getBmax(),
                config.getbDeskName(),
                groupsFromWeb.get(2).getDisabled());
        if (!rslt.isDefaultBizSuccess()) {
            return rslt;
        }

        // save groupD
        rslt = addGroup(config.getQueueFName(),
                4,
                config.getSbmin(),
                config.getSbmax(),
                config.getSbDeskName(),
                groupsFromWeb.get(3).getDisabled());

        return rslt;
    }


    /**
     * Inserts only when no group with this name exists. An existing one keeps its old id, range
     * and desk info, and the call still reports success. groupDisp is stored in the desk info
     * slot.
     */
    private Rslt<String> addGroup(String groupName, int groupId, int min, int max, String groupDisp, int disabled) {
        Rslt<ArrayList<QueueGroupInfo>> rslt = queueDbManager.getQueueGroupByName(groupName);
        if (rslt.getAccessCode() == AccessCode.Error)
            return new Rslt<String>().bizErrorRslt(rslt.getMessage());

        if (rslt.getData().size() == 0) {
            Rslt<String> addGroupRslt = queueDbManager.addOneQueueGroupItem(groupId,
                    groupName,
                    min,
                    max,
                    groupDisp,
                    null,
                    disabled);
            if (addGroupRslt.getAccessCode() == AccessCode.Error)
                return new Rslt<String>().bizErrorRslt(addGroupRslt.getMessage());
        }

        return new Rslt<String>().bizSuccessRslt(StringExt.emptyString());
    }

    /**
     * The cache is dropped only after the DB clear succeeds. On error the old cached groups stay
     * in use.
     */
    public Rslt<String> clearAllGroupInfo() {
        Rslt<String> rslt = queueDbManager.clearQueueGroupInfo();
        if (rslt.getAccessCode() == AccessCode.Error)
            return new Rslt<String>().bizErrorRslt(rslt.getMessage());
        clearAllGroupsCache();
        return rslt;
    }

    /**
     * Leaves the group cache untouched, since only queue rows are removed.
     */
    public Rslt<String> clearAllQueueInfo() {
        Rslt<String> rslt = queueDbManager.clearQueueInfo();
        if (rslt.getAccessCode() == AccessCode.Error)
            return new Rslt<String>().bizErrorRslt(rslt.getMessage());
        return rslt;
    }
}
