package com.braravio.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braravio.app.R;

import app.callbacks.ActionClickListener;
import app.callbacks.BaseActivity;
import app.callbacks.DetailsActionListener;
import app.callbacks.DetailsLoadTask;
import app.callbacks.DetailsScrollListener;
import app.callbacks.EpisodeWatchedListener;
import app.callbacks.HeaderFadeListener;
import app.dispatch.DispatchTask;
import app.ui.CardGrid;
import app.ui.UiUtils;
import catalog.Episode;
import catalog.MediaItem;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A title's details: GET /titulos/{id} (TitleLoader, filled in by ApiHelper type 14) on every
 * resume, seasons and episode rows with progress and watched toggles, play or resume, My List,
 * share, report a problem, similar titles and the entry to the comments. Some field names don't
 * tell what they hold; the comments at each say it.
 */
public class DetailsActivity extends BaseActivity {
    public static final int FLAG_NONE = 0;
    public static final int DEFAULT_MODE = 0;
    public static final int MARKER = 0;
    /** Episode rows added to the list at a time, as the page scrolls towards its end. */
    public static final int EPISODE_PAGE = 10;

    /** The title id asked for (extra "id"). */
    public String mediaId;
    /** The loaded title. */
    public MediaItem previewItem;
    /** The title is in My List ("favorito"). */
    public boolean seasonSelected;
    /** Progress by episode id (the title id for a film): {concluido, posicao, duracao}. */
    public JSONObject progressJson = new JSONObject();
    /** The playable title's id ("disponibilidade.titleId"), used by comments, reports and watched flags; null when nothing plays. */
    public String userId;
    /** The synopsis is expanded. */
    public boolean finished;
    /** The details have loaded once. */
    public boolean scrolling;
    /** The title can be played here. */
    public boolean clickable;
    public ArrayList allEpisodes = new ArrayList();
    /** The distinct season numbers (Integer), in episode order. */
    public ArrayList seasonEpisodes = new ArrayList();
    /** The primary button resumes lastEpisodeId rather than starting the next one. */
    public boolean continueMode;
    public String lastEpisodeId;
    /** The episodes of the chosen season; their rows are added EPISODE_PAGE at a time. */
    public final ArrayList shownEpisodes = new ArrayList();

    /** Opens a title's details; a poster on screen becomes the shared element of the transition. */
    public static void open(Context context, MediaItem item, View poster) {
        Intent intent = new Intent(context, DetailsActivity.class).putExtra("id", item.id2);
        if (poster != null && context instanceof Activity) {
            poster.setTransitionName("poster");
            context.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, poster, "poster").toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        mediaId = getIntent().getStringExtra("id");
        // The shared poster waits for the first frame of this screen (DispatchTask kind 21 runs once).
        supportPostponeEnterTransition();
        View poster = findViewById(R.id.details_poster);
        poster.post(new DispatchTask(this, 21, new boolean[1]));

        ViewGroup skeleton = findViewById(R.id.details_skeleton);
        skeleton.addView(CardGrid.skeleton(this, 1));
        CardGrid.startPulse(skeleton.getChildAt(0));

        ScrollView scroll = findViewById(R.id.episodes_loading);
        scroll.setOnScrollChangeListener(new HeaderFadeListener(this, findViewById(R.id.details_backdrop)));
        scroll.getViewTreeObserver().addOnScrollChangedListener(new DetailsScrollListener(this));

        ((RecyclerView) findViewById(R.id.details_seasons)).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ((RecyclerView) findViewById(R.id.details_similar_list)).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        findViewById(R.id.details_mylist).setOnClickListener(new DetailsActionListener(this, 1));
        findViewById(R.id.details_share).setOnClickListener(new DetailsActionListener(this, 2));
        findViewById(R.id.details_report).setOnClickListener(new DetailsActionListener(this, 3));
        findViewById(R.id.details_comments).setOnClickListener(new DetailsActionListener(this, 4));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loaded on every resume, so progress and comment counts are fresh after the player or
        // the comments; a reload of shown details keeps them on screen.
        new DetailsLoadTask(this, 1).run();
    }

    /** The My List button shows whether the title is in the list. */
    public void updateSeasonButton() {
        Button button = findViewById(R.id.details_mylist);
        button.setSelected(seasonSelected);
        button.setText(seasonSelected ? "✓ Minha lista" : "+ Minha lista");
    }

    /** Shows the episodes of one season (0 = specials), from the first page of rows. */
    public void filterBySeason(int season) {
        shownEpisodes.clear();
        for (Object o : allEpisodes) {
            if (((Episode) o).season == season) shownEpisodes.add(o);
        }
        ((LinearLayout) findViewById(R.id.details_episodes)).removeAllViews();
        loadMoreIfNeeded();
    }

    /**
     * Adds the next page of episode rows while rows are left and the end of the page is within
     * sight (one screen below the visible part); checks again after the new rows are laid out.
     */
    public void loadMoreIfNeeded() {
        LinearLayout rows = findViewById(R.id.details_episodes);
        int shown = rows.getChildCount();
        if (shown >= shownEpisodes.size()) return;
        ScrollView scroll = findViewById(R.id.episodes_loading);
        int below = scroll.getChildAt(0).getBottom() - scroll.getScrollY() - scroll.getHeight();
        if (shown > 0 && below > scroll.getHeight()) return;
        for (int i = shown; i < Math.min(shownEpisodes.size(), shown + EPISODE_PAGE); i++) {
            addEpisodeRow(rows, (Episode) shownEpisodes.get(i));
        }
        rows.post(new DetailsLoadTask(this, 0));
    }

    private void addEpisodeRow(LinearLayout rows, Episode episode) {
        View row = LayoutInflater.from(this).inflate(R.layout.item_episode, rows, false);
        ((TextView) row.findViewById(R.id.episode_title)).setText(episode.number + ". " + episode.displayTitle());
        ((TextView) row.findViewById(R.id.episode_runtime)).setText(episode.runtimeMinutes > 0 ? episode.runtimeMinutes + " min" : "");
        TextView overview = row.findViewById(R.id.episode_overview);
        overview.setText(episode.overview);
        overview.setVisibility(episode.overview == null ? View.GONE : View.VISIBLE);
        UiUtils.loadImage((ImageView) row.findViewById(R.id.episode_still), episode.stillUrl);
        JSONObject progress = progressJson.optJSONObject(episode.id);
        boolean watched = progress != null && progress.optBoolean("concluido");
        ProgressBar bar = row.findViewById(R.id.episode_progress);
        double duration = progress != null ? progress.optDouble("duracao", 0) : 0;
        bar.setProgress(duration > 0 ? (int) (1000 * progress.optDouble("posicao", 0) / duration) : 0);
        bar.setVisibility(watched ? View.INVISIBLE : View.VISIBLE);
        ImageButton toggle = row.findViewById(R.id.episode_watched);
        toggle.setSelected(watched);
        toggle.setVisibility(userId != null ? View.VISIBLE : View.GONE);
        toggle.setOnClickListener(new EpisodeWatchedListener(this, episode, toggle, bar));
        if (clickable) row.setOnClickListener(new ActionClickListener(this, 4, episode));
        rows.addView(row);
    }
}
