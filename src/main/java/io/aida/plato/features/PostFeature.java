/*
 * Loads, creates, edits and hides timeline posts for one feature. Reading goes through the
 * DataLoader base with PostRepository. Each of the three write methods first checks for a
 * signed-in user, then sends a request built by HttpRequestBuilder to the feature's posts URL and
 * reports back through the caller's Callback. A created or edited post is parsed from the response
 * into a TimelineItem. A hidden post's id is also added to the locally saved DeletedPost list.
 */
package io.aida.plato.features;

import android.content.Context;

import io.aida.plato.Level;
import io.aida.plato.LevelLabels;
import io.aida.plato.Settings;
import io.aida.plato.features.base.DataLoader;
import io.aida.plato.models.DeletedPost;
import io.aida.plato.models.Posts;
import io.aida.plato.models.TimelineItem;
import io.aida.plato.models.User;
import io.aida.plato.repository.DeletedPostRepository;
import io.aida.plato.repository.PostRepository;
import io.aida.plato.feature.repository.LevelRepository;
import io.aida.plato.util.HttpRequestBuilder;
import io.aida.plato.util.JsonResponseCallback;
import io.aida.plato.util.StringUtils;
import io.aida.plato.util.json.JsonParser;

import com.koushikdutta.ion.builder.Builders;

import java.io.File;

public final class PostFeature extends DataLoader<Posts> {

    public PostFeature(Context context, String featureId, Level level) {
        super(context, featureId, level, new PostRepository(context, featureId, level));
    }

    @Override
    protected String endpoint() {
        return "posts";
    }

    /**
     * Calls onFailure without sending anything when there is no user, or when the post would have
     * no existing image file, no non-blank text and no non-blank video URL.
     */
    public final void createPost(String title, String text, File image, String videoUrl, String category, final boolean postToFacebook, String identity, final Callback<TimelineItem> callback) {
        User user = this.getSession().getUser();
        boolean hasVideo = !StringUtils.isBlank(videoUrl);
        boolean hasImage = image != null && image.exists();
        boolean isEmptyText = false;
        if (text != null) {
            // checks whether the text is empty once control characters and spaces are trimmed
            int end = text.length() - 1;
            int start = 0;
            boolean startedTrimming = false;
            while (start <= end) {
                // Mirrors String.trim. The first phase advances start past characters up to
                // U+0020, then the second walks end back. For example, "  hi \n" ends with start 2
                // and end 3, so the text counts as non-empty.
                boolean match = text.charAt(!startedTrimming ? start : end) <= ' ';
                if (!startedTrimming) {
                    if (!match) {
                        startedTrimming = true;
                    } else {
                        start++;
                    }
                } else {
                    if (!match) {
                        break;
                    }
                    end--;
                }
            }
            // For all-blank text such as "   ", start runs past end to 3. That gives
            // subSequence(3, 3), which is empty.
            isEmptyText = text.subSequence(start, end + 1).toString().length() == 0;
        } else {
            isEmptyText = true;
        }
        // A video URL alone, or an existing image file alone, is enough to post with empty text.
        if (user == null || (!hasImage && isEmptyText && !hasVideo)) {
            callback.onFailure();
        } else {
            Builders.Any.B request = HttpRequestBuilder.create(this.getContext().getApplicationContext(), this.getLevel(), user)
                    .load(this.getLevel().createUpdateUrl(this.getFeatureId(), "posts"));
            // Sent as the string "true" or "false".
            request.setMultipartParameter("post_to_fb", String.valueOf(postToFacebook));
            if (text == null) {
                throw new NullPointerException();
            }
            // The text is trimmed before sending, so surrounding whitespace never reaches the
            // server.
            request.setMultipartParameter("text", text.trim());
            // video_url is always set, even when blank or null. Category and identity are added
            // only when present.
            request.setMultipartParameter("video_url", videoUrl);
            request.setMultipartParameter("title", title != null ? title.trim() : null);
            if (StringUtils.isNotBlank(category)) {
                request.setMultipartParameter("category", category);
            }
            if(identity != null) {
                request.setMultipartParameter("identity", identity);
            }
            if (image != null) {
                // The part is labelled image/png regardless of the file's contents.
                request.setMultipartFile("image", "image/png", image);
            }
            request
                    .asString()
                    .withResponse()
                    .setCallback(new JsonResponseCallback(this.getLevel()) {
                        @Override
                        protected void onFailure(int statusCode, String message) {
                            callback.onFailure();
                        }

                        @Override
                        protected void onSuccess(String response) {
                            callback.onSuccess(new TimelineItem(JsonParser.INSTANCE.parse(response)));
                            // Runs after the caller's onSuccess. It stores the base level from the
                            // app configuration through LevelLabels.
                            LevelLabels.INSTANCE.saveLevel(PostFeature.this.getContext(), Settings.config.getBaseLevel());
                        }
                    });
        }
    }

