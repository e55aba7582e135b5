package app.qrreader.checkin;

import android.view.View;
import android.view.WindowInsets;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.TransitionManager;

import com.quaderel.app.R;
import com.quaderel.app.ui.qrreader.QrReaderActivity;

import kotlin.jvm.internal.Intrinsics;
import views.ViewExtensions;

/**
 * Sends clicks on the QR reader screen to the activity by action code. Any code outside 0–7 acts
 * like 7 and hides the event tickets frame.
 */
public final class QrReaderActionClickListener implements View.OnClickListener {
    public final int action;
    public final QrReaderActivity activity;

    public QrReaderActionClickListener(QrReaderActivity qrReaderActivity, int i) {
        this.action = i;
        this.activity = qrReaderActivity;
    }

    @Override
    public final void onClick(View view) {
        final QrReaderActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.retry();
                return;
            case 1:
                activity.finish();
                return;
            // Codes 2 and 3 do the same thing: both close the event coupon frame.
            case 2:
                activity.getViewModel().hideEventCouponFrame();
                return;
            case 3:
                activity.getViewModel().hideEventCouponFrame();
                return;
            case 4:
                activity.getViewModel().hideUserFrame();
                return;
            case 5:
                {
                    // Must run before applyTo so the transition records the current layout and
                    // animates the constraint change.
                    TransitionManager.beginDelayedTransition(activity.findViewCached(R.id.qr_activity_container_constraint_layout));
                    ConstraintSet constraintSet = new ConstraintSet();
                    // Cloning the live constraints keeps every constraint that is not reset below.
                    constraintSet.clone((ConstraintLayout) activity.findViewCached(R.id.qr_activity_container_constraint_layout));
                    int frameId = activity.findViewCached(R.id.qr_printer_settings_frame).getId();
                    int containerId = activity.findViewCached(R.id.qr_activity_container_constraint_layout).getId();
                    WindowInsets windowInsets = activity._insets;
                    // The insets must be stored before this action is clicked. Otherwise the click
                    // stops here, and throw null keeps the method from going on with a null value.
                    if (windowInsets == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("_insets");
                        throw null;
                    }
                    // The margin is dp(16) plus the live top inset, so it grows when the inset is
                    // taller.
                    int systemWindowInsetTop = windowInsets.getSystemWindowInsetTop();
                    // Pin the printer settings frame below the status bar and above the footer
                    constraintSet.connect(frameId, ConstraintSet.TOP, containerId, ConstraintSet.TOP, ViewExtensions.dp(16) + systemWindowInsetTop);
                    // The frame's bottom is joined to the footer's top with zero margin.
                    constraintSet.connect(activity.findViewCached(R.id.qr_printer_settings_frame).getId(), ConstraintSet.BOTTOM,
                            activity.findViewCached(R.id.qr_activity_footer_text_view).getId(), ConstraintSet.TOP, 0);
                    constraintSet.applyTo(activity.findViewCached(R.id.qr_activity_container_constraint_layout));
                    return;
                }
            case 6:
                activity.applyPrinterSettings();
                return;
            case 7:
                activity.hideEventTickets();
                return;
            default:
                activity.hideEventTickets();
                return;
        }
    }
}
