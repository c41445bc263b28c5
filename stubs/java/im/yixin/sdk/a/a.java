// Stand-in for the Yixin SDK's BitmapUtil (im.yixin.sdk.a.a, not served): a bitmap as PNG bytes.
package im.yixin.sdk.a;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class a {
    private a() {
    }

    /** bmpToByteArray: PNG bytes of bmp, recycling it after when recycle is set. */
    public static byte[] a(Bitmap bmp, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) bmp.recycle();
        return out.toByteArray();
    }
}
