/*
 * Signs a user in with the OAuth authorization-code flow, using AppAuth in a browser custom tab,
 * then passes the tokens to UserLoader. The login button calls startAuthorization, which checks
 * the organisation's OAuth config, shows an overlay and launches the request with request code
 * 1015. onActivityResult hides the overlay, exchanges the returned code for tokens, loads the user
 * and calls skipLogin when loading succeeds. The skip button shows a skipping message and calls
 * skipLogin directly. The AuthorizationService is created in onCreate and disposed in onDestroy,
 * and views are fetched through the findCachedView cache.
 */
package io.aida.plato.activities.login.active_directory;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.aida.plato.Settings;
import io.aida.plato.app.R;
import io.aida.plato.base.activity.BaseActivity;
import io.aida.plato.base.activity.HelpNavigator;
import io.aida.plato.base.ThemeHelper;
import io.aida.plato.features.LoadCallback;
import io.aida.plato.features.UserLoader;
import io.aida.plato.models.OAuthConfig;
import io.aida.plato.models.Organisation;
import io.aida.plato.models.User;
import io.aida.plato.utils.Toaster;
import io.aida.plato.resources.ViewIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import androidx.browser.customtabs.CustomTabsIntent;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ResponseTypeValues;
import net.openid.appauth.TokenResponse;

public final class OpenLoginActivity extends BaseActivity {

    /**
     * Builds the browser intent and performs the token exchange; it lives from onCreate to
     * onDestroy.
     */
    private AuthorizationService authorizationService;
    /**
     * Collects the authorization response and then the token response for the current attempt.
     */
    private AuthState authState;
    private UserLoader userService;
    /**
     * Maps view id to view, filled lazily by findCachedView.
     */
    private HashMap viewCache;

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result of the request launched in startAuthorization is handled; any other
        // request code is ignored.
        if(requestCode != 1015) return;

        RelativeLayout _overlay = (RelativeLayout) findCachedView(ViewIds.overlay);
        _overlay.setVisibility(View.GONE);

        // Both are read from the same result intent; a non-null exception sends the flow to the
        // error path.
        AuthorizationResponse response = AuthorizationResponse.fromIntent(data);
        AuthorizationException exception = AuthorizationException.fromIntent(data);

