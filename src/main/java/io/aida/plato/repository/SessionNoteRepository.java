package io.aida.plato.repository;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.models.EventNote;
import io.aida.plato.models.EventNoteList;
import io.aida.plato.feature.repository.LevelKeyedRepository;
import io.aida.plato.util.json.JsonParser;

/**
 * Level-keyed notes for one user and feature. The stored value is a JSON array parsed into an
 * EventNoteList, and createDefault supplies an empty list.
 */
public final class SessionNoteRepository extends LevelKeyedRepository<EventNote, EventNoteList> {
    public SessionNoteRepository(Context context, Level level, String userId, String featureId) {
        super(context, level, userId, featureId);
    }

    @Override
    protected String getTableName() {
        return getLevel().getTable("user_session_notes");
    }

    @Override
    public EventNoteList parse(String json) {
        return new EventNoteList(JsonParser.INSTANCE.parseArray(json));
    }

    @Override
    protected EventNoteList createDefault() {
        return new EventNoteList();
    }
}
