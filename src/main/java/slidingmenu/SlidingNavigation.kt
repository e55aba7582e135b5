package slidingmenu

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

/** The side menu's container: slides the menu open (1) or closed (0). */
class SlidingNavigation(private val drawer: DrawerLayout) {
    fun slideTo(position: Float, animated: Boolean) =
        if (position > 0f) drawer.openDrawer(GravityCompat.START, animated) else drawer.closeDrawer(GravityCompat.START, animated)

    val isMenuOpened get() = drawer.isDrawerOpen(GravityCompat.START)
}
