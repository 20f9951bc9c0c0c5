/*
 * Avatar picker: it shows a loading state, fetches the avatar list off the main thread and fills a
 * grid. The intent built by createIntent carries the currently chosen avatar id and a kids flag.
 * onCreate and loadAvatars both start the same AvatarFetchTask with that flag and a
 * CallbackAdapter bound to this activity.
 */
package com.braravio.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.util.DeviceUtils;

import app.callback.CallbackAdapter;

import app.callbacks.AvatarClickListener;
import app.callbacks.AvatarSpanSizeLookup;
import app.callbacks.MultiViewAdapter;
import app.callbacks.BaseActivity;

import app.support.AsyncRunner;

import app.state.AvatarFetchTask;

public class AvatarsActivity extends BaseActivity {
    public static final int STATE_DEFAULT;
    /** Class marker some callers read; it carries no value. */
    public static final int DEFAULT_INDEX = 0;
    public final ArrayList avatars;
    public MultiViewAdapter avatarAdapter;
    public String selectedAvatarId;

    static {
        STATE_DEFAULT = 0;
    }

    public AvatarsActivity() {
        this.avatars = new ArrayList();
    }

    /**
     * The id may be null; onCreate stores it in selectedAvatarId.
     */
    public static Intent createIntent(Context context, String s, boolean b) {
        return new Intent(context, AvatarsActivity.class).putExtra("avatar_id", s).putExtra("infantil", b);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131558429);
        this.selectedAvatarId = this.getIntent().getStringExtra("avatar_id");
        this.findViewById(2131361905).setOnClickListener(new AvatarClickListener(this, 0));
        this.findViewById(2131361907).setOnClickListener(new AvatarClickListener(this, 1));
        // At least three columns, more on wider screens
        final int n = DeviceUtils.dp(this, 88);
        // Example: 1080 px wide with dp(16) = 48 and dp(88) = 264 gives 1032 / 264 = 3 columns;
        // 2000 px gives 1952 / 264 = 7.
        final int max = Math.max(3, (this.getResources().getDisplayMetrics().widthPixels - DeviceUtils.dp(this, 16)) / n);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, max);
        // AvatarSpanSizeLookup gets the same column count the manager uses.
        layoutManager.setSpanSizeLookup(new AvatarSpanSizeLookup(this, max));
        final RecyclerView grid = (RecyclerView)this.findViewById(2131361906);
        grid.setLayoutManager(layoutManager);
        grid.setAdapter(this.avatarAdapter = new MultiViewAdapter(this, 0));
        this.showLoading();
        final boolean booleanExtra = this.getIntent().getBooleanExtra("infantil", false);
        AsyncRunner.runAsync(new AvatarFetchTask(2, booleanExtra), new CallbackAdapter(this, 5));
    }

    /** Loads the avatar catalogue again (the retry of a failed load). */
    public final void loadAvatars() {
        showLoading();
        // Re-reads the kids flag from the intent, so a retry fetches the same set as the first
        // load.
        AsyncRunner.runAsync(new AvatarFetchTask(2, getIntent().getBooleanExtra("infantil", false)), new CallbackAdapter(this, 5));
    }
}
