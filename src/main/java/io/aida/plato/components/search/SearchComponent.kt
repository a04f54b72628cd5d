/*
 * Wires a screen's search field to a SearchListener. It sets the text colour and the optional
 * hint, adds a watcher that reports every change, and makes the close button clear the text, hide
 * the keyboard and report the close.
 */
package io.aida.plato.components.search

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import io.aida.plato.app.R
import io.aida.plato.base.ThemeHelper

/**
 * The search field of a screen (the `search` field and `search_close` button inside the given
 * view): each change of the text goes to the listener, an emptied field clears the search, and
 * the close button empties the field and closes the search.
 */
class SearchComponent {

    fun attach(activity: Activity?, view: View, themer: ThemeHelper, focus: Boolean, hint: String?,
               listener: SearchListener) {
        val field = view.findViewById<EditText>(R.id.search)
        field.setTextColor(themer.getTextColor())
        // A null hint keeps the hint set in the layout.
        if (hint != null) field.hint = hint
        // Each attach adds another watcher, so attaching twice to one view doubles every report.
        field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Example: deleting the last character calls onQueryCleared, not onQueryChanged
                // with an empty string.
                if (s.isEmpty()) listener.onQueryCleared() else listener.onQueryChanged(s.toString())
            }
        })
        view.findViewById<View>(R.id.search_close).setOnClickListener {
            // Emptying the field goes through the watcher, so if text was entered, the listener
            // hears onQueryCleared before onSearchClosed.
            field.setText("")
            // Without an activity the keyboard is left as it is.
            val keyboard = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?
            keyboard?.hideSoftInputFromWindow(field.windowToken, 0)
            listener.onSearchClosed()
        }
        if (focus) field.requestFocus()
    }
}
