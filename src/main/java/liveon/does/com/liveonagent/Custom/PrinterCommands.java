package liveon.does.com.liveonagent.Custom;

/**
 * ESC/POS commands that the receipt screens write to the Bluetooth printer.
 */
public class PrinterCommands {
    public static final byte[] FEED_LINE = {10};
    public static final byte[] ESC_ALIGN_LEFT = {0x1B, 'a', 0x00};
    public static final byte[] ESC_ALIGN_CENTER = {0x1B, 'a', 0x01};
    public static final byte[] ESC_ALIGN_RIGHT = {0x1B, 'a', 0x02};
    public static final byte[] ESC_CANCEL_BOLD = {0x1B, 0x45, 0x00};
    public static final byte[] ESC_FONT_COLOR_DEFAULT = {0x1B, 'r', 0x00};
    public static final byte[] FS_FONT_ALIGN = {0x1C, 0x21, 0x01, 0x1B, 0x21, 0x01};
}
