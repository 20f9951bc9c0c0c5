/*
 * Static fields shared across the process: the current BaseActivity, a main-looper handler, a
 * plain HashMap cache, a ThrottleLimiter built with 2, two flags, and a delay that starts at 5000
 * ms.
 */
package app.support;

import android.os.Handler;
import android.os.Looper;

import app.callbacks.BaseActivity;

import throttling.ThrottleLimiter;

import java.util.HashMap;

/** Estado estático compartilhado do aplicativo. */
public abstract class AppState {
  public static BaseActivity activity;
  
  public static final Handler mainHandler = new Handler(Looper.getMainLooper());

  public static boolean shownOnce;

  public static final HashMap cache = new HashMap<>();

  public static final ThrottleLimiter throttle = new ThrottleLimiter(2);

  public static boolean waiting;

  public static long delayMillis = 5000L;
}
