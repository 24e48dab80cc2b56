/*
 * Wraps Glide image loading behind one shared instance, with overloads that differ by host
 * (Context, Activity, androidx or platform Fragment), by corner transformation (a
 * GlideRoundTransform built from a radius, a caller-built RoundTransform, or Glide's
 * RoundedCorners) and by target. Every loading method first checks its host. When that check fails
 * it logs under TAG and returns without starting a request; otherwise it builds a RequestOptions
 * and starts a Glide request. In all but one overload the placeholder drawable also serves as the
 * error drawable. Several overloads test the url for ".gif" and hand it to a glideScalingGIF
 * overload that decodes with asGif. Others deliver still images into a SimpleTargetUtils built
 * around the ImageView, optionally with an extra View and a size or width, instead of into the
 * ImageView itself.
 */
package com.valvira.savemoney.tools;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.valvira.savemoney.view.GlideRoundTransform;
import com.valvira.savemoney.view.RoundTransform;

/**
 * Apart from TAG it holds no per-request state, so the instance from getInstance can be shared by
 * all callers; each call builds its own options and request.
 */
public class GlideLoadUtils {

    /**
     * Used as the Log.i tag for every skipped load below.
     */
    private String TAG = "ImageLoader";
    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialised, which happens
     * on the first getInstance call. The JVM's class initialisation runs that creation once, even
     * with concurrent callers.
     */
    private static class GlideLoadUtilsHolder {
        private static final GlideLoadUtils INSTANCE = new GlideLoadUtils();
    }
    /**
     * Returns the same object on every call.
     */
    public static GlideLoadUtils getInstance(){
        return GlideLoadUtilsHolder.INSTANCE;
    }

    /**
     * Rounds corners with a GlideRoundTransform built from radius. There is no ".gif" test here,
     * so url is never dereferenced in this method.
     */
    public void glideLoad(Context mContext , String url, final ImageView imgView, @DrawableRes int placeholderId, int radius){
        // Only a null context is rejected. A destroyed Activity passed in as a Context is not
        // detected here, unlike in the Activity overloads further down.
        if (mContext != null) {
            // A fresh transform is built on every call from the caller's radius and mContext.
            GlideRoundTransform glideRoundTransform=new GlideRoundTransform(mContext, radius);
            RequestOptions mOptions = new RequestOptions()
                    .placeholder(placeholderId)//图片加载出来前，显示的图片
                    .error(placeholderId)//图片加载出错时显示
                    .skipMemoryCache(false)//true:不允许使用内存缓存
                    .centerCrop()
                    .transform(glideRoundTransform);//设置glide圆角
            // Glide.with(mContext) picks its lifecycle from the kind of context passed, so the
            // request follows an Activity's lifecycle when one is given.
            Glide.with(mContext).load(url).apply(mOptions).into(imgView);
        }else {
            Log.i(TAG, "Picture loading failed,context is null");
        }
    }

    /*----加载圆角图片----*/
    public void glideLoadCircular(Context mContext , String url, final ImageView imgView, @DrawableRes int placeholderId, RoundTransform roundTransform){
        // Same as glideLoad with a radius, except the caller supplies an already-built
        // RoundTransform, so one transform object can be passed to many calls.
        if (mContext != null) {
            RequestOptions mOptions = new RequestOptions()
                    .placeholder(placeholderId)//图片加载出来前，显示的图片
                    .error(placeholderId)//图片加载出错时显示
                    .skipMemoryCache(false)//true:不允许使用内存缓存
                    .centerCrop()
                    .transform(roundTransform);
            Glide.with(mContext).load(url).apply(mOptions).into(imgView);
        }else {
            Log.i(TAG, "Picture loading failed,context is null");
        }
    }

