/*
 * Exercises creating, deleting, liking, commenting and viewing content through the blog, post,
 * timeline, vote, notification and message helpers. Each step checks both the callback Outcome and
 * what the server then holds, read through serverDocument. run wraps a call that reports through
 * an Outcome of String and waits for it, and image writes a small temporary file for uploads. Most
 * steps sign in first, because calls made without a user fail. Several steps also check the local
 * repositories' dirty records, showing that a change is kept locally before upload and cleared
 * after it.
 */
package io.aida.plato.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import io.aida.plato.ServerTestBase;
import io.aida.plato.models.Blog;
import io.aida.plato.models.BlogSummary;
import io.aida.plato.models.Likable;
import io.aida.plato.models.TimelineItem;
import io.aida.plato.models.TimelineItemList;
import io.aida.plato.repository.BlogLikeRepository;
import io.aida.plato.repository.BlogViewRepository;
import io.aida.plato.repository.CommentDownvoteRepository;
import io.aida.plato.repository.DeletedPostRepository;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Blogs, posts, the timeline, votes, likes and comments against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PostsAndVotesTest extends ServerTestBase {

    private static final String USER = "{\"id\":\"u1\",\"access_token\":\"t\"}";

    /** Runs call with a fresh outcome and waits for its end. */
    private static Outcome<String> run(Consumer<Outcome<String>> call) throws InterruptedException {
        Outcome<String> outcome = new Outcome<>();
        call.accept(outcome);
        return outcome.await();
    }

    private static File image() throws Exception {
        // A two-byte temporary file, enough to exercise the image upload.
        File file = File.createTempFile("cover", ".png");
        Files.write(file.toPath(), new byte[]{1, 2});
        return file;
    }

    @Test
    public void blogsAreCreatedDeletedLikedCommentedAndViewed() throws Exception {
        document("features/b/blogs", "[{\"id\":\"7\",\"title\":\"Old\"}]");
        startServer();
        BlogFeed blogs = new BlogFeed(context, "b", level);
        Outcome<Blog> anonymous = new Outcome<>();
        // Made before sign-in, so it fails without a user.
        blogs.createBlog("Title", "Text", null, anonymous);
        signIn(USER);
        Outcome<Blog> empty = new Outcome<>();
        // A blank title fails even when signed in.
        blogs.createBlog(" ", "Text", null, empty);
        assertTrue(anonymous.failed && empty.failed);
        Outcome<Blog> created = new Outcome<>();
        blogs.createBlog(" Hello ", " Body ", image(), created);
        created.await();
        JSONObject sent = new org.json.JSONArray(serverDocument("features/b/blogs/user_blog")).getJSONObject(0);
        assertEquals(created.result.getId(), sent.getString("id"));
        // Title and content are trimmed before sending, so " Hello " and " Body " arrive as Hello
        // and Body.
        assertEquals("Hello Body", sent.getString("title") + " " + sent.getString("content"));
        assertTrue(sent.getString("cover1").startsWith("/uploads/"));
        // A cover alone is posted with an empty title; a title alone with a missing file, without a cover.
        Outcome<Blog> coverOnly = new Outcome<>();
        // A null title with a cover still posts.
        blogs.createBlog(null, "", image(), coverOnly);
        assertTrue(coverOnly.await().succeeded);
        Outcome<Blog> titleOnly = new Outcome<>();
        blogs.createBlog("Solo", "", new File("gone.png"), titleOnly);
        assertTrue(titleOnly.await().succeeded);
        // Index 2 is the Solo post, the third to reach user_blog after Hello and the cover-only
        // post; the missing gone.png leaves it without cover1.
        assertFalse(new org.json.JSONArray(serverDocument("features/b/blogs/user_blog")).getJSONObject(2).has("cover1"));

        Outcome<Blog> deleted = new Outcome<>();
        // updateBlog with blog 7 removes it from the served list and records its id in
        // DeletedPostRepository.
        blogs.updateBlog(new Blog(new JSONObject("{\"id\":\"7\"}")), deleted);
        assertTrue(deleted.await().succeeded);
        assertEquals("[]", serverDocument("features/b/blogs"));
        assertTrue(new DeletedPostRepository(context, "b", level).load().contains("7"));

        BlogUrlBuilder urls = new BlogUrlBuilder(context, level, "b");
        BlogLikeRepository likes = new BlogLikeRepository(context, level, "u1", "b");
        Outcome<String> liked = new Outcome<>();
        urls.like("7", liked);
        // Checked before awaiting: the like is stored dirty as soon as like is called.
        assertEquals(1, likes.findAllDirty().size());
        liked.await();
        run(o -> urls.comment("7", " Nice ", o));
        // The comment text is trimmed to Nice.
        assertTrue(run(o -> urls.loadComments("7", o)).result.contains("\"text\":\"Nice\""));
        assertTrue(serverDocument("features/b/blogs/7/likes").contains("u1"));
        // Once the like is uploaded, the local like is no longer dirty.
        assertTrue(likes.findAllDirty().isEmpty());
        run(o -> urls.unlike("7", o));
        assertEquals("[]", serverDocument("features/b/blogs/7/likes"));
        // Unliking clears the like on the server and from the user's local likes.
        assertTrue(likes.findAllForUser().isEmpty());

        BlogViewRepository views = new BlogViewRepository(context, level, "u1", "b");
        Outcome<BlogSummary> viewed = new Outcome<>();
        new BlogViewFeed(context, "b", level).submit(new BlogSummary(new JSONObject("{\"id\":\"7\"}")), viewed);
        // The view is stored dirty, then uploaded, then kept clean as one of the user's views.
        assertEquals(1, views.findAllDirty().size());
        assertTrue(viewed.await().succeeded);
        assertTrue(views.findAllDirty().isEmpty());
        assertEquals(1, views.findAllForUser().size());
        assertTrue(serverDocument("features/b/blogs/7/view").contains("\"id\""));
    }

    @Test
    public void postsAreCreatedEditedAndHiddenFromTheTimeline() throws Exception {
        document("features/p/posts", "[{\"id\":\"3\",\"type\":\"post\",\"text\":\"Old\"}]");
        document("features/p/feeds/timeline_items", "[{\"id\":\"3\",\"type\":\"post\"},{\"id\":\"4\",\"type\":\"post\"},{\"id\":\"3\",\"type\":\"photo\"}]");
        startServer();
        // welcome_enabled in feature p's config makes the timeline lead with a welcome item that
        // has no id.
        new io.aida.plato.repository.OrganisationRepository(context, level)
                .save("{\"id\":\"1\",\"features\":[{\"id\":\"p\",\"config\":{\"welcome_enabled\":true}}]}");
        signIn(USER);
        PostFeature posts = new PostFeature(context, "p", level);
        Outcome<TimelineItem> created = new Outcome<>();
        // The text is trimmed; the video URL, category, identity and share flag are sent as given,
        // and the image is uploaded to /uploads/.
        posts.createPost(null, " Hi ", image(), "https://v", "news", false, "anon", created);
        JSONObject post = new JSONObject(created.await().result.toString());
        assertEquals("Hi https://v news anon false", post.getString("text") + " " + post.getString("video_url") + " "
                + post.getString("category") + " " + post.getString("identity") + " " + post.getString("post_to_fb"));
        assertTrue(post.getString("image").startsWith("/uploads/"));

        List<String> deliveries = new ArrayList<>();
        LoadListener<TimelineItemList> listener = new LoadListener<TimelineItemList>(null) {
            @Override
            public void onLoaded(boolean cached, TimelineItemList data) {
                List<String> entries = new ArrayList<>();
                data.forEach(entry -> entries.add(entry.getType() + entry.getId()));
                deliveries.add(String.join(",", entries));
            }
        };
        new TimelineItemRepository(context, "p", level).load(listener);
        // One load delivers twice: first the cached list, then the fresh one.
        await(() -> deliveries.size() == 2);

        TimelineItem old = new TimelineItem(new JSONObject("{\"id\":\"3\"}"));
        Outcome<TimelineItem> edited = new Outcome<>();
        posts.updatePost("Edited", old, edited);
        assertEquals("Edited", new JSONObject(edited.await().result.toString()).getString("text"));
        Outcome<TimelineItem> hidden = new Outcome<>();
        posts.hidePost(old, hidden);
        assertTrue(hidden.await().succeeded);
        // Hiding post 3 also drops it from the server's posts, as the missing Edited text shows.
        assertFalse(serverDocument("features/p/posts").contains("Edited"));

        new TimelineItemRepository(context, "p", level).load(listener);
        await(() -> deliveries.size() == 4);
        // First comes the cached welcome item alone, then the server's three items after it. After
        // hiding, both the cached and the fresh list drop post3 but keep photo3, which shares id
        // 3, so hiding matches on type as well as id.
        assertEquals(List.of("welcomenull", "welcomenull,post3,post4,photo3", "welcomenull,post4,photo3",
                "welcomenull,post4,photo3"), deliveries);
    }

    @Test
    public void votesGoToTheirUrlsForTheUser() throws Exception {
        startServer();
        // Likable needs only an id, so a lambda returning 9 serves as the comment.
        Likable comment = () -> "9";
        CommentUpVoteRepository up = new CommentUpVoteRepository(context, level, "c");
        Outcome<String> anonymous = new Outcome<>();
        up.like(comment, anonymous);
        // Without a signed-in user the up-vote fails.
        assertTrue(anonymous.failed);

        signIn(USER);
        run(o -> up.like(comment, o));
        run(o -> new PostVoteFeed(context, level, "p").like(() -> "3", o));
        run(o -> new CommentDownVoteRepository(context, level, "c").downVote(comment, o));
        // Each vote is recorded on the server with the user's id, under its own comment or post
        // path.
        assertTrue(serverDocument("features/c/comments/9/up_votes").contains("\"user\":\"u1\""));
        assertTrue(serverDocument("features/p/posts/3/up_votes").contains("\"user\":\"u1\""));
        assertTrue(serverDocument("features/c/comments/9/down_votes").contains("\"user\":\"u1\""));
        CommentDownvoteRepository downVotes = new CommentDownvoteRepository(context, level, "u1", "c");
        assertEquals(1, downVotes.findAllForUser().size());
        // The down vote is kept for the user, and none is left dirty after the upload.
        assertTrue(downVotes.findAllDirty().isEmpty());

        run(o -> up.unlike(comment, o));
        // Removing the up-vote empties the comment's up_votes document.
        assertEquals("[]", serverDocument("features/c/comments/9/up_votes"));
    }

    @Test
    public void notificationAndMessageLikesAndComments() throws Exception {
        startServer();
        signIn(USER);
        NotificationUrls notifications = new NotificationUrls(context, level);
        run(o -> notifications.like("n1", o));
        assertTrue(run(o -> notifications.loadLikes("n1", o)).result.contains("u1"));

        PostUrlBuilder posts = new PostUrlBuilder(context, level, "p");
        run(o -> posts.like("3", o));
        assertTrue(run(o -> posts.loadLikes("3", o)).result.contains("u1"));

        PrivateMessageRepository messages = new PrivateMessageRepository(context, level);
        run(o -> messages.comment("m1", "Hello", o));
        assertTrue(run(o -> messages.loadComments("m1", o)).result.contains("Hello"));
        // Private messages take comments but not likes: like and unlike both throw.
        assertThrows(RuntimeException.class, () -> messages.like("m1", new Outcome<>()));
        assertThrows(RuntimeException.class, () -> messages.unlike("m1", new Outcome<>()));
    }
}
