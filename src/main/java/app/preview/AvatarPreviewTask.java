package app.preview;

import android.graphics.drawable.GradientDrawable;
import android.widget.EditText;
import android.widget.TextView;

import com.braravio.app.ui.ProfilesActivity;

import java.util.Locale;

/**
 * Repaints the profile dialog's letter circle: the chosen palette colour (palette[0]) and the
 * first letter of the typed name, upper-case, or "?" while the name is empty.
 */
public final class AvatarPreviewTask implements Runnable {
    public final int[] palette;
    public final TextView letter;
    public final EditText name;
    public final int kind;

    public AvatarPreviewTask(int[] palette, TextView letter, EditText name, int kind) {
        this.palette = palette;
        this.letter = letter;
        this.name = name;
        this.kind = kind;
    }

    @Override
    public void run() {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(ProfilesActivity.PALETTE_COLORS[Math.max(0, Math.min(5, palette[0]))]);
        letter.setBackground(circle);
        String typed = name.getText().toString().trim();
        letter.setText(typed.isEmpty() ? "?" : typed.substring(0, 1).toUpperCase(Locale.forLanguageTag("pt-BR")));
    }
}
