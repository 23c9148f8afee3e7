/*
 * Keeps queue groups and queue tickets in a local SQLite database through the WcdbHelper base
 * class. A lazily created singleton opens the database named "que" at version 1. Each public
 * method binds its arguments into a fixed SQL string and returns the helper's Rslt wrapper. New
 * tickets start with status 0, and later calls split rows by comparing status with a given value.
 */
package com.telvebex.queue.model;

import android.content.Context;

import com.telvebex.commonandroidlib.persistence.WcdbHelper;
import com.telvebex.queue.QueueApplication;
import com.telvebex.queue.model.entity.QueueGroupInfo;
import com.telvebex.queue.model.entity.QueueInfo;
import com.telvebex.queue.model.entity.TabGroupCounter;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;

import telvebex.model.system.Rslt;

public class QueueDbManager extends WcdbHelper {
    private static final String dbName = "que";
    private static final int dvVersion = 1;
    private static QueueDbManager queueDbManager;

    /**
     * Built on first call from the application context, and the same instance is returned
     * afterwards.
     */
    public static QueueDbManager getInstance() {
        if (queueDbManager == null) {
            queueDbManager = new QueueDbManager(QueueApplication.getInstance().getApplicationContext(), dbName, null, dvVersion);
        }
        return queueDbManager;
    }

    /**
     * tid uses AUTOINCREMENT, so SQLite never reuses a tid, even after the clear methods delete
     * every row.
     */
    private final static String CREATE_TB_QueueGroupInfo = "CREATE TABLE IF NOT EXISTS QueueGroupInfo(" +
            "[tid] INTEGER PRIMARY KEY autoincrement," +
            "[groupId] INTEGER," +
            "[name] text," +
            "[nickName] text," +
            "[nickNameAudioPath] text," +
            "[isAutoCalling] INTEGER," +
            "[min] INTEGER," +
            "[max] INTEGER," +
            "[deskExtInfo] text," +
            "[disabled] INTEGER," +
            "[extInfo] text)";

    /**
     * createTime is filled with local time by SQLite when an insert leaves it out, as
     * addOneQueueItem does.
     */
    private final static String CREATE_TB_QueueInfo = "CREATE TABLE IF NOT EXISTS QueueInfo(" +
            "[tid] INTEGER PRIMARY KEY autoincrement," +
            "[groupId] INTEGER," +
            "[customerNum] INTEGER," +
            "[status] INTEGER," +
            "[callCounter] INTEGER," +
            "[reQueueCounter] INTEGER," +
            "[callTime] TimeStamp," +
            "[createTime] TimeStamp NOT NULL DEFAULT (datetime('now','localtime'))," +
            "[mobile] text," +
            "[no] INTEGER," +
            "[queueNo] text," +
            "[flowNo] text," +
            "[qrcode] text," +
            "[updateflag] INTEGER," +
            "[deskNo] text)";

