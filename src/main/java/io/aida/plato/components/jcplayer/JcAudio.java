/*
 * Holds a track's title, path, source kind and id, all fixed, plus a position that the player
 * assigns.
 */
package io.aida.plato.components.jcplayer;

/**
 * One track of the player's playlist; its position is its index in the playlist.
 */
public class JcAudio {

    private final String title;
    private final String path;
    private final AudioSource origin;
    private final String id;
    /**
     * Stays 0 until JcPlayerView.setPlaylist sets it; the player uses it to find the previous and
     * next tracks.
     */
    private int position;

    public JcAudio(String title, String path, AudioSource origin, String id) {
        this.title = title;
        this.path = path;
        this.origin = origin;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Package-private, so only the player's package assigns positions.
     */
    void setPosition(int position) {
        this.position = position;
    }
}
