/*
 * Holds the side menu's state (selected component, sliding drawer, lazily built adapter) and
 * selects items in it by deep link, type or default flag. Every selection goes through the
 * adapter's componentSelected callback, searching whatever items setItems last loaded, so these
 * methods do nothing until items are set. Opening and closing move the sliding drawer, which must
 * be assigned first or the uninitialized-property exception is thrown.
 */
package com.quaderel.app.menu;

import callbacks.ActionCallback;
import callbacks.ComponentSelectedCallback;

import kotlin.jvm.internal.Intrinsics;

import com.quaderel.app.ui.main.MainActivity;
import com.quaderel.domain.component.model.ComponentDomainModel;

import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

import navmenu.SideMenuAdapter;
import navmenu.SideMenuItem;

import kotlin.text.StringsKt;

import slidingmenu.SlidingNavigation;

public final class SideNavigationManager {
    public MainActivity activity;
    /**
     * Read by NavigationManager to mark the selected menu item and to check whether that selection
     * still exists after a rebuild; null means nothing is selected.
     */
    public ComponentDomainModel selectedComponent;
    public SlidingNavigation slidingNavigation;
    public ComponentSelectedCallback onComponentSelected;
    public ActionCallback componentClickListener;
    /**
     * Built on the first getAdapter call and reused afterwards; it receives this manager.
     */
    public final Lazy adapter = LazyKt.lazy(() -> new SideMenuAdapter(this));

    public final void closeSideMenu(boolean animated) {
        SlidingNavigation slidingNavigation = this.slidingNavigation;
        if (slidingNavigation != null) {
            // Slide position 0 is the closed state; the caller chooses whether the move is
            // animated.
            slidingNavigation.slideTo(0.0f, animated);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("_slidingNavigation");
            throw null;
        }
    }

    public final void openSideMenu() {
        SlidingNavigation slidingNavigation = this.slidingNavigation;
        if (slidingNavigation != null) {
            // Opening is always animated to position 1, the fully open state.
            slidingNavigation.slideTo(1.0f, true);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("_slidingNavigation");
            throw null;
        }
    }

    public final SideMenuAdapter getAdapter() {
        return (SideMenuAdapter) this.adapter.getValue();
    }

    // The component id is the third "/"-separated part of the deep link.
    public final void handleDeepLink(String deepLink) {
        Intrinsics.checkNotNullParameter(deepLink, "deepLink");
        SideMenuAdapter adapter = getAdapter();
        adapter.getClass();
        // An empty deep link selects nothing.
        boolean isEmpty = deepLink.length() == 0;
        if (!isEmpty) {
            // Example: "event/components/42" splits into ["event", "components", "42"], so the id
            // part is "42"; a leading slash gives an empty first part and still leaves the id at
            // index 2.
            List parts = StringsKt.split(deepLink, new String[]{"/"}, false, 0);
            Integer componentId = null;
            // Fewer than three parts, or a non-numeric part such as "abc", leaves the id null and
            // no item matches.
            String idPart = parts.size() > 2 ? (String) parts.get(2) : null;
            if (idPart != null) {
                componentId = StringsKt.toIntOrNull(idPart);
            }
            Iterator it = adapter.currentItems().iterator();
            while (it.hasNext()) {
                SideMenuItem sideMenuItem = (SideMenuItem) it.next();
                int itemId = sideMenuItem.component.id;
                // The loop does not stop at a match, so each item with this id is passed to the
                // callback along with the full deep link.
                if (componentId != null && itemId == componentId.intValue()) {
                    adapter.componentSelected.invoke(sideMenuItem.component, deepLink);
                }
            }
        }
    }

    /**
     * Passes the deep link to every agenda item in the current list, not just the first; an empty
     * link or a list without agendas does nothing.
     */
    public final void handleAgendaDeepLink(String deepLink) {
        Intrinsics.checkNotNullParameter(deepLink, "deepLink");
        SideMenuAdapter adapter = getAdapter();
        adapter.getClass();
        boolean isEmpty = deepLink.length() == 0;
        if (!isEmpty) {
            Iterator it = adapter.currentItems().iterator();
            while (it.hasNext()) {
                SideMenuItem sideMenuItem = (SideMenuItem) it.next();
                if (Intrinsics.areEqual(sideMenuItem.component.componentType, "AgendaComponent")) {
                    adapter.componentSelected.invoke(sideMenuItem.component, deepLink);
                }
            }
        }
    }

    // Selects the first component marked as default, or else the first item.
    public final void selectDefaultComponent() {
        ComponentDomainModel componentDomainModel;
        boolean isDefault;
        SideMenuAdapter adapter = getAdapter();
        // Finds the first item whose component has its isDefault flag set.
        Iterator it = adapter.currentItems().iterator();
        while (true) {
            if (it.hasNext()) {
                SideMenuItem sideMenuItem = (SideMenuItem) it.next();
                if (sideMenuItem.component.isDefault) {
                    isDefault = true;
                } else {
                    isDefault = false;
                }
                if (isDefault) {
                    componentDomainModel = sideMenuItem.component;
                    break;
                }
            } else {
                componentDomainModel = null;
                break;
            }
        }
        if (componentDomainModel != null) {
            adapter.componentSelected.invoke(componentDomainModel, null);
        } else if (!adapter.currentItems().isEmpty()) {
            adapter.componentSelected.invoke(((SideMenuItem) adapter.currentItems().get(0)).component, null);
        }
    }

    /**
     * Sends every item of the event-info type to the selection callback with no deep link; if
     * there are none, nothing happens.
     */
    public final void selectEventInfoComponent() {
        SideMenuAdapter adapter = getAdapter();
        for (SideMenuItem sideMenuItem : (List<SideMenuItem>) adapter.currentItems()) {
            if (Intrinsics.areEqual(sideMenuItem.component.componentType, "EventInfoComponent")) {
                adapter.componentSelected.invoke(sideMenuItem.component, null);
            }
        }
    }
}
