/*
 * Routes the app's bottom-tab navigation, back-stack handling, badges and the side menu's event
 * and profile views, with most side-menu view work delegated to the shared SideNavigationManager.
 * The host must assign navController and activity, and the side manager's activity, before any
 * method that reads them runs; otherwise the Kotlin lateinit check throws
 * UninitializedPropertyAccessException. setEventInfo stores the current event and components,
 * styles the side menu, then builds and sorts its items. reopenSideMenu and
 * setMyProfilePlaceholder read that stored state, so they do nothing useful before the first
 * setEventInfo. Tab selection is handled by onBottomTabSelected, and navigation methods work on
 * the same NavController.
 */
package com.quaderel.app.menu;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import appconfig.FeatureFlags;
import appconfig.TicketsAction;

import callbacks.ComponentSelectedCallback;

import kotlin.jvm.internal.Intrinsics;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.notification.AHNotification;
import com.google.android.material.button.MaterialButton;
import com.quaderel.app.R;
import com.quaderel.app.extension.ActivityExtensions;
import com.quaderel.app.firebase.analytics.ViewTag;
import com.quaderel.app.ui.main.MainActivity;
import com.quaderel.app.ui.widget.imageview.BetterScalingImageView;
import com.quaderel.app.ui.widget.person.PersonView;
import com.quaderel.domain.attachment.AttachmentDomainModel;
import com.quaderel.domain.component.info.ComponentInfoModelMapper;
import com.quaderel.domain.component.model.ComponentDomainModel;
import com.quaderel.domain.event.model.EventColorsDomainModel;
import com.quaderel.domain.event.model.EventDomainModel;
import com.quaderel.domain.user.UserDomainModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import eventmodel.EventWithComponents;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.comparisons.ComparisonsKt;

import navmenu.BottomNavigationHolder;
import navmenu.BottomTabListener;
import navmenu.ComponentMenuItem;
import navmenu.MenuClickListener;
import navmenu.MenuIds;
import navmenu.ProfileClickListener;
import navmenu.SelectedComponentMenuItem;
import navmenu.SideMenuAdapter;
import navmenu.SideMenuItem;
import navmenu.TitleLayoutListener;

import repository.StorageRepository;

import storage.StorageRepositoryImpl;

import views.ViewExtensions;

public final class NavigationManager {
    /**
     * Components of the current event, replaced on each setEventInfo; reopenSideMenu uses its
     * emptiness to decide whether the side menu has anything to show.
     */
    public List components;
    public final StorageRepository storageRepository;
    public final BottomNavigationHolder bottomMenuHolder;
    public final SideNavigationManager sideNavigationManager;
    /**
     * Assigned from outside after construction; every read goes through a null check that throws
     * the Kotlin uninitialized-property exception instead of returning.
     */
    public NavController navController;
    /**
     * Host activity used for tab navigation; onBottomTabSelected throws if it is still null when a
     * new tab is picked.
     */
    public MainActivity activity;
    /**
     * Last event passed to setEventInfo; null until then, in which case setMyProfilePlaceholder
     * treats the join type as unknown and shows the sign-in state.
     */
    public EventDomainModel event;
    /**
     * Listener objects are built once in the constructor and hold this manager, so the same
     * instances can be registered and unregistered later.
     */
    public final BottomTabListener onBottomTabSelectedListener;
    public final ComponentSelectedCallback onSideComponentSelectedListener;
    public final NavController.OnDestinationChangedListener onNavigationChangedListener;

    public NavigationManager(BottomNavigationHolder bottomNavigationHolder, SideNavigationManager sideNavigationManager, StorageRepositoryImpl storageRepository) {
        this.bottomMenuHolder = bottomNavigationHolder;
        this.sideNavigationManager = sideNavigationManager;
        this.storageRepository = storageRepository;
        // Starting with an empty list keeps reopenSideMenu a no-op until the first setEventInfo
        // supplies components.
        this.components = EmptyList.INSTANCE;
        this.onBottomTabSelectedListener = new BottomTabListener(this, 0);
        this.onSideComponentSelectedListener = new ComponentHandler(this);
        this.onNavigationChangedListener = new BottomTabListener(this, 1);
    }

