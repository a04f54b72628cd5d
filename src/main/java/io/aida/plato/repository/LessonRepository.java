/*
 * Keeps lesson data per feature and level in the fixed lessons table, not one resolved through the
 * Level. The stored value is a JSON array wrapped by Lesson, and createDefault yields an empty
 * Lesson.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.Lesson;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;

public final class LessonRepository extends FeatureLevelRepository<Lesson> {
    public LessonRepository(Context context, String featureId, Level level) {
        super(context, featureId, level);
    }

    @Override
    public Lesson parse(String json) {
        return new Lesson(JsonParser.INSTANCE.parseArray(json));
    }

    @Override
    protected Lesson createDefault() {
        return new Lesson();
    }

    @Override
    protected String getFeatureTableName() {
        return "lessons";
    }
}
