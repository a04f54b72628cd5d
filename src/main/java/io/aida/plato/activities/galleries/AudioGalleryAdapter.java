/*
 * Lists an album's audio items in a RecyclerView, showing each row's title, relative creation
 * time, thumbnail and a now-playing marker, and drives a shared JcPlayerView when a row is tapped.
 * A tap resolves a playlist from the album starting at the tapped item, loads it into the player,
 * starts the first entry and installs a listener. That listener keeps the player's previous and
 * next buttons and the highlighted row in step with playback. The highlighted row lives in the
 * adapter-wide nowPlaying field; each bind compares against it, and selectItem updates it and then
 * redraws every row.
 */
package io.aida.plato.activities.galleries;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import io.aida.plato.Level;
import io.aida.plato.Settings;
import io.aida.plato.app.R;
import io.aida.plato.base.BaseViewHolder;
import io.aida.plato.base.LabelProvider;
import io.aida.plato.base.ThemeHelper;
import io.aida.plato.components.jcplayer.AudioSource;
import io.aida.plato.components.jcplayer.JcAudio;
import io.aida.plato.components.jcplayer.JcPlayerView;
import io.aida.plato.components.jcplayer.JcStatus;
import io.aida.plato.components.jcplayer.PlayerListener;
import io.aida.plato.models.Album;
import io.aida.plato.models.MediaItem;
import io.aida.plato.utils.BitmapUtils;
import io.aida.plato.util.StringUtils;
import io.aida.plato.utils.collections.ListUtils;
import io.aida.plato.utils.collections.Mapper;

