package io.aida.plato.activities.navigation

/** A feature's page was read: the tab bar refreshes its unread marks. */
class NavigationEvent(val featureId: String)

/** The rating state changed: the tab bar refreshes. */
class RatingRefreshEvent

/** The tab at position was selected in the tab bar. */
class TabSelectedEvent(val position: Int)

/** Time to ask whether the user enjoys the app. */
class EnjoyingPromptEvent
