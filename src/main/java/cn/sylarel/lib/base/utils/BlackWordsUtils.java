/*
 * Keeps two word lists as JSON files in a bkl folder under the app cache directory. A plain string
 * list goes to bklist.json and a list of BlackWordCnt entries goes to mayaddbklist.json. The save
 * methods serialise with Gson and overwrite the file. The get methods reread the file on every
 * call through readJsonFile and replace the in-memory list. The single instance is built when the
 * class loads, so BaseApplication's context must exist by then.
 */
package cn.sylarel.lib.base.utils;

import android.util.Log;

import cn.sylarel.lib.base.BaseApplication;
import cn.sylarel.lib.base.model.BlackWordCnt;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class BlackWordsUtils {
    private static BlackWordsUtils instance = new BlackWordsUtils();
    /**
     * Static and shared by the one instance; getBlackWords replaces it with whatever the file
     * holds.
     */
    private static List<String> blacks;
    private File mCacheDir;
    private File mBkFile;
    private List<BlackWordCnt> mMyAddBlackWords;

    private BlackWordsUtils() {
        mCacheDir = BaseApplication.getContext().getCacheDir();
    }

    public static BlackWordsUtils getInstance() {
        return instance;
    }

    public void saveBlackWordsToFile(List<String> blackWords) {
        // mkdirs creates the bkl folder and any missing parents; its result is not checked.
        mBkFile = new File(mCacheDir, "bkl");
        if (!mBkFile.exists()) {
            mBkFile.mkdirs();
        }
        Gson gson = new Gson();
        String jsonStr = gson.toJson(blackWords);
        Log.i("=====", jsonStr);
        File file = new File(mBkFile, "bklist.json");
        // A failure to create the file is only printed, and writing is still attempted below.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BufferedWriter bufferedWriter = null;
        try {
            // append=false truncates the file, so each save replaces the earlier list rather than
            // adding to it.
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8"));
            bufferedWriter.write(jsonStr);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes the file as UTF-8 one char at a time. Returns null when the file is missing or
     * unreadable, which both getters treat as "keep the current list".
     */
    public String readJsonFile(File file) {
        StringBuffer sb = new StringBuffer();
        try {
            FileReader fr = new FileReader(file);
            Reader reader = new InputStreamReader(new FileInputStream(file), "utf-8");
            int ch = 0;
            while ((ch = reader.read()) != -1) {
                sb.append((char) ch);
            }
            fr.close();
            reader.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void saveNewBlackWordsToFile(List<BlackWordCnt> blackWords) {
        // Same folder as saveBlackWordsToFile; only the file name differs.
        mBkFile = new File(mCacheDir, "bkl");
        if (!mBkFile.exists()) {
            mBkFile.mkdirs();
        }
        Gson gson = new Gson();
        String jsonStr = gson.toJson(blackWords);
        File file = new File(mBkFile, "mayaddbklist.json");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8"));
            bufferedWriter.write(jsonStr);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public List<BlackWordCnt> getMyAddNewBlackWords() {
        // Starts from an empty list so callers still get a list when the file cannot be read.
        if (mMyAddBlackWords == null || mMyAddBlackWords.isEmpty()) {
            mMyAddBlackWords = new ArrayList<>();
        }
        mBkFile = new File(mCacheDir, "bkl");
        File file = new File(mBkFile, "mayaddbklist.json");
        String jsonStr = readJsonFile(file);
        if (jsonStr != null) {
            Gson gson = new Gson();
            // The TypeToken carries the generic type so Gson builds BlackWordCnt objects instead
            // of maps.
            mMyAddBlackWords = gson.fromJson(jsonStr, new TypeToken<List<BlackWordCnt>>() {
            }.getType());
        }
        return mMyAddBlackWords;
    }

    public List<String> getBlackWords() {
        if (blacks == null || blacks.isEmpty()) {
            blacks = new ArrayList<>();
        }
        mBkFile = new File(mCacheDir, "bkl");
        File file = new File(mBkFile, "bklist.json");
        String jsonStr = readJsonFile(file);
        if (jsonStr != null) {
            Gson gson = new Gson();
            // Overwrites the static list with the file contents, discarding any in-memory changes.
            blacks = gson.fromJson(jsonStr, new TypeToken<List<String>>() {
            }.getType());
        }
        return blacks;
    }

    /**
     * Only empties memory; the next getBlackWords call reloads from bklist.json.
     */
    public void clear() {
        if (blacks != null) {
            blacks.clear();
        }
    }
}
