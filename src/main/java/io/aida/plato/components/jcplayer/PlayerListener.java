/*
 * Receives the player's events: a specific callback for each state change, followed by
 * onStatusChanged, plus onError and onClose on their own.
 */
package io.aida.plato.components.jcplayer;

/**
 * Told by JcPlayerView of each change of its playback and when it is closed.
 */
public interface PlayerListener {

    void onClose();

    void onStatusChanged(JcStatus jcStatus);

    void onPlay(JcStatus jcStatus);

    void onPause(JcStatus jcStatus);

    void onContinue(JcStatus jcStatus);

    void onStop(JcStatus jcStatus);

    void onError(JcStatus jcStatus);
}
