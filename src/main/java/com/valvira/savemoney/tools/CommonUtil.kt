/*
 * Gathers stateless Android helpers in one singleton: unit conversion, keyboard control, writing
 * bitmaps and files to external storage, launching other apps through intents, converting HTML to
 * text, and small TextView and TabLayout styling changes. The map and shopping launchers first ask
 * checkApkExist whether a package is installed. If it is not, they show a toast, or openTaoBao
 * falls back to openWebUrl. saveMoreImg passes each Glide-loaded bitmap to saveBitmap, and
 * htmlToStr builds on htmlToString. The only shared mutable state is the toast field reused by
 * showToast, and most I/O failures are caught and printed rather than thrown.
 */
package com.valvira.savemoney.tools

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.tabs.TabLayout
import com.valvira.savemoney.activity.video.CustomVideoActivity
import com.valvira.savemoney.base.MyApplication
import com.valvira.savemoney.bigimg.JBrowseImg0Activity
import com.valvira.savemoney.bigimg.JBrowseImgActivity
import com.valvira.savemoney.bigimg.util.JMatrixUtil
import com.valvira.savemoney.dialog.DialogUtils
import com.valvira.savemoney.listener.AsBitmapListener
import com.tencent.mm.opensdk.openapi.IWXAPI

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.regex.Pattern


object CommonUtil {

    /**
     * Created lazily by the first showToast call that has a non-empty message, then reused, so the
     * Context it was built from stays referenced by this object.
     */
    private lateinit var toast: Toast

    /**
     * Multiplies dp by screen density and adds 0.5 before truncating, which rounds positive
     * results to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so
     * 28 px, and 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
     */
    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    fun hideKeyboard(view: View) {
        // The view's window token tells the input method manager which window's keyboard to close.
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * The view is made focusable and given focus before the keyboard is requested, because the
     * input method attaches to the focused view. SHOW_FORCED keeps the keyboard up until it is
     * explicitly hidden.
     */
    fun showKeyboard(v: View) {
        v.isFocusable = true
        v.isFocusableInTouchMode = true
        v.requestFocus()
        val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED)
    }

