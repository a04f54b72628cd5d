/*
 * Runs the admin notification and poll pages inside the bottom-navigation screen against the test
 * server, which serves three items, two of them unpublished. open serves the items, signs in,
 * saves an organisation whose only feature has the requested admin type, and waits until exactly
 * two rows show. publish then taps the first card's action three times under changing server
 * state: normal, item deleted, server stopped. Each outcome is told apart by its toast text, which
 * the tests expect to be the label key itself.
 */
package io.aida.plato.activities.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import io.aida.plato.ServerTestBase;
import io.aida.plato.activities.navigation.BottomNavigationActivity;
import io.aida.plato.app.R;
import io.aida.plato.components.cards.BaseViewHolder;
import io.aida.plato.models.NotificationList;
import io.aida.plato.repository.OrganisationRepository;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The admin pages: unpublished notifications and polls, published from their cards. */
@RunWith(RobolectricTestRunner.class)
public class AdminPagesTest extends ServerTestBase {

    /**
     * open waits for two rows out of these three, so the published item 3 is the one not listed.
     */
    private static final String ITEMS = "[{\"id\":\"1\",\"text\":\"Doors open\",\"is_published\":false},"
            + "{\"id\":\"2\",\"text\":\"Lunch\",\"is_published\":false},{\"id\":\"3\",\"text\":\"Old\",\"is_published\":true}]";

    /**
     * Wildcard type, because both tests open BottomNavigationActivity but the field is only ever
     * destroyed.
     */
    private ActivityController<?> controller;

    /** Opens the admin page of this type, with the items at path, and gives its list once it shows rows. */
    private RecyclerView open(String type, String path) throws Exception {
        document(path, ITEMS);
        startServer();
        signIn("{\"id\":\"u1\"}");
        new OrganisationRepository(context, level).save("{\"id\":\"" + level.getLevelId() + "\",\"features\":[{\"id\":\"30\","
                + "\"type\":\"" + type + "\",\"name\":\"Admin\"}]}");
        // Registers PicassoProvider so Picasso is available to the cards in Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class);
        controller = Robolectric.buildActivity(BottomNavigationActivity.class, new Intent().putExtra("level", level)).setup();
        // Advances two seconds of main-looper time so the page's initial loading work runs before
        // rows are polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return rows(controller.get().findViewById(R.id.list), 2);
    }

    private static RecyclerView rows(RecyclerView list, int rows) throws Exception {
        // Both the adapter count and the child count must match, so the rows exist as laid-out
        // views. publish's list.getChildAt(0) relies on that.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Publishes the first card: success refreshes the list; an id the server no longer holds fails
     * and is stored nowhere; with the server gone, it fails.
     */
    private void publish(RecyclerView list, String path, String success, String failed) throws Exception {
        assertEquals("Doors open", ((TextView) list.getChildAt(0).findViewById(R.id.card_text)).getText().toString());
        list.getChildAt(0).findViewById(R.id.card_action).performClick();
        await(() -> success.equals(ShadowToast.getTextOfLatestToast()));
        // The server's stored copy of item 1 must now be published.
        assertTrue(serverDocument(path + "/1").contains("\"is_published\":true"));
        // The refresh after success drops item 1, leaving a single row for item 2, which the next
        // taps act on.
        rows(controller.get().findViewById(R.id.list), 1);

        // Deletes item 2 directly on the server, so its card still shows but its id no longer
        // exists there.
        HttpURLConnection delete = (HttpURLConnection) new URL(level.createUpdateUrl(path + "/2")).openConnection();
        delete.setRequestMethod("DELETE");
        assertEquals(200, delete.getResponseCode());
        list.getChildAt(0).findViewById(R.id.card_action).performClick();
        await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // The failed publish must leave an empty document at item 2's publish path.
        assertEquals("", serverDocument(path + "/2/publish"));

        // Reset so the await below cannot pass on the previous failure toast.
        ShadowToast.reset();
        // With the server stopped, the same tap must fail again with the same toast.
        stopServer();
        list.getChildAt(0).findViewById(R.id.card_action).performClick();
        await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void notifications() throws Exception {
        RecyclerView list = open("AdminNotifications", "notifications");
        publish(list, "notifications", "admin.message.noti_success", "admin.message.noti_failed");

        // A read-only adapter's cards have no publish action.
        NotificationsAdapter readOnly = new NotificationsAdapter(context, new NotificationList(new JSONArray(ITEMS)), true, level, null);
        BaseViewHolder<io.aida.plato.models.Notification> card = readOnly.onCreateViewHolder(new FrameLayout(context), 0);
        readOnly.onBindViewHolder(card, 0);
        assertEquals(View.GONE, card.itemView.findViewById(R.id.card_action).getVisibility());
    }

    @Test
    public void polls() throws Exception {
        RecyclerView list = open("AdminPolls", "features/30/polls");
        publish(list, "features/30/polls", "admin.message.poll_success", "admin.message.poll_failed");
    }
}
