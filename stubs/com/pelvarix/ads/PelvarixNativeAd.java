/*
 * Stand-in for the ad SDK's native ad (ads are a service that is not rebuilt here): an ad made
 * from its cover image's URL, remembering the media view it is bound to.
 */
package com.pelvarix.ads;

public class PelvarixNativeAd {

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private final Image coverImage;
    private PelvarixMediaView mediaView;

    public PelvarixNativeAd(String coverImageUrl) {
        coverImage = new Image(coverImageUrl);
    }

    void setMediaView(PelvarixMediaView mediaView) {
        this.mediaView = mediaView;
    }

    public Image getAdCoverImage() {
        return coverImage;
    }
}
