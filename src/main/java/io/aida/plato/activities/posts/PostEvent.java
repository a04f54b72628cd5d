package io.aida.plato.activities.posts;

/**
 * Tells that content was posted or changed: its JSON and its type.
 */
public final class PostEvent {

    private final String json;
    private final String type;

    public PostEvent(String json, String type) {
        this.json = json;
        this.type = type;
    }
}
