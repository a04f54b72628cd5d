/*
 * The shared view of timeline entries, so that server items and the welcome entry fit in one list.
 */
package io.aida.plato.models;

/**
 * One entry of the timeline: a post, or another kind told by its type.
 */
public interface TimelineEntry {

    String getType();

    String getId();
}
