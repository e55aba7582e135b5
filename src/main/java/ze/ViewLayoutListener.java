/*
 * Runs one of three pieces of work after a global layout pass, picked by the action code given at
 * construction, and then unregisters itself from the view's tree observer. Action 0 measures the
 * person view's full chip-group height, shows the expand button only when that height is clearly
 * taller than the collapsed height, and pins the group to its collapsed height. Action 1 counts
 * the profile chip rows and clamps the group to more than two rows behind an expand button. Action
 * 2 simply calls the callback.
 */
package ze;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.quaderel.app.R;
import com.quaderel.app.ui.widget.person.PersonView;
import com.quaderel.app.ui.widget.person.profile.PersonProfileLayout;
import com.quaderel.app.ui.widget.tag.MeetingTagGroup;

import af.ExpandClickListener;




import views.ViewExtensions;



import callbacks.ActionCallback;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One-shot layout listener that picks its behaviour from action. The target's type depends on
 * action: 0 PersonView, 1 PersonProfileLayout, 2 ActionCallback; any other value does nothing.
 */
public final class ViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final int action;
    /**
     * The view whose ViewTreeObserver this listener must be removed from; it can differ from
     * target.
     */
    public final View view;
    public final Object target;

    public ViewLayoutListener(ViewGroup view, int action, Object target) {
        this.action = action;
        this.view = view;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.action) {
            case 0:
                // Removing the listener first makes the work run once, so the height change and
                // requestLayout below do not re-enter it.
                this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                PersonView personView = (PersonView) this.target;
                // Measuring with the current width fixed and the height unspecified gives the
                // natural height of all chips, whatever the present layout params cap it at.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(personView.findViewById(R.id.person_layout_chip_group).getWidth(), View.MeasureSpec.EXACTLY);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                personView.findViewById(R.id.person_layout_chip_group).measure(widthSpec, heightSpec);
                personView.expandedHeight = personView.findViewById(R.id.person_layout_chip_group).getMeasuredHeight();
                // The 10-pixel margin keeps the button hidden for near-equal heights. For example,
                // collapsedHeight 100 with a measured height of 108 hides it, while 111 shows it.
                if (personView.expandedHeight > personView.collapsedHeight + 10) {
                    ImageView personLayoutTagsExpandButton = (ImageView) personView.findViewById(R.id.person_layout_tags_expand_button);
                    Intrinsics.checkNotNullExpressionValue(personLayoutTagsExpandButton, "person_layout_tags_expand_button");
                    ViewExtensions.show(personLayoutTagsExpandButton);
                } else {
                    ImageView personLayoutTagsExpandButton2 = (ImageView) personView.findViewById(R.id.person_layout_tags_expand_button);
                    Intrinsics.checkNotNullExpressionValue(personLayoutTagsExpandButton2, "person_layout_tags_expand_button");
                    ViewExtensions.hide(personLayoutTagsExpandButton2);
                }
                // The group starts collapsed; TagsExpandAnimation later grows it toward the
                // expandedHeight stored above.
                personView.findViewById(R.id.person_layout_chip_group).getLayoutParams().height = personView.collapsedHeight;
                personView.findViewById(R.id.person_layout_chip_group).requestLayout();
                return;
            case 1:
                this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                PersonProfileLayout profileLayout = (PersonProfileLayout) this.target;
                final View chipGroup = (MeetingTagGroup) profileLayout.findViewById(R.id.person_profile_chip_group);
                // If either the chip group or the expand button is missing, nothing is changed
                // apart from removing the listener.
                if (chipGroup != null) {
                    final ImageView expandButton = (ImageView) profileLayout.findViewById(R.id.person_profile_tags_expand_button);
                    if (expandButton != null) {
                        // Receives the group's laid-out height before the height override below is
                        // applied.
                        profileLayout.setTagsExpandState(chipGroup.getHeight());
                        ViewGroup tagGroup = (MeetingTagGroup) profileLayout.findViewById(R.id.person_profile_chip_group);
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
                        // Example: child tops 0, 0, 40, 40, 80 form three distinct rows, so the
                        // group is clamped and the button is shown.
                        if (lines > 2) {
                            // The clamp height comes from getTagsMarginInPx, not from a measured
                            // row height.
                            chipGroup.getLayoutParams().height = profileLayout.getTagsMarginInPx();
                            chipGroup.requestLayout();
                            ViewExtensions.show(expandButton);
                            expandButton.setImageResource(R.drawable.icon_expand_more);
                            // Code 3 selects the listener's behaviour for this profile layout.
                            expandButton.setOnClickListener(new ExpandClickListener(profileLayout, 3));
                        } else {
                            // With two rows or fewer, the group sizes to its chips and needs no
                            // button.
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
            default:
                // For any other action value, the listener stays registered and does nothing on
                // each layout pass.
                return;
        }
    }
}
