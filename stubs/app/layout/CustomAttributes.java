// Stand-in for constraintlayout internals: ConstraintAttribute.parse.
package app.layout;

import android.content.Context;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

public final class CustomAttributes {
    /**
     * Parses nothing here; the map stays unchanged.
     */
    public static void parse(Context context, XmlPullParser parser, HashMap<String, Object> custom) {
    }
}
