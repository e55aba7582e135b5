// Stand-in for the ReadMoreTextView library (not served here): a text view that shows its whole text.
package com.borjabravo.readmoretextview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class ReadMoreTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
