package navmenu

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.quaderel.app.extension.showQrCode
import com.quaderel.app.R
import com.quaderel.app.menu.NavigationManager
import com.quaderel.app.menu.SideNavigationManager
import com.quaderel.app.ui.global.authorize.AuthorizeActivity
import com.quaderel.domain.component.model.ComponentDomainModel
import com.quaderel.domain.event.model.EventColorsDomainModel
import com.quaderel.domain.user.UserDomainModel
import callbacks.ComponentSelectedCallback
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import android.os.Bundle

/** Holds the bottom tabs once MainActivity has made them. */
class BottomNavigationHolder {
    @JvmField var bottomNavigation: AHBottomNavigation? = null
}

/** The destinations of the bottom tabs, in tab order. */
object MenuIds {
    @JvmField val tabs = listOf(R.id.ticketsFragment, R.id.friendsFragment, R.id.inboxFragment, R.id.notificationsFragment, R.id.myProfileFragment)
    @JvmField val ids: Set<Int> = tabs.toSet()
}

/**
 * The bottom tabs' listeners: kind 0 a tab selection, kind 1 a destination change (which selects the tab of the
 * destination shown), kind 2 the step before a tab's screen opens (back to the tabs, side menu closed).
 */
class BottomTabListener(private val manager: NavigationManager, private val kind: Int) :
    AHBottomNavigation.OnTabSelectedListener, NavController.OnDestinationChangedListener, () -> Unit {

    override fun onTabSelected(position: Int, wasSelected: Boolean): Boolean {
        NavigationManager.onBottomTabSelected(manager, position, wasSelected)
        return true
    }

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        val tab = MenuIds.tabs.indexOf(destination.id)
        if (tab >= 0) manager.bottomMenuHolder.bottomNavigation?.setCurrentItem(tab, false)
    }

    override fun invoke() {
        manager.popToMainTabs()
        manager.sideNavigationManager.closeSideMenu(true)
    }
}

/** A side menu row: one of the event's components, in the event's colours. */
abstract class SideMenuItem(@JvmField val component: ComponentDomainModel, @JvmField val colors: EventColorsDomainModel) {
    abstract val selected: Boolean
}

class ComponentMenuItem(component: ComponentDomainModel, colors: EventColorsDomainModel) : SideMenuItem(component, colors) {
    override val selected = false

    companion object {
        /** The side menu's order: by the component's position, then by name. */
        @JvmField val ORDER: (ComponentDomainModel) -> Comparable<*>? = { it.order }
        @JvmField val NAME: (ComponentDomainModel) -> Comparable<*>? = { it.name }
    }
}

class SelectedComponentMenuItem(component: ComponentDomainModel, colors: EventColorsDomainModel) : SideMenuItem(component, colors) {
    override val selected = true
}

/** The side menu's component rows; picking one selects it, closes the menu and opens the component. */
class SideMenuAdapter(private val sideNavigationManager: SideNavigationManager) : RecyclerView.Adapter<SideMenuAdapter.Holder>() {
    private var items: List<SideMenuItem> = emptyList()

    @JvmField val componentSelected = ComponentSelectedCallback { component, deepLink ->
        sideNavigationManager.selectedComponent = component
        items = items.map { if (it.component.id == component.id) SelectedComponentMenuItem(it.component, it.colors) else ComponentMenuItem(it.component, it.colors) }
        notifyDataSetChanged()
        sideNavigationManager.closeSideMenu(true)
        sideNavigationManager.onComponentSelected?.invoke(component, deepLink)
    }

    fun currentItems() = items

    fun setItems(items: List<SideMenuItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply { setPadding(48, 32, 48, 32) })

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) = items[position].let { item ->
        holder.text.text = item.component.name
        holder.text.setTextColor(Color.parseColor(if (item.selected) item.colors.primaryColor else item.colors.menuItemTextColor))
        holder.text.setOnClickListener { componentSelected.invoke(item.component, null) }
    }
}

/**
 * The side menu's buttons: 1 logo and 2 title open the event's information, 3 tickets, 4 edit profile (the
 * edit-profile screen is not in this app), 5 sign in, 6 my profile.
 */
class MenuClickListener(private val manager: SideNavigationManager, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val activity = manager.activity ?: return
        when (kind) {
            1, 2 -> manager.selectEventInfoComponent()
            3 -> activity.navigationManager.navigateToTickets()
            5 -> activity.startActivity(Intent(activity, AuthorizeActivity::class.java))
            6 -> {
                manager.closeSideMenu(true)
                activity.navigationManager.navController?.navigate(ActionOnlyNavDirections(R.id.action_global_myProfileFragment))
            }
        }
    }
}

/** Shows the signed-in user's QR code: kind 0 the external uuid, kind 1 the user id. */
class ProfileClickListener(private val manager: SideNavigationManager, private val user: UserDomainModel, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val activity = manager.activity ?: return
        activity.showQrCode((if (kind == 0) user.externalUuid else null) ?: user.id)
    }
}

/** Fits the event title in the side menu's header: at most two lines. */
class TitleLayoutListener(private val title: TextView, val kind: Int, val manager: SideNavigationManager) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        title.viewTreeObserver.removeOnGlobalLayoutListener(this)
        title.maxLines = 2
        title.ellipsize = android.text.TextUtils.TruncateAt.END
    }
}
