/*
 * Stand-in for the ad SDK's image holder type that one download callback names.
 */
package pelvarix;

public class AdImage {

    public static class Drawable {
    }
}
