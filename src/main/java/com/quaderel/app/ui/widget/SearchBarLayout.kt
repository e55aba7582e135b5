/*
 * A frame layout that builds its content from the search bar layout resource when constructed.
 */
package com.quaderel.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.quaderel.app.R

class SearchBarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {

    init {
        // Passing this as root with attach set to true adds the inflated views directly as
        // children of this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_search_bar, this, true)
    }

}
