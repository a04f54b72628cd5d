package io.aida.plato.resources;

import io.aida.plato.app.R;

/**
 * The ids of the views that screens look up, as constants equal to their R.id values.
 */
public final class ViewIds {

    public static final int overlay = R.id.overlay;
    public static final int overlay_text = R.id.overlay_text;
    public static final int skip_login = R.id.skip_login;
    public static final int login = R.id.login;
    public static final int have_trouble = R.id.have_trouble;
    public static final int login_container = R.id.login_container;

    private ViewIds() {
    }
}
