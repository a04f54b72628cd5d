/*
 * Records a user's video completions per level, feature, item and album in the level-resolved
 * "user_video_completions" table. It widens the UserLevelFeatureRepository key with an album id.
 * buildWhereClause, buildArgs and buildColumns are overridden together so each row is found by
 * five values, and putValues writes the feature and album columns.
 */
package io.aida.plato.repository;

import android.content.ContentValues;
import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.UserLevelFeatureRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.VideoCompletion;

public class VideoCompletionRepository extends UserLevelFeatureRepository<VideoCompletion> {

    private final String albumId;

    /**
     * These column names are shared by the column list, the where clause and putValues, and they
     * must match the table's columns.
     */
    private static String idColumn = "id";
    private static String valueColumn = "value";
    private static String userIdColumn = "user_id";
    private static String itemIdColumn = "item_id";
    private static String dirtyColumn = "dirty";
    private static String featureIdColumn = "feature_id";
    private static String albumIdColumn = "album_id";


    public VideoCompletionRepository(Context context, Level level, String userId, String featureId, String albumId){
        super(context, level, userId, featureId);
        this.albumId = albumId;
    }

    @Override
    protected String[] buildArgs(String itemId) {
        String userId = getUserId();
        // A missing user id fails early with a NullPointerException instead of reaching the query.
        if (userId == null) {
            throw new NullPointerException();
        }
        // The order must match buildWhereClause: level id, user id, feature id, item id, album id.
        return new String[]{
                getLevel().getLevelId(),
                userId,
                getFeatureId(),
                itemId,
                albumId
        };
    }

    @Override
    protected String[] buildColumns() {
        return new String[]{
                idColumn,
                getLevel().getPrimaryColumn(),
                valueColumn,
                dirtyColumn,
                featureIdColumn,
                userIdColumn,
                itemIdColumn,
                albumIdColumn
        };
    }

    @Override
    protected String getTableName() {
        return getLevel().getTable("user_video_completions");
    }


    @Override
    protected String buildWhereClause() {
        String whereformat = "%s=? and %s=? and %s=? and %s=? and %s=?";
        return String.format(whereformat, getLevel().getPrimaryColumn(), userIdColumn, featureIdColumn, itemIdColumn, albumIdColumn);
    }

    @Override
    protected VideoCompletion parse(String jsonString) {
        return new VideoCompletion(JsonParser.INSTANCE.parse(jsonString));
    }

    @Override
    protected void putValues(ContentValues values) {
        // Adds the feature and album ids so that a saved row carries two of the key columns that
        // buildWhereClause filters on.
        values.put(featureIdColumn, getFeatureId());
        values.put(albumIdColumn, albumId);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
