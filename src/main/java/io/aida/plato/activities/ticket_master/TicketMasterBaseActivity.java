/*
 * Base for the ticket screens. After creation it runs initialize, setupListeners and applyTheme in
 * that order, so subclasses can rely on their views and the fields set in onCreate being ready. It
 * also offers a Roboto typeface, a lookup of the organisation named by the organisation_id extra,
 * and status bar colouring on Lollipop and later.
 */
package io.aida.plato.activities.ticket_master;

import android.annotation.TargetApi;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import io.aida.plato.Settings;
import io.aida.plato.base.ActivityCallbacks;
import io.aida.plato.base.BaseLevelActivity;
import io.aida.plato.features.SubOrganisationsService;
import io.aida.plato.models.Organisation;
import io.aida.plato.utils.FontUtils;

public abstract class TicketMasterBaseActivity extends BaseLevelActivity implements ActivityCallbacks {
    private final String CLASSTAG = this.getClass().getName();

    public final Typeface getRobotoRegular() {
        return FontUtils.robotoRegular(this);
    }

    /** The level's sub-organisation whose id is the organisation_id extra, or null. */
    protected final Organisation findOrganisation() {
        // A new service is built on each call, and the first organisation whose id matches is
        // returned.
        for (Organisation organisation : new SubOrganisationsService(this, getLevel().getLevelId(), getLevel()).getItems()) {
            // Missing extras, or an organisation with a null id, throws NullPointerException. A
            // missing organisation_id extra simply matches nothing.
            if (organisation.getId().equals(getExtras().getString("organisation_id"))) {
                return organisation;
            }
        }
        return null;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.initialize();
        this.setupListeners();
        this.applyTheme();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void applyTheme() {
        if (Settings.config.getSdkVersion() >= Build.VERSION_CODES.LOLLIPOP) {
            // Draw the system bar background ourselves instead of a translucent status bar.
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The status bar takes the theme's status bar colour, which needs the two flag changes
            // above to show.
            this.getWindow().setStatusBarColor(this.getThemer().getStatusBarColor());
        }

    }
}
