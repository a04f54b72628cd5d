/*
 * Feeds a RecyclerView with polls from a PollList and draws each one as an adaptive card through
 * BaseViewHolder. When the adapter is not read-only, each card's action publishes that poll by id
 * through a PollService built for the given feature id. A successful publish runs the owner's
 * ApplyCallback and then shows a translated success toast; a failed one shows a translated error
 * toast. The theme, service and label helpers are created once in the constructor and shared by
 * every holder.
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
import io.aida.plato.features.PollService;
import io.aida.plato.Level;
import io.aida.plato.models.Poll;
import io.aida.plato.models.PollList;
import io.aida.plato.utils.Toaster;
import io.aida.plato.org9586f78cd61a4b11b7bd02f610281309.R;

public final class PollsAdapter extends RecyclerView.Adapter<BaseViewHolder<Poll>> {

    private final Context context;
    private final PollList polls;
    private final LayoutInflater inflater;
    private final boolean readOnly;
    private final ApplyCallback callback;
    private final PollService pollService;
    private final ThemeHelper themer;
    private final Level level;

    private LabelProvider strings;

    /**
     * The featureId is used only to build the PollService.
     */
    public PollsAdapter(Context context, PollList polls, boolean readOnly, final Level level, String featureId, ApplyCallback callback) {
        this.context = context;
        this.polls = polls;
        this.readOnly = readOnly;
        this.level = level;
        this.callback = callback;
        this.level.forContext(this.context).build();

        inflater = LayoutInflater.from(this.context);
        themer = new ThemeHelper(this.context, this.level);
        pollService = new PollService(this.context, featureId, this.level);
        strings = new LabelProvider(this.context, this.level);
    }

    @Override
    public int getItemCount() {
        // The count is read straight from the list, so the owner must notify the adapter whenever
        // the list changes size.
        return polls.size();
    }

    @Override
    public BaseViewHolder<Poll> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adaptive_card, parent, false);
        // The holder is assigned to a raw BaseViewHolder, so the Poll type argument is not
        // enforced on this variable.
        BaseViewHolder viewHolder = new BaseViewHolder<Poll>(view, level, context, themer, false, false, true, true, true, null);

        if (!readOnly) {
            // The callback is attached once, when the holder is created, and only when the adapter
            // is editable.
            viewHolder.setActionCallback(new Callback<Poll>() {

                @Override
                public void onSuccess(Poll data) {
                    String id = data.getId();
                    // A poll without an id throws a NullPointerException here, inside the action
                    // handler, before any publish request is sent.
                    if (id == null) {
                        throw null;
                    }
                    // The Boolean result is not inspected, so any success response is treated as
                    // published.
                    pollService.publish(id, new Callback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data) {
                            // The owner is notified before the toast appears, so it can refresh
                            // the list right away.
                            callback.apply();
                            Toaster.showSuccess(context, strings.translate("admin.message.poll_success"));
                        }

                        @Override
                        public void onFailure() {
                            Toaster.showError(context, strings.translate("admin.message.poll_failed"));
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
    public void onBindViewHolder(BaseViewHolder<Poll> holder, int position) {
        Poll poll = polls.get(position);
        // Reset runs before bind so that a recycled holder does not carry over the previous poll's
        // state.
        holder.reset();
        holder.bind(position, poll);
    }

    protected final LabelProvider getStrings() {
        return strings;
    }

    /**
     * This is a separate interface from the one in NotificationsAdapter, so an owner of both
     * adapters implements each one.
     */
    public static interface ApplyCallback {
        void apply();
    }
}