    /*----加载图片自适应----*/
    public void glideScaling(Context mContext , String url, final ImageView imgView, @DrawableRes int placeholderId, RoundTransform roundTransform){
        // Any url containing ".gif" anywhere takes the GIF path, e.g. "a/b.gif?w=100" and also
        // "x.gifs/c.png". url must be non-null, because contains is called on it.
        if (mContext != null) {
            if (url.contains(".gif")){
                // The GIF path drops centerCrop and loads straight into imgView, so
                // SimpleTargetUtils is never involved for animated images.
                glideScalingGIF(mContext,url,imgView,placeholderId,roundTransform);
            }else {
                RequestOptions mOptions = new RequestOptions()
                        .placeholder(placeholderId)//图片加载出来前，显示的图片
                        .error(placeholderId)//图片加载出错时显示
                        .skipMemoryCache(false)//true:不允许使用内存缓存
                        .centerCrop()
                        .transform(roundTransform);
                // Delivers the result to a SimpleTargetUtils wrapping imgView instead of to
                // imgView itself, so that target decides what happens once the image arrives.
                Glide.with(mContext).load(url).apply(mOptions).into(new SimpleTargetUtils(mContext,imgView));
            }
        }else {
            Log.i(TAG, "Picture loading failed,context is null");
        }

    }

    /*----加载图片自适应----*/
    public void glideScaling(Context mContext , String url, final ImageView imgView, @DrawableRes int placeholderId, RoundTransform roundTransform,View mView){
        // Same as the previous overload but also passes mView on to SimpleTargetUtils. The GIF
        // branch ignores mView.
        if (mContext != null) {
            if (url.contains(".gif")){
                glideScalingGIF(mContext,url,imgView,placeholderId,roundTransform);
            }else {
                RequestOptions mOptions = new RequestOptions()
                        .placeholder(placeholderId)
                        .error(placeholderId)
                        .skipMemoryCache(false)//true:不允许使用内存缓存
                        .centerCrop()
                        .transform(roundTransform);
                Glide.with(mContext).load(url).apply(mOptions).into(new SimpleTargetUtils(mContext,imgView,mView));
            }
        }else {
            Log.i(TAG, "Picture loading failed,context is null");
        }

    }

    /*----加载图片自适应----*/
    public void glideScalingGIF(Context mContext , String url, final ImageView imgView, @DrawableRes int placeholderId){
        // asGif makes Glide decode the url as an animated GIF, with no crop or transform. If the
        // data is not a GIF the request fails and the error drawable, here the placeholder, is
        // shown.
        if (mContext != null) {
            RequestOptions mOptions = new RequestOptions()
                    .placeholder(placeholderId)
                    .error(placeholderId)
                    .skipMemoryCache(false);
            Glide.with(mContext)
                    .asGif()
                    .load(url).apply(mOptions).into(imgView);
        }else {
            Log.i(TAG, "Picture loading failed,context is null");
        }
    }

    /*----加载图片自适应----*/
    public void glideScalingGIF(Context mContext , String url, final ImageView imgView, @DrawableRes int placeholderId, RoundTransform roundTransform){
        // The caller's roundTransform is applied to the GIF, and centerCrop is left out, so only
        // that transform shapes the image.
        if (mContext != null){
            RequestOptions mOptions = new RequestOptions()
                    .placeholder(placeholderId)
                    .error(placeholderId)
                    .skipMemoryCache(false)
                    .transform(roundTransform);
            Glide.with(mContext)
                    .asGif()
                    .load(url).apply(mOptions).into(imgView);
        }else {
            Log.i(TAG, "Picture loading failed,context is null");
        }
    }

    /**
     * Takes a GlideRoundTransform instead of a RoundTransform and is used by the radius-based
     * glideScaling and by glideLoad(Activity, …, radius); otherwise it matches the overload above.
     */
    public void glideScalingGIF(Context mContext , String url, final ImageView imgView, @DrawableRes int placeholderId, GlideRoundTransform glideRoundTransform){
        if (mContext != null){
            RequestOptions mOptions = new RequestOptions()
                    .placeholder(placeholderId)
                    .error(placeholderId)
                    .skipMemoryCache(false)
                    .transform(glideRoundTransform);
            Glide.with(mContext)
                    .asGif()
                    .load(url).apply(mOptions).into(imgView);
        }else {
            Log.i(TAG, "Picture loading failed,context is null");
        }
    }

    /*----加载图片自适应----*/
    public void glideScaling(Context mContext , String url, final ImageView imgView, @DrawableRes int placeholderId, int radius){
        if (mContext != null) {
            // Built before the branch so that the GIF path and the still path round corners with
            // the same radius.
            GlideRoundTransform glideRoundTransform=new GlideRoundTransform(mContext, radius);
            if (url.contains(".gif")){
                glideScalingGIF( mContext,  url,  imgView,  placeholderId,  glideRoundTransform);
            }else {
                RequestOptions mOptions = new RequestOptions()
                        .placeholder(placeholderId)
                        .error(placeholderId)
                        .skipMemoryCache(false)//true:不允许使用内存缓存
                        .centerCrop()
                        .transform(glideRoundTransform);
                Glide.with(mContext).load(url).apply(mOptions).into(new SimpleTargetUtils(mContext,imgView));
            }
        }else {
            Log.i(TAG, "Picture loading failed,context is null");
        }
    }

