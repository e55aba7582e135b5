/*
 * Animates the height of the person view's chip group down from targetHeight to the view's
 * collapsedHeight in linear steps. On the final frame the height is set to collapsedHeight
 * exactly, so truncation in the int cast cannot leave it off by a pixel.
 */
package ze;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.quaderel.app.R;
import com.quaderel.app.ui.widget.person.PersonView;

import kotlin.jvm.internal.Intrinsics;

public final class TagsCollapseAnimation extends Animation {

    public final PersonView personView;
    public final int targetHeight;

    public TagsCollapseAnimation(PersonView personView, int targetHeight) {
        this.personView = personView;
        this.targetHeight = targetHeight;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        Intrinsics.checkNotNullParameter(t, "t");
        // Example: targetHeight 300, collapsedHeight 100, interpolatedTime 0.5 gives 300 -
        // (int)(200 * 0.5) = 200.
        this.personView.findViewById(R.id.person_layout_chip_group).getLayoutParams().height =
                interpolatedTime == 1f ? this.personView.collapsedHeight :
                        this.targetHeight - (int) ((this.targetHeight - this.personView.collapsedHeight) * interpolatedTime);
        this.personView.findViewById(R.id.person_layout_chip_group).requestLayout();
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
