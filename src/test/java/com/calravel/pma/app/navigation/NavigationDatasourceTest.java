/*
 * Tests how NavigationDatasource turns configured menu entries into MenuItem objects: the app menu
 * list, key lookup when an entry carries data after "@", and dropping unknown entries. The private
 * static menuItem factory is reached by reflection with the application context.
 */
package com.calravel.pma.app.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.calravel.fragments.LiveFragment;
import com.calravel.fragments.OnDemandFragment;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationDatasourceTest {
  /**
   * menuItem is private, so it is made accessible and invoked with a null receiver as a static
   * method; anything it throws arrives wrapped in InvocationTargetException.
   */
  private static MenuItem item(String entry) throws Exception {
    Method menuItem = NavigationDatasource.class.getDeclaredMethod("menuItem", Context.class, String.class);
    menuItem.setAccessible(true);
    return (MenuItem) menuItem.invoke(null, RuntimeEnvironment.getApplication(), entry);
  }

  @Test
  public void appMenuListsTheConfiguredKeys() {
    List<MenuItem> items = NavigationDatasource.forAppMenu(RuntimeEnvironment.getApplication()).getMenuItems();
    // The two configured entries resolve to the live fragment first and an on-demand item second.
    assertEquals(2, items.size());
    assertEquals(LiveFragment.class.getName(), items.get(0).key);
    assertTrue(NavigationDatasource.isItemOnDemand(items.get(1)));
  }

  @Test
  public void dataAfterTheAtIsSplitOffTheKey() throws Exception {
    // "OnDemand@2" resolves to OnDemandFragment's class name, so the part after "@" is ignored for
    // lookup, while "VoiceRecording@2" keeps the whole entry as its key.
    assertEquals(OnDemandFragment.class.getName(), item("OnDemand@2").key);
    assertEquals("VoiceRecording@2", item("VoiceRecording@2").key);
  }

  @Test
  public void unknownKeyIsDropped() throws Exception {
    // An entry with no mapping yields null instead of an item.
    assertNull(item("Unknown"));
  }

  @Test
  public void liveBundleHoldsNameAndIconButNoStationWithoutResources() throws Exception {
    Bundle args = item("Live").args;
    // The -1 defaults tell a stored 0 from a missing key: name and icon are written as 0, while
    // stationId is not written at all.
    assertEquals(0, args.getInt("name", -1));
    assertEquals(0, args.getInt("icon", -1));
    assertFalse(args.containsKey("stationId"));
  }
}
