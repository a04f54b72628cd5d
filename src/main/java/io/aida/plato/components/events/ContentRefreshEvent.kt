package io.aida.plato.components.events

/** Asks a screen to refresh its content. */
class ContentRefreshEvent
