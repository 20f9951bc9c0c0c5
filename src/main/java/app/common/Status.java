package app.common;

import android.content.Context;

import app.ui.UiUtils;

/**
 * The toast helper as Dispatcher calls it ({@code Status.show}), and the base of the WorkManager operation states
 * that Dispatcher's library part (dispatchEvent) takes under the same name.
 */
public class Status {
    public static void show(Context context, String message) {
        UiUtils.toast(context, message);
    }
}
