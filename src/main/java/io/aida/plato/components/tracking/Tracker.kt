package io.aida.plato.components.tracking

/** A screen's view tracking. */
class Tracker
