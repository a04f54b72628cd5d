/*
 * Names one organisation level and turns it into server URLs, store keys and a parcel for passing
 * between screens. Every URL starts from root(), which joins the configured server URL with the
 * organisation id, so feature paths come out as root/features/<feature>/<path>. Stored and
 * getStore open this level's organisation from the device store. Stored reads it again on every
 * query instead of keeping it.
 */
package io.aida.plato;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import io.aida.plato.models.Feature;
import io.aida.plato.models.Organisation;
import io.aida.plato.repository.OrganisationRepository;

/**
 * An organisation level of the app: its id keys every stored row (in the organisation_id column)
 * and scopes the server URLs. Travels between screens as the "level" extra.
 */
public final class Level implements Parcelable {

    /**
     * Only carried through the parcel; no method of this class reads slug or domainId.
     */
    private final String slug;
    private final String domainId;
    private final String organisationId;

    private Level(String slug, String domainId, String organisationId) {
        this.slug = slug;
        this.domainId = domainId;
        this.organisationId = organisationId;
    }

    public static Level forOrganisation(String slug, String domainId, String organisationId) {
        return new Level(slug, domainId, organisationId);
    }

    public String getLevelId() {
        return organisationId;
    }

    /**
     * Rows of every organisation share the same tables, so stored rows are told apart by this
     * column holding getLevelId.
     */
    public String getPrimaryColumn() {
        return "organisation_id";
    }

    /**
     * Every level of this kind shares the tables, told apart by the primary column.
     */
    public String getTable(String name) {
        return name;
    }

    /** The same id as getLevelId. */
    public String getId() {
        return organisationId;
    }

    /** The organisation's own document on the server. */
    public String getOrganisationUrl() {
        return root() + ".json";
    }

    /** A path under this level's organisation on the server. */
    public String createUpdateUrl(String path) {
        // A leading slash is dropped before joining, so createUpdateUrl("/tickets") and
        // createUpdateUrl("tickets") both give root + "/tickets".
        return root() + "/" + relative(path);
    }

    /** A path under one feature of this level's organisation. */
    public String createUpdateUrl(String featureId, String path) {
        // The path is made relative, then the whole goes through the one-argument form: featureId
        // 7 and path "/polls" give <server>/organisations/<id>/features/7/polls.
        return createUpdateUrl("features/" + featureId + "/" + relative(path));
    }

    /** The plain feature URL, to which callers append their own paths and queries. */
    public String getRawUrl(String featureId, String path) {
        return createUpdateUrl(featureId, path);
    }

    /** The group of this level's notifications in the status bar. */
    public String notificationGroup() {
        return "level_" + organisationId;
    }

    private String root() {
        // Reads the server URL at each call, so a later change to Settings.config.serverUrl
        // reaches every URL built afterwards.
        return Settings.config.getServerUrl() + "/organisations/" + organisationId;
    }

    private static String relative(String path) {
        // Strips at most one slash: "//x" becomes "/x".
        return path.startsWith("/") ? path.substring(1) : path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // These writes must stay in the order createFromParcel reads them back; changing one side
        // alone swaps the fields.
        out.writeString(slug);
        out.writeString(domainId);
        out.writeString(organisationId);
    }

    public static final Creator<Level> CREATOR = new Creator<Level>() {
        @Override
        public Level createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads land in slug, domainId
            // and organisationId, the order they were written.
            return new Level(in.readString(), in.readString(), in.readString());
        }

        @Override
        public Level[] newArray(int size) {
            return new Level[size];
        }
    };

    // ---- the organisation of this level, as stored on this device ----

    /** The stored organisation of this level, for its features and settings. */
    public Stored forContext(Context context) {
        return new Stored(context, this);
    }

    /** The store of this level's organisation that the screens read. */
    public io.aida.plato.features.OrganisationRepository getStore(Context context) {
        // This is the features-package repository, not the repository-package one that
        // Stored.build loads from.
        return new io.aida.plato.features.OrganisationRepository(context, this);
    }

    /** Reads this level's organisation from the store when built. */
    public static final class Stored {
        private final Context context;
        private final Level level;

        private Stored(Context context, Level level) {
            this.context = context;
            this.level = level;
        }

        public Organisation build() {
            // Loads from the repository on every call, so each isStandingEnabled or getFeatureList
            // call reads the store again.
            return new OrganisationRepository(context, level).load();
        }

        /** The organisation's settings: here, this view of it. */
        public Stored getSettings() {
            // Returns the same view, so chains such as
            // forContext(c).getSettings().isStandingEnabled() read straight from the organisation.
            return this;
        }

        public Stored getFeatures() {
            return this;
        }

        /** Whether users' standings are shown. */
        public boolean isStandingEnabled() {
            return build().isStandingEnabled();
        }

        public ArrayList<Feature> getFeatureList() {
            return build().getFeatures();
        }
    }
}
