package io.aida.plato.resources;

import io.aida.plato.app.R;

/**
 * The ids of the views that screens look up, as constants equal to their R.id values.
 */
public final class ViewIds {

    private ViewIds() {
    }
}
