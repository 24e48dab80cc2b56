/*
 * Wraps one named private SharedPreferences file so that values of several types can be written,
 * read, removed and listed through a single object. The constructor opens the file and creates one
 * Editor that every write method reuses. Each write stages its change on that editor and then
 * commits it, so changes reach storage one call at a time. Reads go straight to the
 * SharedPreferences object and pick the typed getter from the runtime type of the default value.
 */
package com.valvira.savemoney.tools.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPreferencesHelper {
    private SharedPreferences sharedPreferences; // 掌握特性的引用
    private SharedPreferences.Editor editor; // 对特性进行修改的编辑器引用

    /**
     * 构造函数
     *
     * @param context
     *            上下文
     * @param fileName
     *            特性的文件名
     */
    public SharedPreferencesHelper(Context context, String fileName) {
        // MODE_PRIVATE keeps the file readable only by this app, and the same name always opens
        // the same file.
        sharedPreferences = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * 保存特性数据
     *
     * @param key
     *            数据名称
     * @param value
     *            值
     */
    public void put(String key, Object value) {
        if (value instanceof String) {
            editor.putString(key, (String)value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer)value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean)value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float)value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long)value);
        } else {
            // Types not listed above, such as Double, are stored as their toString() text. The
            // value must not be null, since a null reaches this branch and its toString() call.
            editor.putString(key, value.toString());
        }
        // commit() writes synchronously on the calling thread before put returns.
        editor.commit();
    }

    /**
     * 获取数据
     *
     * @param key
     *            数据名称
     * @param defValue
     *            默认值
     * @return 值
     */
    public Object getSharedPreference(String key, Object defValue) {
        if (defValue instanceof String) {
            return sharedPreferences.getString(key, (String)defValue);
        } else if (defValue instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer)defValue);
        } else if (defValue instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean)defValue);
        } else if (defValue instanceof Float) {
            return sharedPreferences.getFloat(key, (Float)defValue);
        } else if (defValue instanceof Long) {
            return sharedPreferences.getLong(key, (Long)defValue);
        } else {
            // A null or unlisted default makes this read the key as a String with a null fallback,
            // so a key stored as another type would throw ClassCastException here.
            return sharedPreferences.getString(key, null);
        }
    }

    /**
     * 从文件里去除某个元素
     *
     * @param key
     *            要去除的数据的名称
     */
    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

    /**
     * 清空文件
     */
    public void clear() {
        editor.clear();
        editor.commit();
    }

    /**
     * 判断是否存在
     *
     * @return 布尔
     */
    public Boolean contain(String key) {
        return sharedPreferences.contains(key);
    }

    /**
     * 获取全部值
     *
     * @return
     */
    public Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }
}
