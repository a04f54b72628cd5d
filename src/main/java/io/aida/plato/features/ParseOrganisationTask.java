/*
 * Holds a response body; when a() is called, it parses the body with JsonParser.parse and wraps
 * the result in a new Organisation.
 */
package io.aida.plato.features;

import io.aida.plato.models.Organisation;
import io.aida.plato.util.json.JsonParser;

final class ParseOrganisationTask<ActionResult> implements f.a.a.a_2.c_2<Organisation> {

    final String result;

    @Override
    public final Organisation a() {
        return new Organisation(JsonParser.INSTANCE.parse(result));
    }

    ParseOrganisationTask(String str) {
        result = str;
    }
}
