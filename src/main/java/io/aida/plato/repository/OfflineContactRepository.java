/*
 * Keeps a user's offline contacts per level and feature in the level-resolved
 * "user_offline_contacts" table. Stored values are JSON arrays that become an OfflineContactList.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.LevelKeyedRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.OfflineContact;
import io.aida.plato.models.OfflineContactList;

import org.json.JSONArray;

public class OfflineContactRepository extends LevelKeyedRepository<OfflineContact,OfflineContactList> {

    public OfflineContactRepository(Context context, Level level, String userId, String featureId) {
        super(context, level, userId, featureId);
    }

    @Override
    protected String getTableName() {
        return getLevel().getTable("user_offline_contacts");
    }

    @Override
    public OfflineContactList parse(String jsonString) {
        return new OfflineContactList(JsonParser.INSTANCE.parseArray(jsonString));
    }

    @Override
    protected OfflineContactList createDefault() {
        // The default list is built from a fresh empty JSONArray, using the same constructor that
        // parse uses, rather than a no-argument constructor.
        return new OfflineContactList(new JSONArray());
    }

}
