/*
 * Downloads urls over OkHttp on a single background thread, so requests run one after another in
 * the order download was called. run reads the url's latest database row and decides whether to
 * skip, resume with a Range header or start over. It then streams the body to disk, calling update
 * before post at each state change.
 */
package com.valvira.savemoney.tools.down_utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvira.savemoney.base.MyApplication;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files into DownConstant.FILE_PATH one at a time, posting a DownloadInfo on EventBus
 * as the state changes ("download" while bytes arrive, then "over" or "error"). Each url has a
 * row in DownDBHelper's table; an unfinished download resumes where its file ends, a finished one
 * whose file is still complete is reported "over" at once.
 */
public class DownloadLimitManager {

    private static DownloadLimitManager instance;

    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Holds urls that are queued or running. Access is synchronized on the set itself, because
     * download adds from the caller's thread while the executor thread removes.
     */
    private final Set<String> running = new HashSet<>();
    private final DownDBHelper dbHelper = new DownDBHelper(MyApplication.getInstance());

    public static synchronized DownloadLimitManager getInstance() {
        if (instance == null) {
            instance = new DownloadLimitManager();
        }
        return instance;
    }

    /**
     * Starts downloading url, unless it is already being downloaded. The file is named after the
     * url's last path part.
     */
    public void download(final String url) {
        synchronized (running) {
            // add returns false for a url already in the set, so a second request made while the
            // first is queued or running is dropped, not queued.
            if (!running.add(url)) {
                return;
            }
        }
        executor.execute(() -> {
            try {
                run(url);
            } finally {
                // Removing the url in finally, even when run throws, lets the same url be
                // downloaded again later.
                synchronized (running) {
                    running.remove(url);
                }
            }
        });
    }

    private void run(String url) {
        // Everything after the last slash, query string included, becomes the file name, so two
        // urls with the same ending share one file.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        File file = new File(DownConstant.FILE_PATH + fileName);
        DownloadInfo info = query(url);
        if (info == null) {
            info = new DownloadInfo(0, url, fileName, "wait", 0, 0);
            insert(info);
        }
        info.setFileName(fileName);
        // A finished row counts only if the file on disk still has exactly total bytes, and in
        // that case nothing is fetched.
        if ("over".equals(info.getDownloadStatus()) && file.length() == info.getTotal() && info.getTotal() > 0) {
            post(info);
            return;
        }
        // A file left from an unfinished try is resumed from its length; for example, 4096 bytes
        // on disk sends "bytes=4096-". For a finished row whose file no longer matches, done is 0
        // and the whole file is fetched again.
        long done = file.exists() && !"over".equals(info.getDownloadStatus()) ? file.length() : 0;
        Request.Builder builder = new Request.Builder().url(url);
        if (done > 0) {
            builder.header("Range", "bytes=" + done + "-");
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            // 206 continues the file; a full reply (200) starts it again
            boolean append = response.code() == 206;
            if (!append) {
                done = 0;
            }
            long length = body.contentLength();
            // contentLength is -1 when the server gives no size, and total then stays 0. For a 206
            // reply carrying 6000 bytes after done = 4096, total = 10096.
            info.setTotal(length < 0 ? 0 : done + length);
            info.setProgress(done);
            info.setDownloadStatus("download");
            update(info);
            post(info);
            file.getParentFile().mkdirs();
            // With append false the file is truncated, so a 200 reply overwrites any partial data.
            try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int n;
                int lastPercent = -1;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    info.setProgress(done);
                    // An event is posted only when the whole percent changes; at total 1000000,
                    // byte 10000 moves the percent from 0 to 1. With total 0 the percent stays -1,
                    // equal to lastPercent, so no progress is posted until "over".
                    int percent = info.getTotal() > 0 ? (int) (done * 100 / info.getTotal()) : -1;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        post(info);
                    }
                }
            }
            if (info.getTotal() == 0) {
                // With an unknown size, the bytes actually read become the total, so a later run
                // can recognise the complete file.
                info.setTotal(done);
            }
            info.setDownloadStatus("over");
            update(info);
            post(info);
        } catch (IOException e) {
            e.printStackTrace();
            info.setDownloadStatus("error");
            update(info);
            post(info);
        }
    }

    /**
     * A copy is posted, as the download goes on changing info.
     */
    private void post(DownloadInfo info) {
        EventBus.getDefault().post(new DownloadInfo(info.getId(), info.getUrl(), info.getFileName(),
                info.getDownloadStatus(), info.getTotal(), info.getProgress()));
    }

    private DownloadInfo query(String url) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Only the newest row for the url (highest ID) is read. Total and progress are stored as
        // text, and parseLong turns them back into numbers, giving 0 for null or non-numeric text.
        try (Cursor c = db.query(DownDBHelper.TABLE_NAME,
                new String[]{"ID", "url", "fileName", "downloadStatus", "total", "progress"},
                "url=?", new String[]{url}, null, null, "ID DESC", "1")) {
            if (!c.moveToFirst()) {
                return null;
            }
            return new DownloadInfo(c.getLong(0), c.getString(1), c.getString(2), c.getString(3),
                    parseLong(c.getString(4)), parseLong(c.getString(5)));
        }
    }

    private void insert(DownloadInfo info) {
        DownDBHelper.insertDowninfoTable(dbHelper.getWritableDatabase(), DownDBHelper.TABLE_NAME, values(info));
    }

    private void update(DownloadInfo info) {
        // Every row with this url is rewritten, not just the one that query returned.
        dbHelper.getWritableDatabase().update(DownDBHelper.TABLE_NAME, values(info), "url=?", new String[]{info.getUrl()});
    }

    private static ContentValues values(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("downloadStatus", info.getDownloadStatus());
        values.put("url", info.getUrl());
        values.put("fileName", info.getFileName());
        values.put("total", String.valueOf(info.getTotal()));
        values.put("progress", String.valueOf(info.getProgress()));
        values.put("TimeStamp", System.currentTimeMillis());
        return values;
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
