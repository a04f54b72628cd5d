/*
 * Drives the OAuth sign-in screen under Robolectric against the base class's local HTTPS server.
 * Each test stores an organisation whose config points the authorization and token endpoints at
 * that server and registers a browser so AppAuth can launch the request. It then feeds back an
 * authorization response built from what the server's authorize endpoint returns. The helpers run
 * in order: open builds the screen, login taps the button and captures the request, answer fetches
 * a code and state and wraps them in a result Intent, and close tears down the one controller the
 * class holds. Outcomes are read from the toast, the level label, the stored user's expiry and the
 * next started screen.
 */
package io.aida.plato.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import io.aida.plato.LevelLabels;
import io.aida.plato.ServerTestBase;
import io.aida.plato.activities.login.active_directory.OpenLoginActivity;
import io.aida.plato.activities.navigation.BottomNavigationActivity;
import io.aida.plato.app.R;
import io.aida.plato.repository.OrganisationRepository;
import io.aida.plato.repository.UserRepository;
import io.aida.plato.util.json.JsonParser;

import java.net.URL;
import java.util.Calendar;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J23: signing in through the organisation's OpenID / OAuth provider (the stand-in). */
@RunWith(RobolectricTestRunner.class)
public class OpenLoginTest extends ServerTestBase {

    /**
     * The only controller the class tracks. open overwrites it, so a test that opens a second
     * screen must call close first, as errorsAndInvalidConfiguration does.
     */
    private ActivityController<OpenLoginActivity> controller;

