/*
 * Supplies the short-video player with a render view that wraps the library's TextureRenderView
 * and forwards every call to it except scale-type requests. The wrapper picks the scale itself
 * whenever a valid video size arrives. A taller-than-wide video gets centre crop, and any other
 * gets the default scale. Scale types set from outside are dropped, so player settings cannot undo
 * that choice.
 */
package com.valvira.savemoney.video.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderView;

/**
 * Render views for the short-video pages: the player's TextureRenderView, scaled so that a
 * portrait video fills the page (centre crop) and a landscape one keeps its whole frame.
 */
public class TikTokRenderViewFactory extends RenderViewFactory {

    /**
     * Each call returns a new factory; the factory holds no state of its own.
     */
    public static TikTokRenderViewFactory create() {
        return new TikTokRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        return new TikTokRenderView(new TextureRenderView(context));
    }

    private static class TikTokRenderView implements IRenderView {

        private final IRenderView mProxyRenderView;

        TikTokRenderView(IRenderView renderView) {
            this.mProxyRenderView = renderView;
        }

        @Override
        public void attachToPlayer(AbstractPlayer player) {
            mProxyRenderView.attachToPlayer(player);
        }

        @Override
        public void setVideoSize(int videoWidth, int videoHeight) {
            // A zero or negative size, such as one reported before the decoder knows the frame,
            // leaves both the proxy's size and its scale unchanged.
            if (videoWidth > 0 && videoHeight > 0) {
                mProxyRenderView.setVideoSize(videoWidth, videoHeight);
                // Example: 720x1280 gives centre crop, while 1280x720 or a square 1080x1080 gives
                // the default scale, since only a strictly greater height counts.
                mProxyRenderView.setScaleType(videoHeight > videoWidth ? VideoView.SCREEN_SCALE_CENTER_CROP : VideoView.SCREEN_SCALE_DEFAULT);
            }
        }

        @Override
        public void setVideoRotation(int degree) {
            mProxyRenderView.setVideoRotation(degree);
        }

        @Override
        public void setScaleType(int scaleType) {
            // The scale follows the video's shape (see setVideoSize).
        }

        @Override
        public View getView() {
            return mProxyRenderView.getView();
        }

        @Override
        public Bitmap doScreenShot() {
            return mProxyRenderView.doScreenShot();
        }

        @Override
        public void release() {
            mProxyRenderView.release();
        }
    }
}
