/*
 * Stores connect group user data per level, feature and item in the "connect_group_users" feature
 * table, adding an item_id column to the FeatureLevelRepository key. The where clause, its
 * arguments, the column list and the written values are overridden together, so reads and writes
 * address the same level, feature and item row.
 */
package io.aida.plato.repository;

import android.content.ContentValues;
import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.FeatureLevelRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.ConnectGroupUser;

public class ConnectGroupUserRepository extends FeatureLevelRepository<ConnectGroupUser> {

    private final String itemId;
    /**
     * One shared column name is used by the where clause, the column list and putValues, which
     * keeps all three in step.
     */
    private static String itemIdColumn = "item_id";

    public ConnectGroupUserRepository(Context context, String featureId, String itemId, Level level){
        super(context, featureId, level);
        this.itemId = itemId;
    }

    @Override
    protected String getWhereClause() {
        // This gives "<level primary column>=? and feature_id=? and item_id=?", and getWhereArgs
        // fills the placeholders in exactly this order.
        String whereFormat = "%s=? and %s=? and %s=?";
        return String.format(whereFormat, getLevel().getPrimaryColumn(),"feature_id", itemIdColumn);
    }

    @Override
    protected String[] getWhereArgs() {
        return new String[]{
                getLevel().getLevelId(),
                getFeatureId(),
                itemId
        };
    }

    @Override
    protected String[] buildColumns(Level level) {
        return new String[]{
                "id",
                level.getPrimaryColumn(),
                "value",
                "feature_id",
                itemIdColumn
        };
    }

    @Override
    protected ConnectGroupUser createDefault() {
        return new ConnectGroupUser();
    }

    @Override
    public ConnectGroupUser parse(String jsonString) {
        return new ConnectGroupUser(JsonParser.INSTANCE.parseArray(jsonString));
    }

    @Override
    protected void putValues(ContentValues values) {
        // The base values go in first, then the item id is added so that a saved row matches the
        // where clause above.
        super.putValues(values);
        values.put(itemIdColumn, itemId);
    }

    @Override
    protected String getFeatureTableName() {
        return "connect_group_users";
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
