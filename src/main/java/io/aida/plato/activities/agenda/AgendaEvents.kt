package io.aida.plato.activities.agenda

import io.aida.plato.models.LocationList
import io.aida.plato.models.TrackList

/** The agenda is narrowed to these tracks and locations. */
class FilterEvent(val tracks: TrackList, val locations: LocationList)

/** The agenda is narrowed to items matching the query. */
class SearchEvent(val query: String)