import org.ocpsoft.prettytime.PrettyTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AudioGalleryAdapter extends RecyclerView.Adapter<AudioGalleryAdapter.AudioViewHolder> {

    /**
     * Replaced on each tap by the list album.resolve returns; its size decides which playlist
     * position counts as the last one when hiding the next button.
     */
    private List<MediaItem> items;

    private final ThemeHelper themer;
    private final LayoutInflater inflater;
    private final Level level;
    private final Activity activity;
    private final String featureId;
    private final PrettyTime timeFormatter;
    /**
     * May be null, in which case row taps do nothing.
     */
    private final JcPlayerView player;
    private final Album album;

    /**
     * Decoded once at the theme's icon size and handed to every holder, so rows do not decode
     * their own copy.
     */
    private final Bitmap nowPlayingImage;

    public AudioGalleryAdapter(Activity context, Level level, String featureId, Album album, JcPlayerView player) {
        this.items = new ArrayList();

        this.activity = context;
        this.level = level;
        this.featureId = featureId;
        this.album = album;

        this.player = player;

        this.inflater = LayoutInflater.from(activity);
        this.themer = new ThemeHelper(activity, level);

        PrettyTime formatter = new PrettyTime();
        // The formatter's locale comes from the settings for this level, so relative times such as
        // those in the time view are worded in that locale.
        formatter.setLocale(Settings.Companion.getLocale(context, level));
        this.timeFormatter = formatter;

        LabelProvider translator = new LabelProvider(context, level);

        nowPlayingImage = BitmapUtils.decodeResource(context, R.drawable.audio_wave, themer.getIconSize());
    }

    @Override public int getItemCount() {
        // Row count follows album.getItems(), the same list onBindViewHolder indexes by position,
        // so every bound position is in range.
        return album.getItems().size();
    }

    @Override public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.audio_thumbnail, parent, false);
        return new AudioViewHolder(view);
    }

    /**
     * Null means no row is highlighted; set only through selectItem.
     */
    private MediaItem nowPlaying;


    @Override public void onBindViewHolder(AudioViewHolder holder, int position) {
        holder.setItem(album.getItems().get(position));

        holder.getTimeView().setText(timeFormatter.format(holder.getItem().getCreatedAt()));

        holder.getTitleView().setText(holder.getItem().getTitle());

        // The item's own image wins; if its URL is blank, the album cover's first image is used
        // when the cover is non-empty; otherwise no image load is started for this row.
        if (StringUtils.isNotBlank(holder.getItem().getImageUrl())) {
            Picasso.get().load(holder.getItem().getImageUrl()).into(holder.getThumbnailView());
        } else if (!album.getCover().isEmpty()) {
            Picasso.get().load(album.getCover().getImages().get(0)).into(holder.getThumbnailView());
        }

        // Visibility is set in both branches because holders are recycled and may still show the
        // marker from an earlier item; the match uses MediaItem.equals.
        if(nowPlaying != null && nowPlaying.equals(holder.getItem())) {
            holder.getNowPlayingView().setVisibility(View.VISIBLE);
        } else {
            holder.getNowPlayingView().setVisibility(View.GONE);
        }
    }

    /**
     * Inner rather than static so click handling can reach the adapter's player, album, items and
     * nowPlaying.
     */
    public final class AudioViewHolder extends BaseViewHolder {

        private MediaItem item;

        private TextView titleView;
        private final TextView timeView;
        private final ImageView thumbnailView, nowPlayingView;
        private View itemView;


        public AudioViewHolder(View view) {

            super(view);

            itemView = view;
            this.titleView = (TextView) itemView.findViewById(R.id.title);
            this.timeView = (TextView) itemView.findViewById(R.id.time);
            this.thumbnailView = (ImageView) itemView.findViewById(R.id.image_thumbnail);
            this.nowPlayingView = (ImageView) itemView.findViewById(R.id.now_playing);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {

                    if (player == null) {
                        return;
                    }

                    player.setVisibility(View.VISIBLE);

                    try {
                        // Resumes whatever audio the player already holds, if any; any exception
                        // here is ignored and the tap goes on to load the new playlist.
                        JcAudio currentAudio = player.getCurrentAudio();
                        if(currentAudio != null) {
                            player.play(currentAudio);
                        }
                    }catch (Exception e) {
                    }


                    // The resolved list sets the playlist order, and its first entry is the one
                    // started below.
                    AudioGalleryAdapter.this.items = album.resolve(getItem());
                    List<JcAudio> playlist = ListUtils.mapAll(AudioGalleryAdapter.this.items, new Mapper<MediaItem, JcAudio>() {
                        @Override public JcAudio map(MediaItem item) {
                            // Each item becomes a URL-sourced JcAudio carrying its title, URL and
                            // id.
                            return new JcAudio(item.getTitle(), item.getUrl(), AudioSource.URL, item.getId());
                        }
                    });

                    player.setPlaylist(playlist, activity, level, featureId);
                    // Starts entry 0 of the playlist set on the previous line.
                    player.playAudio(player.getMyPlaylist().get(0), activity, level, featureId);

                    selectItem(getItem());

                    // A new listener replaces the old one on every tap, so callbacks always see
                    // the latest items list.
                    player.setPlayerListener(new PlayerListener() {
                        @Override public void onClose() {

                            player.setVisibility(View.GONE);
                            selectItem(null);
                        }

                        @Override public void onStatusChanged(JcStatus jcStatus) {
                            // Example with three items: position 0 hides previous and shows next,
                            // position 1 shows both, and position 2 equals size minus 1, so next
                            // is hidden.
                            if (jcStatus.getJcAudio().getPosition() == 0) {
                                player.hidePrevious();
                            } else {
                                player.showPrevious();
                            }

                            if (jcStatus.getJcAudio().getPosition() == AudioGalleryAdapter.this.items.size() - 1) {
                                player.hideNext();
                            } else {
                                player.showNext();
                            }

                            // Finds the album item matching the playing audio and highlights it;
                            // if none matches, the highlight stays as it was.
                            MediaItem item = ListUtils.find(album.getItems(), new CurrentItemPredicate(jcStatus));
                            if (item != null) {
                                selectItem(item);
                            }
                        }

                        // The remaining callbacks do nothing.
                        @Override public void onPlay(JcStatus jcStatus) {
                        }

                        @Override public void onPause(JcStatus jcStatus) {
                        }

                        @Override public void onContinue(JcStatus jcStatus) {
                        }

                        @Override public void onStop(JcStatus jcStatus) {
                        }

                        @Override public void onError(JcStatus jcStatus) {
                        }
                    });
                }
            });

            // Styling runs once per holder at creation, not on each bind.
            applyTheme();
        }

        public final ImageView getThumbnailView() {
            return thumbnailView;
        }

        public final ImageView getNowPlayingView() {
            return nowPlayingView;
        }

        public final TextView getTimeView() {
            return timeView;
        }

        public final TextView getTitleView() {
            return titleView;
        }

        public void applyTheme() {
            themer.applyTextStyle(Arrays.asList(titleView, timeView));
            itemView.setBackgroundColor(themer.getBackgroundColor());
            nowPlayingView.setImageBitmap(nowPlayingImage);
        }

        private void selectItem(MediaItem audio) {
            nowPlaying = audio;
            // Rebinds every row so the old highlight is cleared and the new one shown in a single
            // pass.
            AudioGalleryAdapter.this.notifyDataSetChanged();
        }

        public final MediaItem getItem() {
            return item;
        }

        public final void setItem(MediaItem item) {
            this.item = item;
        }
    }
}
