/*
 * Base for list models: the constructors fill the list by passing each object of a JSON array to a
 * Reader, and toString rebuilds JSON from the elements. The key chosen at construction decides the
 * output shape: a bare array when it is null, or an object that holds the array under the key.
 */
package io.aida.plato.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A list model read from a JSON array, or from the array under its key in a JSON object.
 * toString() gives the JSON back in the shape it was read from.
 */
public class PlatoArrayList<E> extends ArrayList<E> {

    /** Builds one element from its JSON object. */
    protected interface Reader<E> {
        E read(JSONObject json);
    }

    private final String key;

    protected PlatoArrayList() {
        this(null);
    }

    /** An empty list that is stored as an object holding the array under key. */
    protected PlatoArrayList(String key) {
        this.key = key;
    }

    protected PlatoArrayList(JSONArray array, Reader<E> reader) {
        this(null, array, reader);
    }

    protected PlatoArrayList(String key, JSONObject json, Reader<E> reader) {
        // A missing or non-array value under key gives an empty list that still keeps the key.
        this(key, json.optJSONArray(key), reader);
    }

    private PlatoArrayList(String key, JSONArray array, Reader<E> reader) {
        this(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                add(reader.read(array.optJSONObject(i)));
            }
        }
    }

    @Override
    public String toString() {
        JSONArray array = new JSONArray();
        for (E element : this) {
            // Item elements contribute their JSON object, and others, such as strings, are put in
            // as they are.
            array.put(element instanceof Item ? ((Item) element).json : element);
        }
        if (key == null) {
            return array.toString();
        }
        try {
            return new JSONObject().put(key, array).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
