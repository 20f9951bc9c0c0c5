// Stand-in for recyclerview internals: RecyclerView.LayoutParams (b = decor insets, c = insets dirty).
package z1;

import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

public class G_2 extends RecyclerView.LayoutParams {
    public final Rect b = new Rect();
    public boolean c;

    public G_2(int width, int height) {
        super(width, height);
    }
}
