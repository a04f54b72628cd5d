/*
 * Keeps one MediaPlayer at a time: play releases the old one, then creates and asynchronously
 * prepares a new one, and sound starts only once preparation ends. The playlist, with positions
 * set by setPlaylist, drives the previous and next buttons and the move to the next track when one
 * ends. setPlaylist also stores the activity, level and feature id that play uses to record views,
 * so it should run before play. State changes reach the listener through report, which calls the
 * matching callback and then onStatusChanged; errors go straight to onError.
 */
package io.aida.plato.components.jcplayer;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.aida.plato.Level;
import io.aida.plato.app.R;
import io.aida.plato.features.Callback;
import io.aida.plato.features.GalleryViewFeature;
import io.aida.plato.models.GalleryItem;
import io.aida.plato.util.json.JsonAnswerBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A docked audio player: plays a playlist of JcAudio through the platform's MediaPlayer, with
 * previous, play/pause, next and close controls, and reports each change to its PlayerListener.
 * Each track played is recorded as the signed-in user's view of its gallery item.
 */
public class JcPlayerView extends LinearLayout {

    /**
     * Owned by the view; setPlaylist copies the given audios into it.
     */
    private final List<JcAudio> playlist = new ArrayList<>();
    private final TextView titleView;
    private final TextView playView;
    private final View previousView, nextView;
    private MediaPlayer mediaPlayer;
    private JcAudio currentAudio;
    /**
     * True only after a pause from togglePause; a new play, or a player still preparing, leaves it
     * false.
     */
    private boolean paused;
    private PlayerListener listener;
    private Activity activity;
    private Level level;
    /**
     * Null until setPlaylist supplies one; while it is null, no views are recorded.
     */
    private String featureId;

    public JcPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true makes the layout's controls children of the player
        // itself.
        LayoutInflater.from(context).inflate(R.layout.jc_player_view, this, true);
        titleView = findViewById(R.id.audio_title);
        playView = findViewById(R.id.play);
        previousView = findViewById(R.id.previous);
        nextView = findViewById(R.id.next);
        previousView.setOnClickListener(v -> step(-1));
        nextView.setOnClickListener(v -> step(1));
        playView.setOnClickListener(v -> togglePause());
        findViewById(R.id.close).setOnClickListener(v -> close());
    }

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    public JcAudio getCurrentAudio() {
        return currentAudio;
    }

    /**
     * Returns the live list, so callers see later setPlaylist changes.
     */
    public List<JcAudio> getMyPlaylist() {
        return playlist;
    }

    /** Replaces the playlist; each audio's position is its index in it. */
    public void setPlaylist(List<JcAudio> audios, Activity activity, Level level, String featureId) {
        this.activity = activity;
        this.level = level;
        this.featureId = featureId;
        playlist.clear();
        playlist.addAll(audios);
        for (int i = 0; i < playlist.size(); i++) {
            // Positions are set only here, so an audio that joins another playlist takes its new
            // index.
            playlist.get(i).setPosition(i);
        }
    }

    public void playAudio(JcAudio audio, Activity activity, Level level, String featureId) {
        play(audio);
    }

    /** Starts the audio from its beginning, in place of whatever was playing. */
    public void play(final JcAudio audio) {
        // Releasing first stops the previous track before the new player is created.
        release();
        currentAudio = audio;
        paused = false;
        titleView.setText(audio.getTitle());
        if (featureId != null) {
            // The result of recording the view is ignored either way, and playback does not wait
            // for it.
            new GalleryViewFeature(activity, featureId, level).submit(new GalleryItem(new JsonAnswerBuilder().put("id", audio.getId()).build()), new Callback<String>() {
                @Override public void onSuccess(String body) {
                }

                @Override public void onFailure() {
                }
            });
        }
        // Shows the pause symbol at once, although sound starts only after preparation.
        playView.setText("||");
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        // PLAY is reported here, once prepareAsync finishes, not when play is called.
        player.setOnPreparedListener(mp -> {
            mp.start();
            report(JcStatus.PlayState.PLAY);
        });
        player.setOnCompletionListener(mp -> {
            // Moves on only if the audio is not last and still sits at its position in the
            // playlist. Example: with three tracks, finishing position 1 plays position 2, and
            // finishing position 2 reports STOP.
            if (audio.getPosition() < playlist.size() - 1 && playlist.get(audio.getPosition()) == audio) {
                play(playlist.get(audio.getPosition() + 1));
            } else {
                report(JcStatus.PlayState.STOP);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) {
                listener.onError(new JcStatus(audio, JcStatus.PlayState.STOP));
            }
            // Returning true marks the error handled, so the completion listener does not run and
            // no next track starts.
            return true;
        });
        try {
            player.setDataSource(audio.getPath());
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // A path the player rejects is reported like an error during playback, with STOP;
            // onStatusChanged is not called for errors.
            if (listener != null) {
                listener.onError(new JcStatus(audio, JcStatus.PlayState.STOP));
            }
        }
    }

    public void hidePrevious() {
        // INVISIBLE keeps the button's space, so the other controls do not shift.
        previousView.setVisibility(View.INVISIBLE);
    }

    public void showPrevious() {
        previousView.setVisibility(View.VISIBLE);
    }

    public void hideNext() {
        nextView.setVisibility(View.INVISIBLE);
    }

    public void showNext() {
        nextView.setVisibility(View.VISIBLE);
    }

    private void step(int by) {
        if (currentAudio == null) {
            return;
        }
        // Example: at position 0, step(-1) gives -1 and is ignored; after close there is no
        // current audio, so nothing happens.
        int position = currentAudio.getPosition() + by;
        if (position >= 0 && position < playlist.size()) {
            play(playlist.get(position));
        }
    }

    private void togglePause() {
        if (mediaPlayer == null || currentAudio == null) {
            return;
        }
        // A tap while the player is still preparing finds it neither paused nor playing, and is
        // ignored.
        if (paused) {
            mediaPlayer.start();
            paused = false;
            playView.setText("||");
            report(JcStatus.PlayState.CONTINUE);
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
            playView.setText(">");
            report(JcStatus.PlayState.PAUSE);
        }
    }

    /** Stops playback and tells the listener that the player was closed. */
    private void close() {
        release();
        // Clearing the current audio makes later previous, next and play/pause taps do nothing;
        // the playlist stays.
        currentAudio = null;
        if (listener != null) {
            listener.onClose();
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the field lets togglePause see that no player exists.
            mediaPlayer = null;
        }
    }

    private void report(JcStatus.PlayState state) {
        if (listener == null) {
            return;
        }
        // The status carries the current audio, which after the last track ends is the track that
        // just finished.
        JcStatus status = new JcStatus(currentAudio, state);
        switch (state) {
            case PLAY: listener.onPlay(status); break;
            case PAUSE: listener.onPause(status); break;
            case CONTINUE: listener.onContinue(status); break;
            // Every other state, STOP included, goes to onStop.
            default: listener.onStop(status); break;
        }
        listener.onStatusChanged(status);
    }
}
