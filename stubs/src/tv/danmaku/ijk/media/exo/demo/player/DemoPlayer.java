// Stand-in for the ijkplayer module's ExoPlayer demo player (tv.danmaku.ijk.media.exo.demo.player.DemoPlayer):
// a thin wrapper over exoplayer-core's SimpleExoPlayer with the calls the app makes.
package tv.danmaku.ijk.media.exo.demo.player;

import android.content.Context;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.List;

public class DemoPlayer {

    /** Playback callbacks; playbackState is one of Player.STATE_*. */
    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState, boolean isPlaying);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onIsLoadingChanged(boolean isLoading);

        void onMediaItemTransition(MediaItem mediaItem, int reason);
    }

    private final SimpleExoPlayer player;

    public DemoPlayer(Context context) {
        player = new SimpleExoPlayer.Builder(context).build();
    }

    public void addListener(final Listener listener) {
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                notifyState();
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                notifyState();
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                notifyState();
            }

            private void notifyState() {
                listener.onStateChanged(player.getPlayWhenReady(), player.getPlaybackState(), player.isPlaying());
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                listener.onError(error);
            }

            @Override
            public void onVideoSizeChanged(VideoSize size) {
                listener.onVideoSizeChanged(size.width, size.height, size.unappliedRotationDegrees, size.pixelWidthHeightRatio);
            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                listener.onIsLoadingChanged(isLoading);
            }

            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                listener.onMediaItemTransition(mediaItem, reason);
            }
        });
    }

    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        player.setVideoSurfaceHolder(holder);
    }

    /** The attributes are applied without audio focus handling. */
    public void setAudioAttributes(AudioAttributes audioAttributes) {
        player.setAudioAttributes(audioAttributes, false);
    }

    /** A single url, starting at positionMs. */
    public void setDataSource(String url, long positionMs) {
        player.setMediaItem(MediaItem.fromUri(url), positionMs);
    }

    public void setDataSource(String url, int positionMs) {
        setDataSource(url, (long) positionMs);
    }

    /** A playlist, starting at the item startIndex and positionMs within it. */
    public void setDataSource(List<MediaItem> mediaItems, int startIndex, long positionMs) {
        player.setMediaItems(mediaItems, startIndex, positionMs);
    }

    public void prepare() {
        player.prepare();
    }

    /** Stops playback and drops the current source, keeping the player usable. */
    public void reset() {
        player.stop();
        player.clearMediaItems();
    }

    public void release() {
        player.release();
    }

    /** Looping repeats the whole source: a single url, or the playlist from its first item. */
    public void setLooping(boolean looping) {
        player.setRepeatMode(looping ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
    }

    public boolean getLooping() {
        return player.getRepeatMode() != Player.REPEAT_MODE_OFF;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public boolean getPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public int getPlaybackState() {
        return player.getPlaybackState();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    /** Duration in ms, or C.TIME_UNSET while unknown. */
    public long getDuration() {
        return player.getDuration();
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    public void seekTo(int positionMs) {
        seekTo((long) positionMs);
    }
}
