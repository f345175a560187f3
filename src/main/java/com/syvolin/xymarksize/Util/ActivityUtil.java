/*
 * Starts the activity of the given class with an explicit Intent that carries no extras or flags.
 */
package com.syvolin.xymarksize.Util;

import android.content.Context;
import android.content.Intent;

public class ActivityUtil {
    public static void skipActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }
}