    /*----加载图片自适应----*/
    public void glideScaling(Context mContext , String url, final ImageView imgView, @DrawableRes int placeholderId){
        // No corner transform at all: still images are center-cropped into SimpleTargetUtils, and
        // GIFs go through the transform-free GIF overload.
        if (mContext != null) {
            if (url.contains(".gif")){
                glideScalingGIF(mContext,url,imgView,placeholderId);
            }else {
                RequestOptions mOptions = new RequestOptions()
                        .placeholder(placeholderId)//图片加载出来前，显示的图片
                        .error(placeholderId)//图片加载出错时显示
                        .skipMemoryCache(false)//true:不允许使用内存缓存
                        .centerCrop();
                Glide.with(mContext).load(url).apply(mOptions).into(new SimpleTargetUtils(mContext,imgView));
            }
        }else {
            Log.i(TAG, "Picture loading failed,context is null");
        }
    }

    /**
     * Unlike the other glideScaling overloads there is no ".gif" test, so a GIF url is also loaded
     * as an ordinary image into SimpleTargetUtils.
     */
    public void glideScaling(Context mContext , String url, final ImageView imgView, @DrawableRes int placeholderId, View mView){
        if (mContext != null) {
            RequestOptions mOptions = new RequestOptions()
                    .placeholder(placeholderId)//图片加载出来前，显示的图片
                    .error(placeholderId)//图片加载出错时显示
                    .skipMemoryCache(false)//true:不允许使用内存缓存
                    .centerCrop();
            Glide.with(mContext).load(url).apply(mOptions).into(new SimpleTargetUtils(mContext,imgView,mView));
        }else {
            Log.i(TAG, "Picture loading failed,context is null");
        }
    }

    /**
     * size arrives as a float and is passed through ScreenUtils.dp2px before reaching
     * SimpleTargetUtils, whereas the int-size overload below passes its size unchanged. There is
     * no GIF branch here.
     */
    public void glideScaling(Context mContext , String url, final ImageView imgView, @DrawableRes int placeholderId, View mView, int radius, float size){
        if (mContext != null) {
            RequestOptions mOptions = new RequestOptions()
                    .placeholder(placeholderId)//图片加载出来前，显示的图片
                    .error(placeholderId)//图片加载出错时显示
                    .skipMemoryCache(false)//true:不允许使用内存缓存
                    .centerCrop()
                    .transform(new GlideRoundTransform(mContext, radius));
            Glide.with(mContext).load(url).apply(mOptions).into(new SimpleTargetUtils(mContext,imgView,mView, ScreenUtils.dp2px(mContext,size)));
        }else {
            Log.i(TAG, "Picture loading failed,context is null");
        }
    }

    public void glideScaling(Context mContext , String url, final ImageView imgView, @DrawableRes int placeholderId, RoundTransform roundTransform,View mView, int size){
        if (mContext != null) {
            // Only the still path uses mView and size; a GIF url ignores both.
            if (url.contains(".gif")){
                glideScalingGIF(mContext,url,imgView,placeholderId,roundTransform);
            }else {
                RequestOptions mOptions = new RequestOptions()
                        .placeholder(placeholderId)//图片加载出来前，显示的图片
                        .error(placeholderId)//图片加载出错时显示
                        .skipMemoryCache(false)//true:不允许使用内存缓存
                        .centerCrop()
                        .transform(roundTransform);
                Glide.with(mContext).load(url).apply(mOptions).into(new SimpleTargetUtils(mContext,imgView,mView, size));
            }
        }else {
            Log.i(TAG, "Picture loading failed,context is null");
        }
    }



