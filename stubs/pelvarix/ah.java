/*
 * Stand-in for the ad SDK's image holder type that one download callback names.
 */
package pelvarix;

public class ah {

    public static class b_2 {
    }
}
