package liveon.does.com.liveonagent.Custom;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

import java.util.Arrays;

/**
 * Printer helpers: a bitmap (the receipt's barcode) as ESC/POS raster bytes, and a line of the
 * printer's box-drawing character (code page 437) to show that its character set works. Also a
 * camera picture as the Base64 JPEG text the forms post.
 */
public class Utils {

    public static final byte[] UNICODE_TEXT = line((byte) 0xC4, 32);

    private static byte[] line(byte b, int n) {
        byte[] out = new byte[n];
        Arrays.fill(out, b);
        return out;
    }

    /**
     * "GS v 0" raster image: one bit a pixel, 1 for a dark pixel, rows padded to whole bytes.
     */
    public static byte[] decodeBitmap(Bitmap bmp) {
        int width = bmp.getWidth(), height = bmp.getHeight();
        int rowBytes = (width + 7) / 8;
        byte[] out = new byte[8 + rowBytes * height];
        byte[] head = {0x1D, 0x76, 0x30, 0x00, (byte) rowBytes, (byte) (rowBytes >> 8), (byte) height, (byte) (height >> 8)};
        System.arraycopy(head, 0, out, 0, 8);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = bmp.getPixel(x, y);
                boolean dark = Color.alpha(c) > 127 && (Color.red(c) + Color.green(c) + Color.blue(c)) / 3 < 128;
                if (dark) {
                    out[8 + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return out;
    }

    /** A picture as Base64 JPEG text, or "" for none. */
    public static String jpeg(Bitmap photo) {
        if (photo == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