    /**
     * Edits only the text of an existing post, with a PUT to its posts path. It fails early when
     * there is no user, or when the post has no image URL and the new text trims to empty. So a
     * post with an image may have its text cleared.
     */
    public final void updatePost(String text, final TimelineItem post, final Callback<TimelineItem> callback) {
        User user = this.getSession().getUser();
        boolean isEmptyText = false;
        if (text != null) {
            // checks whether the text is empty once control characters and spaces are trimmed
            int end = text.length() - 1;
            int start = 0;
            boolean startedTrimming = false;
            while (start <= end) {
                boolean match = text.charAt(!startedTrimming ? start : end) <= ' ';
                if (!startedTrimming) {
                    if (!match) {
                        startedTrimming = true;
                    } else {
                        start++;
                    }
                } else {
                    if (!match) {
                        break;
                    }
                    end--;
                }
            }
            isEmptyText = text.subSequence(start, end + 1).toString().length() == 0;
        } else {
            isEmptyText = true;
        }

        if (user == null || (StringUtils.isBlank(post.getImageUrl()) && isEmptyText)) {
            callback.onFailure();
        } else {
            Builders.Any.B request = HttpRequestBuilder.create(this.getContext().getApplicationContext(), this.getLevel(), user)
                    .put(this.getLevel().createUpdateUrl(this.getFeatureId(), "posts/" + post.getId()));
            if (text == null) {
                throw new NullPointerException();
            }
            request.setMultipartParameter("text", text.trim());
            request
                    .asString()
                    .withResponse()
                    .setCallback(new JsonResponseCallback(this.getLevel()) {
                        @Override
                        protected void onFailure(int statusCode, String message) {
                            callback.onFailure();
                        }

                        @Override
                        protected void onSuccess(String response) {
                            callback.onSuccess(new TimelineItem(JsonParser.INSTANCE.parse(response)));
                        }
                    });
        }
    }

    /**
     * Deletes the post on the server, then records its id locally. The local record is written
     * only in the success handler, so a failed delete leaves the stored list unchanged.
     */
    public final void hidePost(final TimelineItem post, final Callback<TimelineItem> callback) {
        User user = this.getSession().getUser();
        if(user == null) {
            callback.onFailure();
            return;
        }
        HttpRequestBuilder.create(this.getContext().getApplicationContext(), this.getLevel(), user).delete(
                getLevel().createUpdateUrl(this.getFeatureId(), "posts/" + post.getId()))
                .asString()
                .withResponse()
                .setCallback(new JsonResponseCallback(this.getLevel()) {

                    @Override
                    protected void onFailure(int statusCode, String message) {
                        callback.onFailure();
                    }

                    @Override
                    protected void onSuccess(String response) {
                        Context context = PostFeature.this.getContext();
                        String featureId = PostFeature.this.getFeatureId();
                        if (featureId == null) {
                            throw new NullPointerException();
                        }
                        Level level = PostFeature.this.getLevel();
                        LevelRepository<DeletedPost> repository = new DeletedPostRepository(context, featureId, level);
                        // Load, add, save: the stored list is read fresh each time, so ids hidden
                        // earlier are kept, and the whole list is written back as JSON.
                        DeletedPost deletedPosts = repository.load();
                        deletedPosts.add(post.getId());
                        repository.save(deletedPosts.toJson().toString());
                        // The caller gets back the same post object it passed in, not anything
                        // parsed from the response.
                        callback.onSuccess(post);
                    }
                });
    }

}
