// Stand-in for the Yixin SDK's BitmapUtil (im.yixin.sdk.util, not served): a bitmap as PNG bytes.
package im.yixin.sdk.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class BitmapUtil {
    private BitmapUtil() {
    }

    /** PNG bytes of bmp, recycling it after when recycle is set. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) bmp.recycle();
        return out.toByteArray();
    }
}