    /*----加载圆角图片----*/
    public void glideLoadCircular(Context mContext , String url, final ImageView imgView, RoundTransform roundTransform){
        // This is the one overload that sets no placeholder or error drawable; only the caller's
        // roundTransform and centerCrop are applied.
        if (mContext != null) {
            RequestOptions mOptions = new RequestOptions()
                    .skipMemoryCache(false)//true:不允许使用内存缓存
                    .centerCrop()
                    .transform(roundTransform);
            Glide.with(mContext).load(url).apply(mOptions).into(imgView);
        }else {
            Log.i(TAG, "Picture loading failed,context is null");
        }
    }


    /*----Activity加载图片----*/
    public void glideLoad(Activity activity , String url, final ImageView imgView, @DrawableRes int placeholderId, int radius){
        // activity must not be null, since isDestroyed is called on it directly. Glide will not
        // start a load for a destroyed activity, so this check logs and returns instead.
        if (!activity.isDestroyed()) {
            // Created with the activity as its Context and shared by both branches below.
            GlideRoundTransform glideRoundTransform = new GlideRoundTransform(activity, radius);
            if (url.contains(".gif")){
                // The activity is passed as a Context to the GIF overload, and Glide.with still
                // binds that request to the activity's lifecycle.
                glideScalingGIF(activity,url,imgView,placeholderId,glideRoundTransform);
            }else {
                RequestOptions mOptions = new RequestOptions()
                        .placeholder(placeholderId)
                        .error(placeholderId)
                        .skipMemoryCache(false)
                        .centerCrop()
                        .transform(glideRoundTransform);
                // Unlike the glideScaling overloads, the still image here goes straight into
                // imgView.
                Glide.with(activity).load(url).apply(mOptions).into(imgView);
            }
        }else {
            Log.i(TAG, "Picture loading failed,activity is Destroyed");
        }
    }

    public void glideLoad0(Activity activity , String url, final ImageView imgView, @DrawableRes int placeholderId, int radius){
        // Uses Glide's own RoundedCorners with radius in pixels instead of GlideRoundTransform,
        // and has no GIF branch, so every url is loaded the same way.
        if (!activity.isDestroyed()) {
            RequestOptions mOptions = new RequestOptions()
                    .placeholder(placeholderId)
                    .error(placeholderId)
                    .skipMemoryCache(false)
                    .centerCrop()
                    .transform(new RoundedCorners(radius));
            Glide.with(activity).load(url).apply(mOptions).into(imgView);
        }else {
            Log.i(TAG, "Picture loading failed,activity is Destroyed");
        }
    }

    public void glideLoad(Activity activity , String url, final ImageView imgView, @DrawableRes int placeholderId){
        if (!activity.isDestroyed()) {
            if (url.contains(".gif")){
                glideScalingGIF(activity,url,imgView,placeholderId);
            }else {
                // bitmapTransform seeds the options with a 1-pixel RoundedCorners as the only
                // transformation; no centerCrop is applied, unlike the Context overloads.
                RequestOptions mOptions = RequestOptions.bitmapTransform(new RoundedCorners(1))
                        .placeholder(placeholderId)//图片加载出来前，显示的图片
                        .error(placeholderId)//图片加载出错时显示
                        .skipMemoryCache(false);//true:不允许使用内存缓存
                // The still image goes through a SimpleTargetUtils built with the activity as its
                // context.
                Glide.with(activity).load(url).apply(mOptions).into(new SimpleTargetUtils(activity,imgView));
            }
        }else {
            Log.i(TAG, "Picture loading failed,activity is Destroyed");
        }
    }

    /**
     * Same as glideLoad(Activity, url, imgView, placeholderId) except that width also goes to
     * SimpleTargetUtils.
     */
    public void glideLoadWidth(Activity activity , String url, final ImageView imgView, @DrawableRes int placeholderId,int width){
        if (!activity.isDestroyed()) {
            if (url.contains(".gif")){
                glideScalingGIF(activity,url,imgView,placeholderId);
            }else {
                RequestOptions mOptions = RequestOptions.bitmapTransform(new RoundedCorners(1))
                        .placeholder(placeholderId)//图片加载出来前，显示的图片
                        .error(placeholderId)//图片加载出错时显示
                        .skipMemoryCache(false);
                // width is handed to SimpleTargetUtils unchanged; a GIF url never uses it.
                Glide.with(activity).load(url).apply(mOptions).into(new SimpleTargetUtils(activity,imgView,width));
            }
        }else {
            Log.i(TAG, "Picture loading failed,activity is Destroyed");
        }
    }

