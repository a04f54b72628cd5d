/*
 * Styles the card, labels the action button and wires its click once per holder, then fills the
 * card for each item in bind. On a reused holder, callers must call reset before bind: bind only
 * ever shows parts and never hides them, so the last item's parts would otherwise stay visible.
 * setActionCallback must come before bind, because bind decides the button's visibility from
 * whether a callback is set. The button's click reads the item and callback at tap time, so the
 * latest of each is used.
 */
package io.aida.plato.components.cards;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import io.aida.plato.Level;
import io.aida.plato.app.R;
import io.aida.plato.base.LabelProvider;
import io.aida.plato.base.ThemeHelper;
import io.aida.plato.features.Callback;
import io.aida.plato.models.Item;
import io.aida.plato.util.json.JsonParser;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.Collections;

/**
 * The adaptive card (layout adaptive_card) of an item such as a notification or a poll: the parts
 * asked for (title, date, text, image) from the item's JSON fields, and an action button that hands
 * the item to the action callback, shown when asked for and a callback is set. A click listener,
 * when given, handles taps on the card.
 */
public class BaseViewHolder<T extends Item> extends RecyclerView.ViewHolder {

    /**
     * Fixed at construction, so the same parts show for every item this holder binds.
     */
    private final boolean showTitle;
    private final boolean showDate;
    private final boolean showText;
    private final boolean showImage;
    private final boolean showAction;
    private final TextView title;
    private final TextView date;
    private final TextView text;
    private final ImageView image;
    private final Button action;
    /**
     * Null until set; while it is null the action button stays hidden and taps do nothing.
     */
    private Callback<T> actionCallback;
    /**
     * Null after reset, so a tap between reset and bind hands nothing to the callback.
     */
    private T item;

    public BaseViewHolder(View view, Level level, Context context, ThemeHelper theme, boolean showTitle, boolean showDate,
                          boolean showText, boolean showImage, boolean showAction, View.OnClickListener onCardClick) {
        super(view);
        this.showTitle = showTitle;
        this.showDate = showDate;
        this.showText = showText;
        this.showImage = showImage;
        this.showAction = showAction;
        title = view.findViewById(R.id.card_title);
        date = view.findViewById(R.id.card_date);
        text = view.findViewById(R.id.card_text);
        image = view.findViewById(R.id.card_image);
        action = view.findViewById(R.id.card_action);
        // Styling is done here rather than in bind, so it holds for every item this holder shows.
        theme.applyCard(view, Arrays.asList(title, date, text), Collections.<View>emptyList());
        theme.styleButton(action);
        // The text comes from a label key; without a matching label, the button shows the key
        // itself.
        action.setText(new LabelProvider(context, level).translate("admin.labels.publish"));
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionCallback != null && item != null) {
                    actionCallback.onSuccess(item);
                }
            }
        });
        if (onCardClick != null) {
            view.setOnClickListener(onCardClick);
        }
    }

    public void setActionCallback(Callback<T> actionCallback) {
        this.actionCallback = actionCallback;
    }

    /** Clears what an earlier item left on the card. */
    public void reset() {
        item = null;
        for (TextView view : Arrays.asList(title, date, text)) {
            view.setText("");
            view.setVisibility(View.GONE);
        }
        image.setImageDrawable(null);
        image.setVisibility(View.GONE);
        action.setVisibility(View.GONE);
    }

    public void bind(int position, T item) {
        this.item = item;
        // The item's toString output is parsed as JSON; a field it lacks reads as an empty string,
        // and that part stays hidden.
        JSONObject json = JsonParser.INSTANCE.parse(item.toString());
        show(title, showTitle, json.optString("title"));
        show(date, showDate, json.optString("created_at"));
        show(text, showText, json.optString("text"));
        String imageUrl = json.optString("image_url");
        // Example: showImage true with an empty image_url leaves the image hidden and loads
        // nothing.
        if (showImage && !imageUrl.isEmpty()) {
            image.setVisibility(View.VISIBLE);
            Picasso.get().load(imageUrl).into(image);
        }
        // Example: showAction true but no callback set gives GONE.
        action.setVisibility(showAction && actionCallback != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Leaves the view untouched unless the part is wanted and has text, relying on reset to have
     * hidden it.
     */
    private static void show(TextView view, boolean wanted, String value) {
        if (wanted && !value.isEmpty()) {
            view.setText(value);
            view.setVisibility(View.VISIBLE);
        }
    }
}
