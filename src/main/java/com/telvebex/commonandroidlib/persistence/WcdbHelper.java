/*
 * Base for a WCDB database helper that wraps write, list-query and count-query calls. Each call
 * catches any Exception, including one thrown while opening the database, and returns an error
 * Rslt instead of throwing. Subclasses still provide the SQLiteOpenHelper creation and upgrade
 * callbacks. Queries close their cursor on both the success and the error path.
 */
package com.telvebex.commonandroidlib.persistence;

import android.content.Context;
import android.database.Cursor;

import cl.common.extension.StringExt;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;

import telvebex.model.system.AccessCode;
import telvebex.model.system.Rslt;

/**
 * 基于WCDB的数据库访问,执行结果以Rslt返回: 成功为bizSuccessRslt,异常时AccessCode为Error,message为异常信息
 */
public abstract class WcdbHelper extends SQLiteOpenHelper {

    public WcdbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * 执行增删改语句,args为参数(可为null)
     */
    public Rslt<String> executeSQL(String sql, Object[] args) {
        try {
            // A null args goes to the one-argument execSQL, which takes no bind values.
            if (args == null) {
                getWritableDatabase().execSQL(sql);
            } else {
                getWritableDatabase().execSQL(sql, args);
            }
            return new Rslt<String>().bizSuccessRslt(StringExt.emptyString());
        } catch (Exception e) {
            return errorRslt(e);
        }
    }

    /**
     * 查询列表,各列按列名写入tClass的同名字段(int/long/float/double/String),没有同名字段的列忽略
     */
    public <T> Rslt<ArrayList<T>> executeGetList(String sql, String[] args, Class<T> tClass) {
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().rawQuery(sql, args);
            ArrayList<T> list = new ArrayList<T>();
            while (cursor.moveToNext()) {
                // tClass needs a no-argument constructor; without one, the whole query ends as an
                // error Rslt.
                T t = tClass.getDeclaredConstructor().newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    Field field;
                    try {
                        // Only fields declared on tClass itself are found, not inherited ones, and
                        // the column name must match the field name exactly.
                        field = tClass.getDeclaredField(cursor.getColumnName(i));
                    } catch (NoSuchFieldException e) {
                        continue;
                    }
                    field.setAccessible(true);
                    Class<?> type = field.getType();
                    // Fields of any other type keep their default value. Example: columns id, name
                    // and note against a class with int id and String name fill both fields and
                    // skip note.
                    if (type == int.class) {
                        field.setInt(t, cursor.getInt(i));
                    } else if (type == long.class) {
                        field.setLong(t, cursor.getLong(i));
                    } else if (type == float.class) {
                        field.setFloat(t, cursor.getFloat(i));
                    } else if (type == double.class) {
                        field.setDouble(t, cursor.getDouble(i));
                    } else if (type == String.class) {
                        field.set(t, cursor.getString(i));
                    }
                }
                list.add(t);
            }
            return new Rslt<ArrayList<T>>().bizSuccessRslt(StringExt.emptyString(), list);
        } catch (Exception e) {
            return errorRslt(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 查询计数,取第一行第一列,无结果时为0
     */
    public Rslt<Integer> executeCount(String sql, String[] args, Class<Integer> tClass) {
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().rawQuery(sql, args);
            // Reads the first column of the first row as an int, e.g. one row from SELECT COUNT(*)
            // holding 7 gives 7; an empty result gives 0.
            int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            return new Rslt<Integer>().bizSuccessRslt(StringExt.emptyString(), count);
        } catch (Exception e) {
            return errorRslt(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static <T> Rslt<T> errorRslt(Exception e) {
        Rslt<T> rslt = new Rslt<T>();
        rslt.setAccessCode(AccessCode.Error);
        // The Rslt holds no data, only the Error access code and the exception message, which may
        // be null.
        rslt.setMessage(e.getMessage());
        return rslt;
    }
}
