package com.quaderel.domain.common

/** A person the profile screens show. */
interface IPerson {
    val firstName: String?
    val lastName: String?
    val avatarUrl: String?
    val email: String?
    val phone: String?
    fun getPosition(): String?
    fun getCompany(): String?
}
