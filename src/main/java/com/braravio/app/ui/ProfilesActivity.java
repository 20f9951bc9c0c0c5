/*
 * Lists profiles in a grid and builds the create/edit dialog. onCreate sizes the grid, wires the
 * add button and calls loadProfiles. showProfileDialog keeps the chosen colour index and the
 * avatar key in one-element arrays, so the swatch, avatar-pick and save listeners all read and
 * write the same values. PALETTE_COLORS supplies the six swatch colours that highlightSwatch
 * paints and outlines.
 */
package com.braravio.app.ui;

import app.dispatch.CallbackAdapter;

import app.preview.AvatarPreviewTask;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.braravio.app.R;

import java.util.ArrayList;
import java.util.function.BiConsumer;

import app.util.DeviceUtils;

import app.listeners.AvatarPickListener;


import app.callbacks.ActionClickListener;
import app.callbacks.ApiRequestTask;
import app.callbacks.BaseActivity;
import app.callbacks.FormState;
import app.callbacks.MultiViewAdapter;
import app.callbacks.ProfileDeleteDialogListener;
import app.callbacks.ProfileSaveDialogListener;
import app.callbacks.ProfileClickListener;

import app.support.AsyncRunner;

/**
 * Lista os perfis numa grade e abre o diálogo de criar/editar perfil, com nome,
 * opção infantil, avatar e uma cor escolhida numa paleta fixa.
 */
public class ProfilesActivity extends BaseActivity {

    /** Paleta fixa de cores dos perfis. */
    public static final int[] PALETTE_COLORS = {
        0xFF7C3AED, 0xFFDB2777, 0xFF0EA5E9, 0xFF10B981, 0xFFF59E0B, 0xFFEF4444
    };

    public boolean loading;

