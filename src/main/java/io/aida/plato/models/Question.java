/*
 * Reads a survey question's text, type and options from its JSON. The type tests compare
 * "question_type" exactly, so an unknown or missing type makes all three of them false.
 */
package io.aida.plato.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A survey question: its text, its type ("question_type": text, single_select or multi_select)
 * and its options.
 */
public class Question extends Item {

    public Question(JSONObject json) {
        super(json);
    }

    public String getId() {
        return json.optString("id");
    }

    public String getQuestionText() {
        return json.optString("question_text");
    }

    public boolean isText() {
        // Matching is case-sensitive, so "Text" does not count as text.
        return "text".equals(json.optString("question_type"));
    }

    public boolean isSingleSelect() {
        return "single_select".equals(json.optString("question_type"));
    }

    public boolean isMultiSelect() {
        return "multi_select".equals(json.optString("question_type"));
    }

    public List<Option> getOptions() {
        List<Option> options = new ArrayList<>();
        JSONArray array = json.optJSONArray("options");
        for (int i = 0; array != null && i < array.length(); i++) {
            // Options are rebuilt as new objects on every call, in array order.
            options.add(new Option(array.optJSONObject(i)));
        }
        return options;
    }

    /** One choice of a question. */
    public static class Option extends Item {

        public Option(JSONObject json) {
            super(json);
        }

        public String getId() {
            // Option ids are read the same way as question ids, giving an empty string when
            // absent.
            return json.optString("id");
        }

        public String getOptionText() {
            return json.optString("option_text");
        }
    }
}
