/*
 * Fetches one event's consents and shows each as a checkbox in a dialog; Accept passes every
 * fetched consent to onAccepted with its value taken from its box. The dialog is built at once
 * with an empty list that fills in when the request returns, and a failed request dismisses it.
 * Accepting before the request returns hands on an empty list.
 */
package com.quaderel.app.ui.global.consents

import android.app.Dialog
import android.os.Bundle
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.quaderel.app.QuaderelApp
import com.quaderel.app.R
import com.quaderel.data.rest.mapErrors
import com.quaderel.data.rest.model.consent.ConsentsType
import consent.ConsentItem
import eventmodel.EventIdRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** Shows the event's consents; Accept hands on the consents with the user's answers. */
class UserConsentsDialogFragment(private val type: ConsentsType, private val onAccepted: (List<ConsentItem>) -> Unit) : DialogFragment() {
    private val disposables = CompositeDisposable()
    private var consents = emptyList<ConsentItem>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL; id = R.id.consents_list }
        // The type must be EventUserConsents; the cast fails for any other.
        val eventId = (type as ConsentsType.EventUserConsents).eventId
        disposables.add((requireActivity().application as QuaderelApp).authApiManager.getUserEventConsents(EventIdRequest(eventId)).mapErrors()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ items ->
                consents = items
                // Each box is tagged with its consent's id, so Accept can match boxes to consents.
                items.forEach { list.addView(CheckBox(requireContext()).apply { text = it.text; tag = it.id }) }
            }, { dismiss() }))
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.consents_title)
            .setView(list)
            .setPositiveButton(R.string.accept) { _, _ ->
                onAccepted(consents.map { consent -> consent.copy(value = list.findViewWithTag<CheckBox>(consent.id)?.isChecked == true) })
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    override fun onDestroy() {
        // Disposes of the request so it cannot add boxes after the dialog is gone.
        disposables.clear()
        super.onDestroy()
    }
}
