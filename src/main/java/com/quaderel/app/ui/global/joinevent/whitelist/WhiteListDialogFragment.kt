package com.quaderel.app.ui.global.joinevent.whitelist

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.quaderel.app.QuaderelApp
import com.quaderel.app.R
import com.quaderel.app.ui.global.joinevent.JoinEventActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The event admits listed people only: the user can ask the organisers to be let in. */
class WhiteListDialogFragment(private val eventId: Int, private val onRequestSent: () -> Unit) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setMessage(R.string.white_list_message)
        .setPositiveButton(R.string.white_list_send_request) { _, _ ->
            // A failure is shown as the join screen shows its network errors.
            val screen = requireActivity() as JoinEventActivity
            (screen.application as QuaderelApp).restRepository.requestJoinToEvent(eventId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onRequestSent() }, { screen.viewModel.networkLiveData.postError(it) })
        }
        .setNegativeButton(R.string.cancel, null)
        .create()
}
