package com.braravio.app.details;

import android.content.Intent;

import com.braravio.app.AppTest;
import com.braravio.app.ui.DetailsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the details and comments tests share: opening a title's details. */
abstract class ScreenTest extends AppTest {
    /** The details of a title, opened with the intent DetailsActivity.open gives, once they have loaded. */
    static DetailsActivity details(String id) {
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("id", id)).setup().get();
        waitUntil("the details load", () -> details.scrolling);
        return details;
    }
}