    // Tab 1 friends, 2 inbox, 3 notifications, 4 my profile; reselecting tab 0 opens the side menu.
    public static void onBottomTabSelected(NavigationManager navigationManager, int position, boolean wasSelected) {
        Intrinsics.checkNotNullParameter(navigationManager, "this$0");
        StorageRepository storageRepository = navigationManager.storageRepository;
        // Reselecting the first tab is the only way to open the side menu from the bar, and only
        // when storage reports it enabled; any other reselection falls through and does nothing.
        if (position == 0 && wasSelected && ((StorageRepositoryImpl) storageRepository).isSideMenuEnabled()) {
            navigationManager.sideNavigationManager.openSideMenu();
        } else if (!wasSelected) {
            Set menuIds = MenuIds.ids;
            MainActivity mainActivity = navigationManager.activity;
            if (mainActivity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("_activity");
                throw null;
            }
            // Shared action passed to every tab branch; positions 0 and 4 run it before
            // navigating, while 1 to 3 hand it to BottomMenuClick to run inside the analytics
            // view-tag wrapper.
            BottomTabListener tabAction = new BottomTabListener(navigationManager, 2);
            Intrinsics.checkNotNullParameter(storageRepository, "storageRepository");
            if (position != 0) {
                if (position != 1) {
                    if (position != 2) {
                        if (position != 3) {
                            if (position != 4) {
                                // Any index outside 0..4 is a programming error, so it fails
                                // loudly instead of ignoring the tap.
                                throw new IllegalStateException("Unhandled bottom menu position");
                            }
                            tabAction.invoke();
                            ActivityExtensions.navigate(mainActivity, new ActionOnlyNavDirections(R.id.action_global_myProfileFragment));
                        } else {
                            ActivityExtensions.withViewTag(mainActivity, ViewTag.NotificationsViewTag.INSTANCE.getTag(), new ComponentHandler.BottomMenuClick(tabAction, mainActivity, R.id.action_global_notificationsFragment));
                        }
                    } else {
                        ActivityExtensions.withViewTag(mainActivity, ViewTag.InboxViewTag.INSTANCE.getTag(), new ComponentHandler.BottomMenuClick(tabAction, mainActivity, R.id.action_global_inboxFragment));
                    }
                } else {
                    ActivityExtensions.withViewTag(mainActivity, ViewTag.MyFriendsViewTag.INSTANCE.getTag(), new ComponentHandler.BottomMenuClick(tabAction, mainActivity, R.id.action_global_friendsFragment));
                }
            } else {
                tabAction.invoke();
                // Tickets are opened only when the nav host's child back stack is empty, e.g.
                // count 0 navigates to TicketsAction, count 2 leaves the current stack as is.
                if (mainActivity.getSupportFragmentManager().findFragmentById(R.id.main_nav_host_fragment)
                        .getChildFragmentManager().getBackStackEntryCount() == 0) {
                    ActivityExtensions.navigate(mainActivity, new TicketsAction(null));
                }
            }
        }
    }

    // True when the component with this id is an agenda whose info is not the default one.
    public static boolean hasCustomAgenda(int componentId, List list) {
        boolean found;
        Object obj;
        // With the feature flag off no agenda counts as custom, so the list is never searched.
        boolean customAgendaEnabled = FeatureFlags.customAgendaEnabled;
        boolean result = false;
        if (!customAgendaEnabled) {
            return false;
        }
        // Linear search for the first component with the matching id; duplicates after it are
        // ignored, and an empty list yields null.
        Iterator it = list.iterator();
        while (true) {
            if (it.hasNext()) {
                obj = it.next();
                if (((ComponentDomainModel) obj).id == componentId) {
                    found = true;
                    break;
                }
            } else {
                found = false;
                obj = null;
                break;
            }
        }
        if (!found) {
            obj = null;
        }
        ComponentDomainModel componentDomainModel = (ComponentDomainModel) obj;
        if (componentDomainModel == null) {
            return false;
        }
        // Only the agenda component type is checked; for any other type, or an agenda whose mapped
        // info reports isDefault, the result stays false.
        if (Intrinsics.areEqual(componentDomainModel.componentType, "AgendaComponent") && !ComponentInfoModelMapper.INSTANCE.getAgendaComponentInfo(componentDomainModel).isDefault()) {
            result = true;
        }
        return result;
    }

