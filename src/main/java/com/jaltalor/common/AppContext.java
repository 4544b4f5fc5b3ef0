/*
 * Holds one process-wide Application reference and offers static helpers built on it: Gson-based
 * JSON parsing, dp-to-pixel conversion, version lookup, text files in the app's internal files
 * directory, and counters, strings and booleans in a private SharedPreferences file named after
 * the package. setApplication must run before getVersionName, getPackageName, writeFile or
 * readFile, which dereference the field directly. The preference helpers instead check for null
 * and fall back to 0, an empty string or false. The cache and backup pairs route through writeFile
 * and readFile, each with a file name produced by StringDecoder.
 */
package com.jaltalor.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.StringDecoder;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public final class AppContext {
    /**
     * Static, so one value serves the whole process; it stays null until setApplication receives a
     * non-null argument.
     */
    private static Application application;

    public static void setApplication(Application app) {
        // A null argument is logged and ignored, so any Application stored earlier stays in place.
        if (app == null) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Convert Json to object Not use field name and property transformation policy.
     */
    public static <T> T fromJson2(String json, Class<T> clazz) {
        return fromJsonWithNamingPolicy(json, clazz, false);
    }

    /**
     * Convert Json to object .
     *
     * @param useSnakeCase true use snake case policy when convert property or field name.
     */
    public static <T> T fromJsonWithNamingPolicy(String json, Class<T> clazz, boolean useSnakeCase) {
        // Null or empty input yields null without invoking Gson.
        if (json == null || json.isEmpty()) {
            return null;
        }

        // A fresh builder per call keeps the naming policy of one call from affecting another.
        GsonBuilder gsonBuilder = new GsonBuilder();

        if (useSnakeCase) {
            // With this policy, a JSON key such as user_name fills a Java field named userName.
            gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        }
        return gsonBuilder.create().fromJson(json, clazz);
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Get versionName information
     * @return The versionName value, or an empty string if the package is not found
     */
    public static String getVersionName() {
        // Throws NullPointerException when no Application has been stored.
        PackageManager pm = application.getPackageManager();
        String name;
        try {
            PackageInfo pi = pm.getPackageInfo(application.getPackageName(), 0);
            name = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logException(e);
            name = "";
        }
        return name;
    }

    public static String getPackageName() {
        return application.getPackageName();
    }

    public static void writeFile(String content, String filename) {
        // Empty or null content returns before the file is opened, so an existing file is kept
        // rather than truncated.
        if (TextUtils.isEmpty(content)) return;


        try {
            // 创建一个文件对象，用于指定文件路径和名称
            File file = new File(application.getFilesDir(), filename);

            // 创建一个BufferedWriter对象，用于写入文件
            try (BufferedWriter out = new BufferedWriter(new FileWriter(file))) {

                // 写入文件内容
                out.write(content);

                // 刷新缓冲区
                out.flush();
            }
        } catch (IOException e) {
            // Write failures are only logged, and the caller gets no signal that nothing was
            // saved.
            LogUtils.logException(e);
        }
    }
    public static String readFile(String filename) {
        try {
            // 创建一个文件对象，用于指定文件路径和名称
            File file = new File(application.getFilesDir(), filename);

            // 检查文件是否存在
            if (!file.exists()) {
                // A missing file returns null, the same as a read error, so callers cannot tell
                // the two apart.
                return null;
            }

            // 创建一个BufferedReader对象，用于读取文件
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {

                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // Every line, the last included, gets a trailing newline, so "a" written
                    // without one reads back as "a\n", and "\r\n" endings come back as "\n".
                    builder.append(line).append("\n");
                }
                return builder.toString();
            }
        } catch (IOException e) {
            LogUtils.logException(e);
            return null;
        }
    }

    /**
     * The cache and backup helpers differ only in file name; they inherit writeFile's skip on
     * empty content and readFile's null for a missing file.
     */
    public static void saveCache(String content) {
        writeFile(content, StringDecoder.decode(new byte[]{}, ""));
    }

    public static String loadCache() {
        return readFile(StringDecoder.decode(new byte[]{}, ""));
    }


    public static void saveBackup(String content) {
        writeFile(content, StringDecoder.decode(new byte[]{}, ""));
    }

    public static String loadBackup() {
        return readFile(StringDecoder.decode(new byte[]{}, ""));
    }

    public static void incrementPrefCount(String key) {
        if (application != null) {
            SharedPreferences sp = application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE);
            // A missing key counts from 0, so the first increment stores 1; apply() writes to disk
            // asynchronously.
            int count = sp.getInt(key, 0);
            count++;
            sp.edit().putInt(key, count).apply();
        }
    }

    public static int getPrefCount(String key) {
        if (application != null) {
            SharedPreferences sp = application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE);
            return sp.getInt(key, 0);
        }
        return 0;
    }
    public static String getPrefString(String key) {
        if (application != null) {
            SharedPreferences sp = application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE);
            // Returns an empty string both for a missing key and when no Application is set.
            return sp.getString(key, "");
        }
        return "";
    }
    public static void putPrefString(String key, String value) {
        if (application != null) {
            SharedPreferences sp = application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE);
            sp.edit().putString(key, value).apply();
        }
    }

    public static boolean getPrefBoolean(String key) {
        if (application != null) {
            SharedPreferences sp = application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE);
            return sp.getBoolean(key, false);
        }
        return false;
    }

    public static void putPrefBoolean(String key, boolean value) {
        if (application != null) {
            SharedPreferences sp = application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE);
            sp.edit().putBoolean(key, value).apply();
        }
    }
}
