// Adapter for media3's Player.Listener under its shrunk name: the real callbacks hand each event on to the shrunk
// one the app overrides (A onPlayWhenReadyChanged with its arguments swapped, D onPlaybackStateChanged,
// K onVideoSizeChanged, N onIsPlayingChanged, q onPositionDiscontinuity with the reason first, s onPlayerError).
package m0;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;

public interface I extends Player.Listener {
    @Override
    default void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        A(reason, playWhenReady);
    }

    @Override
    default void onPlaybackStateChanged(int playbackState) {
        D(playbackState);
    }

    @Override
    default void onVideoSizeChanged(VideoSize videoSize) {
        K(new Z_2(videoSize));
    }

    @Override
    default void onIsPlayingChanged(boolean isPlaying) {
        N(isPlaying);
    }

    @Override
    default void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        q(reason, new J_2(oldPosition), new J_2(newPosition));
    }

    @Override
    default void onPlayerError(PlaybackException error) {
        s(error);
    }

    default void A(int reason, boolean playWhenReady) {
    }

    default void D(int playbackState) {
    }

    default void K(Z_2 videoSize) {
    }

    default void N(boolean isPlaying) {
    }

    default void q(int reason, J_2 oldPosition, J_2 newPosition) {
    }

    default void s(PlaybackException error) {
    }
}
