/*
 * Binds the home screen's rotating highlight, showing one item at a time from the shared
 * SectionAdapter with a row of dots and an 8 second auto-advance. SectionAdapter holds the item
 * list, the selected index and whether rotation is enabled. showItem sets the index, restyles the
 * dots and reschedules the timer. advance, the fling listener and the auto-advance task all go
 * through showItem. An animated change hands the new item to a task that runs when the text
 * fade-out ends.
 */
package app.callbacks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DeviceUtils;
import app.dispatch.DispatchTask;
import app.support.PendingAction;
import catalog.MediaItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.braravio.app.R;
import gestures.GestureTouchListener;
import indicators.IndicatorClickListener;
import list.ItemHolder;
import util.ViewUtils;

public final class CarouselViewHolder extends ItemHolder {

    public final TextView genresView;
    public final ImageView backdropView;
    public final ImageView logoView;
    public final TextView titleView;
    public final TextView metaView;
    public final TextView overviewView;
    public final View contentView;
    public final View playButton;
    public final View infoButton;
    public final LinearLayout dotsLayout;
    /**
     * A main-looper handler, so the delayed advance runs on the UI thread that owns these views.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final SectionAdapter state;
    /**
     * One shared instance, so removeCallbacks in scheduleAutoAdvance can find and cancel the
     * pending advance before posting another.
     */
    public final CarouselAdvanceTask advanceTask = new CarouselAdvanceTask(this, 0);

    public CarouselViewHolder(View v, SectionAdapter state) {
        super(v);
        this.state = state;
        genresView = v.findViewById(R.id.carouselGenres);
        backdropView = v.findViewById(R.id.carouselBackdrop);
        logoView = v.findViewById(R.id.carouselLogo);
        titleView = v.findViewById(R.id.carouselTitle);
        metaView = v.findViewById(R.id.carouselMeta);
        overviewView = v.findViewById(R.id.carouselOverview);
        contentView = v.findViewById(R.id.carouselContent);
        playButton = v.findViewById(R.id.carouselPlay);
        infoButton = v.findViewById(R.id.carouselInfo);
        dotsLayout = v.findViewById(R.id.carouselDots);

        GestureDetector swipeDetector = new GestureDetector(v.getContext(),
                new CarouselGestureListener(this, state));
        // Swipes are detected over the whole card through the fling listener.
        v.setOnTouchListener(new GestureTouchListener(swipeDetector, 1));
        v.setClickable(true);
    }

    public final void bindItem(MediaItem item) {
        Context context = root.getContext();
        titleView.setText(item.title);
        if (item.logoUrl != null) {
            logoView.setContentDescription(item.title);
            logoView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            String logoUrl = item.logoUrl;
            CarouselAdvanceTask showTitle = new CarouselAdvanceTask(this, 2);
            // Glide.with refuses a destroyed activity, so the logo is only requested while the
            // context is still alive.
            if (!ViewUtils.isContextDestroyed(logoView)) {
                RequestBuilder<Drawable> request = Glide.with(logoView).asDrawable().load(logoUrl);
                ((RequestBuilder<Drawable>) request.fitCenter())
                        .listener(new PendingAction(showTitle, 1)).into(logoView);
            }
        } else {
            logoView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
        }
        // Audio tags follow the summary line. DUBBED and SUBTITLED together give " · DUB · LEG",
        // either one alone gives its own tag, and neither adds nothing.
        metaView.setText(item.summaryLine() + (item.audios2.contains("DUBBED") && item.audios2.contains("SUBTITLED")
                ? " · DUB · LEG"
                : item.audios2.contains("DUBBED")
                ? " · DUB"
                : item.audios2.contains("SUBTITLED") ? " · LEG" : ""));
        genresView.setText(TextUtils.join("  •  ", item.genres));
        genresView.setVisibility(item.genres.isEmpty() ? View.GONE : View.VISIBLE);
        overviewView.setText(item.synopsis);
        // Falls back to the poster when there is no backdrop.
        String image = item.backdropUrl == null ? item.posterUrl : item.backdropUrl;
        ViewUtils.loadImage(backdropView, image);
        // The listeners are recreated on every bind because each one captures the item being
        // shown.
        playButton.setOnClickListener(new ItemOpenClickListener(context, item, 0));
        playButton.setVisibility(DeviceUtils.isTv(context) ? View.VISIBLE : View.GONE);
        infoButton.setOnClickListener(new ItemOpenClickListener(context, item, 1));
        playButton.setContentDescription("Assistir " + item.title);
    }

    /**
     * Wraps around both ends. With 5 items, index 0 and delta -1 give (0 - 1 + 5) % 5 = 4, and
     * index 4 with delta 1 gives 0. Adding count keeps the sum non-negative for deltas down to
     * -count.
     */
    public final void advance(int delta) {
        int count = state.headers.size();
        if (count == 0) return;
        showItem((state.selectedIndex + delta + count) % count, true);
    }

    public final void scheduleAutoAdvance() {
        // Cancelling first keeps at most one advance pending, however often this runs.
        handler.removeCallbacks(advanceTask);
        // Rotation runs only when enabled, with two or more items, and while the card is attached.
        // Once any of these fails, nothing is reposted and cycling stops.
        if (state.enabled && state.headers.size() > 1 && root.isAttachedToWindow())
            handler.postDelayed(advanceTask, 8000);
    }

    /**
     * index must lie in 0..size-1, because get throws otherwise.
     */
    public final void showItem(int index, boolean animate) {
        if (state.headers.isEmpty()) return;
        state.selectedIndex = index;
        MediaItem item = (MediaItem) state.headers.get(index);
        View imageView = backdropView;
        View text = contentView;
        if (animate) {
            // The text fades out over 220 ms and the backdrop dims to 0.2 at the same time. The
            // item goes to the task that runs at the end of the text fade, and the backdrop's end
            // action brings it back to full.
            text.animate().alpha(0f).setDuration(220)
                    .withEndAction(new DispatchTask(this, 23, item)).start();
            imageView.animate().alpha(0.2f).setDuration(220)
                    .withEndAction(new CarouselAdvanceTask(this, 1)).start();
        } else {
            // Without animation, alpha is reset to 1 in case an earlier fade stopped part-way, and
            // the item is bound at once.
            text.setAlpha(1f);
            imageView.setAlpha(1f);
            bindItem(item);
        }
        int count = state.headers.size();
        dotsLayout.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        Context context = root.getContext();
        // Dots are only rebuilt when the item count has changed; otherwise the existing dots are
        // reused and just restyled below.
        if (dotsLayout.getChildCount() != count) {
            dotsLayout.removeAllViews();
            for (int i = 0; i < count; i++) {
                View dot = new View(context);
                dot.setBackgroundResource(R.drawable.bg_carousel_dot);
                dot.setOnClickListener(new IndicatorClickListener(this, i, 2));
                dot.setContentDescription("Destaque " + (i + 1) + " de " + count);
                dotsLayout.addView(dot);
            }
        }
        for (int i = 0; i < count; i++) {
            View dot = dotsLayout.getChildAt(i);
            boolean selected = i == state.selectedIndex;
            // The selected dot is a 22dp by 8dp pill and the others are 8dp squares, each with 6dp
            // of end spacing.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewUtils.dp(context, selected ? 22 : 8), ViewUtils.dp(context, 8));
            params.setMarginEnd(ViewUtils.dp(context, 6));
            dot.setLayoutParams(params);
            dot.setSelected(selected);
        }
        // Every shown item restarts the 8 second countdown, so a swipe postpones the next
        // automatic step.
        scheduleAutoAdvance();
    }

}
