/*
 * Lists the kinds of path a track may have; URL is the only one.
 */
package io.aida.plato.components.jcplayer;

/**
 * Where a JcAudio's path points: a URL the player streams.
 */
public enum AudioSource {
    URL
}