    /**
     * NavController.popBackStack returns false once nothing more can be popped, which ends the
     * loop, so the whole stack is cleared in one call.
     */
    public final void popAllBackStack() {
        while (true) {
            NavController navController = this.navController;
            if (navController != null) {
                if (!navController.popBackStack()) {
                    return;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("_navController");
                throw null;
            }
        }
    }

    public final void reopenSideMenu() {
        // Both conditions must hold: storage enables the side menu and setEventInfo has supplied
        // at least one component.
        if (((StorageRepositoryImpl) this.storageRepository).isSideMenuEnabled() && !this.components.isEmpty()) {
            SideNavigationManager sideNavigationManager = this.sideNavigationManager;
            // Re-selecting the default first means the menu opens with a valid highlighted item
            // even if the previous selection is gone.
            sideNavigationManager.selectDefaultComponent();
            sideNavigationManager.openSideMenu();
        }
    }

    /**
     * Pops one entry at a time while the current destination's id is in MenuIds.ids and stops at
     * the first destination outside that set or when there is no current destination.
     */
    public final void popToMainTabs() {
        boolean popped;
        do {
            Set ids = MenuIds.ids;
            Set destinationIds = MenuIds.ids;
            NavController navController = this.navController;
            if (navController == null) {
                Intrinsics.throwUninitializedPropertyAccessException("_navController");
                throw null;
            }
            NavDestination currentDestination = navController.getCurrentDestination();
            if (CollectionsKt.contains(destinationIds, currentDestination != null ? Integer.valueOf(currentDestination.getId()) : null)) {
                NavController navController2 = this.navController;
                if (navController2 != null) {
                    // Each pop changes the current destination, so the loop re-reads it on the
                    // next pass before deciding to pop again.
                    navController2.popBackStack();
                    popped = true;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("_navController");
                    throw null;
                }
            } else {
                popped = false;
            }
        } while (popped);
    }

    public final void navigateToDashboard() {
        // Clearing the stack first makes the dashboard the only entry instead of being pushed
        // above earlier screens.
        popAllBackStack();
        NavController navController = this.navController;
        if (navController != null) {
            navController.navigate(R.id.dashboardFragment);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("_navController");
            throw null;
        }
    }

    /**
     * Stores the event, then styles the side menu header from the event, then rebuilds the menu
     * items; deepLink only matters at the end, where a non-null value suppresses the fallback to
     * the default component.
     */
    public final void setEventInfo(EventWithComponents eventWithComponents, String deepLink) {
        Intrinsics.checkNotNullParameter(eventWithComponents, "eventWithComponents");
        EventDomainModel eventDomainModel = eventWithComponents.event;
        // Both fields are written before any view work, so they are already updated even if a
        // later step throws.
        this.event = eventDomainModel;
        List<ComponentDomainModel> list = eventWithComponents.components;
        this.components = list;
        SideNavigationManager sideNavigationManager = this.sideNavigationManager;
        sideNavigationManager.getClass();
        Intrinsics.checkNotNullParameter(eventDomainModel, "event");
        EventColorsDomainModel eventColorsDomainModel;
        MainActivity mainActivity = sideNavigationManager.activity;
        if (mainActivity != null) {
            TextView textView = (TextView) mainActivity.findView(R.id.side_menu_event_title);
            // The layout listener receives the title view and the side manager and reacts after
            // the title has been laid out.
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new TitleLayoutListener(textView, 0, sideNavigationManager));
            textView.setText(eventDomainModel.title);
            MainActivity mainActivity2 = sideNavigationManager.activity;
            if (mainActivity2 != null) {
                ImageView imageView = (ImageView) mainActivity2.findView(R.id.side_menu_event_logo);
                MainActivity mainActivity3 = sideNavigationManager.activity;
                if (mainActivity3 != null) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) mainActivity3.findView(R.id.layout_side_menu_root);
                    Picasso picasso = Picasso.get();
                    AttachmentDomainModel attachmentDomainModel = eventDomainModel.logo;
                    // A missing logo passes a null URL to Picasso, which then shows the
                    // placeholder resource set on the next lines.
                    RequestCreator requestCreator = picasso.load(attachmentDomainModel != null ? attachmentDomainModel.url : null);
                    requestCreator.placeholder(2131165444);
                    requestCreator.error(2131165444);
                    requestCreator.into(imageView, null);
                    imageView.setOnClickListener(new MenuClickListener(sideNavigationManager, 1));
                    textView.setOnClickListener(new MenuClickListener(sideNavigationManager, 2));
                    eventColorsDomainModel = eventDomainModel.colors;
                    // Color.parseColor throws IllegalArgumentException on strings it cannot read,
                    // so both event colors must be valid color strings.
                    textView.setTextColor(Color.parseColor(eventColorsDomainModel.menuItemTextColor));
                    constraintLayout.setBackgroundColor(Color.parseColor(eventColorsDomainModel.menuBackgroundColor));
                    AttachmentDomainModel attachmentDomainModel2 = eventDomainModel.backgroundImage;
                    String backgroundPath;
                    // With no background path the image view is hidden and the person view text
                    // colors are chosen from the menu background; otherwise the image is shown and
                    // loaded from the path.
                    if (attachmentDomainModel2 == null || (backgroundPath = attachmentDomainModel2.path) == null) {
                        MainActivity mainActivity4 = sideNavigationManager.activity;
                        if (mainActivity4 != null) {
                            BetterScalingImageView betterScalingImageView = (BetterScalingImageView) mainActivity4.findView(R.id.side_menu_background_image);
                            Intrinsics.checkNotNullExpressionValue(betterScalingImageView, "side_menu_background_image");
                            ViewExtensions.hide(betterScalingImageView);
                            String lowerCase = eventColorsDomainModel.menuBackgroundColor.toLowerCase(Locale.ROOT);
                            Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                            // Lower-casing with Locale.ROOT makes the test case-insensitive, e.g.
                            // "#FFFFFF" becomes "#ffffff" and selects the theme text colors; any
                            // other value uses the event's menu item text color for both lines.
                            if (Intrinsics.areEqual(lowerCase, "#ffffff")) {
                                PersonView personView = (PersonView) mainActivity4.findView(R.id.side_menu_person_view);
                                personView.setNameTextColor(R.color.text_primary);
                                personView.setPositionTextColor(R.color.text_secondary);
                            } else {
                                PersonView personView2 = (PersonView) mainActivity4.findView(R.id.side_menu_person_view);
                                int parseColor = Color.parseColor(eventColorsDomainModel.menuItemTextColor);
                                personView2.setNameTextColor(ColorStateList.valueOf(parseColor));
                                personView2.setPositionTextColor(ColorStateList.valueOf(parseColor));
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("_activity");
                            throw null;
                        }
                    } else {
                        // Path present: the image is shown and clipped to its outline before the
                        // load, so the rounded background resource also shapes the picture.
                        MainActivity mainActivity5 = sideNavigationManager.activity;
                        if (mainActivity5 != null) {
                            BetterScalingImageView betterScalingImageView2 = (BetterScalingImageView) mainActivity5.findView(R.id.side_menu_background_image);
                            Intrinsics.checkNotNullExpressionValue(betterScalingImageView2, "_activity.side_menu_background_image");
                            ViewExtensions.show(betterScalingImageView2);
                            MainActivity mainActivity6 = sideNavigationManager.activity;
                            if (mainActivity6 != null) {
                                ((BetterScalingImageView) mainActivity6.findView(R.id.side_menu_background_image)).setClipToOutline(true);
                                Picasso picasso2 = Picasso.get();
                                Intrinsics.checkNotNullExpressionValue(picasso2, "get()");
                                MainActivity mainActivity7 = sideNavigationManager.activity;
                                if (mainActivity7 != null) {
                                    BetterScalingImageView betterScalingImageView3 = (BetterScalingImageView) mainActivity7.findView(R.id.side_menu_background_image);
                                    Intrinsics.checkNotNullExpressionValue(betterScalingImageView3, "_activity.side_menu_background_image");
                                    // No callback: nothing waits for the background image load.
                                    ActivityExtensions.loadImage(R.drawable.background_rounded_corners_1dp, betterScalingImageView3, picasso2, backgroundPath, null);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("_activity");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("_activity");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("_activity");
                            throw null;
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("_activity");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("_activity");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("_activity");
            throw null;
        }
        // eventColorsDomainModel is always assigned by this point, since every branch above either
        // sets it or throws.
        Intrinsics.checkNotNullParameter(list, "components");
        Intrinsics.checkNotNullParameter(eventColorsDomainModel, "eventColors");
        ArrayList arrayList = new ArrayList();
        for (Object obj : list) {
            ComponentDomainModel componentDomainModel = (ComponentDomainModel) obj;
            // Keeps visible components that are not banners; an agenda is kept if its info is
            // default or the custom-agenda flag is off, so custom agendas never appear here when
            // the flag is on, matching hasCustomAgenda.
            if (componentDomainModel.visible && !Intrinsics.areEqual(componentDomainModel.componentType, "BannerComponent") && (!Intrinsics.areEqual(componentDomainModel.componentType, "AgendaComponent") || !(!ComponentInfoModelMapper.INSTANCE.getAgendaComponentInfo(componentDomainModel).isDefault()) || !FeatureFlags.customAgendaEnabled)) {
                arrayList.add(obj);
            }
        }
        // Sorted by the ORDER comparator, with NAME breaking ties between equal orders.
        List sortedWith = CollectionsKt.sortedWith(arrayList, ComparisonsKt.compareBy(ComponentMenuItem.ORDER, ComponentMenuItem.NAME));
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(sortedWith, 10));
        Iterator it = sortedWith.iterator();
        while (it.hasNext()) {
            ComponentDomainModel componentDomainModel2 = (ComponentDomainModel) it.next();
            ComponentDomainModel componentDomainModel3 = sideNavigationManager.selectedComponent;
            boolean isSelected = true;
            // An item is marked selected only when a component is selected and ids match, so with
            // no selection every entry is a plain ComponentMenuItem.
            if (componentDomainModel3 == null || componentDomainModel2.id != componentDomainModel3.id) {
                isSelected = false;
            }
            arrayList2.add(isSelected ? new SelectedComponentMenuItem(componentDomainModel2, eventColorsDomainModel) : new ComponentMenuItem(componentDomainModel2, eventColorsDomainModel));
        }
        SideMenuAdapter adapter = sideNavigationManager.getAdapter();
        adapter.getClass();
        // Items must be set before the check below, because selectDefaultComponent reads the
        // adapter's current items.
        adapter.setItems(arrayList2);
        // Without a deep link, a selection that vanished from the new list (filtered out or
        // removed) is replaced by the default; with a deep link the caller is expected to choose.
        if (sideNavigationManager.selectedComponent != null && deepLink == null) {
            List<SideMenuItem> list2 = arrayList2;
            ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
            for (SideMenuItem sideMenuItem : list2) {
                arrayList3.add(Integer.valueOf(sideMenuItem.component.id));
            }
            ComponentDomainModel componentDomainModel4 = sideNavigationManager.selectedComponent;
            // Builds the list of shown ids, e.g. [4, 9, 12]; a selected id of 7 is missing, so the
            // default is selected.
            if (!CollectionsKt.contains(arrayList3, componentDomainModel4 != null ? Integer.valueOf(componentDomainModel4.id) : null)) {
                sideNavigationManager.selectDefaultComponent();
            }
        }
    }

    /**
     * Badge text is the count when positive and empty otherwise, e.g. 3 shows "3", 0 or -1 shows
     * an empty notification; index 1 is the friends tab.
     */
    public final void setFriendsBadge(int count) {
        BottomNavigationHolder bottomNavigationHolder = this.bottomMenuHolder;
        bottomNavigationHolder.getClass();
        String str = count > 0 ? String.valueOf(count) : "";
        AHNotification aHNotification = new AHNotification.Builder().setText(str).build();
        AHBottomNavigation aHBottomNavigation = bottomNavigationHolder.bottomNavigation;
        if (aHBottomNavigation != null) {
            aHBottomNavigation.setNotification(aHNotification, 1);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("_bottomNavigation");
            throw null;
        }
    }

    /**
     * Switches the side menu header to the signed-in state: hides sign-in, resets and binds the
     * person view, and shows or hides the tickets, edit-profile and QR buttons.
     */
    public final void setMyProfile(UserDomainModel userDomainModel) {
        Intrinsics.checkNotNullParameter(userDomainModel, "user");
        SideNavigationManager sideNavigationManager = this.sideNavigationManager;
        sideNavigationManager.getClass();
        MainActivity mainActivity = sideNavigationManager.activity;
        if (mainActivity != null) {
            PersonView personView = (PersonView) mainActivity.findView(R.id.side_menu_person_view);
            MainActivity mainActivity2 = sideNavigationManager.activity;
            if (mainActivity2 != null) {
                MaterialButton materialButton = (MaterialButton) mainActivity2.findView(R.id.side_menu_sign_in_button);
                MainActivity mainActivity3 = sideNavigationManager.activity;
                if (mainActivity3 != null) {
                    MaterialButton materialButton2 = (MaterialButton) mainActivity3.findView(R.id.side_menu_event_tickets_button);
                    MainActivity mainActivity4 = sideNavigationManager.activity;
                    if (mainActivity4 != null) {
                        MaterialButton materialButton3 = (MaterialButton) mainActivity4.findView(R.id.side_menu_qr_code_button);
                        MainActivity mainActivity5 = sideNavigationManager.activity;
                        if (mainActivity5 != null) {
                            FrameLayout frameLayout = (FrameLayout) mainActivity5.findView(R.id.side_menu_edit_profile_button);
                            Intrinsics.checkNotNullExpressionValue(materialButton, "signInButton");
                            ViewExtensions.hide(materialButton);
                            // Reset runs before binding so nothing left from a previous user or
                            // the placeholder remains on the view.
                            personView.reset();
                            FrameLayout frameLayout2 = (FrameLayout) personView.findView(R.id.side_menu_edit_profile_button);
                            Intrinsics.checkNotNullExpressionValue(frameLayout2, "side_menu_edit_profile_button");
                            ViewExtensions.show(frameLayout2);
                            ImageView imageView = (ImageView) personView.findView(R.id.side_menu_edit_profile_button_icon);
                            Intrinsics.checkNotNullExpressionValue(imageView, "side_menu_edit_profile_button_icon");
                            ViewExtensions.show(imageView);
                            personView.bindUser(userDomainModel, false, false);
                            personView.setOnViewClickListener(new MenuClickListener(sideNavigationManager, 6));
                            ViewExtensions.show(personView);
                            // The tickets button is shown and clickable only when this flag is
                            // true; otherwise it is hidden.
                            Boolean showTickets = FeatureFlags.sideMenuShowTickets;
                            Intrinsics.checkNotNullExpressionValue(showTickets, "SIDE_MENU_SHOW_TICKETS");
                            if (showTickets.booleanValue()) {
                                Intrinsics.checkNotNullExpressionValue(materialButton2, "setMyProfile$lambda$24");
                                ViewExtensions.show(materialButton2);
                                materialButton2.setClipToOutline(true);
                                materialButton2.setOnClickListener(new MenuClickListener(sideNavigationManager, 3));
                            } else {
                                Intrinsics.checkNotNullExpressionValue(materialButton2, "setMyProfile$lambda$24");
                                ViewExtensions.hide(materialButton2);
                            }
                            Intrinsics.checkNotNullExpressionValue(frameLayout, "setMyProfile$lambda$28");
                            ViewExtensions.show(frameLayout);
                            frameLayout.setClipToOutline(true);
                            frameLayout.setOnClickListener(new MenuClickListener(sideNavigationManager, 4));
                            // With the external-uuid flag on, the QR button appears only for users
                            // that have an external uuid; with it off the QR button is always
                            // shown and gets listener variant 1 instead of 0.
                            Boolean useExternalUuid = FeatureFlags.useUserExternalUuid;
                            Intrinsics.checkNotNullExpressionValue(useExternalUuid, "USE_USER_EXTERNAL_UUID");
                            if (useExternalUuid.booleanValue()) {
                                if (userDomainModel.externalUuid != null) {
                                    Intrinsics.checkNotNullExpressionValue(materialButton3, "setMyProfile$lambda$35");
                                    ViewExtensions.show(materialButton3);
                                    materialButton3.setClipToOutline(true);
                                    materialButton3.setOnClickListener(new ProfileClickListener(sideNavigationManager, userDomainModel, 0));
                                    return;
                                }
                                Intrinsics.checkNotNullExpressionValue(materialButton3, "setMyProfile$lambda$35");
                                ViewExtensions.hide(materialButton3);
                                return;
                            }
                            Intrinsics.checkNotNullExpressionValue(materialButton3, "setMyProfile$lambda$35");
                            ViewExtensions.show(materialButton3);
                            materialButton3.setClipToOutline(true);
                            materialButton3.setOnClickListener(new ProfileClickListener(sideNavigationManager, userDomainModel, 1));
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("_activity");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("_activity");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("_activity");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("_activity");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("_activity");
        throw null;
    }

    /**
     * Shows the signed-out header; the choice rests on the stored event's join type, read as null
     * when no event has been set.
     */
    public final void setMyProfilePlaceholder() {
        String accessMode;
        EventDomainModel eventDomainModel = this.event;
        if (eventDomainModel != null) {
            accessMode = eventDomainModel.joinType;
        } else {
            accessMode = null;
        }
        SideNavigationManager sideNavigationManager = this.sideNavigationManager;
        // Join type "none" hides every profile control, including the sign-in button, so the
        // header shows no sign-in option.
        if (Intrinsics.areEqual(accessMode, "none")) {
            MainActivity mainActivity = sideNavigationManager.activity;
            if (mainActivity != null) {
                MaterialButton materialButton = (MaterialButton) mainActivity.findView(R.id.side_menu_event_tickets_button);
                Intrinsics.checkNotNullExpressionValue(materialButton, "side_menu_event_tickets_button");
                ViewExtensions.hide(materialButton);
                MaterialButton materialButton2 = (MaterialButton) mainActivity.findView(R.id.side_menu_qr_code_button);
                Intrinsics.checkNotNullExpressionValue(materialButton2, "side_menu_qr_code_button");
                ViewExtensions.hide(materialButton2);
                FrameLayout frameLayout = (FrameLayout) mainActivity.findView(R.id.side_menu_edit_profile_button);
                Intrinsics.checkNotNullExpressionValue(frameLayout, "side_menu_edit_profile_button");
                ViewExtensions.hide(frameLayout);
                PersonView personView = (PersonView) mainActivity.findView(R.id.side_menu_person_view);
                Intrinsics.checkNotNullExpressionValue(personView, "side_menu_person_view");
                ViewExtensions.hide(personView);
                MaterialButton materialButton3 = (MaterialButton) mainActivity.findView(R.id.side_menu_sign_in_button);
                Intrinsics.checkNotNullExpressionValue(materialButton3, "side_menu_sign_in_button");
                ViewExtensions.hide(materialButton3);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("_activity");
            throw null;
        }
        // Any other join type, or no event yet, hides the signed-in buttons and shows sign-in plus
        // a placeholder person, both wired to the same listener variant 5.
        MainActivity mainActivity2 = sideNavigationManager.activity;
        if (mainActivity2 != null) {
            PersonView personView2 = (PersonView) mainActivity2.findView(R.id.side_menu_person_view);
            MainActivity mainActivity3 = sideNavigationManager.activity;
            if (mainActivity3 != null) {
                MaterialButton materialButton4 = (MaterialButton) mainActivity3.findView(R.id.side_menu_sign_in_button);
                MainActivity mainActivity4 = sideNavigationManager.activity;
                if (mainActivity4 != null) {
                    MaterialButton materialButton5 = (MaterialButton) mainActivity4.findView(R.id.side_menu_event_tickets_button);
                    MainActivity mainActivity5 = sideNavigationManager.activity;
                    if (mainActivity5 != null) {
                        MaterialButton materialButton6 = (MaterialButton) mainActivity5.findView(R.id.side_menu_qr_code_button);
                        MainActivity mainActivity6 = sideNavigationManager.activity;
                        if (mainActivity6 != null) {
                            FrameLayout frameLayout2 = (FrameLayout) mainActivity6.findView(R.id.side_menu_edit_profile_button);
                            Intrinsics.checkNotNullExpressionValue(materialButton6, "qrCodeButton");
                            ViewExtensions.hide(materialButton6);
                            Intrinsics.checkNotNullExpressionValue(frameLayout2, "editProfileButton");
                            ViewExtensions.hide(frameLayout2);
                            Intrinsics.checkNotNullExpressionValue(materialButton5, "ticketsButton");
                            ViewExtensions.hide(materialButton5);
                            Intrinsics.checkNotNullExpressionValue(materialButton4, "setMyProfilePlaceholder$lambda$37");
                            ViewExtensions.show(materialButton4);
                            materialButton4.setOnClickListener(new MenuClickListener(sideNavigationManager, 5));
                            personView2.showPlaceholder();
                            personView2.setOnViewClickListener(new MenuClickListener(sideNavigationManager, 5));
                            ViewExtensions.show(personView2);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("_activity");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("_activity");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("_activity");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("_activity");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("_activity");
        throw null;
    }

    /**
     * Same badge rule as setFriendsBadge, applied to tab index 2, the inbox tab.
     */
    public final void setInboxBadge(int count) {
        BottomNavigationHolder bottomNavigationHolder = this.bottomMenuHolder;
        bottomNavigationHolder.getClass();
        String str = count > 0 ? String.valueOf(count) : "";
        AHNotification aHNotification = new AHNotification.Builder().setText(str).build();
        AHBottomNavigation aHBottomNavigation = bottomNavigationHolder.bottomNavigation;
        if (aHBottomNavigation != null) {
            aHBottomNavigation.setNotification(aHNotification, 2);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("_bottomNavigation");
            throw null;
        }
    }

    /**
     * Same badge rule as setFriendsBadge, applied to tab index 3, the notifications tab.
     */
    public final void setNotificationsBadge(int count) {
        BottomNavigationHolder bottomNavigationHolder = this.bottomMenuHolder;
        bottomNavigationHolder.getClass();
        String str = count > 0 ? String.valueOf(count) : "";
        AHNotification aHNotification = new AHNotification.Builder().setText(str).build();
        AHBottomNavigation aHBottomNavigation = bottomNavigationHolder.bottomNavigation;
        if (aHBottomNavigation != null) {
            aHBottomNavigation.setNotification(aHNotification, 3);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("_bottomNavigation");
            throw null;
        }
    }

    /**
     * Navigates to tickets only when neither the tickets screen nor the ticket dialog is current;
     * in either of those cases it only closes the side menu.
     */
    public final void navigateToTickets() {
        boolean onTicketsScreen;
        NavController navController = this.navController;
        if (navController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_navController");
            throw null;
        }
        NavDestination currentDestination = navController.getCurrentDestination();
        // A null current destination counts as not being on tickets, so navigation proceeds.
        if (currentDestination != null && currentDestination.getId() == R.id.ticketsFragment) {
            onTicketsScreen = true;
        } else {
            onTicketsScreen = false;
        }
        if (!onTicketsScreen) {
            NavController navController2 = this.navController;
            if (navController2 != null) {
                NavDestination currentDestination2 = navController2.getCurrentDestination();
                if (!(currentDestination2 != null && currentDestination2.getId() == R.id.ticketDialog)) {
                    ActionOnlyNavDirections navDirections = new ActionOnlyNavDirections(R.id.action_global_ticketsFragment);
                    NavController navController3 = this.navController;
                    if (navController3 != null) {
                        navController3.navigate(navDirections);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("_navController");
                        throw null;
                    }
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("_navController");
                throw null;
            }
        }
        // Reached only when tickets or the ticket dialog is already showing, because the
        // navigating branch returns first.
        this.sideNavigationManager.closeSideMenu(true);
    }
}
