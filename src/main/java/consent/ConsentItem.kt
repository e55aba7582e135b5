package consent

import java.io.Serializable

/** A consent and the user's answer to it. */
data class ConsentItem(@JvmField val id: Int, @JvmField val value: Boolean, @JvmField val type: String?, val text: String = "", val required: Boolean = false) :
    Serializable
