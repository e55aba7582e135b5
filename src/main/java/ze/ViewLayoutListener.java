package ze;

import android.Manifest;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.quaderel.app.R;
import com.quaderel.app.ui.widget.person.PersonView;
import com.quaderel.app.ui.widget.person.profile.PersonProfileLayout;
import com.quaderel.app.ui.widget.tag.MeetingTagGroup;

import af.ExpandClickListener;

import et.CameraSourceBuilder;

import fp.ResultCallback;

import github.nisrulz.qreader.QREader;

import i5.ViewExtensions;

import q3.CameraConfig;
import q3.CameraPreviewCallback;

import r3.CameraHolder;

import wr.ActionCallback;

import yp.ParameterChecks;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One-shot layout listener that picks its behaviour from action. The target's type depends on
 * action: 0 PersonView, 1 PersonProfileLayout, 2 ActionCallback, any other value QREader.
 */
public final class ViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final int action;
    public final View view;
    public final Object target;

    public ViewLayoutListener(ViewGroup view, int action, Object target) {
        this.action = action;
        this.view = view;
        this.target = target;
    }

    /**
     * This constructor always selects the default (QREader) branch.
     */
    public ViewLayoutListener(QREader qrReader, SurfaceView view) {
        this.action = 3;
        this.target = qrReader;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.action) {
            case 0:
                // Removed before measuring so it runs once, since the layout requested below would
                // otherwise call it again.
                this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                PersonView personView = (PersonView) this.target;
                // Measuring with an exact width and an unspecified height yields the full height
                // of all chips, ignoring the current height limit.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(personView.findCachedView(R.ViewIds.person_layout_chip_group).getWidth(), View.MeasureSpec.EXACTLY);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                personView.findCachedView(R.ViewIds.person_layout_chip_group).measure(widthSpec, heightSpec);
                personView.expandedHeight = personView.findCachedView(R.ViewIds.person_layout_chip_group).getMeasuredHeight();
                // The 10 px margin hides the button when expansion would barely change anything,
                // e.g. collapsed 100, measured 108.
                if (personView.expandedHeight > personView.collapsedHeight + 10) {
                    ImageView personLayoutTagsExpandButton = (ImageView) personView.findCachedView(R.ViewIds.person_layout_tags_expand_button);
                    ParameterChecks.checkExpressionNotNull(personLayoutTagsExpandButton, "person_layout_tags_expand_button");
                    ViewExtensions.show(personLayoutTagsExpandButton);
                } else {
                    ImageView personLayoutTagsExpandButton2 = (ImageView) personView.findCachedView(R.ViewIds.person_layout_tags_expand_button);
                    ParameterChecks.checkExpressionNotNull(personLayoutTagsExpandButton2, "person_layout_tags_expand_button");
                    ViewExtensions.hide(personLayoutTagsExpandButton2);
                }
                // The group always starts collapsed once its full height is known.
                personView.findCachedView(R.ViewIds.person_layout_chip_group).getLayoutParams().height = personView.collapsedHeight;
                personView.findCachedView(R.ViewIds.person_layout_chip_group).requestLayout();
                return;
            case 1:
                this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                PersonProfileLayout profileLayout = (PersonProfileLayout) this.target;
                final View chipGroup = (MeetingTagGroup) profileLayout.findCachedView(R.ViewIds.person_profile_chip_group);
                if (chipGroup != null) {
                    final ImageView expandButton = (ImageView) profileLayout.findCachedView(R.ViewIds.person_profile_tags_expand_button);
                    if (expandButton != null) {
                        // The pre-collapse height is stored before it is overwritten below.
                        profileLayout.tagsExpandState = chipGroup.getHeight();
                        ViewGroup tagGroup = (MeetingTagGroup) profileLayout.findCachedView(R.ViewIds.person_profile_chip_group);
                        // Stays 0 when the group is missing. An empty group also counts as 0 rows.
                        int lines = 0;
                        if (tagGroup != null) {
                            // Count rows of chips by their distinct top offsets.
                            Set tops = new LinkedHashSet();
                            int childCount = tagGroup.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                tops.add(Integer.valueOf(tagGroup.getChildAt(i).getTop()));
                            }
                            lines = tops.size();
                        }
                        // Three or more rows collapse to spacingPx and show the expand button. One
                        // or two rows keep their natural height.
                        if (lines > 2) {
                            chipGroup.getLayoutParams().height = profileLayout.spacingPx;
                            chipGroup.requestLayout();
                            ViewExtensions.show(expandButton);
                            expandButton.setImageResource(R.drawable.icon_expand_more);
                            expandButton.setOnClickListener(new ExpandClickListener(profileLayout, 3));
                        } else {
                            chipGroup.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            ViewExtensions.hide(expandButton);
                        }
                    }
                }
                return;
            case 2:
                this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ((ActionCallback) this.target).invoke();
                return;
            // Unlike the other cases, this one removes itself only after start() has run.
            default:
                QREader qrReader = (QREader) this.target;
                // Autofocus is cleared before the config is built, so the config reads false.
                if (!qrReader.context.getPackageManager().hasSystemFeature("android.hardware.camera.autofocus")) {
                    Log.e(qrReader.tag, "Do not have autofocus feature, disabling autofocus feature in the library!");
                    qrReader.autoFocus = false;
                }
                if (!qrReader.context.getPackageManager().hasSystemFeature("android.hardware.camera")) {
                    Log.e(qrReader.tag, "Does not have camera hardware!");
                } else if (!(qrReader.context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == 0)) {
                    Log.e(qrReader.tag, "Do not have camera permission!");
                } else if (qrReader.cameraHolder.camera.getHandle() != null) {
                    CameraHolder cameraHolder = qrReader.cameraHolder;
                    ResultCallback resultCallback = new ResultCallback(qrReader, 1);
                    // The callback is assigned while holding cameraHolder.lock.
                    synchronized (cameraHolder.lock) {
                        cameraHolder.callback = resultCallback;
                    }
                    CameraSourceBuilder cameraSourceBuilder = new CameraSourceBuilder(qrReader.context, qrReader.cameraHolder);
                    boolean isAutoFocusEnabled = qrReader.autoFocus;
                    CameraConfig cameraConfig = (CameraConfig) cameraSourceBuilder.config;
                    cameraConfig.autoFocus = isAutoFocusEnabled;
                    int facing = qrReader.facing;
                    // Only 0 and 1 are accepted. Any other value throws after the callback and
                    // autoFocus have already been set.
                    if (facing != 0 && facing != 1) {
                        throw new IllegalArgumentException("Invalid camera: " + facing);
                    }
                    cameraConfig.facing = facing;
                    int previewWidth = qrReader.previewWidth;
                    int previewHeight = qrReader.previewHeight;
                    // Both dimensions must be within 1..1000000.
                    if (previewWidth <= 0 || previewWidth > 1000000 || previewHeight <= 0 || previewHeight > 1000000) {
                        throw new IllegalArgumentException("Invalid preview size: " + previewWidth + 'x' + previewHeight);
                    }
                    cameraConfig.previewWidth = previewWidth;
                    cameraConfig.previewHeight = previewHeight;
                    cameraConfig.previewCallback = new CameraPreviewCallback(cameraConfig, (CameraHolder) cameraSourceBuilder.holder);
                    // The config is published to qrReader only after every check has passed.
                    qrReader.cameraConfig = (CameraConfig) cameraSourceBuilder.config;
                } else {
                    Log.e(qrReader.tag, "Barcode recognition libs are not downloaded and are not operational");
                }
                ((QREader) this.target).start();
                ((SurfaceView) this.view).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                return;
        }
    }
}
