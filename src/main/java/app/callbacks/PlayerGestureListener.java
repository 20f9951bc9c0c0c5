/*
 * Turns touch gestures on the player into player and screen controls. A double tap on the left or
 * right half calls the player's l or m and flashes a hint. A single tap shows the unlock button or
 * toggles the controls. A vertical drag changes brightness on the left half and music volume on
 * the right. onDown records the side and starting volume and seeds activity.brightness, so each
 * drag continues from those values. scrolling marks that the current drag has already been
 * accepted.
 */
package app.callbacks;

import android.media.AudioManager;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.braravio.app.R;
import com.braravio.app.ui.PlayerActivity;

public final class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Margins in pixels at the top and bottom of the player view where a drag may not start.
         */
        public final int topEdge;
        public final int bottomEdge;
        public final PlayerActivity activity;
        public final TextView indicatorView;
        public final AudioManager audioManager;
        public final int maxVolume;

        /**
         * Per-gesture state, reset or refreshed in every onDown.
         */
        public boolean leftSide;
        /**
         * Volume is kept as a float so that small drag steps add up; the stream itself only takes
         * whole steps.
         */
        public float volume;
        public boolean scrolling;

        public PlayerGestureListener(PlayerActivity activity, AudioManager audioManager,
                              int topEdge, int bottomEdge, TextView indicator, int maxVolume) {
            this.activity = activity;
            this.audioManager = audioManager;
            this.topEdge = topEdge;
            this.bottomEdge = bottomEdge;
            this.indicatorView = indicator;
            this.maxVolume = maxVolume;
        }

        @Override public boolean onDown(MotionEvent e) {
            scrolling = false;
            // Lado esquerdo controla brilho; direito, volume.
            leftSide = e.getX() < activity.playerView.getWidth() / 2f;
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // A negative brightness means it is not yet known. It is seeded once from the window,
            // then from the system setting scaled from 0..255 to 0..1, and finally falls back to
            // 0.5.
            if (activity.brightness < 0) {
                float brightness = activity.getWindow().getAttributes().screenBrightness;
                // Written as !(>= 0) so that NaN, as well as the window's negative "no override"
                // value, also falls through to the system setting.
                if (!(brightness >= 0)) {
                    try {
                        brightness = Settings.System.getInt(activity.getContentResolver(),
                                Settings.System.SCREEN_BRIGHTNESS) / 255f;
                    } catch (Settings.SettingNotFoundException e2) {
                        brightness = 0.5f;
                    }
                }
                activity.brightness = brightness;
            }
            return true;
        }

        @Override public boolean onDoubleTap(MotionEvent e) {
            // Returns true even when the tap is ignored, so the double tap is still consumed.
            if (activity.screenLocked || activity.overlayShown || activity.player == null) return true;
            boolean left = e.getX() < activity.playerView.getWidth() / 2f;
            if (left) activity.player.l();
            else activity.player.m();
            TextView tip = activity.findViewById(left ? R.id.textBackward : R.id.textForward);
            tip.setVisibility(View.VISIBLE);
            tip.bringToFront();
            // The hint hides itself again 700 ms later through the activity's handler.
            activity.handler.postDelayed(() -> tip.setVisibility(View.GONE), 700);
            return true;
        }

        @Override public boolean onSingleTapConfirmed(MotionEvent e) {
            if (activity.screenLocked) activity.showUnlockButton();
            else if (!activity.overlayShown) {
                if (activity.isControlsVisible()) activity.hideControls();
                else activity.showControls();
            }
            return true;
        }

        @Override public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                          float distanceX, float distanceY) {
            // e1 can be null for some event streams, and returning false leaves the gesture
            // unhandled.
            if (activity.screenLocked || activity.overlayShown || e1 == null) {
                return false;
            }
            // Só intercepta se o primeiro toque veio preferencialmente em direção vertical.
            float ax = Math.abs(distanceX), ay = Math.abs(distanceY);
            if (!scrolling) {
                // Until a drag is accepted, it must be mostly vertical: |dy| must be at least 1.5
                // × |dx|. dx 10 with dy 12 is rejected (12 < 15), while dy 20 is accepted. Once
                // accepted, later horizontal movement no longer stops it.
                if (ay < ax * 1.5f) return false;
                // Ignora início muito colado nas bordas de cima/baixo.
                if (e1.getY() < topEdge || e1.getY() > activity.playerView.getHeight() - bottomEdge) {
                    return false;
                }
            }
            scrolling = true;
            // distanceY is the previous y minus the current y, so moving the finger up gives a
            // positive change and raises the level.
            float deltaFraction = distanceY / activity.playerView.getHeight();
            if (leftSide) {
                // Brightness is clamped to between 0.01 and 1 so the screen never goes fully dark.
                // A 100 px upward drag on a 1000 px view adds 0.1.
                activity.brightness = Math.max(0.01f, Math.min(1f, activity.brightness + deltaFraction));
                WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                attrs.screenBrightness = activity.brightness;
                activity.getWindow().setAttributes(attrs);
                indicatorView.setText("☀  Brilho " + Math.round(activity.brightness * 100) + "%");
                indicatorView.setVisibility(View.VISIBLE);
                indicatorView.bringToFront();
            } else {
                // A full-height drag moves the volume by 1.2 × maxVolume. With a maximum of 15, a
                // 500 px upward drag on a 1000 px view adds 9.
                float novo = volume + deltaFraction * maxVolume * 1.2f;
                novo = Math.max(0, Math.min(maxVolume, novo));
                volume = novo;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(novo), 0);
                // The percentage is taken from the float volume, so 9 of 15 shows 60%.
                indicatorView.setText("🔊  Volume " + Math.round(novo * 100 / maxVolume) + "%");
                indicatorView.setVisibility(View.VISIBLE);
                indicatorView.bringToFront();
            }
            return true;
        }
    }
