/*
 * Keeps a user's data points for a level in the level-resolved "user_data_points" table through
 * DirtyUserRepository. Each stored value is one JSON object parsed into a DataPoint.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.DirtyUserRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.DataPoint;

public class DataPointRepository extends DirtyUserRepository<DataPoint> {

    public DataPointRepository(Context context, Level level, String userId) {
        super(context, level, userId);
    }

    @Override
    protected String getTableName() {
        return getLevel().getTable("user_data_points");
    }

    @Override
    public DataPoint parse(String jsonString) {
        return new DataPoint(JsonParser.INSTANCE.parse(jsonString));
    }

}