    /**
     * Same options as glideLoad(Activity, url, imgView, placeholderId), but the still image goes
     * straight into imgView instead of into a SimpleTargetUtils.
     */
    public void glideLoadNoTarg(Activity activity , String url, final ImageView imgView, @DrawableRes int placeholderId){
        if (!activity.isDestroyed()) {
            if (url.contains(".gif")){
                glideScalingGIF(activity,url,imgView,placeholderId);
            }else {
                RequestOptions mOptions = RequestOptions.bitmapTransform(new RoundedCorners(1))
                        .placeholder(placeholderId)//图片加载出来前，显示的图片
                        .error(placeholderId)//图片加载出错时显示
                        .skipMemoryCache(false);
                Glide.with(activity).load(url).apply(mOptions).into(imgView);
            }
        }else {
            Log.i(TAG, "Picture loading failed,activity is Destroyed");
        }
    }

    /**
     * Like glideLoadNoTarg without the ".gif" test, so every url, GIFs included, takes the 1-pixel
     * RoundedCorners path into imgView.
     */
    public void glideLoad1(Activity activity , String url, final ImageView imgView, @DrawableRes int placeholderId){
        if (!activity.isDestroyed()) {
            RequestOptions mOptions = RequestOptions.bitmapTransform(new RoundedCorners(1))
                    .placeholder(placeholderId)//图片加载出来前，显示的图片
                    .error(placeholderId)//图片加载出错时显示
                    .skipMemoryCache(false);
            Glide.with(activity).load(url).apply(mOptions).into(imgView);
        }else {
            Log.i(TAG, "Picture loading failed,activity is Destroyed");
        }
    }

    /**
     * A plain center-cropped load with no corner transform and no GIF branch; only a null context
     * stops it.
     */
    public void glideLoad(Context mContext , String url, final ImageView imageView, @DrawableRes int placeholderId){
        if (mContext != null) {
            RequestOptions mOptions = new RequestOptions()
                    .placeholder(placeholderId)
                    .error(placeholderId)
                    .skipMemoryCache(false)
                    .centerCrop();
            Glide.with(mContext).load(url).apply(mOptions).into(imageView);
        }else {
            Log.i(TAG, "Picture loading failed,activity is Destroyed");
        }
    }

    /**
     * 加载图片
     *
     * @param context
     * @param url
     * @param imageView
     * @param placeholderId
     * @param roundedCorners
     */
    public void glideLoad(Fragment context , String url, final ImageView imageView, @DrawableRes int placeholderId, RoundedCorners roundedCorners){
        // getActivity() is null while the fragment is not attached, and such fragments are
        // skipped, because Glide.with(fragment) needs the fragment's context to start a request.
        if (context != null && context.getActivity() != null) {
            // The caller's RoundedCorners is the only transformation; no crop is added, and its
            // radius is whatever the caller built it with.
            RequestOptions mOptions = RequestOptions.bitmapTransform(roundedCorners)
                    .placeholder(placeholderId)//图片加载出来前，显示的图片
                    .error(placeholderId)//图片加载出错时显示
                    .skipMemoryCache(false);
            // Binding the request to the fragment makes Glide follow the fragment's lifecycle
            // rather than the activity's.
            Glide.with(context).load(url).apply(mOptions).into(imageView);
        }else {
            Log.i(TAG, "Picture loading failed,fragment is null");
        }
    }

    /**
     * 加载图片
     *
     * @param context
     * @param url
     * @param imageView
     * @param placeholderId
     * @param roundedCorners
     */
    public void glideLoad(android.app.Fragment context , String url, final ImageView imageView, @DrawableRes int placeholderId, RoundedCorners roundedCorners){
        // Same checks and options as the androidx Fragment overload, for the platform
        // android.app.Fragment type.
        if (context != null && context.getActivity() != null) {
            RequestOptions mOptions = RequestOptions.bitmapTransform(roundedCorners)
                    .placeholder(placeholderId)//图片加载出来前，显示的图片
                    .error(placeholderId)//图片加载出错时显示
                    .skipMemoryCache(false);
            // Glide.with has a separate overload for the platform Fragment, so the request still
            // follows this fragment's lifecycle.
            Glide.with(context).load(url).apply(mOptions).into(imageView);
        }else {
            Log.i(TAG, "Picture loading failed,android.app.Fragment is null");
        }
    }
}
