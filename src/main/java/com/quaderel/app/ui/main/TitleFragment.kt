/*
 * Shows a destination's title in a plain text layout. The view is inflated first, then filled from
 * a "title" argument when one is present, and otherwise from the label of the navigation graph's
 * current destination.
 */
package com.quaderel.app.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.quaderel.app.R

/** A destination whose screen is not in the tree: it shows its title. */
class TitleFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
        inflater.inflate(R.layout.fragment_title, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no arguments or no "title" string, the current destination's label is used instead;
        // if that is also null, the text view shows nothing.
        view.findViewById<TextView>(R.id.title_text).text = arguments?.getString("title") ?: findNavController().currentDestination?.label
    }
}
