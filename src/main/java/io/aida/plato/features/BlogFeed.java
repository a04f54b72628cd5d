/*
 * Loads the blog list for one feature and level through the DataLoader base, using the "blogs"
 * endpoint and a blog repository, and adds two user actions. createBlog sends a multipart post
 * with a title, content and an optional cover image, then hands the parsed Blog to the callback.
 * updateBlog sends a DELETE and, once the server accepts it, adds the blog id to a locally saved
 * list of deleted posts. Both actions read the session user first and call onFailure without
 * sending a request when no user is signed in.
 */
package io.aida.plato.features;

import android.content.Context;

import com.koushikdutta.ion.builder.Builders;

import io.aida.plato.Level;
import io.aida.plato.features.base.DataLoader;
import io.aida.plato.models.Blog;
import io.aida.plato.models.BlogList;
import io.aida.plato.models.DeletedPost;
import io.aida.plato.models.User;
import io.aida.plato.util.HttpRequestBuilder;
import io.aida.plato.util.JsonResponseCallback;
import io.aida.plato.util.json.JsonParser;
import io.aida.plato.repository.BlogRepository;
import io.aida.plato.repository.DeletedPostRepository;
import io.aida.plato.feature.repository.LevelRepository;

import java.io.File;

public final class BlogFeed extends DataLoader<BlogList> {

    public BlogFeed(Context context, String featureId, Level level) {
        super(context, featureId, level, new BlogRepository(context, featureId, level));
    }

    /**
     * These static accessors let the anonymous success handler in updateBlog read the outer feed's
     * context, feature id and level.
     */
    public static final Context contextOf(BlogFeed feed) {
        return feed.getContext();
    }

    public static final String featureIdOf(BlogFeed feed) {
        return feed.getFeatureId();
    }

    public static final Level levelOf(BlogFeed feed) {
        return feed.getLevel();
    }

    @Override
    protected String endpoint() {
        return "blogs";
    }

    /**
     * Needs a signed-in user and either an existing cover file or a non-blank title. Otherwise
     * onFailure is called and nothing is sent.
     */
    public final void createBlog(String title, String content, File file, final Callback<Blog> callback) {
        User user = this.getSession().getUser();
        // A File object that points to no existing file counts as no cover, so it neither
        // satisfies the check below nor gets attached.
        boolean noFile = file == null || !file.exists();
        // Whitespace-only titles count as missing: a title of "  " with a null file leaves both
        // flags true, so the request is skipped and onFailure runs.
        boolean noTitle = title == null || title.trim().length() == 0;

        // Only post when there is a cover image or a non-blank title.
        if (user != null && (!noFile || !noTitle)) {
            Builders.Any.B request = HttpRequestBuilder.create(this.getContext().getApplicationContext(), this.getLevel(), user).load(this.getLevel().createUpdateUrl(this.getFeatureId(), "blogs/user_blog"));
            // A cover may go without a title; the title is then sent empty.
            if (title == null) {
                title = "";
            }

            request.setMultipartParameter("title", title.trim());
            request.setMultipartParameter("content", content.trim());
            if (!noFile) {
                // The cover goes in the multipart part "cover1" and is labelled image/png whatever
                // the file holds.
                request.setMultipartFile("cover1", "image/png", file);
            }

            request.asString().withResponse().setCallback(new JsonResponseCallback(this.getLevel()) {
                @Override
                protected void onFailure(int code, String message) {
                    callback.onFailure();
                }

                @Override
                protected void onSuccess(String result) {
                    // The raw response string is parsed as JSON and wrapped in a new Blog, so the
                    // caller gets the server's copy rather than the values it passed in.
                    callback.onSuccess(new Blog(JsonParser.INSTANCE.parse(result)));
                }
            });
            return;
        }

        callback.onFailure();
    }

    /**
     * Sends a DELETE for "blogs/<id>" and records the id locally on success. With no user, it
     * calls onFailure and sends no request.
     */
    public final void updateBlog(final Blog blog, final Callback<Blog> callback) {
        User user = this.getSession().getUser();
        if (user == null) {
            callback.onFailure();
        } else {
            // The path is "blogs/" plus the blog id, so id 15 gives "blogs/15", which the level
            // resolves for this feature.
            HttpRequestBuilder.create(this.getContext().getApplicationContext(), this.getLevel(), user).delete(this.getLevel().createUpdateUrl(this.getFeatureId(), "blogs/" + blog.getId())).asString().withResponse().setCallback(new JsonResponseCallback(this.getLevel()) {
                @Override
                protected void onFailure(int code, String message) {
                    callback.onFailure();
                }

                @Override
                protected void onSuccess(String result) {
                    Context context = BlogFeed.contextOf(BlogFeed.this);
                    String featureId = BlogFeed.featureIdOf(BlogFeed.this);
                    if (featureId == null) {
                        throw new NullPointerException();
                    }

                    Level level = BlogFeed.levelOf(BlogFeed.this);
                    // Remember the blog id in the locally stored list of deleted posts.
                    LevelRepository<DeletedPost> repository = new DeletedPostRepository(context, featureId, level);
                    // The order is load, add, then save: the id is appended to the stored list so
                    // earlier deleted ids are kept, and the caller hears of success only after the
                    // write.
                    DeletedPost deletedPosts = repository.load();
                    deletedPosts.add(blog.getId());
                    String json = deletedPosts.toJson().toString();
                    repository.save(json);
                    callback.onSuccess(blog);
                }
            });
        }
    }
}
