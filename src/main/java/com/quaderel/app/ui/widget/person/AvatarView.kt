/*
 * Loads a person's avatar URL into this image view through Picasso, with a placeholder drawable.
 */
package com.quaderel.app.ui.widget.person

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.quaderel.app.R
import com.quaderel.app.extension.loadImage
import com.quaderel.domain.common.IPerson
import com.squareup.picasso.Picasso

/** A person's picture. */
class AvatarView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    fun setPersonAvatar(person: IPerson) {
        // Passes the URL, this view and the triangles placeholder to the app's loadImage extension
        // on the shared Picasso instance.
        Picasso.get().loadImage(person.avatarUrl, this, R.drawable.placeholder_photo_triangles)
    }
}
