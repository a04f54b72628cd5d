/*
 * Holds a user's event notes per level and feature in the level-resolved "user_event_notes" table
 * through LevelKeyedRepository, which is typed with both the single EventNote and the
 * EventNoteList collection.
 */
package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.feature.repository.LevelKeyedRepository;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.models.EventNote;
import io.aida.plato.models.EventNoteList;

public class EventNoteRepository extends LevelKeyedRepository<EventNote, EventNoteList> {

    public EventNoteRepository(Context context, Level level, String userId, String featureId) {
        super(context, level, userId, featureId);
    }

    @Override
    protected String getTableName() {
        return getLevel().getTable("user_event_notes");
    }

    @Override
    public EventNoteList parse(String jsonString) {
        return new EventNoteList(JsonParser.INSTANCE.parseArray(jsonString));
    }

    @Override
    protected EventNoteList createDefault() {
        return new EventNoteList();
    }

}
