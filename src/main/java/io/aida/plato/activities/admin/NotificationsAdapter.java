/*
 * Feeds a RecyclerView with notifications from a NotificationList and draws each one as an
 * adaptive card through BaseViewHolder. When the adapter is not read-only, each card's action asks
 * NotificationsService to publish that notification by id. A successful publish runs the owner's
 * ApplyCallback and then shows a translated success toast; a failed one shows a translated error
 * toast. The theme, service and label helpers are built once in the constructor from the same
 * Context and Level, and every holder shares them.
 */
package io.aida.plato.activities.admin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.aida.plato.base.LabelProvider;
import io.aida.plato.base.ThemeHelper;
import io.aida.plato.components.cards.BaseViewHolder;
import io.aida.plato.features.Callback;
import io.aida.plato.features.NotificationsService;
import io.aida.plato.Level;
import io.aida.plato.models.Notification;
import io.aida.plato.models.NotificationList;
import io.aida.plato.utils.Toaster;
import io.aida.plato.org9586f78cd61a4b11b7bd02f610281309.R;

public final class NotificationsAdapter extends RecyclerView.Adapter<BaseViewHolder<Notification>> {

    private final Context context;
    private final NotificationList notifications;
    private final LayoutInflater inflater;
    /**
     * When true, no action callback is attached, so the cards cannot start a publish.
     */
    private final boolean readOnly;
    /**
     * Runs after a publish succeeds and before the success toast appears, so the owner can react
     * to the change.
     */
    private final ApplyCallback callback;
    private final NotificationsService notificationService;
    private final ThemeHelper themer;
    private final Level level;

    private LabelProvider strings;

    public NotificationsAdapter(Context context, NotificationList notifications, boolean readOnly, final Level level, ApplyCallback callback) {
        this.context = context;
        this.notifications = notifications;
        this.readOnly = readOnly;
        this.level = level;
        this.callback = callback;
        inflater = LayoutInflater.from(this.context);
        themer = new ThemeHelper(this.context, this.level);
        notificationService = new NotificationsService(this.context, this.level);
        strings = new LabelProvider(this.context, this.level);
    }

    @Override
    public int getItemCount() {
        // The count is read straight from the list, so the owner must notify the adapter whenever
        // the list changes size.
        return notifications.size();
    }

    @Override
    public BaseViewHolder<Notification> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adaptive_card, parent, false);
        // The holder is declared with the raw BaseViewHolder type, so this assignment does not
        // check the Notification type argument.
        BaseViewHolder viewHolder = new BaseViewHolder<>(view, level, context, themer, false, false, true, true, true, null);

        if (!readOnly) {
            // The callback is attached once, when the holder is created, not on each bind.
            viewHolder.setActionCallback(new Callback<Notification>() {

                @Override
                public void onSuccess(final Notification data) {
                    // Only the notification's id is sent, and the Boolean result is never
                    // inspected, so any success response counts as published.
                    notificationService.publish(data.getId(), new Callback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data) {
                            callback.apply();
                            Toaster.showSuccess(context, strings.translate("admin.message.noti_success"));
                        }

                        @Override
                        public void onFailure() {
                            Toaster.showError(context, strings.translate("admin.message.noti_failed"));
                        }
                    });
                }

                @Override
                public void onFailure() {

                }
            });
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<Notification> holder, int position) {
        Notification notification = notifications.get(position);
        // Reset runs before bind so that a recycled holder starts from a reset state rather than
        // from the previous item's.
        holder.reset();
        holder.bind(position, notification);
    }

    protected final LabelProvider getStrings() {
        return strings;
    }

    /**
     * The owner implements this to react to a successful publish; it takes no arguments, so the
     * owner is not told which item changed.
     */
    public static interface ApplyCallback {
        void apply();
    }
}
