package com.quaderel.app.menu

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavOptions
import callbacks.ComponentSelectedCallback
import com.quaderel.app.R
import com.quaderel.app.extension.navigate
import com.quaderel.app.ui.main.MainActivity
import com.quaderel.domain.component.model.ComponentDomainModel

/**
 * Opens a component picked in the side menu, in place of the one shown. The components' own screens are not in this
 * app: each opens the plain component destination, which shows the component's name.
 */
class ComponentHandler(private val manager: NavigationManager) : ComponentSelectedCallback {

    override fun invoke(component: ComponentDomainModel, deepLink: String?) {
        manager.popToMainTabs()
        manager.navController?.navigate(R.id.componentFragment, Bundle().apply {
            putString("title", component.name)
            putString("deepLink", deepLink)
        }, NavOptions.Builder().setPopUpTo(R.id.dashboardFragment, false).build())
    }

    /** A bottom tab whose screen opens after the tab action. */
    class BottomMenuClick(private val tabAction: () -> Unit, private val activity: MainActivity, private val actionId: Int) : () -> Unit {
        override fun invoke() {
            tabAction()
            activity.navigate(ActionOnlyNavDirections(actionId))
        }
    }
}