        if(exception != null) {
            showLoginError();
        } else {
            // The AuthState created in startAuthorization, or a new one when this activity was
            // recreated while the browser was open.
            if (authState == null) authState = new AuthState();
            authState.update(response, exception);

            // The code exchange is asynchronous; the overlay is already hidden at this point, so
            // only toasts report the outcome.
            authorizationService.performTokenRequest(response.createTokenExchangeRequest(), new AuthorizationService.TokenResponseCallback() {
                @Override public final void onTokenRequestCompleted(TokenResponse tokenResponse, AuthorizationException ex) {

                    if(tokenResponse != null) {
                        authState.update(tokenResponse, ex);

                        // The expiry is an epoch-milliseconds Long that may be null; null is
                        // passed on as is instead of being wrapped in a Date.
                        Long expiryTime = tokenResponse.accessTokenExpirationTime;
                        userService.load(tokenResponse.idToken, tokenResponse.accessToken, tokenResponse.refreshToken, expiryTime == null ? null : new Date(expiryTime), new LoadCallback<User>() {
                            @Override public void onError(int statusCode) {
                                Toaster.showError(OpenLoginActivity.this, "Fail");
                            }

                            // An unsuccessful result shows nothing and leaves the user on this
                            // screen.
                            @Override public void onResult(boolean success, int statusCode, User user) {
                                if (success) {
                                    Toaster.showSuccess(OpenLoginActivity.this, "Success");
                                    skipLogin();
                                }
                            }
                        });
                    } else {
                        showLoginError();
                    }
                }
            });
        }
    }

    private void startAuthorization() {
        Organisation organisation = getOrganisation();
        OAuthConfig config = organisation.getConfig().getOAuth();

        // An invalid config returns before the overlay is shown, so no overlay is left covering
        // the screen.
        if(!config.isValid()) {
            Toaster.showError(this, "Invalid Login Configuration");
            return;
        }

        RelativeLayout _overlay = (RelativeLayout) findCachedView(ViewIds.overlay);
        _overlay.setVisibility(View.VISIBLE);

        AuthorizationServiceConfiguration serviceConfiguration = new AuthorizationServiceConfiguration(Uri.parse(config.getAuthEndpoint()), Uri.parse(config.getTokenEndpoint()));
        // Requests an authorization code that comes back through the configured redirect URI,
        // limited to the configured scope.
        AuthorizationRequest.Builder builder = new AuthorizationRequest.Builder(serviceConfiguration, config.getClientId(), ResponseTypeValues.CODE, Uri.parse(config.getRedirectUri()));
        builder.setScope(config.getScope());

        AuthorizationRequest request = builder.build();
        // A fresh state per attempt, bound to this endpoint configuration, replaces any earlier
        // one.
        authState = new AuthState(serviceConfiguration);
        CustomTabsIntent.Builder customTabsBuilder = authorizationService.createCustomTabsIntentBuilder();
        // The custom tab's toolbar uses the theme's primary color to match this screen.
        customTabsBuilder.setToolbarColor(getThemer().getPrimaryColor());
        CustomTabsIntent customTabsIntent = customTabsBuilder.build();
        // The request code 1015 must match the check in onActivityResult, or the result is
        // dropped.
        startActivityForResult(authorizationService.getAuthorizationRequestIntent(request, customTabsIntent), 1015);
    }

    private void showLoginError() {
        RelativeLayout _overlay = (RelativeLayout) findCachedView(ViewIds.overlay);
        _overlay.setVisibility(View.GONE);
        Toaster.showError(this, getLabelProvider().translate("login.message.error"));
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authorizationService = new AuthorizationService(this);
    }

    @Override protected void onDestroy() {
        // Releases the service's resources before the activity goes away.
        authorizationService.dispose();
        super.onDestroy();
    }

    @Override
    public void bindListeners() {

        Button _skip = (Button) findCachedView(ViewIds.skip_login);
        _skip.setOnClickListener(new View.OnClickListener() {

            @Override public final void onClick(View view) {
                TextView _overlayText = (TextView) findCachedView(ViewIds.overlay_text);
                // The overlay text is changed from the default logging-in label before the overlay
                // appears.
                _overlayText.setText(getLabelProvider().translate("login.labels.skipping_login"));

                RelativeLayout overlay = (RelativeLayout) findCachedView(ViewIds.overlay);
                overlay.setVisibility(View.VISIBLE);

                skipLogin();
            }
        });

        Button _login = (Button) findCachedView(ViewIds.login);
        _login.setOnClickListener(new View.OnClickListener() {

            @Override public final void onClick(View view) {
                startAuthorization();
            }
        });

        Button _trouble = (Button) findCachedView(ViewIds.have_trouble);
        _trouble.setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View view) {
                HelpNavigator.INSTANCE.openHelp(OpenLoginActivity.this, getLevel());
            }
        });
    }

    @Override
    public void setupView() {
        setContentView(R.layout.oauth_login);

        userService = new UserLoader(this, getLevel());

        Button _skip_login = (Button) findCachedView(ViewIds.skip_login);
        // The skip button is shown only when the organisation's config enables skipping login.
        _skip_login.setVisibility(getOrganisation().getConfig().isSkipLoginEnabled()?View.VISIBLE:View.GONE);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void applyStyles() {
        // Status-bar coloring needs Lollipop or later, so older SDKs keep the default bar.
        if (Settings.config.getSdkVersion() >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(getThemer().getPrimaryColor());
        }

        Button _skip = (Button) findCachedView(ViewIds.skip_login);
        _skip.setTypeface(getTypeface());
        _skip.setText(getLabelProvider().translate("login.labels.skip"));

        Button _login = (Button) findCachedView(ViewIds.login);
        _login.setText(getLabelProvider().translate("login.labels.login"));

        TextView _overlayText = (TextView) findCachedView(ViewIds.overlay_text);
        _overlayText.setText(getLabelProvider().translate("login.labels.logging_in"));

        ThemeHelper themer = getThemer();
        // Only the login button gets button styling; the skip button is styled as card text below.
        List<Button> buttons = Arrays.asList(_login);
        for (Button button : buttons) themer.styleButton(button);

        themer = getThemer();
        LinearLayout loginContainer = (LinearLayout) findCachedView(ViewIds.login_container);
        List<TextView> views = Arrays.asList((TextView) _skip);
        // The skip button is passed as the card's text view, with an empty second list.
        themer.applyCard(loginContainer, views, new ArrayList());
    }

    // Looks a view up by id once and keeps it for later calls.
    public View findCachedView(int id) {
        // The map is created on the first lookup.
        if(viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        // A null result from findViewById is stored as null, so a later call for the same id finds
        // no entry and looks the view up again.
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    static {
        new OpenLoginActivity.Companion();
    }

    public static final class Companion {
        private Companion() {
        }
    }

}
