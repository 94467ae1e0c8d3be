/*
 * Stores values in one app-private SharedPreferences file. Every write goes through commit, which
 * saves synchronously and returns whether it succeeded. Objects are Java-serialized and kept as
 * Base64 text in the string slot, so getObject can read back only what putObject wrote under the
 * same key.
 */
package cn.sylarel.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 应用私有的 SharedPreferences 读写
 */
public class PreferencesUtils {

    /**
     * Every method reads and writes this one file. Renaming it leaves earlier values behind in the
     * old file.
     */
    private static final String PREFERENCE_NAME = "sylarel_preferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit is used rather than apply, so the boolean reports whether the write reached
        // storage, at the cost of blocking the calling thread.
        return getPreferences(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        // A missing key gives null.
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        return getPreferences(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    /**
     * 读出以 Base64 保存的序列化对象，没有或读不出时返回null
     */
    public static Object getObject(Context context, String key) {
        String value = getString(context, key);
        // An empty string is treated like a missing key.
        if (value == null || value.isEmpty()) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            // Decodes with the same DEFAULT flag that putObject encodes with, then reads the bytes
            // as an object stream.
            ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 以 Base64 保存序列化对象(getObject读回)，对象须实现Serializable；null时删除
     */
    public static boolean putObject(Context context, String key, Object object) {
        if (object == null) {
            // A null object removes the key, so a later getObject returns null for it.
            return remove(context, key);
        }
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            // An object, or a field of it, that is not Serializable throws here, and the method
            // returns false without writing.
            oos.writeObject(object);
            // Flushing makes bos hold every byte before toByteArray reads it.
            oos.flush();
            return putString(context, key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean remove(Context context, String key) {
        return getPreferences(context).edit().remove(key).commit();
    }
}
