package com.quaderel.app.ui.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem
import com.quaderel.app.R
import viewmodel.ViewModelFactory
import javax.inject.Inject

/** The launcher: the nav host, the bottom tabs and the side menu. */
class MainActivity : AppCompatActivity() {

    /** What the join screen is handed by the screen that opens it (a navigation argument). */
    interface Callbacks : java.io.Serializable

    companion object {
        /** Set by the join screen when the user joined the event; read when MainActivity resumes. */
        var eventJoined = false
        var eventJoinCompleted = false
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        kotlin.jvm.internal.k_2.v(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<AHBottomNavigation>(R.id.main_bottom_navigation).apply {
            for ((title, icon) in listOf(
                R.string.title_tickets to R.drawable.icon_tab_tickets,
                R.string.title_friends to R.drawable.icon_tab_friends,
                R.string.title_inbox to R.drawable.icon_tab_inbox,
                R.string.title_notifications to R.drawable.icon_tab_notifications,
                R.string.title_my_profile to R.drawable.icon_tab_profile
            )) addItem(AHBottomNavigationItem(title, icon, R.color.APP_MAIN_COLOR))
            accentColor = ContextCompat.getColor(context, R.color.APP_MAIN_COLOR)
            inactiveColor = ContextCompat.getColor(context, R.color.bottom_tab_inactive)
            titleState = AHBottomNavigation.TitleState.ALWAYS_SHOW
        }
    }
}
