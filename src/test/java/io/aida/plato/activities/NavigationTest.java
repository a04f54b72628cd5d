package io.aida.plato.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.PicassoProvider;

import de.greenrobot.event.EventBus;
import io.aida.plato.LevelLabels;
import io.aida.plato.ServerTestBase;
import io.aida.plato.activities.navigation.BottomNavigationActivity;
import io.aida.plato.activities.navigation.EnjoyingPromptEvent;
import io.aida.plato.app.R;
import io.aida.plato.components.fragments.ViewPagerAdapter;
import io.aida.plato.repository.OrganisationRepository;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The main navigation of a level and its sponsor pages. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends ServerTestBase {

    private static final String NORTHWIND = "{\"id\":\"10\",\"type\":\"Sponsor\",\"name\":\"Gold\",\"sponsor\":{"
            + "\"name\":\"Northwind\",\"about\":\"Supplies\",\"phone\":\"555\",\"email\":\"hi@nw.example\","
            + "\"web\":\"nw.example\",\"logo_url\":\"http://127.0.0.1:1/nw.png\"}}";
    private static final String CONTOSO = "{\"id\":\"11\",\"type\":\"Sponsor\",\"name\":\"Silver\",\"sponsor\":{"
            + "\"name\":\"Contoso\",\"web\":\"https://contoso.example\",\"logo_url\":\"http://127.0.0.1:1/c.png\"}}";
    private static final String STANDINGS = "{\"id\":\"12\",\"type\":\"Leaderboard\",\"name\":\"Standings\"}";

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opens the main navigation of an organisation with these features and extra fields. */
    private BottomNavigationActivity open(String features, String extra, Intent intent) throws Exception {
        startServer();
        signIn("{\"id\":\"u1\"}");
        new OrganisationRepository(context, level).save("{\"id\":\"" + level.getLevelId() + "\",\"name\":\"Summit\","
                + "\"support\":{\"email\":\"help@summit.example\"},\"features\":" + features + extra + "}");
        org.robolectric.Robolectric.setupContentProvider(PicassoProvider.class);
        ActivityController<BottomNavigationActivity> controller = Robolectric.buildActivity(
                BottomNavigationActivity.class, intent.putExtra("level", level)).setup();
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return controller.get();
    }

    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the tab at this position and lets its page show. */
    private static void tap(BottomNavigationActivity main, int position) {
        ((RecyclerView) main.findViewById(R.id.bottom_view)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static ViewPagerAdapter pages(BottomNavigationActivity main) {
        return (ViewPagerAdapter) ((ViewPager) main.findViewById(R.id.pager)).getAdapter();
    }

    /** The sponsor name on the page at this position. */
    private static String sponsorOn(BottomNavigationActivity main, int position) {
        return ((TextView) pages(main).getItem(position).requireView().findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void pagesAsTabs() throws Exception {
        BottomNavigationActivity main = open("[" + NORTHWIND + "," + CONTOSO + "]",
                ",\"ad\":{\"link\":\"tickets.example\",\"cover\":{\"images\":[\"http://127.0.0.1:1/ad.png\"]}}", new Intent());
        RecyclerView tabs = main.findViewById(R.id.bottom_view);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("Gold", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Northwind", text(main, R.id.title));

        // The first page was read: its unread flag and a view of it reach the server.
        await(() -> serverDocument("features/10/unread").contains("\"unread\":\"false\""));
        await(() -> serverDocument("data_points").contains("\"type\":\"Sponsor\""));

        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("Silver", main.getTitle().toString());

        click(main, R.id.ad_banner);
        assertEquals("http://tickets.example", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void anotherTabShowsItsPageAndMarksItRead() throws Exception {
        BottomNavigationActivity main = open("[" + NORTHWIND + "," + CONTOSO + "," + NORTHWIND.replace("\"10\"", "\"14\"") + "]", "", new Intent());
        tap(main, 1);
        assertEquals("Contoso", sponsorOn(main, 1));
        await(() -> serverDocument("features/11/unread").contains("\"unread\":\"false\""));
        // A swipe to the next page marks it read too.
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> serverDocument("features/14/unread").contains("\"unread\":\"false\""));
    }

    @Test
    public void noPagesOpensWithoutTabs() throws Exception {
        BottomNavigationActivity main = open("[]", "", new Intent());
        assertEquals(View.GONE, main.findViewById(R.id.bottom_view).getVisibility());
    }

    @Test
    public void theFirstTabShowsItsPageAgainAfterAVisitElsewhere() throws Exception {
        BottomNavigationActivity main = open("[" + NORTHWIND + "," + CONTOSO + "," + STANDINGS + "]", "", new Intent());
        tap(main, 1);
        tap(main, 2);
        tap(main, 0);
        assertEquals("Northwind", sponsorOn(main, 0));
    }

    @Test
    public void theToolbarShowsThePageName() throws Exception {
        BottomNavigationActivity main = open("[" + NORTHWIND + "," + CONTOSO + "]", "", new Intent());
        tap(main, 1);
        assertEquals("Silver", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void featuresWithNoPageAreLeftOut() throws Exception {
        BottomNavigationActivity main = open("[" + NORTHWIND + ",{\"id\":\"13\",\"type\":\"Blog\"}," + CONTOSO + "]", "", new Intent());
        assertEquals(2, pages(main).getCount());
        assertEquals("Northwind", sponsorOn(main, 0));
    }

    @Test
    public void aSponsorWithNoLogoAnywhereOpens() throws Exception {
        BottomNavigationActivity main = open("[" + NORTHWIND.replace("logo_url", "other") + "]", "", new Intent());
        assertEquals("Northwind", text(main, R.id.title));
    }

    @Test
    public void onePageHidesTheTabBarAndTheAd() throws Exception {
        BottomNavigationActivity main = open("[" + CONTOSO + "]", ",\"ad\":{\"cover\":{\"is_hidden\":true}}", new Intent());
        assertEquals(View.GONE, main.findViewById(R.id.bottom_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ad_banner).getVisibility());
        // A sponsor without phone or e-mail shows neither card; its web address opens as given.
        assertEquals(View.GONE, main.findViewById(R.id.phone_card).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.email_card).getVisibility());
        click(main, R.id.web_card);
        assertEquals("https://contoso.example", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void sponsorCardsOpenTheirApps() throws Exception {
        BottomNavigationActivity main = open("[" + NORTHWIND + "]", "", new Intent());
        assertEquals("Supplies", text(main, R.id.about));
        click(main, R.id.phone_card);
        assertEquals("tel:555", shadowOf(main).getNextStartedActivity().getDataString());
        click(main, R.id.email_card);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertArrayEquals(new String[]{"hi@nw.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        click(main, R.id.web_card);
        assertEquals("http://nw.example", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratingPrompt() throws Exception {
        BottomNavigationActivity main = open("[" + NORTHWIND + "]", "", new Intent());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rating_prompt).getVisibility());
        click(main, R.id.positive_enjoying);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rate).getVisibility());
        click(main, R.id.positive_rate);
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("details?id=io.aida.plato.app"));
        assertFalse(LevelLabels.INSTANCE.shouldPrompt(context, level));

        EventBus.getDefault().post(new EnjoyingPromptEvent());
        click(main, R.id.negative_enjoying);
        assertEquals(View.VISIBLE, main.findViewById(R.id.feedback).getVisibility());
        click(main, R.id.positive_feedback);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertArrayEquals(new String[]{"help@summit.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        EventBus.getDefault().post(new EnjoyingPromptEvent());
        click(main, R.id.positive_enjoying);
        click(main, R.id.middle_rate);
        assertEquals(View.GONE, main.findViewById(R.id.rating_prompt).getVisibility());
    }

    @Test
    public void openedFromAPushNotification() throws Exception {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(7, new Notification());
        open("[" + NORTHWIND + "]", "", new Intent().putExtra("close_notification_id", 7)
                .putExtra("track_push", true).putExtra("notification_id", "n1"));
        assertNull(shadowOf(manager).getNotification(7));
        await(() -> serverDocument("data_points").contains("\"item_id\":\"n1\""));
    }
}
