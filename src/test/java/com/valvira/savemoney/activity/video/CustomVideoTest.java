/*
 * Plays a circle video in the custom player and downloads it twice, checking the file, its row in
 * BangDown.db and the number of toasts. circleVideo prepares the state that both this test and
 * AppStartTest need. It clears the DownloadLimitManager instance by reflection and points
 * DownConstant.FILE_PATH at the current external storage. It then registers media info for the
 * video URL and serves the clip and a two-article circle list.
 */
package com.valvira.savemoney.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.valvira.savemoney.AppDriver;
import com.valvira.savemoney.R;
import com.valvira.savemoney.StartApp;
import com.valvira.savemoney.activity.MainActivity;
import com.valvira.savemoney.tools.down_utils.DownConstant;
import com.valvira.savemoney.tools.down_utils.DownloadLimitManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import xyz.doikki.videoplayer.player.VideoView;

/** A circle video in the custom player, and its download with the SQLite record. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class CustomVideoTest {
    /**
     * A fresh AppDriver per test; reply serves a body for a path, and that includes the clip's
     * bytes.
     */
    @Rule
    public AppDriver app = new AppDriver();

    /** A circle article with a video, served, as a new process sees it; the video's address. */
    public static String circleVideo(AppDriver app) throws Exception {
        // a new process: the download manager keeps the Application it was first made with, and
        // the download folder the storage it was first read under
        Field instance = DownloadLimitManager.class.getDeclaredField("instance");
        // The field is private and static, so access is opened first, and setting it to null drops
        // the instance kept from an earlier test.
        instance.setAccessible(true);
        instance.set(null, null);
        DownConstant.FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ValviRa_DOWN/";
        // The video URL lives on the test backend, so the player and the download both fetch from
        // the paths served here.
        String url = backend.BackendStandIn.url() + "/media/clip.mp4";
        // ShadowMediaPlayer needs media info for a data source before it can prepare it; this
        // gives a duration of 30000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(30000, 0));
        // These ten bytes are what the downloaded file must hold, and they make the record's total
        // and progress both 10.
        app.reply("/media/clip.mp4", "0123456789");
        app.reply("/account/circle_area", "{\"code\":0,\"data\":[{\"id\":11,\"name\":\"爆款\"}]}");
        // Only the first article carries a video; the second has none.
        app.reply("/account/circle_article", "{\"code\":0,\"data\":[{\"id\":\"601\",\"avatar\":\"\",\"nickname\":\"小省\","
                + "\"copy_writing\":\"看视频\",\"share_count\":\"0\",\"material\":[],\"video\":\"" + url + "\",\"show_cover\":\"\",\"recommend_type\":0},"
                + "{\"id\":\"602\",\"avatar\":\"\",\"nickname\":\"小钱\",\"copy_writing\":\"无视频\",\"share_count\":\"0\",\"material\":[],\"recommend_type\":0}]}");
        return url;
    }

    @Test
    public void playsTheCircleVideoAndDownloadsItWithItsRecord() throws Exception {
        String url = circleVideo(app);
        MainActivity main = StartApp.launch();
        AppDriver.tap(main.findViewById(R.id.bottom_01));
        AppDriver.tap(main.findViewById(R.id.img_saveOpt_videoCover));
        CustomVideoActivity player = AppDriver.next(main, CustomVideoActivity.class);
        // The player receives the article's video URL in the videoPath extra and is already
        // playing.
        assertEquals(url, player.getIntent().getStringExtra("videoPath"));
        assertTrue(((VideoView) player.findViewById(R.id.videoView)).isPlaying());

        AppDriver.tap(player, "下载");
        assertEquals("下载完成！存储目录：" + DownConstant.FILE_PATH + "clip.mp4", AppDriver.toast());
        assertEquals("0123456789", new String(Files.readAllBytes(new File(DownConstant.FILE_PATH, "clip.mp4").toPath())));
        // The download record is read from HistoryLocation by URL, with the database opened
        // read-only, and it expects file name clip.mp4, status over, total 10 and progress 10.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(player.getDatabasePath("BangDown.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor row = db.rawQuery("select fileName, downloadStatus, total, progress from HistoryLocation where url = ?", new String[]{url})) {
            assertTrue(row.moveToFirst());
            assertEquals("clip.mp4 over 10 10", row.getString(0) + " " + row.getString(1) + " " + row.getString(2) + " " + row.getString(3));
        }
        // shown holds the toast count before the second download, which must add one start toast
        // and exactly one end toast.
        int shown = ShadowToast.shownToastCount();
        AppDriver.tap(player, "下载");
        // settleUntil waits for the two new toasts, and settle then drains any later work, so a
        // third toast would still be counted.
        AppDriver.settleUntil(() -> ShadowToast.shownToastCount() > shown + 1);
        StartApp.settle();
        assertEquals(shown + 2, ShadowToast.shownToastCount()); // its start and one end: the first download's view has let go
    }
}
