/*
 * Reports sign-in state. It reads the state afresh when it gains an observer, and again after any
 * preference change while it is active.
 */
package authorization

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import repository.AuthorizationRepository

/** Whether a user is signed in, following the stored tokens while observed. */
class UserAuthorizationLiveData(context: Context) : LiveData<Boolean>() {
    private val repository = AuthorizationRepository(context)
    /**
     * Kept in a field because SharedPreferences holds its listeners only weakly. A change to any
     * key triggers a re-check.
     */
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> postValue(isAuthorized()) }

    fun isAuthorized() = repository.isUserLoggedIn()

    override fun onActive() {
        value = isAuthorized()
        repository.preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun onInactive() = repository.preferences.unregisterOnSharedPreferenceChangeListener(listener)
}
