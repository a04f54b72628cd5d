/*
 * Reads and writes organisations for a level in the "organisations" table, parsing each value as
 * one JSON object. It refuses to produce a default organisation.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.LevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.Organisation;

public class OrganisationRepository extends LevelRepository<Organisation> {

    public OrganisationRepository(Context context, Level level){
        super(context, level);
    }

    @Override
    protected String getTableName() {
        return "organisations";
    }

    @Override
    public Organisation parse(String jsonString) {
        return new Organisation(JsonParser.INSTANCE.parse(jsonString));
    }

    @Override
    public Organisation createDefault() {
        // Always throws. The checked IllegalAccessException escapes without a throws clause, and
        // the throw keyword satisfies the compiler's return check.
        throw sneakyThrow(new IllegalAccessException("Never try to create an empty organisation"));
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception is thrown unchanged.
        throw (T) thrown;
    }
}
