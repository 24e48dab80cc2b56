/*
 * Every popup entry point passes showSharePopup a SceneAction, and the chosen button runs it with
 * the chat or Moments scene once WeChat is found installed. Actions either build one
 * WXMediaMessage for send or first fetch remote images through the loadBitmaps and loadNext chain
 * and pass them to sendImages. Goods shares then call reportGoodsShare, which submits to
 * PerformTaskControl and calls shareTaskDone when a task has no shares left. saveMoreImg and
 * loadNext walk their url lists one image at a time, each load starting in the previous one's
 * callback. shareID is static state that another screen reads and resets.
 */
package com.valvira.savemoney.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.zhouwei.library.CustomPopWindow;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.valvira.savemoney.R;
import com.valvira.savemoney.activity.other.task.TaskActivity;
import com.valvira.savemoney.base.MyApplication;
import com.valvira.savemoney.control.task.PerformTaskControl;
import com.valvira.savemoney.dialog.DialogUtils;
import com.valvira.savemoney.model.ShareEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Sharing to WeChat: links, videos and images through the WeChat SDK (MyApplication.wx_api),
 * several images at once through WeChat's own share screen, and saving images to the phone.
 * The popups let the user pick a chat (session) or Moments (timeline).
 * A shared goods counts for a pending share task (ConstantTools.taskShareNumber /
 * taskShareNumber_newUser); a shared circle post is remembered in shareID until it is counted.
 */
public class ShareTools {

    /**
     * The scene values the SDK expects; each popup button passes one of these to the SceneAction.
     */
    private static final int SCENE_SESSION = SendMessageToWX.Req.WXSceneSession;
    private static final int SCENE_TIMELINE = SendMessageToWX.Req.WXSceneTimeline;
    /**
     * Thumbnail width in px for image shares, and the side of the square app-icon thumbnail.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * WeChat's package, used in sendImages to address its share screens directly.
     */
    private static final String WX_PACKAGE = "com.tencent.mm";

    /**
     * Id of the circle post shared last; SaveMoneyCircleFragment counts it and sets it back to 0.
     */
    private static int shareID = 0;

    public static int getShareID() {
        return shareID;
    }

    public static void setShareID(int id) {
        shareID = id;
    }

    /**
     * What a popup does once the user has picked a scene.
     */
    private interface SceneAction {
        void share(int scene);
    }

    /**
     * Receives the bitmaps loadBitmaps managed to load, possibly none.
     */
    private interface BitmapsListener {
        void onBitmaps(List<Bitmap> bitmaps);
    }

    /**
     * Shares a web page link with title and description; the app icon is the thumbnail.
     */
    public static void createPopupShare(final Activity activity, final String url, final String desc, final String title) {
        // The lambda captures the arguments and runs only when a scene button is pressed;
        // cancelling sends nothing.
        showSharePopup(activity, scene -> sendWebPage(activity, url, title, desc, scene));
    }

    public static void createPopupShareBitmap(Activity activity, final Bitmap bitmap) {
        showSharePopup(activity, scene -> sendImage(bitmap, scene));
    }

    /**
     * Shares a poster bitmap.
     */
    public static void createShareBitmap(Activity activity, Bitmap bitmap) {
        createPopupShareBitmap(activity, bitmap);
    }

    /**
     * Shares the image at imgUrl.
     */
    public static void createPopupShareImg(Activity activity, String imgUrl) {
        WXUtil.INSTANCE.createPopupWindo(activity, imgUrl, 2);
    }

    /**
     * Shares a goods poster; source and gid name the goods for the share task (an empty gid, as
     * from web pages, counts for none).
     */
    public static void createVipshopPopupShare(final Activity activity, final Bitmap bitmap, final int source, final String gid) {
        showSharePopup(activity, scene -> {
            // The share counts as soon as the request is handed to the SDK; nothing here waits for
            // WeChat's reply, and no backTask is passed.
            sendImage(bitmap, scene);
            reportGoodsShare(activity, source, gid, null);
        });
    }

    /**
     * Shares the images of a circle post; its text is put on the clipboard to paste in WeChat.
     */
    public static void createCirclePopupShare(final Activity activity, final String copyWriting, final List<String> material, String id) {
        // Set when the popup opens, before a scene is picked, so it stays set even when the user
        // cancels; an id that is not a number gives 0.
        shareID = parseId(id);
        showSharePopup(activity, scene -> {
            // The text is copied before the images load, so it is already on the clipboard when
            // WeChat opens.
            ClipboardUtils.copyText(activity, copyWriting, "文案已复制，分享时可长按粘贴");
            // No poster here, so every url is fetched; urls that fail are dropped and the rest
            // still go out.
            loadBitmaps(activity, material, null, null, bitmaps -> sendImages(activity, bitmaps, scene));
        });
    }

