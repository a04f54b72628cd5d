/*
 * Keeps one contact tag value per feature and level in my_contact_tags, using a fixed table name.
 * Unlike the user-level repositories here, the stored JSON is an array, and createDefault supplies
 * an empty ContactTag to FeatureLevelRepository.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.ContactTag;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;

public final class ContactTagRepository extends FeatureLevelRepository<ContactTag> {
    public ContactTagRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }

    @Override
    public ContactTag parse(String json) {
        return new ContactTag(JsonParser.INSTANCE.parseArray(json));
    }

    @Override
    protected ContactTag createDefault() {
        return new ContactTag();
    }

    @Override
    protected String getFeatureTableName() {
        return "my_contact_tags";
    }
}
