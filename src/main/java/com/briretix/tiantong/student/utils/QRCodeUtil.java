/*
 * Renders a string as a QR code Bitmap of the requested pixel size. ZXing's QRCodeWriter encodes
 * the text with a UTF-8 character-set hint, and each cell of the resulting matrix is copied into
 * an ARGB pixel array. Null or empty content returns null, and so does a WriterException.
 */
package com.briretix.tiantong.student.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QRCodeUtil {

    public static Bitmap createQRImage(String content, int widthPix, int heightPix) {
        try {
            if (content == null || "".equals(content) || content.length() < 1) {
                return null;
            }

            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            // The hint makes ZXing encode the text as UTF-8 bytes, so characters such as Chinese
            // survive a scan.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

            BitMatrix bitMatrix = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            // Black for set modules, white for the rest
            int[] pixels = new int[widthPix * heightPix];
            // Pixels are stored row by row at index y * widthPix + x. With a width of 200, the
            // module at x=3, y=2 lands at index 403.
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * widthPix + x] = Color.BLACK;
                    } else {
                        pixels[y * widthPix + x] = Color.WHITE;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            // The stride passed here is widthPix, which matches the row-major layout filled above.
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

}
