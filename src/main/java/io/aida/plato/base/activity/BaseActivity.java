/*
 * Gives each screen of a level its level, theme helper and label provider. All three are built in
 * onCreate before the subclass hooks run, so setupView, bindListeners and applyStyles can use
 * them.
 */
package io.aida.plato.base.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.aida.plato.Level;
import io.aida.plato.Settings;
import io.aida.plato.base.LabelProvider;
import io.aida.plato.base.ThemeHelper;
import io.aida.plato.features.OrganisationRepository;
import io.aida.plato.models.Organisation;

/**
 * A screen of a level (the "level" extra) before anyone is signed in: it sets up its views, binds
 * its listeners and applies the organisation's styles, in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Level level;
    private ThemeHelper themer;
    private LabelProvider labelProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The level must be read before the helpers are built, since both take it; a missing extra
        // leaves it null.
        level = getIntent().getParcelableExtra("level");
        themer = new ThemeHelper(this, level);
        labelProvider = new LabelProvider(this, level);
        setupView();
        // Listeners are bound after setupView so that the views they attach to already exist.
        bindListeners();
        applyStyles();
    }

    public abstract void setupView();

    public abstract void bindListeners();

    public abstract void applyStyles();

    public Level getLevel() {
        return level;
    }

    public Organisation getOrganisation() {
        // Builds a fresh repository on each call, so the result is whichever organisation is
        // current at that moment.
        return new OrganisationRepository(this, level).getCurrentOrganisation();
    }

    public ThemeHelper getThemer() {
        return themer;
    }

    public LabelProvider getLabelProvider() {
        return labelProvider;
    }

    public Typeface getTypeface() {
        return Typeface.DEFAULT;
    }

    /** Continues to the level's screen, signed in or (on Skip) not. */
    public void skipLogin() {
        startActivity(new Intent(this, Settings.config.levelActivity(this, level)).putExtra("level", level));
        // Finishing takes this screen off the back stack, so Back from the level's screen does not
        // return here.
        finish();
    }
}
