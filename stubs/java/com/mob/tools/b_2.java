// Stand-in for MobTools' logger (MobLog, left as com.mob.tools.b_2 by the obfuscated build) that
// com/mob/tools/b/l.java calls; MobTools can't be had here. Writes to android.util.Log.
package com.mob.tools;

import android.util.Log;

public class b_2 {
    private static b_2 instance = new b_2();

    /** getInstance */
    public static b_2 b() {
        return instance;
    }

    /** d(String) */
    public void a(String msg) {
        Log.d("MobLog", msg);
    }

    /** w(Throwable) */
    public void b(Throwable t) {
        Log.w("MobLog", t);
    }
}