    /**
     * 复制单个文件
     * @param source  原文件
     * @param target  复制后的文件
     */
    fun copy(source: File, target: File) {
        // Both streams start as null so the finally block closes only those that were actually
        // opened. A missing source or unwritable target fails before any byte is copied, and the
        // exception is only printed, so the caller gets no signal.
        var inBuff: FileInputStream? = null
        var outBuff: FileOutputStream? = null
        try {
            // 新建文件输入流
            inBuff = FileInputStream(source)

            // 新建文件输出流
            outBuff = FileOutputStream(target)

            // 缓冲数组
            val b = ByteArray(1024 )
            // Reads in 1 KB chunks until read returns -1 at end of file. A read into a non-empty
            // buffer does not return 0, so the > 0 test ends the loop only at end of stream. An
            // existing target is overwritten, not appended to.
            var len = inBuff.read(b)
            while ( len > 0 ) {
                outBuff.write(b, 0, len)
                len = inBuff.read(b)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // 关闭流
                if (inBuff != null) inBuff.close()
                if (outBuff != null) outBuff.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Writes a quality-100 JPEG to ValviRa/<picName>.jpg under the external storage root and
     * returns its file Uri. It neither requests a media scan nor shows a toast, and it returns
     * null when opening or closing the file fails.
     */
    fun saveBitmap1(bm: Bitmap, picName: String, activity: Activity): Uri? {
        try {
            val path = "/ValviRa/" + picName + ".jpg"
            val sdCardDir = Environment.getExternalStorageDirectory()
            val dirFile = File(sdCardDir.absolutePath + path)
            if (!dirFile.exists()) {
                // mkdirs must run before createNewFile, which fails when the folder is absent. An
                // existing file is kept and then overwritten by the stream below.
                dirFile.parentFile.mkdirs()
                dirFile.createNewFile()
            }
            val outStream = FileOutputStream(dirFile)
            bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
            try {
                outStream.flush()
                outStream.close()
                return Uri.fromFile(dirFile)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Same flow as saveBitmap1, but writes lossless PNG data (the quality value is ignored for
     * PNG) to LXSaveMoney/<picName>.png. It then broadcasts a media-scan request and shows a toast
     * before returning the Uri. A null result means a write step failed and no toast was shown.
     */
    fun saveBitmap(bm: Bitmap, picName: String, activity: Activity): Uri? {
        try {
            val path = "/LXSaveMoney/" + picName + ".png"
            val sdCardDir = Environment.getExternalStorageDirectory()
            val dirFile = File(sdCardDir.absolutePath + path)
            if (!dirFile.exists()) {
                dirFile.parentFile.mkdirs()
                dirFile.createNewFile()
            }
            val outStream = FileOutputStream(dirFile)
            bm.compress(Bitmap.CompressFormat.PNG, 100, outStream)
            try {
                outStream.flush()
                outStream.close()
                //发送广播
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                val uri = Uri.fromFile(dirFile)
                intent.data = uri
                activity.sendBroadcast(intent)
                Toast.makeText(activity, "保存成功！", Toast.LENGTH_SHORT).show()
                return uri
            } catch (e: IOException) {
                e.printStackTrace()
            }

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return null
    }

    fun saveBitmap0(bm: Bitmap, picName: String, activity: Activity): Uri? {
        try {
            // picName is appended directly after the folder string, with no separator or extension
            // added, so the caller's string sets the final name and suffix. For example, "/a.png"
            // yields LXSaveMoney/a.png.
            var path = ("/LXSaveMoney"
                    + picName)
            val sdCardDir = Environment.getExternalStorageDirectory()
            var dir = sdCardDir.absolutePath + path
            Log.d("200", "dir:" + dir)

            val dirFile = File(dir)
            if (!dirFile.exists()) {
                dirFile.parentFile.mkdirs()
                dirFile.createNewFile()
            }
            val outStream = FileOutputStream(dirFile)
            bm.compress(Bitmap.CompressFormat.PNG, 100, outStream)
            try {
                outStream.flush()
                outStream.close()
                val path1 = dirFile.absolutePath
                //发送广播
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                val uri = Uri.fromFile(dirFile)
                intent.data = uri
                activity.sendBroadcast(intent)

                Toast.makeText(activity, "保存成功！", Toast.LENGTH_SHORT).show()
                return uri
            } catch (e: IOException) {
                e.printStackTrace()
            }

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * 多张图片保存的方法
     */
    fun saveMoreImg(
        activity: Activity,
        imgUrlArr: List<String>,
        loading: DialogUtils?
    ) {
        // The dialog is shown before any load starts and is dismissed by whichever callback
        // finishes last.
        loading?.show()

        // imgSize is the last index, so imgSize + 1 equals the list length. With three URLs, the
        // dialog closes once finished reaches 3.
        val imgSize = imgUrlArr.size - 1
        var finished = 0
        for ((index, url) in imgUrlArr.withIndex()) {
            // Each URL gets its own asynchronous Glide request. Glide delivers these callbacks on
            // the main thread, so the shared finished counter is touched from one thread only.
            Glide.with(activity).asBitmap().load(url).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // The name combines the list index with the current time, so images saved in
                    // the same millisecond still get distinct names. Each success also triggers
                    // saveBitmap's toast.
                    val imgUir =
                        saveBitmap(resource, "LXSQ" + index + "_" + System.currentTimeMillis(), activity)
                    Log.d("200", "保存图片返回的路径uri:>>>" + imgUir)
                    // Dismissal is tied to a count of completed loads, successful or failed.
                    finished++
                    if (finished == imgSize + 1) {
                        loading?.dismiss()
                    }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    finished++
                    if (finished == imgSize + 1) {
                        loading?.dismiss()
                    }
                }
            })
        }
    }

    /**
     * 保存bitmap图片到本地
     * @param bitmap
     * @param picName
     * @param activity
     */
    @Throws(IOException::class)
    fun convertBitmap2Jpg(
        bitmap: Bitmap,
        picName: String,
        activity: Activity
    ) {
        // A mutable ARGB_8888 copy is needed because a Canvas can only draw into a mutable bitmap,
        // and the incoming bitmap may be immutable.
        val newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(newBitmap!!)
        // Filling the copy with opaque white and then drawing the original over it flattens
        // transparency: transparent pixels end up white, and opaque pixels keep their colour.
        canvas!!.drawColor(Color.WHITE)
        canvas!!.drawBitmap(bitmap, 0.0f, 0.0f, Paint())
        // The target is the app's own external Pictures folder, under ValviRa/<picName>.png, not
        // the shared storage root used by saveBitmap.
        val fileName = (activity.getExternalFilesDir(
            Environment.DIRECTORY_PICTURES
        )
            ?.absolutePath + "/ValviRa/" + picName + ".png")
        val file = File(fileName)
        // File creation runs outside the try, so an IOException here reaches the caller, as
        // declared by @Throws. Errors from the stream below are only printed.
        if (!file.exists()) {
            file.parentFile.mkdirs()
            file.createNewFile()
        }
        try {
            val fos = FileOutputStream(file)
            //compress:压缩策略（质量）,结果
            if (newBitmap!!.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                //把转好的文件放入文件流
                fos.flush()
                //关闭文件流
                fos.close()
            }
            //发送广播
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val uri = Uri.fromFile(file)
            intent.data = uri
            activity.sendBroadcast(intent)
            Toast.makeText(activity, "download success", Toast.LENGTH_SHORT).show()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    fun checkApkExist(context: Context, packageName: String): Boolean {
        // An empty name returns false at once. Otherwise the lookup succeeds for installed
        // packages and throws NameNotFoundException for unknown ones, which maps to false.
        // GET_UNINSTALLED_PACKAGES also counts packages removed with their data kept.
        return if (TextUtils.isEmpty(packageName)) {
            false
        } else {
            try {
                val info =
                    context.packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }

        }
    }

    fun htmlToString(str: String): Spanned {
        // fromHtml(String, int) exists only from API 24, so older versions use the one-argument
        // form. FROM_HTML_MODE_LEGACY keeps the block spacing of that older call.
        return if (Build.VERSION.SDK_INT >= 24) {
            Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(str)
        }
    }

    fun callPhone(activity: Activity, phoneNum: String?) {
        if (TextUtils.isEmpty(phoneNum)) {
            return
        }
        // ACTION_DIAL opens the dialer with the number filled in but leaves placing the call to
        // the user, so no call permission is needed. A null or empty number does nothing.
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$phoneNum")
        intent.data = data
        activity.startActivity(intent)
    }

    fun sendSms(activity: Activity, phoneNum: String?) {
        if (TextUtils.isEmpty(phoneNum)) {
            return
        }
        // The smsto: scheme opens a messaging app's compose screen addressed to the number. A null
        // or empty number returns early.
        val uri = Uri.parse("smsto:$phoneNum")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        activity.startActivity(intent)
    }

    fun openMaps0(
        activity: Activity,
        poiname: String,
        startLat: String,
        startLng: String,
        endLat: String,
        endLng: String
    ) {
        // The two map packages are checked in a fixed order, and the first one installed wins.
        // Only the first branch pins the intent to its package. That branch's URI names the
        // endpoints A and B and uses the start coordinates, while the second passes only the
        // destination with poiname.
        val uri: Uri
        val intent = Intent()
        if (checkApkExist(activity, "com.autonavi.minimap")) {
            uri =
                Uri.parse(("amapuri://route/plan/??sourceApplication=链信省钱"
                        + "sid=&slat="
                        + startLat
                        + "&slon="
                        + startLng
                        + "&sname=A"
                        + "&did=&dlat="
                        + endLat
                        + "&dlon="
                        + endLng
                        + "&dname=B"
                        + "&dev=0&t=0"))
            intent.data = uri
            intent.setPackage("com.autonavi.minimap")
            activity.startActivity(intent)
        } else if (checkApkExist(activity, "com.baidu.BaiduMap")) {
            //打开百度地图路径规划
            uri =
                Uri.parse(
                    "baidumap://map/direction?destination=latlng:$endLat,$endLng|name:$poiname&mode=driving"
                )
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } else {
            Toast.makeText(activity, "请先下载高德或者百度地图APP!", Toast.LENGTH_SHORT).show()
        }
    }

    /***
     * 打开地图
     *
     * @param activity
     * @param poiname
     * @param lat
     * @param lon
     */
    fun openMaps(activity: Activity, poiname: String, lat: String, lon: String) {
        // Destination-only variant of openMaps0. The first app's URI carries just dlat and dlon,
        // with no start point. poiname reaches only the second app's URI.
        val uri: Uri
        val intent = Intent()
        if (checkApkExist(activity, "com.autonavi.minimap")) {
            //打开高德地图路径规划
            uri =
                Uri.parse("amapuri://route/plan/??sourceApplication=链信省钱&dlat=" + lat + "&dlon=" + lon + "&dev=0&t=0")
            intent.data = uri
            intent.setPackage("com.autonavi.minimap")
            activity.startActivity(intent)
        } else if (checkApkExist(activity, "com.baidu.BaiduMap")) {
            //打开百度地图路径规划
            uri =
                Uri.parse(
                    "baidumap://map/direction?destination=latlng:$lat,$lon|name:$poiname&mode=driving"
                )
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } else {
            Toast.makeText(activity, "请先下载高德或者百度地图APP!", Toast.LENGTH_SHORT).show()
        }
    }

    fun openMapsGD(activity: Activity, poiname: String, lat: String, lon: String) {
        // Targets only the first map package and shows a toast when it is missing, with no
        // second-app fallback. poiname is not sent.
        val uri: Uri
        val intent = Intent()
        if (checkApkExist(activity, "com.autonavi.minimap")) {
            uri =
                Uri.parse("amapuri://route/plan/?sourceApplication=链信省钱&dlat=" + lat + "&dlon=" + lon + "&dev=0&t=0")
            intent.data = uri
            intent.setPackage("com.autonavi.minimap")
            activity.startActivity(intent)
        } else {
            Toast.makeText(activity, "请先下载高德地图APP!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 打开网页
     * @param mActivity
     * @param web_url
     */
    fun openWebUrl(mActivity: Activity, web_url: String) {
        // An empty URL is ignored. Otherwise the implicit ACTION_VIEW lets whichever app handles
        // the Uri's scheme open it.
        if (TextUtils.isEmpty(web_url)) {
            return
        }
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        val content_url = Uri.parse(web_url)
        intent.data = content_url
        mActivity.startActivity(intent)
    }

    /**
     * 打开精美大图
     * @param mActivity
     * @param position
     * @param imgUrls
     */
    fun lockBigImg(mActivity: Activity, position: Int, imgUrls: ArrayList<String>) {
        // The viewer gets one Rect per URL, so the bounds list lines up with imgUrls by index.
        // Here every entry is the same empty Rect instance. An empty list launches nothing.
        if (imgUrls.size > 0) {
            val list = ArrayList<Rect>()
            val rect = Rect()
            for (imgUrl in imgUrls) {
                list.add(rect)
            }
            JBrowseImgActivity.start(mActivity, imgUrls, position, list)
        }
    }

    fun lockBigImg(
        mActivity: Activity,
        position: Int,
        imgUrls: ArrayList<String>,
        imageView: ImageView
    ) {
        if (imgUrls.size > 0) {
            val list = ArrayList<Rect>()
            for (imgUrl in imgUrls) {
                // getDrawableBoundsInView runs once per URL on the same imageView, so every entry
                // holds that one view's drawable bounds. The !! throws NullPointerException if it
                // returns null.
                list.add(JMatrixUtil.getDrawableBoundsInView(imageView)!!)
            }
            JBrowseImgActivity.start(mActivity, imgUrls, position, list)
        }
    }

    /**
     * 打开精美大图，使用JBrowseImg0Activity
     *
     * @param mActivity
     * @param position
     * @param imgUrls
     * @param imageView
     */
    fun lockBigImg0(
        mActivity: Activity,
        position: Int,
        imgUrls: ArrayList<String>,
        imageView: ImageView
    ) {
        // There is no empty-list check here, so JBrowseImg0Activity is started even with no URLs.
        val list = ArrayList<Rect>()
        for (imgUrl in imgUrls) {
            list.add(JMatrixUtil.getDrawableBoundsInView(imageView)!!)
        }
        JBrowseImg0Activity.start(mActivity, imgUrls, position, list)
    }

    /**
     * 打开淘宝
     *
     * @param mActivity
     * @param openUrl
     */
    fun openTaoBao(mActivity: Activity, openUrl: String) {
        // When the package is installed, the link goes to AlibcUtil.toTradePage. Otherwise it
        // opens through openWebUrl, which does nothing for an empty URL.
        if (checkApkExist(mActivity, "com.taobao.taobao")) {
            AlibcUtil.toTradePage(mActivity, openUrl)

        } else {
            openWebUrl(mActivity, openUrl)
        }
    }

    /**
     * 打开京东
     *
     * @param context
     * @param openUrl
     */
    fun openJD(context: Context, openUrl: String) {
        // The ACTION_VIEW intent is not pinned to the checked package, so any app claiming the Uri
        // may handle it. Without the package, only a toast is shown, with no web fallback.
        if (checkApkExist(context, "com.jingdong.app.mall")) {
            context.startActivity(Intent().setAction(Intent.ACTION_VIEW).setData(Uri.parse(openUrl)))
        } else {
            Toast.makeText(context, "请先下载安装'京东'APP!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 打开拼多多
     *
     * @param context
     * @param openUrl
     */
    fun openPDD(context: Context, openUrl: String) {
        // Same pattern as openJD, with a different package check and toast text.
        if (checkApkExist(context, "com.xunmeng.pinduoduo")) {
            context.startActivity(Intent().setAction(Intent.ACTION_VIEW).setData(Uri.parse(openUrl)))
        } else {
            Toast.makeText(context, "请先下载安装'拼多多'APP!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 打开唯品会
     *
     * @param context
     * @param openUrl
     */
    fun openVipShop(context: Context, openUrl: String) {
        if (checkApkExist(context, "com.achievo.vipshop")) {
            context.startActivity(Intent().setAction(Intent.ACTION_VIEW).setData(Uri.parse(openUrl)))
        } else {
            Toast.makeText(context, "请先下载安装'唯品会'APP!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 检查是否支持
     */
    fun checkVersionValid(): Boolean {
        // Compares the supported API level reported by the shared MyApplication.wx_api instance
        // with a fixed minimum. True means that level or newer.
        val wx_api: IWXAPI = MyApplication.wx_api
        return wx_api.getWXAppSupportAPI() >= 654314752
    }

    /**
     * 检查android版本是否大于7.0
     */
    fun checkAndroidNotBelowN(): Boolean {
        var ret = false//判断手机android版本大于7.0
        // Build.VERSION_CODES.N is API level 24, so this returns true on 24 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ret = true
        }
        return ret
    }

    /**
     * 仅仅显示时间不等待
     * @param mContext
     * @param msg
     */
    fun showToast(mContext: Context?, msg: String?) {
        // A null context or an empty or null message shows nothing. Once the toast exists, later
        // calls only swap its text and show it again, so rapid messages replace each other instead
        // of queuing. The context argument is ignored after the first toast.
        if (mContext == null) {
            return
        }
        if (!TextUtils.isEmpty(msg)) {
            if (!::toast.isInitialized) {
                toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
            } else {
                toast.setText(msg)
            }
            toast.show()
        }
    }

    //单独视频播放
    fun onPlayerVideoSingle(mActivity: Activity, videoPath: String, coverPath: String?) {
        val intent = Intent(mActivity, CustomVideoActivity::class.java)
        // The path travels under the "videoPath" key, which the started activity must use to read
        // it.
        intent.putExtra("videoPath", videoPath)
        mActivity.startActivity(intent)
    }

    /**
     * 刷新视频
     *
     * @param activity
     * @param filePath
     */
    fun updatePhoto(activity: Activity, filePath: String) {
        // Registers a file with the MediaStore by inserting a row into the external video
        // collection, so gallery apps can list it.
        val localContentResolver = activity.contentResolver
        val localContentValues =
            getVideoContentValues(File(filePath), System.currentTimeMillis())
        val localUri =
            localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues)
    }

    //刷新视频数据
    private fun getVideoContentValues(paramFile: File, paramLong: Long): ContentValues {
        // Fills raw MediaStore column names from the file: its name as title and display name, its
        // absolute path, and its byte length. One millisecond timestamp goes into the taken,
        // modified and added dates. The MIME type is always video/3gp, and File.length gives 0 for
        // a missing file.
        val localContentValues = ContentValues()
        localContentValues.put("title", paramFile.name)
        localContentValues.put("_display_name", paramFile.name)
        localContentValues.put("mime_type", "video/3gp")
        localContentValues.put("datetaken", java.lang.Long.valueOf(paramLong))
        localContentValues.put("date_modified", paramLong)
        localContentValues.put("date_added", java.lang.Long.valueOf(paramLong))
        localContentValues.put("_data", paramFile.absolutePath)
        localContentValues.put("_size", java.lang.Long.valueOf(paramFile.length()))
        return localContentValues
    }

    /**
     * 输入框默认的文本大小
     * @param editText
     * @param hintText
     * @param textSize
     */
    fun setHintTextSize(editText: EditText, hintText: String, textSize: Int) {
        // A span covering the whole hint sets its size independently of the EditText's own text
        // size. With the true flag, AbsoluteSizeSpan reads textSize as density-independent pixels.
        val span = SpannableString(hintText)// 定义hint的值
        val ass = AbsoluteSizeSpan(textSize, true)// 设置字体大小 true表示单位是sp
        span.setSpan(ass, 0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        editText.hint = SpannedString(span)
    }

    /**
     * 根据URL生成bitmap
     *
     * @param mActivity
     * @param imgUrl
     */
    fun generateBitmap(mActivity: Activity, imgUrl: String, asBitmap: AsBitmapListener?) {
        // On success, the bitmap goes to the listener when one is supplied. Otherwise it goes to
        // ShareTools.createShareBitmap, unless the activity is finishing by then. A failed load
        // calls neither.
        Log.d("200", "分享的图片地址：$imgUrl")
        Glide.with(mActivity).asBitmap().load(imgUrl).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(
                bitmap: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                if (asBitmap != null) {
                    asBitmap.onAsBitmap(bitmap)
                } else {
                    if (mActivity.isFinishing) {
                        return
                    }
                    ShareTools.createShareBitmap(mActivity, bitmap)
                }
            }
        })
    }

    /**
     * 小数判断
     */
    fun isDoubleOrFloat(str: String): Boolean {
        // Allows an optional leading sign, then any run of dots and digits across the whole
        // string. "-3.5" and "+12" match, while "1e5" does not. "", "." and "1.2.3" also match,
        // because dots are neither required nor limited.
        val pattern = Pattern.compile("^[-\\+]?[.\\d]*$")
        return pattern.matcher(str).matches()
    }

    /**
     * 判断字符串是否是数字
     */
    fun isNumeric(str: String): Boolean {
        // matches() requires the entire string to fit, so this accepts any string that starts with
        // a digit: "3abc" passes, while "a3" and "" fail.
        val pattern = Pattern.compile("[0-9].*")
        return pattern.matcher(str).matches()
    }

    /**
     * 设置textView 的渐变色
     *
     * @param text
     */
    fun setTextViewStyles(text: TextView, startColor: String, endColor: String) {
        // The gradient runs vertically from y 0 to one text-size height, and CLAMP holds the end
        // colour beyond that. Color.parseColor throws IllegalArgumentException for colour strings
        // it cannot parse.
        val textHeight = text.paint.textSize
        val curpaint = text.paint
        val shader = LinearGradient(
            0f, 0f, 0f, textHeight, Color.parseColor(startColor),
            Color.parseColor(endColor), Shader.TileMode.CLAMP
        )
        curpaint.shader = shader
        // invalidate forces a redraw so the new shader appears at once.
        text.invalidate()
    }

    /**
     * 判断app是否是调试版本
     *
     * @param context
     * @return
     */
    fun isDebugApp(context: Context): Boolean {
        var isDebugApp = false
        try {
            val info = context.applicationInfo
            // Kotlin's infix and binds tighter than !=, so this tests whether the FLAG_DEBUGGABLE
            // bit is set in the application's flags.
            isDebugApp = info.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        } catch (e: Exception) {
            isDebugApp = false
        }

        return isDebugApp
    }

    fun getPosterImage(v: View, width: Int, height: Int): Bitmap {
        // Renders a view off-screen at an exact size. EXACTLY specs force width×height, layout
        // applies those bounds, and the bitmap is sized from the laid-out view. A width or height
        // of 0 makes createBitmap throw IllegalArgumentException. The white fill makes transparent
        // areas come out white.
        v.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        v.layout(0, 0, v.measuredWidth, v.measuredHeight)
        //创建一个与v视图大小一致的Bitmap
        val b =
            Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        //用上面的Bitmap创建一个canvas
        val canvas = Canvas(b)
        canvas.drawColor(Color.WHITE)
        //将v视图更新到canvas中
        v.draw(canvas)
        return b
    }

    /**
     * 解析html为String
     */
    fun htmlToStr(str: String): String {
        // trimEnd first drops trailing blank lines. The single left-to-right replace then turns
        // "a\n\nb" into "a\nb", but "a\n\n\nb" only into "a\n\nb".
        return htmlToString(str).toString().trimEnd().replace("\n\n", "\n")

    }

    /**
     * 设置图片
     */
    fun htmlToImgStr(mActivity: Activity, textView: TextView, str: String): Spanned {
        // LinkMovementMethod makes link spans tappable once the result is set as this TextView's
        // text. Html calls MImageGetter for each img tag and MyTagHandler for tags it does not
        // handle itself. The caller must set the returned Spanned on the view.
        textView.movementMethod = LinkMovementMethod.getInstance()
        return if (Build.VERSION.SDK_INT >= 24) {
            Html.fromHtml(
                str,
                Html.FROM_HTML_MODE_LEGACY,
                MImageGetter(textView, mActivity),
                MyTagHandler(mActivity)
            )
        } else {
            Html.fromHtml(str, MImageGetter(textView, mActivity), MyTagHandler(mActivity))
        }
    }

    /**
     * 设置图片
     */
    fun setHtmlToImgStr(mActivity: Activity, textView: TextView, str: String, width: Int) {
        // Same as htmlToImgStr, but passes width into MImageGetter and assigns the result to the
        // TextView directly.
        textView.movementMethod = LinkMovementMethod.getInstance()
        if (Build.VERSION.SDK_INT >= 24) {
            textView.text = Html.fromHtml(
                str,
                Html.FROM_HTML_MODE_LEGACY,
                MImageGetter(textView, mActivity, width),
                MyTagHandler(mActivity)
            )
        } else {
            textView.text = Html.fromHtml(
                str,
                MImageGetter(textView, mActivity, width),
                MyTagHandler(mActivity)
            )
        }
    }

    /**
     * 解析HTML设置字体大小
     */
    fun htmlToStrSize(str: String, label: String): Spanned {
        return if (Build.VERSION.SDK_INT >= 24) {
            // With no image getter, img tags appear as a generic placeholder image.
            // HtmlTagHandler, built with label, receives the tags Html does not handle.
            Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY, null, HtmlTagHandler(label))
        } else {
            Html.fromHtml(str, null, HtmlTagHandler(label))
        }
    }

    /**
     * 给TextView设置删除线
     */
    fun setTvPaint(tv: TextView) {
        val paint = tv.paint
        // Assigning replaces the whole flag set with only the strike-through bit, so flags the
        // paint had before, such as anti-aliasing, are no longer set.
        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //设置中划线

    }

    /**
     * 给TextView设置删除线
     */
    fun setTvPaint(tv: TextView, str: String) {
        val paint = tv.paint
        // Same flag replacement as the one-argument setTvPaint, followed by setting the text.
        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //设置中划线
        tv.text = str

    }

    /**
     * 添加TabLayout的选中字体
     */
    fun setTabSelectStyle(
        context: Context,
        tabLayout: TabLayout,
        size: Float,
        typeface: Typeface,
        colorID: Int
    ) {
        // Tab 0 must exist, or !! throws. Only that tab gets the styled view up front; the
        // listener below moves the same TextView to whichever tab is selected later.
        val curTab = tabLayout.getTabAt(0)!!
        val tabTextView = TextView(context)
        // applyDimension with COMPLEX_UNIT_PX returns size unchanged, so the number is finally
        // read as sp: 16f gives 16 sp.
        tabTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                size,
                context.resources.displayMetrics
            )
        )
        tabTextView.setTextColor(ContextCompat.getColor(context, colorID))
        tabTextView.setTypeface(typeface)
        tabTextView.text = curTab.text
        tabTextView.gravity = Gravity.CENTER
        curTab.customView = tabTextView

        tabLayout.addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Clearing the custom view from the tab being left frees the single TextView,
                // since a View can have only one parent, so it can be set on the newly selected
                // tab.
                tab?.customView = null
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The shared TextView takes the new tab's title before being attached, so its text
                // matches the selected tab. A null tab would throw at !!.
                tabTextView.text = tab!!.text
                tab?.customView = tabTextView
            }
        })

    }
}
