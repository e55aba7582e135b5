/*
 * Animates the person view's chip group height up from collapsedHeight to expandedHeight, which
 * ViewLayoutListener measures beforehand. On the final frame the height becomes WRAP_CONTENT, so
 * the group keeps fitting its chips if their content later changes.
 */
package ze;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.quaderel.app.R;
import com.quaderel.app.ui.widget.person.PersonView;

import kotlin.jvm.internal.Intrinsics;

public final class TagsExpandAnimation extends Animation {

    public final PersonView personView;

    public TagsExpandAnimation(PersonView personView) {
        this.personView = personView;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        Intrinsics.checkNotNullParameter(t, "t");
        // Example: collapsedHeight 100, expandedHeight 250, interpolatedTime 0.4 gives 100 +
        // (int)(150 * 0.4) = 160.
        this.personView.findViewById(R.id.person_layout_chip_group).getLayoutParams().height =
                interpolatedTime == 1f ? ViewGroup.LayoutParams.WRAP_CONTENT :
                        this.personView.collapsedHeight +
                                (int) ((this.personView.expandedHeight - this.personView.collapsedHeight) * interpolatedTime);
        this.personView.findViewById(R.id.person_layout_chip_group).requestLayout();
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
