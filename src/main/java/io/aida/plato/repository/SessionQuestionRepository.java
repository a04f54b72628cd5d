package io.aida.plato.repository;

import android.content.ContentValues;
import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.SessionQuestionList;

/**
 * Keeps SessionQuestionList records in "session_questions". Each instance is bound to one itemId,
 * which is fixed at construction.
 */
public final class SessionQuestionRepository extends FeatureLevelRepository<SessionQuestionList> {
    private final String itemId;

    @Override
    public SessionQuestionList parse(String json) {
        return new SessionQuestionList(JsonParser.INSTANCE.parse(json));
    }

    @Override
    protected SessionQuestionList createDefault() {
        return new SessionQuestionList();
    }

    /**
     * The base values are put first, then item_id, so every row written by this instance carries
     * its item.
     */
    @Override
    protected void putValues(ContentValues values) {
        super.putValues(values);
        values.put("item_id", itemId);
    }

    /**
     * item_id is part of the key, so each item keeps its own row.
     */
    @Override
    protected String getWhereClause() {
        return String.format("%s=? and %s=? and %s=?", getLevel().getPrimaryColumn(), "feature_id", "item_id");
    }

    @Override
    protected String[] getWhereArgs() {
        return new String[]{getLevel().getLevelId(), getFeatureId(), itemId};
    }

    @Override
    protected String getFeatureTableName() {
        return "session_questions";
    }

    public SessionQuestionRepository(Context context, String featureId, String itemId, Level level) {
        super(context, featureId, level);
        this.itemId = itemId;
    }
}
