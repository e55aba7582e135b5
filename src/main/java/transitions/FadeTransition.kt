/*
 * A Visibility transition that animates a view's alpha between two fixed values with the supplied
 * interpolator.
 */
package transitions

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.transition.TransitionValues
import android.transition.Visibility
import android.view.View
import android.view.ViewGroup

/** Fades the views in a transition from one alpha to another. */
class FadeTransition(private val from: Float, private val to: Float, private val timeInterpolator: TimeInterpolator) : Visibility() {
    override fun onAppear(root: ViewGroup, view: View, start: TransitionValues?, end: TransitionValues?): Animator = fade(view)
    /**
     * Appearing and disappearing views get the same animation, from from to to; the caller picks
     * the direction when creating it.
     */
    override fun onDisappear(root: ViewGroup, view: View, start: TransitionValues?, end: TransitionValues?): Animator = fade(view)
    private fun fade(view: View) = ObjectAnimator.ofFloat(view, View.ALPHA, from, to).apply { interpolator = timeInterpolator }
}
