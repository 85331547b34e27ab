package quanedor.xinweitech.cn.yj.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base64 of a whole stream, on one line (it goes into data: URIs).
 */
public class Base64 {

    /** length is the expected size; the stream is read to its end and closed. */
    public static String encodeBase64File(InputStream in, int length) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(length, 32));
        try {
            IOUtils.copy(in, out);
        } finally {
            IOUtils.closeQuietly(in);
        }
        return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP);
    }
}
