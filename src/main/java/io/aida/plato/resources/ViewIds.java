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
    public static final int question_number = R.id.question_number;
    public static final int question = R.id.question;
    public static final int answer_edit = R.id.answer_edit;
    public static final int options = R.id.options;
    public static final int option = R.id.option;
    public static final int question_type = R.id.question_type;
    public static final int question_container = R.id.question_container;
    public static final int options_container = R.id.options_container;
    public static final int question_type_container = R.id.question_type_container;
    public static final int agenda_details_container = R.id.agenda_details_container;
    public static final int card = R.id.card;
    public static final int container = R.id.container;
    public static final int created_time = R.id.created_time;
    public static final int image = R.id.image;
    public static final int list = R.id.list;
    public static final int loading_container = R.id.loading_container;
    public static final int location = R.id.location;
    public static final int location_container = R.id.location_container;
    public static final int location_image = R.id.location_image;
    public static final int name = R.id.name;
    public static final int rsvp_badge = R.id.rsvp_badge;
    public static final int source_image_profile = R.id.source_image_profile;
    public static final int speaker1 = R.id.speaker1;
    public static final int speaker2 = R.id.speaker2;
    public static final int speaker3 = R.id.speaker3;
    public static final int speakers_container = R.id.speakers_container;
    public static final int standing_container = R.id.standing_container;
    public static final int standing_image = R.id.standing_image;
    public static final int standing_title = R.id.standing_title;
    public static final int time = R.id.time;
    public static final int title = R.id.title;
    public static final int top_separator = R.id.top_separator;
    public static final int data_fetch_indicator = R.id.data_fetch_indicator;
    public static final int selected_location = R.id.selected_location;
    public static final int settings = R.id.settings;
    public static final int scan = R.id.scan;
    public static final int new_attendee = R.id.new_attendee;
    public static final int big_container = R.id.big_container;
    public static final int event_name = R.id.event_name;

    private ViewIds() {
    }
}
