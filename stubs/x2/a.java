// Stand-in for Glide internals: ImageViewTarget (the view a transition animates).
package x2;

import android.widget.ImageView;

public class a {
    public ImageView v;
}