    /**
     * Shares the video of a circle post, with its title and text.
     */
    public static void createCirclePopupShareVideo(final Activity activity, final String videoPath, final String copyWriting, final String title, String id) {
        shareID = parseId(id);
        showSharePopup(activity, scene -> sendVideo(activity, videoPath, title, copyWriting, scene));
    }

    /**
     * Saves the images of imgUrls one after another, from index on, to the phone's pictures; the
     * one whose url is posterUrl is saved as the rendered poster when posterBitmap is given.
     */
    public static void saveMoreImg(final Activity activity, final List<String> imgUrls, final int index,
                                   final String posterUrl, final Bitmap posterBitmap, final DialogUtils loading) {
        // Ends the chain after the last index and closes the loading dialog; a start index already
        // past the end only closes it.
        if (index >= imgUrls.size()) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
            return;
        }
        // The first call shows the dialog; later calls find it showing and leave it.
        if (!loading.isShowing()) {
            loading.show();
        }
        // For the third image this is LXSQ2_ followed by the current millis, so the names of
        // separate runs differ.
        final String name = "LXSQ" + index + "_" + System.currentTimeMillis();
        // The poster is saved from memory, and the next image follows at once without a download.
        if (posterBitmap != null && imgUrls.get(index).equals(posterUrl)) {
            CommonUtil.INSTANCE.saveBitmap(posterBitmap, name, activity);
            saveMoreImg(activity, imgUrls, index + 1, posterUrl, posterBitmap, loading);
            return;
        }
        // Each download starts only in the previous one's callback, so images are saved in list
        // order.
        Glide.with(activity).asBitmap().load(imgUrls.get(index)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                CommonUtil.INSTANCE.saveBitmap(resource, name, activity);
                saveMoreImg(activity, imgUrls, index + 1, posterUrl, posterBitmap, loading);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failed download skips that image but keeps the chain going, so the dialog is
                // still dismissed at the end.
                saveMoreImg(activity, imgUrls, index + 1, posterUrl, posterBitmap, loading);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Shares one goods image to scene (0 chat, 1 Moments): bitmap when given, else the image at
     * imgUrl. Counts for the share task of goods gid; backTask is shown once no shares are left.
     */
    public static void wxGoodsShareImg(final Activity activity, final int scene, String imgUrl, Bitmap bitmap,
                                       final int source, final String gid, final ImageView backTask) {
        // Checked first because this method is reached without the popup and its check; a toast
        // appears when WeChat is missing.
        if (!isWXAppInstalled(activity)) {
            return;
        }
        if (bitmap != null) {
            sendImage(bitmap, scene);
            reportGoodsShare(activity, source, gid, backTask);
            return;
        }
        List<String> urls = new ArrayList<>();
        urls.add(imgUrl);
        // A one-url list goes through the same loader. When that load fails the list is empty, and
        // nothing is sent or counted.
        loadBitmaps(activity, urls, null, null, bitmaps -> {
            if (!bitmaps.isEmpty()) {
                sendImage(bitmaps.get(0), scene);
                reportGoodsShare(activity, source, gid, backTask);
            }
        });
    }

    /**
     * Shares several goods images to scene; the image whose url is posterUrl is replaced by the
     * rendered posterBitmap when given. Counts for the share task like wxGoodsShareImg.
     */
    public static void wxShareImgMore(final Activity activity, List<String> imgUrls, final int scene, String posterUrl,
                                      Bitmap posterBitmap, final DialogUtils loading, final int source, final String gid,
                                      final ImageView backTask) {
        if (!isWXAppInstalled(activity)) {
            return;
        }
        // The dialog stays up until every url has been tried.
        loading.show();
        loadBitmaps(activity, imgUrls, posterUrl, posterBitmap, bitmaps -> {
            if (loading.isShowing()) {
                loading.dismiss();
            }
            if (!bitmaps.isEmpty()) {
                // sendImages sends one image through the SDK and several through WeChat's share
                // screen.
                sendImages(activity, bitmaps, scene);
                reportGoodsShare(activity, source, gid, backTask);
            }
        });
    }

    private static void showSharePopup(final Activity activity, final SceneAction action) {
        // Inflated with no parent; the popup spans the screen width at the bottom, with the
        // background darkened at alpha 0.7.
        View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_share_layout, null);
        final CustomPopWindow popup = new CustomPopWindow.PopupWindowBuilder(activity)
                .setView(popupView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBgDarkAlpha(0.7f)
                .enableBackgroundDark(true)
                .create()
                .showAtLocation(popupView, Gravity.END | Gravity.BOTTOM, 0, 0);
        popupView.findViewById(R.id.btn_cancelShare).setOnClickListener(v -> popup.dissmiss());
        popupView.findViewById(R.id.tv_share_friend).setOnClickListener(v -> {
            // When WeChat is missing only the toast appears, and the popup stays open.
            if (isWXAppInstalled(activity)) {
                popup.dissmiss();
                action.share(SCENE_SESSION);
            }
        });
        popupView.findViewById(R.id.tv_share_friends).setOnClickListener(v -> {
            if (isWXAppInstalled(activity)) {
                popup.dissmiss();
                action.share(SCENE_TIMELINE);
            }
        });
    }

    private static boolean isWXAppInstalled(Context context) {
        // wx_api is the app-wide SDK handle on MyApplication; every send goes through it.
        boolean installed = MyApplication.wx_api.isWXAppInstalled();
        if (!installed) {
            CommonUtil.INSTANCE.showToast(context, "请先安装微信!");
        }
        return installed;
    }

    private static void sendImage(Bitmap bitmap, int scene) {
        // The full bitmap goes in the image object; thumbData adds the small preview.
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        msg.thumbData = thumbData(bitmap);
        send("img", msg, scene);
    }

    private static void sendWebPage(Activity activity, String url, String title, String desc, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        // Web pages and videos use the app icon as thumbnail, since they bring no image of their
        // own.
        msg.thumbData = Util_WX.bmpToByteArray(appIcon(activity), true);
        send("webpage", msg, scene);
    }

    private static void sendVideo(Activity activity, String videoUrl, String title, String desc, int scene) {
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = videoUrl;
        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = title;
        msg.description = desc;
        msg.thumbData = Util_WX.bmpToByteArray(appIcon(activity), true);
        send("video", msg, scene);
    }

    private static void send(String type, WXMediaMessage msg, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The type plus millis gives each request its own transaction, e.g. img followed by the
        // current millis.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        MyApplication.wx_api.sendReq(req);
    }

    /**
     * One image goes through the SDK; several go to WeChat's share screen (chat or Moments) as
     * pictures saved on the phone.
     */
    private static void sendImages(Activity activity, List<Bitmap> bitmaps, int scene) {
        // An empty list, as when every download failed, sends nothing.
        if (bitmaps.isEmpty()) {
            return;
        }
        if (bitmaps.size() == 1) {
            sendImage(bitmaps.get(0), scene);
            return;
        }
        // Each bitmap is saved first because the share screen takes URIs, not bitmaps; a failed
        // save leaves that image out.
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < bitmaps.size(); i++) {
            Uri uri = saveForShare(activity, bitmaps.get(i), "share" + i + "_" + System.currentTimeMillis());
            if (uri != null) {
                uris.add(uri);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // Names WeChat's Moments screen or its chat share screen directly, so no app chooser
        // appears.
        intent.setComponent(new ComponentName(WX_PACKAGE, scene == SCENE_TIMELINE
                ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI"));
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Lets WeChat read the URIs passed in EXTRA_STREAM.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when that WeChat screen cannot be found.
            CommonUtil.INSTANCE.showToast(activity, "请先安装微信!");
        }
    }

    /**
     * Saves bitmap for handing to WeChat: from Android 7 a file may not be handed on by path, so it
     * goes to the media store; before that to the app's ValviRa folder.
     */
    private static Uri saveForShare(Activity activity, Bitmap bitmap, String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // insertImage returns the new entry's URI as a string, or null when the insert fails.
            String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, name, null);
            return uri == null ? null : Uri.parse(uri);
        }
        return CommonUtil.INSTANCE.saveBitmap1(bitmap, name, activity);
    }

    /**
     * Loads the images of urls in order (failed ones are left out) and hands them over on the
     * main thread; the url equal to posterUrl is taken as posterBitmap when that is given.
     */
    private static void loadBitmaps(Activity activity, List<String> urls, String posterUrl, Bitmap posterBitmap,
                                    BitmapsListener listener) {
        // Starts at index 0 with a fresh list that the whole chain appends to.
        loadNext(activity, urls, 0, posterUrl, posterBitmap, new ArrayList<>(), listener);
    }

    private static void loadNext(final Activity activity, final List<String> urls, final int index, final String posterUrl,
                                 final Bitmap posterBitmap, final List<Bitmap> loaded, final BitmapsListener listener) {
        // A null or empty list reports an empty result at once, on the caller's thread.
        if (urls == null || index >= urls.size()) {
            listener.onBitmaps(loaded);
            return;
        }
        String url = urls.get(index);
        // The poster stands in for its url without a download and keeps its place in the order.
        if (posterBitmap != null && url != null && url.equals(posterUrl)) {
            loaded.add(posterBitmap);
            loadNext(activity, urls, index + 1, posterUrl, posterBitmap, loaded, listener);
            return;
        }
        // Glide calls these callbacks on the main thread, so the listener runs there whenever at
        // least one download took place.
        Glide.with(activity).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                loaded.add(resource);
                loadNext(activity, urls, index + 1, posterUrl, posterBitmap, loaded, listener);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failed url is skipped; the chain still reaches the listener.
                loadNext(activity, urls, index + 1, posterUrl, posterBitmap, loaded, listener);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Sends the finished share of goods gid for the pending share tasks; when a task has no shares
     * left, backTask (if any) turns into a way back to the task screen and ShareEvent is posted.
     */
    private static void reportGoodsShare(final Activity activity, int source, String gid, final ImageView backTask) {
        // A null or empty gid counts for no task.
        if (TextUtils.isEmpty(gid)) {
            return;
        }
        // Each counter is checked before submitting and read again in the callback, and
        // shareTaskDone runs only when the callback finds it below 1; with 1 before the submit and
        // 0 in the callback, the task counts as done.
        if (ConstantTools.INSTANCE.getTaskShareNumber() > 0) {
            new PerformTaskControl(activity).submitTask(0, gid, source, (code, msg) -> {
                if (ConstantTools.INSTANCE.getTaskShareNumber() < 1) {
                    shareTaskDone(activity, backTask);
                }
            });
        }
        // The new-user counter is handled the same way but independently, so one share can finish
        // both tasks and call shareTaskDone twice.
        if (ConstantTools.INSTANCE.getTaskShareNumber_newUser() > 0) {
            new PerformTaskControl(activity).submitTask(4, gid, source, (code, msg) -> {
                if (ConstantTools.INSTANCE.getTaskShareNumber_newUser() < 1) {
                    shareTaskDone(activity, backTask);
                }
            });
        }
    }

    private static void shareTaskDone(final Activity activity, ImageView backTask) {
        if (backTask != null) {
            // Only screens that passed backTask show it; a tap opens TaskActivity and closes the
            // current screen.
            backTask.setVisibility(View.VISIBLE);
            backTask.setOnClickListener(v -> {
                activity.startActivity(new Intent(activity, TaskActivity.class));
                activity.finish();
            });
        }
        // Posted whether or not backTask exists, so other screens can react to a finished share
        // task.
        EventBus.getDefault().post(new ShareEvent());
    }

    private static byte[] thumbData(Bitmap bitmap) {
        // The height keeps the aspect ratio at 150 px wide: a 600 x 900 image gives 150 x 225. The
        // Math.max calls keep a zero width from dividing by zero and the height at 1 or more.
        int height = Math.max(1, THUMB_SIZE * bitmap.getHeight() / Math.max(1, bitmap.getWidth()));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, height, true);
        // createScaledBitmap hands back bitmap itself when it already has that size
        return Util_WX.bmpToByteArray(thumb, thumb != bitmap);
    }

    private static Bitmap appIcon(Context context) {
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        // A fresh 150 x 150 bitmap; the icon is stretched to fill it.
        Bitmap bitmap = Bitmap.createBitmap(THUMB_SIZE, THUMB_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White goes first, so transparent parts of the icon show white.
        canvas.drawColor(0xFFFFFFFF);
        icon.setBounds(0, 0, THUMB_SIZE, THUMB_SIZE);
        icon.draw(canvas);
        return bitmap;
    }

    private static int parseId(String id) {
        try {
            // A null or non-numeric id throws NumberFormatException and gives 0.
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
