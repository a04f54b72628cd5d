package io.aida.plato.components.fragments

/** Posted on the event bus when a level's content changed. */
class ContentEvent
