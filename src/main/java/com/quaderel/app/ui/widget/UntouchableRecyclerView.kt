package com.quaderel.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/** A list that only shows its items: touches pass through to what is behind it. */
class UntouchableRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    override fun onTouchEvent(event: MotionEvent?) = false
    override fun onInterceptTouchEvent(event: MotionEvent?) = false
}
