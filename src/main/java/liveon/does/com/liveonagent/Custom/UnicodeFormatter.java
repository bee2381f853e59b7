package liveon.does.com.liveonagent.Custom;

/**
 * Hex text of a byte, for logging what goes to the printer.
 */
public class UnicodeFormatter {

    public static String byteToHex(byte b) {
        char[] hex = "0123456789ABCDEF".toCharArray();
        return new String(new char[]{hex[(b >> 4) & 0x0F], hex[b & 0x0F]});
    }
}
