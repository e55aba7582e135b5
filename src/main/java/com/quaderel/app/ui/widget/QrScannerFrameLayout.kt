package com.quaderel.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The frame that marks where to hold a QR code. */
class QrScannerFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
