/*
 * Signs the user in with e-mail and password. The button starts a login request; on success the
 * tokens and user id are stored, then the current user is loaded. Only when that load succeeds
 * does the screen finish with RESULT_OK. Any failure shows the error text and leaves the screen
 * open.
 */
package com.quaderel.app.ui.global.authorize

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.quaderel.app.QuaderelApp
import com.quaderel.app.R
import com.quaderel.data.rest.mapErrors
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import login.EmailLoginArgument
import views.show

/** The sign-in screen: e-mail and password; on success the tokens and the user are kept and it answers RESULT_OK. */
class AuthorizeActivity : AppCompatActivity() {
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authorize)
        findViewById<TextView>(R.id.authorize_sign_in_button).setOnClickListener { signIn() }
    }

    private fun signIn() {
        val app = application as QuaderelApp
        // The e-mail is trimmed, but the password is read as typed, so spaces in it count.
        val email = findViewById<EditText>(R.id.authorize_email_edit_text).text.toString().trim()
        val password = findViewById<EditText>(R.id.authorize_password_edit_text).text.toString()
        disposables.add(app.authApiManager.loginUserWithEmail(EmailLoginArgument(email, password, true)).mapErrors()
            .flatMap { login ->
                app.authorization.saveTokens(login.accessToken, login.refreshToken)
                // The tokens and user id are stored before the user is loaded, so they stay stored
                // even if that load fails.
                app.storage.setCurrentUserId(login.userId)
                app.restRepository.loadCurrentUser()
            }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                setResult(RESULT_OK)
                finish()
            }, { findViewById<TextView>(R.id.authorize_error_text_view).show() }))
    }

    override fun onDestroy() {
        // Disposes of a running sign-in so its callbacks do not act on a destroyed activity.
        disposables.clear()
        super.onDestroy()
    }
}
