/*
 * Holds integer resource identifiers as compile-time constants, grouped into nested classes by
 * kind: the strings of a rate dialog and the styles of a custom button bar and dialog.
 */
package app.resources;

public final class AppResources {
    public final static class Strings {
        public static final int rate_dialog_cancel = 0x7f0e009a;
        public static final int rate_dialog_message = 0x7f0e009b;
        public static final int rate_dialog_no = 0x7f0e009c;
        public static final int rate_dialog_ok = 0x7f0e009d;
        public static final int rate_dialog_title = 0x7f0e009e;
    }

    public final static class Styles {
        public static final int CustomButtonBarButtonStyle = 0x7f0f00bf;
        public static final int CustomButtonBarStyle = 0x7f0f00c0;
        public static final int CustomLollipopDialogStyle = 0x7f0f00c1;
    }
}