    private OpenLoginActivity open(String config) throws Exception {
        document("me", "{\"id\":\"u7\",\"name\":\"Ada\"}");
        startServer();
        // Puts a new OrganisationMemoryCache into the shared instance before the save, so whatever
        // an earlier test left in it does not carry over.
        io.aida.plato.features.OrganisationMemoryCache.instance.set(new io.aida.plato.features.OrganisationMemoryCache());
        new OrganisationRepository(context, level).save(("{'id':'" + level.getLevelId() + "','support':{'email':'help@summit.example'},"
                + "'labels':{'login.message.error':'Login failed','login.labels.skipping_login':'Skipping','login.labels.skip':'Skip'},"
                + "'config':" + config + "}").replace('\'', '"').replace("SERVER", "https://localhost:" + server.getHttpsPort()));
        // A browser for AppAuth to open the request in.
        Intent browsing = new Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_BROWSABLE).setData(Uri.fromParts("http", "", null));
        // AppAuth picks a browser by resolving a browsable http VIEW intent and reading the
        // package's signatures. That is why a resolve info with a matching filter and a signed,
        // installed package are both registered before the screen is built.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.browser";
        browser.activityInfo.name = "org.browser.Main";
        browser.filter = new IntentFilter(Intent.ACTION_VIEW);
        browser.filter.addCategory(Intent.CATEGORY_BROWSABLE);
        // The filter takes both schemes, so the https authorize URL also resolves to this browser.
        browser.filter.addDataScheme("http");
        browser.filter.addDataScheme("https");
        PackageInfo browserPackage = new PackageInfo();
        browserPackage.packageName = "org.browser";
        browserPackage.signatures = new Signature[] {new Signature("0a")};
        shadowOf(context.getPackageManager()).installPackage(browserPackage);
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(browsing, browser);
        // setup runs create, start and resume, so the Login and Skip views exist when the tests
        // read them. The level extra is the one the organisation was just saved under.
        controller = Robolectric.buildActivity(OpenLoginActivity.class, new Intent().putExtra("level", level)).setup();
        return controller.get();
    }

    @After
    public void close() {
        // Null when a test never called open, as in launcherOpensSignInUntilSomeoneIsSignedIn.
        // errorsAndInvalidConfiguration also calls this directly and then reopens, so the second
        // screen is the one torn down here.
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Its SERVER tokens are replaced only in open. skip_login_enabled is what lets the Skip button
     * show, while the config without it hides the button.
     */
    private static final String VALID = "{'skip_login_enabled':true,'oauth':{'auth_endpoint':'SERVER/oauth/authorize',"
            + "'token_endpoint':'SERVER/oauth/token','client_id':'plato','redirect_uri':'io.aida.plato.app:/oauth','scope':'openid'}}";

    /** Taps Login: the request opens for result 1015 behind the overlay; returns what the provider answers. */
    private ShadowActivity.IntentForResult login(Activity activity) throws Exception {
        activity.findViewById(R.id.login).performClick();
        // getNextStartedActivityForResult consumes the captured request, so calling login again
        // captures the next one. The overlay must stay visible while the answer is pending.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1015, started.requestCode);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.overlay).getVisibility());
        return started;
    }

    private Intent answer(ShadowActivity.IntentForResult started) throws Exception {
        // The started intent carries the serialized request and the browser intent as extras. The
        // response is built from the deserialized request, so it matches what the screen sent.
        AuthorizationRequest request = AuthorizationRequest.jsonDeserialize(started.intent.getStringExtra("authRequest"));
        Intent tab = started.intent.getParcelableExtra("authIntent");
        JSONObject granted;
        // The authorize URL is fetched directly from the test server, and its JSON answer supplies
        // the code and state that the response echoes back.
        try (java.io.InputStream in = new URL(tab.getData().toString()).openStream()) {
            granted = JsonParser.INSTANCE.parse(new String(in.readAllBytes(), "UTF-8"));
        }
        // toIntent gives the result data in the form AppAuth parses back into an
        // AuthorizationResponse, so the screen handles it like a redirect from the provider.
        return new AuthorizationResponse.Builder(request).setAuthorizationCode(granted.getString("code"))
                .setState(granted.getString("state")).build().toIntent();
    }

    @Test
    public void codeIsExchangedAndUserStored() throws Exception {
        OpenLoginActivity activity = open(VALID);
        assertEquals("Skip", ((TextView) activity.findViewById(R.id.skip_login)).getText().toString());
        ShadowActivity.IntentForResult started = login(activity);
        // receiveResult matches on the intent that was started for result and delivers RESULT_OK
        // with the response.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, answer(started));
        // await polls until the success toast appears, since the code exchange finishes after
        // receiveResult returns.
        await(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        // The level label now holds the signed-in user's id, u7, taken from the served user
        // document.
        assertEquals("u7", LevelLabels.INSTANCE.forLevel(context, level));
        String expiresAt = new JSONObject(new UserRepository(context).getUser("u7").toString()).getString("expires_at");
        // Only the year prefix is compared, so the exact expiry derived from the token answer does
        // not matter.
        assertTrue(expiresAt, expiresAt.startsWith(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        assertEquals(View.GONE, activity.findViewById(R.id.overlay).getVisibility());
        // Signed in, the user goes on to the level's screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BottomNavigationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(level.getLevelId(), ((io.aida.plato.Level) next.getParcelableExtra("level")).getLevelId());
        // Starting the navigation screen also finishes this one.
        assertTrue(activity.isFinishing());

        // The finishing activity still answers clicks. Have trouble sends a mailto to the
        // organisation's support email, and Skip shows the skipping label in the overlay and then
        // opens the navigation screen.
        activity.findViewById(R.id.have_trouble).performClick();
        assertEquals("mailto:help@summit.example", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.skip_login).performClick();
        assertEquals("Skipping", ((TextView) activity.findViewById(R.id.overlay_text)).getText().toString());
        assertEquals(BottomNavigationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAnswerSignsInAfterTheScreenWasRecreated() throws Exception {
        // recreate destroys and rebuilds the activity after the request was started.
        ShadowActivity.IntentForResult started = login(open(VALID));
        controller.recreate();
        // The new instance never started the request itself, so the answer is delivered straight
        // to it by request code 1015. Sign-in must still complete.
        shadowOf(controller.get()).callOnActivityResult(1015, Activity.RESULT_OK, answer(started));
        await(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("u7", LevelLabels.INSTANCE.forLevel(context, level));
    }

    @Test
    public void launcherOpensSignInUntilSomeoneIsSignedIn() throws Exception {
        // Without open, the organisation is served at its path for the launcher to fetch. VALID
        // keeps its SERVER tokens here, because no login is started.
        document("/organisations/" + level.getLevelId(), ("{'id':'" + level.getLevelId() + "','config':" + VALID + "}").replace('\'', '"'));
        startServer();
        // Before anyone signs in, the launcher opens the OAuth screen. Once signIn stores a user,
        // it goes straight to the navigation screen.
        assertEquals(OpenLoginActivity.class.getName(), launch());
        signIn("{\"id\":\"u7\",\"name\":\"Ada\"}");
        assertEquals(BottomNavigationActivity.class.getName(), launch());
    }

    /** Starts the app; returns the screen the launcher opens (for the base level). */
    private String launch() throws Exception {
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The launcher starts its next screen asynchronously. peekNextStartedActivity polls
        // without consuming, so getNextStartedActivity can then take the same intent.
        await(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(level.getLevelId(), ((io.aida.plato.Level) next.getParcelableExtra("level")).getLevelId());
        return next.getComponent().getClassName();
    }

    @Test
    public void errorsAndInvalidConfiguration() throws Exception {
        OpenLoginActivity activity = open(VALID);
        ShadowActivity.IntentForResult started = login(activity);
        // An ACCESS_DENIED error intent in place of a response makes the screen toast the
        // organisation's login.message.error label and hide the overlay.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                AuthorizationException.AuthorizationRequestErrors.ACCESS_DENIED.toIntent());
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.overlay).getVisibility());

        started = login(activity);
        Intent answer = answer(started);
        // The answer is fetched first and the server stopped afterwards, so only the code exchange
        // fails. The toast is reset so the await cannot pass on the earlier identical toast.
        stopServer();
        ShadowToast.reset();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, answer);
        await(() -> "Login failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.overlay).getVisibility());
        // No user is recorded for the level after the failed exchange.
        assertNull(LevelLabels.INSTANCE.forLevel(context, level));
        // Closes the first screen explicitly, because open is about to replace controller.
        close();

        // This config has only an auth_endpoint. Without skip_login_enabled the Skip button is
        // hidden, and Login must toast Invalid Login Configuration without starting any request.
        activity = open("{'oauth':{'auth_endpoint':'SERVER/oauth/authorize'}}");
        assertEquals(View.GONE, activity.findViewById(R.id.skip_login).getVisibility());
        activity.findViewById(R.id.login).performClick();
        // Runs anything the click posted to the main looper before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Invalid Login Configuration", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(View.GONE, activity.findViewById(R.id.overlay).getVisibility());
    }
}
