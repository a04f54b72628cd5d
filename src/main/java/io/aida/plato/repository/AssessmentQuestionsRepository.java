/*
 * Stores one list of question ids per user and assessment, inside a feature and level, in
 * user_assessment_questions. It narrows the inherited feature-level scope by adding assessment_id
 * and user_id to both the row filter (getWhereClause with getWhereArgs) and the written values
 * (putValues), so reads and writes address the same row. parse turns the stored JSON array into a
 * QuestionIdList, and createDefault gives an empty one.
 */
package io.aida.plato.repository;

import android.content.ContentValues;
import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.QuestionIdList;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;

public final class AssessmentQuestionsRepository extends FeatureLevelRepository<QuestionIdList> {
    public AssessmentQuestionsRepository(Context context, String featureId, Level level, String userId, String assessmentId) {
        super(context, featureId, level);
        this.userId = userId;
        this.assessmentId = assessmentId;
    }

    @Override
    protected String getWhereClause() {
        // The placeholder order must match getWhereArgs: level id, feature id, assessment id, user
        // id.
        return String.format("%s=? and %s=? and %s=? and %s=?", getLevel().getPrimaryColumn(), "feature_id", "assessment_id", "user_id");
    }

    @Override
    protected String[] getWhereArgs() {
        if (userId == null) {
            throw new NullPointerException();
        }
        return new String[]{getLevel().getLevelId(), getFeatureId(), assessmentId, userId};
    }

    @Override
    protected void putValues(ContentValues values) {
        super.putValues(values);
        values.put("assessment_id", assessmentId);
        values.put("user_id", userId);
    }

    @Override
    protected QuestionIdList createDefault() {
        return new QuestionIdList();
    }

    @Override
    public QuestionIdList parse(String json) {
        JSONArray array = JsonParser.INSTANCE.parseArray(json);
        QuestionIdList questions = new QuestionIdList();

        // Each element is kept in its toString form, so the array [12, "a"] becomes "12" and "a".
        // An element that throws JSONException is skipped.
        for (int i = 0, length = array.length(); i < length; i++) {
            try {
                questions.add(array.get(i).toString());
            } catch (JSONException e) {

            }
        }

        return questions;
    }

    @Override
    protected String getFeatureTableName() {
        return "user_assessment_questions";
    }

    private final String userId;
    private final String assessmentId;
}
