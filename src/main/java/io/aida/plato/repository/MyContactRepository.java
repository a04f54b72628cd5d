/*
 * Stores a user's contacts per level and feature in the level-resolved "user_my_contacts" table
 * through UserLevelFeatureRepository. Each row's value is a single JSON object, parsed with parse
 * rather than parseArray into a MyContact.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.UserLevelFeatureRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.MyContact;

public class MyContactRepository extends UserLevelFeatureRepository<MyContact> {

    public MyContactRepository(Context context, Level level, String userId, String featureId) {
        super(context, level, userId, featureId);
    }

    @Override
    protected String getTableName() {
        return getLevel().getTable("user_my_contacts");
    }

    @Override
    public MyContact parse(String jsonString) {
        return new MyContact(JsonParser.INSTANCE.parse(jsonString));
    }

}
