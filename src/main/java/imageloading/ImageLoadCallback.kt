package imageloading

import android.widget.ImageView
import com.quaderel.app.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

/** After an image missed the cache, loads it from the network. */
class ImageLoadCallback(private val view: ImageView, private val url: String?) : Callback {
    override fun onSuccess() {}

    override fun onError(e: Exception?) = Picasso.get().load(url).placeholder(R.drawable.placeholder_photo_triangles).into(view)
}
