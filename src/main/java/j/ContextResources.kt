package j

import android.content.Context
import androidx.core.content.ContextCompat

object ContextResources {
    fun getColor(context: Context, res: Int) = ContextCompat.getColor(context, res)
    fun getDrawable(context: Context, res: Int) = ContextCompat.getDrawable(context, res)
}
