/*
 * Pairs an audio with a play state; both are fixed at creation, and only the player's package can
 * create one.
 */
package io.aida.plato.components.jcplayer;

/**
 * What the player is doing with which audio, as reported to its PlayerListener.
 */
public class JcStatus {

    public enum PlayState {
        PREPARING, PLAY, PAUSE, CONTINUE, STOP
    }

    private final JcAudio jcAudio;
    private final PlayState playState;

    JcStatus(JcAudio jcAudio, PlayState playState) {
        this.jcAudio = jcAudio;
        this.playState = playState;
    }

    public JcAudio getJcAudio() {
        return jcAudio;
    }

    public PlayState getPlayState() {
        return playState;
    }
}