    public QueueDbManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TB_QueueGroupInfo);
        sqLiteDatabase.execSQL(CREATE_TB_QueueInfo);
    }

    /**
     * Runs the same CREATE TABLE IF NOT EXISTS statements, so tables that already exist keep their
     * columns as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL(CREATE_TB_QueueGroupInfo);
        sqLiteDatabase.execSQL(CREATE_TB_QueueInfo);
    }

    private final static String SQL_updateQueueInfo = "UPDATE QueueInfo SET status=?, callCounter=?, reQueueCounter=?, callTime=? WHERE tid=?";

    public Rslt<String> updateQueueInfo(int status, int callCounter, int reQueueCounter, String callTime, int tid) {
        return this.executeSQL(SQL_updateQueueInfo, new Object[] { status, callCounter, reQueueCounter, callTime, tid });
    }

    private final static String SQL_updateQueueInfoQrcode = "UPDATE QueueInfo SET qrcode=?, updateflag=? WHERE flowNo=?";

    /**
     * The parameter order differs from the bind order. The array follows the SQL (qrcode,
     * updateflag, flowNo), and every row sharing that flowNo is updated.
     */
    public Rslt<String> updateQueueInfoQrcode(String qrcodeStr, String flowNo, int updateflag) {
        return this.executeSQL(SQL_updateQueueInfoQrcode, new Object[] { qrcodeStr, updateflag, flowNo });
    }

    private final static String SQL_getGroupCount = "SELECT count(1) AS counter, groupId FROM queueInfo WHERE status=? GROUP BY groupId";

    /**
     * Returns one row per groupId that has at least one ticket in that status, so groups with none
     * are left out. The status is bound as text, and SQLite's INTEGER column affinity makes "0"
     * match 0.
     */
    public Rslt<ArrayList<TabGroupCounter>> getGroupCount(int status) {
        return this.executeGetList(SQL_getGroupCount, new String[] { status + "" }, TabGroupCounter.class);
    }

    private final static String SQL_getQueueGroups = "SELECT * FROM QueueGroupInfo";

    public Rslt<ArrayList<QueueGroupInfo>> getQueueGroups() {
        return this.executeGetList(SQL_getQueueGroups, null, QueueGroupInfo.class);
    }

    private final static String SQL_addOneQueueGroupItem = "INSERT INTO QueueGroupInfo(groupId, name, isAutoCalling, min, max, deskExtInfo, extInfo, disabled) VALUES(?, ?, 0, ?, ?, ?, ?, ?)";

    /**
     * isAutoCalling is fixed at 0, and nickName and nickNameAudioPath are left null.
     */
    public Rslt<String> addOneQueueGroupItem(int groupId, String name, int min, int max, String deskExtInfo, String extInfo, int disabled) {
        return this.executeSQL(SQL_addOneQueueGroupItem, new Object[] { groupId, name, min, max, deskExtInfo, extInfo, disabled });
    }

    private final static String SQL_getQueueGroupByName = "SELECT * FROM QueueGroupInfo WHERE name=?";

    /**
     * name has no unique constraint, so the list may hold several groups or none.
     */
    public Rslt<ArrayList<QueueGroupInfo>> getQueueGroupByName(String groupName) {
        return this.executeGetList(SQL_getQueueGroupByName, new String[] { groupName }, QueueGroupInfo.class);
    }

    /**
     * These delete every row, but they are public constants so callers can also run them directly.
     */
    public final static String SQL_clearQueueGroupInfo = "DELETE FROM QueueGroupInfo";
    public final static String SQL_clearQueueInfo = "DELETE FROM QueueInfo";

    public Rslt<String> clearQueueGroupInfo() {
        return this.executeSQL(SQL_clearQueueGroupInfo, null);
    }


    private final static String SQL_getQueueInfoByFlowNo = "SELECT * FROM QueueInfo WHERE flowNo=?";

    public Rslt<ArrayList<QueueInfo>> getQueueInfoByFlowNo(String flowNo) {
        return this.executeGetList(SQL_getQueueInfoByFlowNo, new String[]{flowNo}, QueueInfo.class);
    }


    private final static String SQL_getLastOneQueueInfo = "SELECT * FROM QueueInfo WHERE groupId=? ORDER BY tid DESC limit 0,1";

    /**
     * "limit 0,1" means offset 0 and count 1, giving the group's ticket with the highest tid, or
     * an empty list if the group has none.
     */
    public Rslt<ArrayList<QueueInfo>> getLastOneQueueInfo(int groupId) {
        return this.executeGetList(SQL_getLastOneQueueInfo, new String[] { groupId + "" }, QueueInfo.class);
    }

    private final static String SQL_getQueueInfos = "SELECT * FROM QueueInfo WHERE groupId=? and status = ?";

    /**
     * Matches one exact status. With status 0 this returns tickets that have not been updated
     * since insertion.
     */
    public Rslt<ArrayList<QueueInfo>> getQueueInfos(int groupId, int status) {
        return this.executeGetList(SQL_getQueueInfos, new String[] { groupId + "", status + "" }, QueueInfo.class);
    }

    private final static String SQL_getQueueHistoryInfos = "SELECT * FROM QueueInfo WHERE groupId=? and status <> ?";

    /**
     * The complement of getQueueInfos: every ticket in the group whose status differs from the
     * given one.
     */
    public Rslt<ArrayList<QueueInfo>> getQueueHistoryInfos(int groupId, int status) {
        return this.executeGetList(SQL_getQueueHistoryInfos, new String[] { groupId + "", status + "" }, QueueInfo.class);
    }

    /**
     * status, callCounter, reQueueCounter and updateflag start at 0, while callTime and qrcode
     * stay null.
     */
    private final static String SQL_addOneQueueItem = "INSERT INTO QueueInfo(" +
            "groupId, customerNum, status, callCounter, reQueueCounter, callTime, " +
            "mobile, no, queueNo, deskNo, updateflag, flowNo) " +
            "VALUES(?, ?, 0, 0, 0, null, ?, ?, ?, ?, 0, ?)";

    /**
     * The bind order is groupId, customerNum, mobile, no, queueNo, deskNo and then flowNo, the
     * same order as the placeholders.
     */
    public Rslt<String> addOneQueueItem(int groupId, int customerNum, String mobile, int no, String queueNo, String deskNo, String flowNo) {
        return this.executeSQL(SQL_addOneQueueItem, new Object[] { groupId, customerNum, mobile, no, queueNo, deskNo, flowNo });
    }

    private final static String SQL_getQueueCount = "SELECT count(1) FROM QueueInfo WHERE groupId=? and status = ?";

    public Rslt<Integer> getQueueCount(int groupId, int status) {
        return this.executeCount(SQL_getQueueCount, new String[] { groupId + "", status + "" }, Integer.class);
    }

    public Rslt<String> clearQueueInfo() {
        return this.executeSQL(SQL_clearQueueInfo, null);
    }
}
