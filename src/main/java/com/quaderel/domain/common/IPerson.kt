/*
 * The person view shared by the user, speaker, lead and contact person models. Names, avatar,
 * email, phone, position and company are required; the rest default to null.
 */
package com.quaderel.domain.common

/** A person the profile screens show. */
interface IPerson {
    val firstName: String?
    val lastName: String?
    val avatarUrl: String?
    val email: String?
    val phone: String?
    val biography: String? get() = null
    /**
     * Implementers that do not override these inherit null.
     */
    val countries: String? get() = null
    val facebookUrl: String? get() = null
    val linkedinUrl: String? get() = null
    val twitterUrl: String? get() = null
    val instagramUrl: String? get() = null
    val youtubeUrl: String? get() = null
    /**
     * Position and company are functions, so implementers keep them in private properties.
     */
    fun getPosition(): String?
    fun getCompany(): String?
    fun getTags(): List<Any>? = null
}
