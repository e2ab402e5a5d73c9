/*
 * Builds the app's navigation menu from two string-array resources, one for the main menu and one
 * for the "more" menu. Each array entry is a key, optionally followed by '@' and extra data.
 * menuItem maps the key to a MenuItem with a fixed title, icon and target. BundleContructor pulls
 * per-item integer resources, named from the key and data, into the item's argument Bundle.
 * Entries with unknown keys become null and are dropped, so the order of the resource arrays is
 * the order of the menus.
 */
package com.calravel.pma.app.navigation;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.annimon.stream.OptionalInt;
import com.annimon.stream.Stream;
import com.google.common.base.Strings;
import com.calravel.R;
import com.calravel.commons.android.app.Res;
import com.calravel.commons.lang.LangUtils;
import com.calravel.fragments.BookmarksFragment;
import com.calravel.fragments.EditStationsFragment;
import com.calravel.fragments.FavoriteSettingFragment;
import com.calravel.fragments.HelpAndSupportFragment;
import com.calravel.fragments.LiveFragment;
import com.calravel.fragments.LoginFragment;
import com.calravel.fragments.OnDemandFragment;
import com.calravel.fragments.SettingsFragment;
import com.calravel.fragments.WebFragment;
import com.calravel.news.NewsFragment;
import com.calravel.pma.alarm.AlarmFragment;
import com.calravel.pra.search.SearchFragment;

import java.util.ArrayList;
import java.util.List;

public class NavigationDatasource {

    public static final String ALLEGSW_MEMBERSHIP_LOGIN = "AllegswMembershipLogin";
    public static final String PARTNER_APP = "PartnerApp";
    public static final String PBS_PASSPORT_LOGIN = "PbsPassportLogin";
    public static final String DONATION_CLASS = "DonationClass";
    public static final String VOICE_RECORDING = "VoiceRecording";

    /**
     * Built once in the constructor and handed out by the getters as the same instance, so callers
     * that change these lists change this datasource too.
     */
    private final ArrayList<MenuItem> mainMenuItems;
    private final ArrayList<MenuItem> moreMenuItems;

    private NavigationDatasource(final Context context) {
        mainMenuItems = createMenuList(context, R.array.menuMainItemKeys);
        moreMenuItems = createMenuList(context, R.array.menuMoreItemKeys);
    }

    /**
     * @return main menu items
     */
    public ArrayList<MenuItem> getMainMenuItems() {
        return mainMenuItems;
    }

    /**
     * @return more menu items
     */
    public ArrayList<MenuItem> getMoreMenuItems() {
        return moreMenuItems;
    }

    /**
     * Returns a new list with every main item first, then every "more" item. The lists themselves
     * are not copied.
     */
    public List<MenuItem> getMenuItems() {
        return Stream.of(mainMenuItems, moreMenuItems)
                .flatMap(Stream::of)
                .toList();
    }

    /**
     * @return instance based upon the menu config file
     */
    public static NavigationDatasource forAppMenu(final Context context) {
        return new NavigationDatasource(context);
    }

    /**
     * Both "OnDemand" and the full fragment class name are stored under OnDemandFragment's class
     * name, so either configured form matches here.
     */
    public static boolean isItemOnDemand(final MenuItem menuItem) {
        return OnDemandFragment.class.getName().equals(menuItem.key);
    }

    /**
     * Keeps the resource order and skips entries for which menuItem returns null; an empty array
     * gives an empty list.
     */
    private static ArrayList<MenuItem> createMenuList(final Context context, final int arrayId) {
        final String[] keys = context.getResources().getStringArray(arrayId);
        final ArrayList<MenuItem> list = new ArrayList<>(keys.length);
        for(String key : keys) {
            final MenuItem menuItem = menuItem(context, key);
            if( menuItem != null ) {
                list.add(menuItem);
            }
        }
        return list;
    }

