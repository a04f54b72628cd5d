/*
 * Checks the blog post modal and BlogOptions. The modal test stores an organisation whose feature
 * 30 is a Blog and passes the post as a JSON string extra. It verifies that the title comes from
 * the feature's name rather than the post's, that the HTML content renders as plain text, that the
 * cover shows, and that back finishes with the exit animation. The options test compares defaults
 * from a null config with explicit values.
 */
package io.aida.plato.activities.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import io.aida.plato.ServerTestBase;
import io.aida.plato.app.R;
import io.aida.plato.models.FeatureConfig;
import io.aida.plato.repository.OrganisationRepository;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J21: the blog post modal and the blog options. */
@RunWith(RobolectricTestRunner.class)
public class BlogModalTest extends ServerTestBase {

    @Test
    public void showsThePostUnderTheFeatureName() throws Exception {
        // Started before launching so the modal can reach the server.
        startServer();
        // The feature with id 30 supplies the name used as the modal's title; the feature_id extra
        // must match it.
        new OrganisationRepository(context, level).save("{\"id\":\"" + level.getLevelId() + "\",\"features\":"
                + "[{\"id\":\"30\",\"type\":\"Blog\",\"name\":\"News\"}]}");
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent intent = new Intent().putExtra("level", level).putExtra("feature_id", "30").putExtra("blog",
                "{\"id\":\"b1\",\"title\":\"Opening\",\"content\":\"<p>Doors open at <b>9</b></p>\","
                        + "\"cover\":{\"images\":[\"http://127.0.0.1:1/c.png\"]}}");
        ActivityController<BlogModalActivity> controller = Robolectric.buildActivity(BlogModalActivity.class, intent).setup();
        // try/finally tears the activity down even when an assertion fails, since this class has
        // no @After.
        try {
            // Idles one second so the fragment can inflate and bind the post.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            BlogModalActivity modal = controller.get();
            assertEquals("News", modal.getTitle().toString());
            View post = modal.findViewById(R.id.fragment_container);
            assertEquals("Opening", ((TextView) post.findViewById(R.id.title)).getText().toString());
            // trim because converting a paragraph from HTML leaves trailing line breaks; the bold
            // markup is dropped and its text kept.
            assertEquals("Doors open at 9", ((TextView) post.findViewById(R.id.content)).getText().toString().trim());
            // The post's cover has one image, so the cover view is shown.
            assertEquals(View.VISIBLE, post.findViewById(R.id.cover).getVisibility());
            modal.onBackPressed();
            assertTrue(modal.isFinishing());
            assertEquals(R.anim.top_to_bottom_exit, shadowOf(modal).getPendingTransitionExitAnimationResourceId());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void optionsFromTheConfig() throws Exception {
        // A null config is accepted: comments and likes default on, share and user blogs default
        // off.
        BlogOptions defaults = new BlogOptions(null);
        assertTrue(defaults.showComments() && defaults.showLikes());
        assertFalse(defaults.showShare() || defaults.isUserBlogsEnabled());
        // Every key is set opposite to its default, which flips all four options.
        BlogOptions set = new BlogOptions(new FeatureConfig(new JSONObject("{\"show_comments\":false,\"show_likes\":false,"
                + "\"show_share\":true,\"is_user_blogs_enabled\":true}")));
        assertFalse(set.showComments() || set.showLikes());
        assertTrue(set.showShare() && set.isUserBlogsEnabled());
    }
}
