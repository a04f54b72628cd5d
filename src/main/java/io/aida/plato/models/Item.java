/*
 * Base model that wraps a JSON object and takes its equality, hash and toString from that object's
 * text. The local row id and the dirty flag are kept outside the JSON, so they never affect
 * equality.
 */
package io.aida.plato.models;

import org.json.JSONObject;

/**
 * A model backed by the JSON object it was read from. toString() gives that JSON back, which is
 * what the repositories store.
 */
public class Item {

    /**
     * Subclasses read fields straight from this object; the reference is final, but the object's
     * contents can still change.
     */
    protected final JSONObject json;
    private long id;
    private boolean dirty;

    public Item() {
        this(new JSONObject());
    }

    public Item(JSONObject json) {
        this.json = json;
    }

    /** The server's id of this item. */
    public String getItemId() {
        return json.optString("id");
    }

    /** The local row id. */
    public void setId(long id) {
        this.id = id;
    }

    /** True while a local change waits to be synced. */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /** Two models are equal when they hold the same JSON, so screens can tell fresh data from what they show. */
    @Override
    public boolean equals(Object other) {
        // The same-class check keeps, for example, a Poll and a Notification with identical JSON
        // unequal.
        return other != null && other.getClass() == getClass() && other.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        // Hashes the same text that equals compares, so equal items share a hash.
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
