/*
 * Handles a click on a check-in button with three steps: it prepares the QR reader activity, calls
 * stopHideUserFrame on the activity's view model, and calls showLoading on the stored button. The
 * action code from the constructor picks a switch branch, but every branch, including default,
 * runs those same three calls in the same order. So any int, in range or not, gives identical
 * behavior. The click's View argument is never read.
 */
package app.qrreader.checkin;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.quaderel.app.ui.qrreader.QrReaderActivity;

import views.ViewExtensions;

public final class CheckInButtonClickListener implements View.OnClickListener {
    /**
     * Switch selector set at construction. Codes 0 to 8 and every other int all lead to the same
     * steps, so changing it has no visible effect.
     */
    public final int action;
    public final QrReaderActivity activity;
    /**
     * The button that gets the loading state. It is fixed when the listener is built, so it need
     * not be the view that was clicked.
     */
    public final MaterialButton button;

    /**
     * Arguments come in the order activity, button, action code, while the fields are assigned in
     * a different order.
     */
    public CheckInButtonClickListener(QrReaderActivity qrReaderActivity, MaterialButton materialButton, int i) {
        this.action = i;
        this.activity = qrReaderActivity;
        this.button = materialButton;
    }

    @Override
    public final void onClick(View view) {
        // Copies the fields into locals so each branch uses the same references for the whole
        // click.
        final MaterialButton materialButton = this.button;
        final QrReaderActivity activity = this.activity;
        switch (action) {
            case 0:
                // prepareForAction runs first in every branch, then the view model call, then the
                // loading state is shown on the button.
                activity.prepareForAction();
                activity.getViewModel().stopHideUserFrame();
                ViewExtensions.showLoading(materialButton);
                return;
            case 1:
                activity.prepareForAction();
                activity.getViewModel().stopHideUserFrame();
                ViewExtensions.showLoading(materialButton);
                return;
            case 2:
                activity.prepareForAction();
                activity.getViewModel().stopHideUserFrame();
                ViewExtensions.showLoading(materialButton);
                return;
            case 3:
                activity.prepareForAction();
                activity.getViewModel().stopHideUserFrame();
                ViewExtensions.showLoading(materialButton);
                return;
            case 4:
                activity.prepareForAction();
                activity.getViewModel().stopHideUserFrame();
                ViewExtensions.showLoading(materialButton);
                return;
            case 5:
                activity.prepareForAction();
                activity.getViewModel().stopHideUserFrame();
                ViewExtensions.showLoading(materialButton);
                return;
            case 6:
                activity.prepareForAction();
                activity.getViewModel().stopHideUserFrame();
                ViewExtensions.showLoading(materialButton);
                return;
            case 7:
                activity.prepareForAction();
                activity.getViewModel().stopHideUserFrame();
                ViewExtensions.showLoading(materialButton);
                return;
            case 8:
                activity.prepareForAction();
                activity.getViewModel().stopHideUserFrame();
                ViewExtensions.showLoading(materialButton);
                return;
            // Any code outside 0 to 8 lands here, for example -1 or 42, and gets the same three
            // steps as the numbered cases.
            default:
                activity.prepareForAction();
                activity.getViewModel().stopHideUserFrame();
                ViewExtensions.showLoading(materialButton);
                return;
        }
    }
}
