/*
 * Gives list cells empty bindViews and bindCard hooks that subclasses override as needed.
 */
package io.aida.plato.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A list cell of the app's screens; subclasses bind their views and card.
 */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    open fun bindViews() {}

    open fun bindCard() {}
}
