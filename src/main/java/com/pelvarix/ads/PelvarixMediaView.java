/*
 * Displays a native ad's cover image inside a relative layout that holds a single image view,
 * hidden until an ad is bound. setNativedAd registers this view with the ad and records the cover
 * URL. When the media category is the image code, it looks that URL up in a disk cache created on
 * first use. A cache hit is decoded and shown at once; a miss starts a download task that gets
 * this view as its listener and the same cache. onDownloadSuccess then repeats the lookup with the
 * stored URL, so it relies on setNativedAd having run first and created the cache.
 */
package com.pelvarix.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import pelvarix.AdImage;
import pelvarix.ImageDownload;
import pelvarix.ImageDownloadTask;
import pelvarix.PelvarixDiskLruCache;
import pelvarix.PelvarixLog;

/**
 * Shows a native ad's cover image, loading it from a disk cache first and downloading it through
 * ImageDownloadTask otherwise.
 */
public class PelvarixMediaView extends RelativeLayout implements ImageDownload.Listener {

    /**
     * Media kinds with integer codes; mediaCategory is compared against these codes, and only
     * IMAGE_VIEW leads to image loading in setNativedAd.
     */
    static enum mediaType {
        IMAGE_VIEW(0), VIDEO_VIEW(1);

        private int value;

        mediaType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    // Default background color
    private static final int BACKGROUND_COLOR = Color.argb(51, 145, 150, 165);

    private ImageView imageView;
    private String imageUrl;

    private PelvarixMediaViewListener listener;
    /**
     * Set once an ad is bound, after which setImageRenderer refuses to swap the image view.
     */
    private boolean adBound = false;
    /**
     * Built lazily in setNativedAd and reused by onDownloadSuccess to find the downloaded file.
     */
    private PelvarixDiskLruCache diskCache;

    // Default media category
    private int mediaCategory = mediaType.IMAGE_VIEW.value;

    /**************************************************************************
     * New a MediaView with default config
     */
    public PelvarixMediaView(Context context) {
        super(context);

        // Installs the default image view while adBound is still false, so setImageRenderer cannot
        // throw here.
        setImageRenderer(new ImageView(context));
        setBackgroundColor(BACKGROUND_COLOR);
        setTag("PelvarixMediaView");
    }

    /**************************************************************************
     * New a MediaView with custom config in layout.xml
     */
    public PelvarixMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageRenderer(new ImageView(context, attrs));
        setBackgroundColor(BACKGROUND_COLOR);
        setTag("PelvarixMediaView");
    }

    /**************************************************************************
     * Must be called before setNativedAd();
     *
     * @param imageView
     */
    private void setImageRenderer(ImageView imageView) {
        if(adBound) {
            throw new IllegalStateException("Image renderer must be set before nativeAd.");
        }

        // Null on the first call from a constructor, so the removal only happens when replacing an
        // installed renderer.
        if(this.imageView != null) {
            removeView(this.imageView);
        }

        // Stays hidden until setNativedAd makes it visible, so an unbound view shows only the
        // background color.
        imageView.setVisibility(View.GONE);
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        params.addRule(CENTER_IN_PARENT);
        addView(imageView, params);

        this.imageView = imageView;
    }

    /**************************************************************************
     * setNativedAd
     *
     * @param nativedAd PelvarixNativeAd
     */
    public void setNativedAd(PelvarixNativeAd nativedAd) {
        // Marked before anything else so later renderer swaps are rejected even if loading below
        // returns early.
        this.adBound = true;

        nativedAd.setMediaView(PelvarixMediaView.this);
        // Set the image url
        imageUrl = nativedAd.getAdCoverImage().getUrl();

        // Any category other than the image code skips all loading and leaves the image view
        // hidden.
        if(mediaCategory == mediaType.IMAGE_VIEW.value) {
            // bringChildToFront()
            bringChildToFront(this.imageView);
            // setVisibility(View.VISIBLE)
            this.imageView.setVisibility(View.VISIBLE);

            // The cache is built once per view; if building it throws, the method returns without
            // loading and diskCache stays null, so a later call tries to build it again.
            if((this.diskCache == null) && (this.imageView.getContext() != null)) {
                try {
                    this.diskCache = new PelvarixDiskLruCache(this.imageView.getContext(), "pelvarix_native_image_cache", 30000000);

                } catch (Exception e) {
                    PelvarixLog.e("PelvarixMediaView", "Unable to create PelvarixDiskLruCache.");
                    return ;
                }
            }

            // Check disk image cache first
            Uri imageUri = this.diskCache.get(nativedAd.getAdCoverImage().getUrl());

            // A non-null result means the image was cached earlier; its string form is used as a
            // file path for decoding.
            if(imageUri != null) { // disk image cache has already hit...

                PelvarixLog.d("PelvarixMediaView", "imageUri != null, image is from cache.");

                Bitmap bitmapImage = BitmapFactory.decodeFile(imageUri.toString());
                this.imageView.setImageBitmap(bitmapImage);

            } else {    // Doesn't hit disk image cache

                PelvarixLog.d("PelvarixMediaView", "imageUri == null, image is being in process of cache.");
                // On a miss the image is fetched into the same cache with this view as listener,
                // so display happens in onDownloadSuccess rather than here.
                ImageDownloadTask.create(this, this.diskCache).execute(nativedAd.getAdCoverImage().getUrl());
                // 実際写真をダウンロードするの

            }

        }
        return ;
    }

    @Override
    public void onDownloadSuccess() {
        PelvarixLog.i("PelvarixMediaView", "call onDownloadSuccess() for native ad mediaView cache callback");

        // Check disk image cache first
        Uri imageUri = this.diskCache.get(this.imageUrl);

        // Uses the imageUrl saved by setNativedAd; a null here means success was reported but
        // nothing is cached under that URL, which is only logged.
        if(imageUri != null) { // disk image cache has already hit...

            PelvarixLog.d("PelvarixMediaView", "imageUri != null, image is from cache at onDownloadSuccess() function.");

            Bitmap bitmapImage = BitmapFactory.decodeFile(imageUri.toString());
            this.imageView.setImageBitmap(bitmapImage);

        } else {
            PelvarixLog.e("PelvarixMediaView",
                    "something error at onDownloadSuccess(), Message: imageUri == null");
        }
    }

    @Override
    public void onDownloadSuccess(String str, AdImage.Drawable aDrawable) {

    }

    @Override
    public void onDownloadFailed() {
        PelvarixLog.i("PelvarixMediaView", "call onDownloadFailed() for native ad mediaView can't get image cache");
    }

    public void destroy() {

    }

    /**
     * Accepts any integer; only the IMAGE_VIEW code makes a later setNativedAd load an image, so
     * it must be set before binding to matter.
     */
    void setMediaCategoryFromServer(int mediaCategoryFromServer) {
        mediaCategory = mediaCategoryFromServer;
    }

    public void setListener(PelvarixMediaViewListener listener) {
        this.listener = listener;
    }

    /**************************************************************************
     * PelvarixMediaViewListener
     */

    interface PelvarixMediaViewListener {
        public void onPelvarixComplete(PelvarixMediaView mediaView);
        public void onPelvarixEnterFullscreen(PelvarixMediaView view);
        public void onPelvarixExitFullscreen(PelvarixMediaView view);
        public void onPelvarixPause(PelvarixMediaView view);
        public void onPelvarixPlay(PelvarixMediaView view);
        public void onPelvarixVolumeChange(PelvarixMediaView view, float fl);
        public void onPelvarixFullscreenBackground(PelvarixMediaView view);
        public void onPelvarixFullscreenForeground(PelvarixMediaView view);
    }

}