    public static MenuItem menuItem(final Context context, final String item) {
        final MenuItem menuItem;
        //Split key on '@'; split[0] = fragment key, split[1] = additional data
        final String[] split = item.split("@", 2);
        // Without an '@' the extra data is the empty string, not null, so the prefix and resource
        // names below never contain "null".
        final String key = split[0], additionalData = Strings.nullToEmpty(split.length == 2 ? split[1] : null);

        // For "Live@2" the prefix is "menuItem_Live_2_", so the station id is read from
        // "menuItem_Live_2_stationId". For a plain "Live" it is "menuItem_Live__".
        final String prefix = String.format("menuItem_%s_%s_", key, additionalData);

        final BundleContructor bundleContructor = new BundleContructor(context, prefix);

        final Resources resources = context.getResources();
        final Res res = Res.get(context);
        final String packageName = context.getPackageName();

        // Runs for every key, but the Bundle is only built for the Live and OnDemand items.
        // Missing name or icon resources are stored as 0.
        bundleContructor
                .copyResId("name", "string")
                .copyResId("icon", "drawable");

        switch (key) {
            case ALLEGSW_MEMBERSHIP_LOGIN:
                menuItem = new MenuItem(ALLEGSW_MEMBERSHIP_LOGIN, R.string.allegsw__navigation_menu_login_title, R.drawable.allegsw__navigation_menu_login_icon);
                break;
            case PBS_PASSPORT_LOGIN:
                menuItem = new MenuItem(PBS_PASSPORT_LOGIN, R.string.menu_pbs_login_title, R.drawable.menu_passport_icon);
                break;
            // Most targets accept both a short alias and the full class name, and the MenuItem key
            // is always normalised to the class name.
            case "com.calravel.fragments.LoginFragment":
            case "Login":
                menuItem = new MenuItem(LoginFragment.class.getName(), R.string.menu_login_title, R.drawable.menu_authorization_icon);
                break;
            case "com.calravel.fragments.LiveFragment":
            case "Live":
                // The built Bundle holds name and icon ids and, only if a matching integer
                // resource exists, "stationId".
                menuItem = new MenuItem(LiveFragment.class.getName(), R.string.menu_live_title, R.drawable.menu_live_icon, null, false, bundleContructor.copyInt("stationId").build());
                break;
            case "com.calravel.fragments.OnDemandFragment":
            case "OnDemand":
                menuItem = new MenuItem(OnDemandFragment.class.getName(), R.string.menu_on_demand_title, R.drawable.menu_on_demand_icon, null, false, bundleContructor.copyInt("stationId").build());
                break;
            case "com.calravel.fragments.BookmarksFragment":
            case "Bookmarks":
                menuItem = new MenuItem(BookmarksFragment.class.getName(), R.string.menu_bookmarks_title, R.drawable.menu_bookmarks_icon);
                break;
            case "com.calravel.fragments.EditStationsFragment":
            case "EditStations":
                menuItem = new MenuItem(EditStationsFragment.class.getName(), R.string.menu_edit_stations_title, R.drawable.menu_add_icon);
                break;
            case "com.calravel.fragments.HelpAndSupportFragment":
            case "Help":
                menuItem = new MenuItem(HelpAndSupportFragment.class.getName(), R.string.menu_help_and_support_title, R.drawable.menu_help_icon);
                break;
            case "com.calravel.fragments.SettingsFragment":
            case "Settings":
                menuItem = new MenuItem(SettingsFragment.class.getName(), R.string.menu_settings_title, R.drawable.menu_settings_icon);
                break;
            case "com.calravel.fragments.FavoriteSettingFragment":
            case "FavoriteSettings":
                menuItem = new MenuItem(FavoriteSettingFragment.class.getName(), R.string.menu_favorite_settings, R.drawable.menu_settings_icon);
                break;
            case "com.calravel.news.NewsFragment":
            case "News":
                menuItem = new MenuItem(NewsFragment.class.getName(), R.string.menu_news_title, R.drawable.menu_news_icon);
                break;
            case PARTNER_APP:
                menuItem = new MenuItem(PARTNER_APP, R.string.menu_partner_app_title,
                        R.drawable.menu_partner_app_icon);
                break;
            case DONATION_CLASS:
            case "Donation":
                menuItem = new MenuItem(DONATION_CLASS, R.string.menu_donation_title, R.drawable.menu_support_icon);
                break;
            case "Search":
            case "com.calravel.pra.search.SearchFragment":
                menuItem = new MenuItem(SearchFragment.class.getName(), R.string.menu_search_title, R.drawable.menu_search_icon);
                break;
            case "com.calravel.pma.alarm.AlarmFragment":
            case "com.calravel.fragments.AlarmFragment":
            case "Alarm":
                menuItem = new MenuItem(AlarmFragment.class.getName(), R.string.menu_alarm_clock_title, R.drawable.menu_alarm_icon);
                break;
            case VOICE_RECORDING:
                // Unlike the other cases, the MenuItem key here is the whole configured string,
                // including any '@' data.
                menuItem = new MenuItem(item, R.string.voicerecording__menu_title, R.drawable.voicerecording__ic_menu);
                break;

            case "WebPage":
                // Resource names come from the extra data: "WebPage@3" reads menuItem3_name,
                // menuItem3_icon, menuItem3_url and menuItem3_browser. A missing URL becomes ""
                // and a missing browser flag becomes false.
                menuItem = new MenuItem(WebFragment.class.getName(),
                    resources.getIdentifier("menuItem" + additionalData + "_name", "string", packageName),
                    resources.getIdentifier("menuItem" + additionalData + "_icon", "drawable", packageName),
                    res.getString("menuItem" + additionalData + "_url").orElse(""),
                    res.getBoolean("menuItem" + additionalData + "_browser").orElse(false)
                );
                break;

            case "com.calravel.fragments.WebFragment1":
            case "com.calravel.fragments.WebFragment2":
            case "com.calravel.fragments.WebFragment3":
            case "com.calravel.fragments.WebFragment4":
            case "com.calravel.fragments.WebFragment5":
            case "com.calravel.fragments.WebFragment6":
            case "com.calravel.fragments.WebFragment7":
            case "com.calravel.fragments.WebFragment8":
            case "com.calravel.fragments.WebFragment9":
                // Strips the class prefix and leaves the digit, so "…WebFragment4" gives 4. The
                // fallback of 0 cannot occur, because only the listed keys reach here.
                final int number = LangUtils.parseIntQuietly(key.replace("com.calravel.fragments.WebFragment", ""), 0);

                menuItem = new MenuItem(WebFragment.class.getName(),
                    resources.getIdentifier("menuItem" + number + "_name", "string", packageName),
                    resources.getIdentifier("menuItem" + number + "_icon", "drawable", packageName),
                    /*url=*/ resources.getString(resources.getIdentifier("menuItem" + number + "_url", "string", packageName)),
                    /*openInBrowser*/ resources.getBoolean(resources.getIdentifier("menuItem" + number + "_browser", "bool", packageName))
                );
                break;

            default:
                // Unknown keys yield null, which createMenuList filters out.
                menuItem = null;
        }

        return menuItem;
    }

