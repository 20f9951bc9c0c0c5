package com.google.android.material.datepicker;

import android.view.View;

import app.callbacks.WatchedEntry;
import com.braravio.app.ui.PlayerActivity;

/**
 * Kind 9: a "continue watching" entry, when clicked, resumes it in the player (entry.episodeId, null for a
 * film). It stands in this package because its caller names it here.
 */
public final class k_2 implements View.OnClickListener {
    public final WatchedEntry entry;
    public final int kind;

    public k_2(WatchedEntry entry, int kind) {
        this.entry = entry;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        PlayerActivity.launch(v.getContext(), entry.item.id2, entry.episodeId);
    }
}
