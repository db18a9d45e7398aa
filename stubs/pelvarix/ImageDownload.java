/*
 * Stand-in for the ad SDK's download listener type, with the three callbacks PelvarixMediaView
 * implements.
 */
package pelvarix;

public class ImageDownload {

    public interface Listener {
        void onDownloadSuccess();

        void onDownloadSuccess(String url, AdImage.Drawable drawable);

        void onDownloadFailed();
    }
}