    // Grade de perfis: TV 5 colunas, celular 2-3 conforme a largura.
    public int columns;
    public MultiViewAdapter profileAdapter;
    public BiConsumer avatarResultConsumer;
    public final ArrayList profiles = new ArrayList<>();
    public int paletteSize = 5;
    /**
     * Registered while fields are initialised, before the activity starts, because the Activity
     * Result API rejects registration after that.
     */
    public final ActivityResultLauncher<Intent> avatarPicker = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CallbackAdapter(this, 25));

    /** Pinta os swatches com as cores da paleta e contorna o escolhido. */
    public final void highlightSwatch(int chosen, ArrayList<View> swatches) {
        // Colours come from PALETTE_COLORS by swatch index, so the list must not hold more than
        // six views; a chosen index with no matching swatch leaves every swatch without a ring.
        for (int i = 0; i < swatches.size(); i++) {
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.OVAL);
            background.setColor(PALETTE_COLORS[i]);
            if (i == chosen) {
                // Only the chosen swatch gets the white ring; the others get a fresh unstroked
                // background, which clears any earlier ring.
                background.setStroke(DeviceUtils.dp(this, 3), Color.WHITE);
            }
            swatches.get(i).setBackground(background);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profiles);

        RecyclerView grid = findViewById(R.id.profiles_grid);
        int count;
        if (DeviceUtils.isTv(this)) {
            count = 5;
        } else {
            // Integer division, then clamped to 2..3: with a width of 1080 and a divisor of 420
            // this gives 2; 1440 gives 3; 1800 gives 4, which is clamped to 3.
            count = Math.max(2, Math.min(3,
                getResources().getDisplayMetrics().widthPixels / DeviceUtils.dp(this, 140)));
        }
        // Kept in a field as well as passed to the layout manager, so other code can read the
        // column count.
        columns = count;
        grid.setLayoutManager(new GridLayoutManager(this, count));
        profileAdapter = new MultiViewAdapter(this, 2);
        grid.setAdapter(profileAdapter);

        MaterialButton addProfile = findViewById(R.id.btn_add_profile);
        addProfile.setOnClickListener(new ActionClickListener(this, 8, addProfile));

        // Runs once at creation; it shows the loading view before the request goes out.
        loadProfiles();
    }

    /**
     * Diálogo de criar/editar perfil. {@code existing == null} cria; senão edita o perfil.
     */
    public final void showProfileDialog(FormState existing) {
        View form = LayoutInflater.from(this).inflate(R.layout.dialog_profile, null);
        EditText nameInput = form.findViewById(R.id.input_name);
        CheckBox kidsBox = form.findViewById(R.id.check_kids);
        LinearLayout palette = form.findViewById(R.id.palette);
        // New profiles cycle through the six palette indices by profile count (7 existing profiles
        // give index 1); an existing profile reuses its stored index.
        final int[] paletteIds = {existing != null ? existing.color : profiles.size() % 6};

        String avatarKey;
        // The assignment inside the condition reads avatarId only when editing; creating, or
        // editing a profile with no avatar, leaves the key empty.
        if (existing == null || (avatarKey = existing.avatarId) == null) {
            avatarKey = "";
        }
        // Wrapped in an array so AvatarPickListener can replace the key and the save listener
        // still sees the new value.
        final String[] avatarUri = {avatarKey};
        TextView avatarLetter = form.findViewById(R.id.avatar_letter);
        ImageView avatarPreview = form.findViewById(R.id.avatar_preview);
        // Shares paletteIds, the letter view and nameInput with the swatch listeners, which
        // receive it and can repaint after a colour change.
        AvatarPreviewTask repaint = new AvatarPreviewTask(paletteIds, avatarLetter, nameInput, 5);
        form.findViewById(R.id.avatar_pick).setOnClickListener(
            new AvatarPickListener(this, avatarUri, avatarPreview, kidsBox, 2));

        // The fields are filled before repaint.run() below, so that first run sees the existing
        // values.
        if (existing != null) {
            nameInput.setText(existing.name);
            kidsBox.setChecked(existing.kids);
            DeviceUtils.loadImage(avatarPreview, existing.avatarUrl);
        }

        repaint.run();
        // Swatches da paleta fixa de cores; o toque marca a escolha.
        ArrayList<View> swatches = new ArrayList<>();
        // Six swatches, one per PALETTE_COLORS entry, as highlightSwatch requires.
        for (int i = 0; i < 6; i++) {
            View swatch = new View(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                DeviceUtils.dp(this, 36), DeviceUtils.dp(this, 36));
            lp.setMarginEnd(DeviceUtils.dp(this, 10));
            swatch.setLayoutParams(lp);
            swatch.setFocusable(true);
            swatch.setClickable(true);
            swatch.setContentDescription("Cor " + (i + 1));
            // Each listener gets its own index i and the shared swatches list; the list is
            // complete by the time any click can happen.
            swatch.setOnClickListener(new ProfileClickListener(this, paletteIds, i, swatches, repaint));
            swatches.add(swatch);
            palette.addView(swatch);
        }
        // Outlines the starting choice before the dialog is shown.
        highlightSwatch(paletteIds[0], swatches);

        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(this)
            .setTitle(existing == null ? "Novo perfil" : "Editar perfil")
            .setView(form);
        // The save listener receives the arrays, not their current values, so it reads the colour
        // and avatar chosen at click time.
        dialog.setPositiveButton("Salvar",
            new ProfileSaveDialogListener(this, existing, nameInput, kidsBox, paletteIds, avatarUri));
        dialog.setNegativeButton("Cancelar", null);
        // Delete is offered only when editing; a new profile has nothing to delete.
        if (existing != null) {
            ProfileDeleteDialogListener onDelete = new ProfileDeleteDialogListener(this, existing, 1);
            dialog.setNeutralButton("Apagar", onDelete);
        }
        dialog.show();
        // Focus is requested after show(), once the form is attached to the dialog window.
        nameInput.requestFocus();
    }

    public final void loadProfiles() {
        showLoading();
        // Fully qualified because the simple name CallbackAdapter is already taken by the
        // app.dispatch import.
        AsyncRunner.runAsync(new ApiRequestTask(8), new app.callback.CallbackAdapter(this, 10));
    }
}
