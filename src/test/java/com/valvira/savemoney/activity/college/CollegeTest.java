/*
 * Walks the business school tab with canned replies in this order. First comes the /college/info
 * page with a locked high level and that level's popup. Then comes the new-course list, a video
 * course that plays, is liked and is downloaded, and an image-text course shared to WeChat
 * moments. course builds one course object, and c1 appears in several sections of the info reply.
 * The screen qualifiers give every run the same layout and density.
 */
package com.valvira.savemoney.activity.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.valvira.savemoney.AppDriver;
import com.valvira.savemoney.R;
import com.valvira.savemoney.StartApp;
import com.valvira.savemoney.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

import xyz.doikki.videoplayer.player.BaseVideoView;

/** The business school tab, CourseActivity and the course details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class CollegeTest {
    @Rule
    public AppDriver app = new AppDriver();

    /**
     * The arguments go into the JSON unescaped, so they must hold no quotes or backslashes. The
     * cover is always empty and the watch count always 12.
     */
    private static String course(String id, String title, String time) {
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"cover\":\"\",\"recommend_text\":\"必学\",\"video_play_time\":\"" + time + "\",\"watch\":12}";
    }

    @Test
    public void locksCourseListVideoAndImageTextDetailsLikeDownloadShare() throws Exception {
        // The video link points at the server's /c1.mp4, so the download tap below shows up as a
        // request to that path.
        String video = backend.BackendStandIn.url() + "/c1.mp4";
        // Setting high_lock true with high_need of 10 invites and 20 orders is what produces the
        // promotion text and the popup's count below.
        app.reply("/college/info", "{\"code\":0,\"data\":{\"advert\":[],\"top\":[" + course("c9", "头条课", "") + "],"
                + "\"recommend\":[" + course("c1", "选品第一课", "03:20") + "," + course("c2", "文案第二课", "") + "],"
                + "\"newer\":[" + course("c1", "选品第一课", "03:20") + "],\"middle\":[" + course("c3", "中级课", "") + "],"
                + "\"high\":[" + course("c4", "高级课", "") + "],\"middle_lock\":false,\"high_lock\":true,"
                + "\"middle_need\":{\"invite\":\"3\",\"order\":\"5\"},\"high_need\":{\"invite\":\"10\",\"order\":\"20\"}}}");
        app.reply("/college/course_list", "{\"code\":0,\"data\":[" + course("c1", "选品第一课", "03:20") + "," + course("c2", "文案第二课", "") + "]}");
        app.reply("/college/course_details", "{\"code\":0,\"data\":{\"detail\":{\"id\":\"c1\",\"title\":\"选品第一课\",\"watch\":12,"
                + "\"video_desc\":\"怎样选品\",\"is_like\":false,\"like\":\"4\",\"type\":1,\"video_link\":\"" + video + "\","
                + "\"created_at\":\"2024-05-01\",\"content\":\"<p>正文内容</p>\",\"share\":\"http://share/c1\"},\"recommend\":[]}}");
        app.reply("/college/course_like", "{\"code\":0,\"data\":{\"like\":\"5\"}}");
        // The video file's body is ten bytes, which is enough for the download to have something
        // to fetch.
        app.reply("/c1.mp4", "0123456789");
        // Robolectric's media player needs info for this data source before it can prepare it. The
        // duration is 60000 ms with no preparation delay, so the details screen can reach the
        // playing state.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<BaseReq> wx = AppDriver.weChat();
        // A user is logged in before launch, so the tab opens and the share later needs no login.
        AppDriver.logIn();
        MainActivity main = StartApp.launch();
        AppDriver.tap(main.findViewById(R.id.bottom_03));
        assertTrue(AppDriver.shows(main, "文案第二课") && AppDriver.shows(main, "高级课"));
        // The condition text is built from high_need, giving 10 invites and 20 orders.
        assertTrue(AppDriver.shows(main, "晋升条件：邀请10人，有效订单20单"));

        View senior = main.findViewById(R.id.tv_college_senior_all);
        // Tapping the locked level's see-all link opens a popup instead of a list, and the popup's
        // fans number is high_need's invite count.
        AppDriver.tap(senior);
        TextView fans = AppDriver.popup().findViewById(R.id.tv_pop_college_fansNumber);
        assertEquals("10", fans.getText().toString());
        AppDriver.tap(AppDriver.find(fans.getRootView(), "我知道了"));

        AppDriver.tap(main.findViewById(R.id.tv_college_newCurriculum_all));
        CourseActivity list = AppDriver.next(main, CourseActivity.class);
        assertEquals("新手课程", ((TextView) list.findViewById(R.id.tv_header_00_title)).getText().toString());
        // The new-course list asks for type 2, starting from page 1.
        assertEquals("2", AppDriver.last("/college/course_list").params.get("type"));
        assertEquals("1", AppDriver.last("/college/course_list").params.get("page"));

        // c1 opens VideoCourseDetailsActivity and c2 opens ImgTxtCourseDetailsActivity, although
        // both get the same details reply. The list entry therefore decides which screen opens.
        AppDriver.tap(list, "选品第一课");
        VideoCourseDetailsActivity details = AppDriver.next(list, VideoCourseDetailsActivity.class);
        assertEquals("c1", AppDriver.last("/college/course_details").params.get("id"));
        // The video starts as soon as the details screen opens.
        assertEquals(BaseVideoView.STATE_PLAYING, ((BaseVideoView<?>) details.findViewById(R.id.videoView_course)).getCurrentPlayState());
        assertTrue(AppDriver.shows(details, "怎样选品") && AppDriver.shows(details, "12人已学习"));
        AppDriver.tap(details.findViewById(R.id.img_courseDetails_vidoe_like));
        assertEquals("c1", AppDriver.last("/college/course_like").params.get("id"));
        // The like count shown comes from the like reply, so it goes from the detail's 4 to 5.
        assertEquals("5", ((TextView) details.findViewById(R.id.img_courseDetails_vidoe_like)).getText().toString());
        AppDriver.tap(details.findViewById(R.id.img_courseDetails_vidoe_down));
        // The download fetches the video link exactly once.
        assertEquals(1, AppDriver.sent("/c1.mp4").size());

        AppDriver.tap(list, "文案第二课");
        ImgTxtCourseDetailsActivity text = AppDriver.next(list, ImgTxtCourseDetailsActivity.class);
        assertEquals("c2", AppDriver.last("/college/course_details").params.get("id"));
        // The HTML content is shown as plain text, and trim drops the whitespace around it.
        assertEquals("正文内容", ((TextView) text.findViewById(R.id.tv_courseDetails_content)).getText().toString().trim());
        AppDriver.tap(text.findViewById(R.id.img_courseDetails_imgText_share));
        AppDriver.tap(AppDriver.find(AppDriver.popup(), "朋友圈"));
        // wx.get(0) is the share, because logIn left no WeChat login request before it.
        SendMessageToWX.Req req = (SendMessageToWX.Req) wx.get(0);
        assertEquals("http://share/c1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
    }
}
