/*
 * Looks up view and layout ids by resource name in the app package. Both methods return 0 when no
 * resource has that name.
 */
package com.torsatro.qcfx.sdk.util;

import android.content.Context;

/**
 * 按名字查找资源 id
 */
public class ResourceUtil {
    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
