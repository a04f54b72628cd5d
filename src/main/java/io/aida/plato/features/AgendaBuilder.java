/*
 * Builds a sorted agenda of items the signed-in user has committed to, drawn from the app's
 * features. loadAgenda walks the level's feature list. For each relevant feature type it uses one
 * loader to fetch the user's RSVPs or schedules, and a repository with the same feature id to
 * fetch the items. It keeps only items found in both. buildAgenda hands loadAgenda and an
 * AgendaCallback wrapping the caller's callback to a builder object, so the result reaches the
 * caller through Callback.onSuccess.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.activities.presentations.PresentationsConfig;
import io.aida.plato.features.base.ItemListLoader;
import io.aida.plato.models.AgendaItem;
import io.aida.plato.models.CalendarEntry;
import io.aida.plato.models.CalendarEvents;
import io.aida.plato.models.EventCalendar;
import io.aida.plato.models.Feature;
import io.aida.plato.models.FeatureConfig;
import io.aida.plato.models.Presentation;
import io.aida.plato.models.PresentationSchedule;
import io.aida.plato.models.Rsvp;
import io.aida.plato.models.Session;
import io.aida.plato.models.Sessions;
import io.aida.plato.models.UserEventRsvp;
import io.aida.plato.repository.EventCalendarRepository;
import io.aida.plato.repository.PresentationRepository;
import io.aida.plato.repository.SessionRepository;

import java.util.ArrayList;
import java.util.Collections;

public final class AgendaBuilder {

    private final Context context;
    private final Level level;
    /**
     * Gives access to the current user. Without one, loadAgenda reads no feature and returns a new
     * empty CalendarEvents.
     */
    private final UserLoader session;

    public AgendaBuilder(Context context, Level level) {
        this.context = context;
        this.level = level;
        this.session = new UserLoader(this.context, this.level);
    }

    // collects the attended sessions, event calendar entries and scheduled presentations of all features
    private final CalendarEvents<AgendaItem> loadAgenda() {
        if (this.session.getUser() != null) {
            ArrayList<Feature> features = this.level.forContext(this.context).getSettings().getFeatures().getFeatureList();
            // The list is raw-typed so sessions, calendar entries and presentation schedules can
            // all be added. Items go in unordered and are sorted once at the end.
            CalendarEvents agenda = new CalendarEvents<>();
            for (Feature feature : features) {
                // The three type checks are separate ifs rather than else-ifs. A feature still
                // matches at most one, because its type is compared for equality against three
                // distinct strings.
                if ("Agenda".equals(feature.getType())) {
                    String featureId = feature.getId();
                    // A feature without an id aborts the whole build with a NullPointerException
                    // rather than being skipped.
                    if (featureId == null) {
                        throw new NullPointerException();
                    }
                    // RSVPs come from SessionRsvpLoader. They are matched only against sessions cached
                    // under the same feature id.
                    ItemListLoader<Rsvp> rsvpLoader = new SessionRsvpLoader(this.context, featureId, this.level);
                    String sessionFeatureId = feature.getId();
                    if (sessionFeatureId == null) {
                        throw new NullPointerException();
                    }
                    Sessions sessions = new SessionRepository(this.context, sessionFeatureId, this.level).load();
                    for (Rsvp rsvp : rsvpLoader.load()) {
                        // Only attending RSVPs count. An RSVP whose item id has no session in the
                        // repository is dropped without error.
                        if (rsvp.isAttending()) {
                            Session session = sessions.getById(rsvp.getItemId());
                            if (session != null) {
                                // Records the owning feature id on the session object before it is
                                // added.
                                session.setFeatureId(feature.getId());
                                agenda.add(session);
                            }
                        }
                    }
                }
                if ("EventCalendar".equals(feature.getType())) {
                    String featureId = feature.getId();
                    if (featureId == null) {
                        throw new NullPointerException();
                    }
                    ItemListLoader<UserEventRsvp> rsvpLoader = new EventCalendarRsvpLoader(this.context, featureId, this.level);
                    String calendarFeatureId = feature.getId();
                    if (calendarFeatureId == null) {
                        throw new NullPointerException();
                    }
                    EventCalendar entries = new EventCalendarRepository(this.context, calendarFeatureId, this.level).load();
                    for (UserEventRsvp rsvp : rsvpLoader.load()) {
                        if (rsvp.isAttending()) {
                            // Same matching as for sessions: an attending RSVP with no entry in
                            // this feature's calendar adds nothing.
                            CalendarEntry entry = entries.getById(rsvp.getItemId());
                            if (entry != null) {
                                entry.setFeatureId(feature.getId());
                                agenda.add(entry);
                            }
                        }
                    }
                }
                if ("Presentations".equals(feature.getType())) {
                    FeatureConfig config = feature.getConfig();
                    // A disabled presentations feature contributes nothing, even if schedules
                    // exist for it.
                    if (new PresentationsConfig(config).isEnabled()) {
                        String featureId = feature.getId();
                        if (featureId == null) {
                            throw new NullPointerException();
                        }
                        ItemListLoader<PresentationSchedule> scheduleLoader = new PresentationScheduleFeature(this.context, featureId, this.level);
                        String presentationFeatureId = feature.getId();
                        if (presentationFeatureId == null) {
                            throw new NullPointerException();
                        }
                        Presentation presentations = new PresentationRepository(this.context, presentationFeatureId, this.level).load();
                        // Schedules carry no attending flag, so every schedule with a matching
                        // presentation is added. The schedule, not the presentation, is what goes
                        // into the agenda.
                        for (PresentationSchedule schedule : scheduleLoader.load()) {
                            Presentation presentation = presentations.getById(schedule.getItemId());
                            if (presentation != null) {
                                agenda.add(schedule);
                                // Attached after the add. The agenda holds a reference to the same
                                // schedule object, so the item it holds sees the presentation.
                                schedule.setPresentation(presentation);
                            }
                        }
                    }
                }
            }
            // Uses the elements' natural ordering, so every item type added above must be
            // comparable with the others, or sort throws ClassCastException.
            Collections.sort(agenda);
            return agenda;
        }
        return new CalendarEvents<>();
    }

    public final void buildAgenda(final Callback<CalendarEvents<AgendaItem>> callback) {
        f.a.a.a_2.d_2 builder = new f.a.a.a_2.d_2<>();
        // The anonymous object's a() is where the agenda is actually computed, by delegating to
        // loadAgenda.
        builder.a(new f.a.a.a_2.c_2<CalendarEvents<AgendaItem>>() {
            @Override
            public final CalendarEvents<AgendaItem> a() {
                return AgendaBuilder.this.loadAgenda();
            }
        });
        builder.a(new AgendaCallback(callback));
        builder.a().b();
    }
}
