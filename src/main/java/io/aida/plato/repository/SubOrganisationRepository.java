/*
 * Caches a user's sub-organisations for a level in the level-resolved "user_sub_organisations"
 * table. The super organisation id goes into the LevelKeyedRepository constructor slot that the
 * other subclasses fill with a feature id.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.LevelKeyedRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.AuthorOrganisations;
import io.aida.plato.models.Organisation;

public class SubOrganisationRepository extends LevelKeyedRepository<Organisation,AuthorOrganisations> {

    public SubOrganisationRepository(Context context, Level level, String userId, String superOrganisationId) {
        super(context, level, userId, superOrganisationId);
    }

    @Override
    protected String getTableName() {
        return getLevel().getTable("user_sub_organisations");
    }

    @Override
    public AuthorOrganisations parse(String jsonString) {
        return new AuthorOrganisations(JsonParser.INSTANCE.parseArray(jsonString));
    }

    @Override
    protected AuthorOrganisations createDefault() {
        return new AuthorOrganisations();
    }

}
