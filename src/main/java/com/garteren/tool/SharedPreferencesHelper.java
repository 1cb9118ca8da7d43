/*
 * Stores values in one private SharedPreferences file: primitives and strings directly, objects
 * and lists as Gson JSON strings. The file is opened once per instance in the constructor;
 * create() with no arguments and the static remove(String[]) both use SPM_FILE_NAME through App.
 * Every write takes a fresh editor and commits it synchronously before returning. The JSON readers
 * check contain first and return null for an absent key, then read the stored string with
 * getString and pass it to Gson.
 */
package com.garteren.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bm.app.App;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SharedPreferencesHelper {

    public static final String SPM_FILE_NAME = "app_data";

    // 用户信息
    public static final String USER = "user_data";

    SharedPreferences mPreferences;

    public SharedPreferencesHelper(Context context, String fileName) {
        mPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesHelper create(Context context, String fileName) {
        return new SharedPreferencesHelper(context, fileName);
    }

    /**
     * Needs App.getInstance() to be ready already, since it supplies the application context.
     */
    public static SharedPreferencesHelper create() {
        return new SharedPreferencesHelper(App.getInstance().getApplicationContext(),
                SPM_FILE_NAME);
    }

    public void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void saveJSON(String key, Object object) {
        SharedPreferences.Editor editor = mPreferences.edit();
        String json = new Gson().toJson(object);
        // Writes the whole serialized object to the log under the tag spm before saving it.
        Log.i("spm", json);
        editor.putString(key, json);
        editor.commit();
    }

    // 保存列表
    public <T> void setDataList(String tag, List<T> datalist) {
        // A null or empty list returns early, so whatever was stored under tag before stays in
        // place.
        if (null == datalist || datalist.size() <= 0)
            return;

        SharedPreferences.Editor editor = mPreferences.edit();
        // 转换成json数据，再保存
        Gson gson = new Gson();
        String strJson = gson.toJson(datalist);
        // Only tag's earlier value is replaced; every other key in the file stays.
        editor.remove(tag);
        editor.putString(tag, strJson);
        editor.commit();

    }

    // 取对象
    public <T> T getJSON(String key, Class<T> clz) {
        if (contain(key)) {
            Gson gson = new Gson();
            String strtemp = getString(key);
            return gson.fromJson(strtemp, clz);
        } else {
            return null;
        }
    }

    // 获取对象数组
    public <T> T getJSONArray(String key) {
        if (contain(key)) {
            Gson gson = new Gson();
            String jsonTmp = getString(key);
            return gson.fromJson(jsonTmp, new TypeToken<T>() {
            }.getType());
        } else {
            return null;
        }

    }

    // 获取列表
    public <T> List<T> getDataList(String key) {
        if (!contain(key))
            return null;
        Gson gson = new Gson();
        List<T> datalist = new ArrayList<>();
        String strJson = getString(key);
        if (null == strJson) {
            return datalist;
        }
        datalist = gson.fromJson(strJson, new TypeToken<List<T>>() {
        }.getType());
        return datalist;
    }

    public <T> ArrayList<T> fromJsonList(String json, Class<T> cls) {
        Gson gson = new Gson();
        // Here json is the preference key, not JSON text; the stored string must hold a JSON
        // array, and each of its elements is converted to cls on its own.
        if (!contain(json)) {
            return null;
        }
        String tmp = getString(json);
        ArrayList<T> mList = new ArrayList<T>();
        // getAsJsonArray throws IllegalStateException when the stored value is an object or a
        // primitive instead of an array.
        JsonArray array = new JsonParser().parse(tmp).getAsJsonArray();
        for (final JsonElement elem : array) {
            mList.add(gson.fromJson(elem, cls));
        }
        return mList;

    }

    public <T> List<T> getJSONList(String tag) {
        if (contain(tag)) {
            Gson gson = new Gson();
            String strtemp = getString(tag);
            return gson.fromJson(strtemp, new TypeToken<List<T>>() {
            }.getType());
        } else {
            return null;
        }
    }

    public void saveFloat(String key, float value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public void saveInt(String key, int value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void saveLong(String key, long value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void saveString(String key, String value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Static, so it uses no instance and always edits the SPM_FILE_NAME file through App; all the
     * listed keys are removed in one commit.
     */
    public static void remove(String[] field) {
        if (field == null)
            return;
        SharedPreferences.Editor editor = App.getInstance()
                .getApplicationContext()
                .getSharedPreferences(SPM_FILE_NAME, Context.MODE_PRIVATE)
                .edit();
        for (String key : field) {
            editor.remove(key);
        }
        editor.commit();
    }

    public void remove(String field) {
        // A null key is a no-op here, as is a null array in the static overload.
        if (field == null)
            return;
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.remove(field);
        editor.commit();
    }

    /**
     * Getters return a default when the key is missing: false, 0, -1 for getInt, 0L and null; a
     * key stored as another type throws ClassCastException.
     */
    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public float getFloat(String key) {
        return mPreferences.getFloat(key, 0);
    }

    public int getInt(String key) {
        // -1 marks a missing int here, while getParentId reads the same kind of value with a
        // default of 0.
        return mPreferences.getInt(key, -1);
    }

    public long getLong(String key) {
        return mPreferences.getLong(key, 0);
    }

    public String getString(String key) {
        return mPreferences.getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public Map<String, ?> getMap() {
        // Callers must not modify the map that getAll returns.
        return mPreferences.getAll();
    }


    public boolean contain(String key) {
        return mPreferences.contains(key);
    }

    /**
     * Same as saveInt; only the read default in getParentId differs.
     */
    public void saveParentId(String key, int value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    public int getParentId(String key) {
        return mPreferences.getInt(key, 0);
    }
}
