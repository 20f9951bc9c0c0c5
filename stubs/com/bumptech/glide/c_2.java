// Stand-in for library internals: the lower-case string helper (y) the WebVTT style parser calls.
// (The app's own c_2.x(activity, items, 0) is not part of this stand-in.)
package com.bumptech.glide;

import java.util.Locale;

public class c_2 {
    public static String y(String text) {
        return text == null ? null : text.toLowerCase(Locale.ROOT);
    }
}
