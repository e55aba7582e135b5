package appconfig

object BuildConfig {
    /** Off: the onboarding screen is not in this app (see README). */
    const val IS_ONBOARDING_ENABLED = false
}
