/*
 * Reads a whole asset file into memory and parses it as a JSON object.
 */
package com.torsatro.qcfx.common.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * 读取 assets 下的 json 文件
     */
    public static JSONObject readAssetAsJson(Context context, String fileName) throws IOException, JSONException {
        // try-with-resources closes the stream even when reading or parsing throws. A missing
        // asset throws IOException, and text that is not a JSON object throws JSONException.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads until read returns -1, writing only the n bytes actually read each time.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Decodes as UTF-8 only after every byte is read, so multi-byte characters split
            // across 4096-byte chunks come out intact.
            return new JSONObject(out.toString("UTF-8"));
        }
    }
}
