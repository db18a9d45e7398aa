/*
 * Stand-in for the ad SDK's download listener type, with the three callbacks PelvarixMediaView
 * implements.
 */
package pelvarix;

public class bg {

    public interface a_2 {
        void onDownloadSuccess();

        void onDownloadSuccess(String url, ah.b_2 drawable);

        void onDownloadFailed();
    }
}
