/*
 * Matches a media item against the audio named in the player's status, comparing their ids.
 */
package io.aida.plato.activities.galleries;

import io.aida.plato.components.jcplayer.JcStatus;
import io.aida.plato.models.MediaItem;

import java.util.function.Predicate;

/**
 * Accepts the media item that the player's status is about.
 */
final class CurrentItemPredicate implements Predicate<MediaItem> {

    private final JcStatus status;

    CurrentItemPredicate(JcStatus status) {
        this.status = status;
    }

    @Override
    public boolean test(MediaItem item) {
        // A status with no audio matches no item.
        return status.getJcAudio() != null && item.getId().equals(status.getJcAudio().getId());
    }
}