    /**
     * Collects values for one menu item into a Bundle. Every resource name it reads is the item
     * prefix plus a short name.
     */
    private static class BundleContructor {
        private final Res res;
        private final String prefix;
        private final Bundle bundle;

        BundleContructor(final Context context, final String prefix) {
            this.prefix = prefix;
            res = Res.get(context);
            bundle = new Bundle();
        }

        public BundleContructor copyInt(final String name, final String newName, final Integer defaultValue) {
            // If the resource is absent and defaultValue is null, nothing is put, so the key stays
            // missing from the Bundle. When newName is null the original name is used as the
            // Bundle key.
            res.getInt(fullResName(name))
                    .or(() -> OptionalInt.ofNullable(defaultValue))
                    .ifPresent(v -> bundle.putInt(newName == null ? name : newName, v));
            return this;
        }

        public BundleContructor copyInt(final String name) {
            return copyInt(name, null, /*defaultValue=*/null);
        }

        public BundleContructor copyResId(final String name, final String type) {
            bundle.putInt(name, res.getIdentifier(fullResName(name), type).orElse(0));
            return this;
        }

        public Bundle build() {
            // Returns a copy, so later copy calls on this builder do not alter a Bundle that was
            // already built.
            return new Bundle(bundle);
        }

        private String fullResName(final String name) {
            return prefix + name;
        }
    }
}
