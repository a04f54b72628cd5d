package io.aida.plato.util.json

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Turns stored or fetched text into org.json values. The strict parsers throw on text that is not
 * of the expected shape; parseLenient gives an empty object instead.
 */
object JsonParser {

    fun parse(json: String?): JSONObject =
        try {
            JSONObject(json ?: throw IllegalArgumentException("No JSON to parse"))
        } catch (e: JSONException) {
            throw IllegalArgumentException("Not a JSON object: $json", e)
        }

    fun parseArray(json: String?): JSONArray =
        try {
            JSONArray(json ?: throw IllegalArgumentException("No JSON to parse"))
        } catch (e: JSONException) {
            throw IllegalArgumentException("Not a JSON array: $json", e)
        }

    fun parseLenient(json: String?): JSONObject =
        try {
            parse(json)
        } catch (e: IllegalArgumentException) {
            JSONObject()
        }

    /** The object at index, or null when there is none. */
    fun getJsonObject(array: JSONArray, index: Int): JSONObject? = array.optJSONObject(index)

    /** The object under key, or fallback when there is none. */
    fun getJsonObject(json: JSONObject, key: String, fallback: JSONObject): JSONObject =
        json.optJSONObject(key) ?: fallback
}
