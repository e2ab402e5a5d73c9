package com.calravel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calravel.pma.common.rbm.entity.Program;
import com.calravel.pma.common.rbm.entity.Segment;
import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.pra.player.Player;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: the host's part. Starts the real App and an activity (MainActivity, or the
 * one named by -Dactivity), runs the steps of -Dsteps, prints the visible text after each and saves
 * the final screen as target/screen.png. -Dfragment=CLASS shows that fragment in content_frame. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
  /**
   * The activity shown now; steps act on it.
   */
  private Activity activity;
  /** The activities under the current one, as back returns to them. */
  private final java.util.Deque<Activity> under = new java.util.ArrayDeque<>();
  private String started;
  private String opened; // an activity started outside the app (e.g. the browser)
  private MediaHost media;

  @Test
  public void start() throws Exception {
    String name = System.getProperty("activity", "com.calravel.pma.feature.main.view.MainActivity");
    // Registered before the activity starts, so MP3 lookups find the decoder from the first screen
    // on.
    HostAudio.addMp3Decoder();
    shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
        .setSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY, true); // a phone
    Intent intent = new Intent().setClassName("com.calravel.pra.wrvo", name);
    // -Dextras=KEY=VALUE,...: a string extra, or KEY=CLASS@FILE: an object read from an XML file
    for (String extra : System.getProperty("extras", "").split(",")) {
      if (extra.isEmpty()) continue;
      // Split at the first '=', so a value may hold '='; each entry needs one.
      String key = extra.substring(0, extra.indexOf('=')), value = extra.substring(extra.indexOf('=') + 1);
      // A '@' anywhere makes the value CLASS@FILE, split at its first '@'. The object is read
      // non-strict, so XML elements the class lacks are ignored.
      if (!value.contains("@")) intent.putExtra(key, value);
      else intent.putExtra(key, (java.io.Serializable) new org.simpleframework.xml.core.Persister(
          new org.simpleframework.xml.convert.AnnotationStrategy()).read(Class.forName(value.substring(0, value.indexOf('@'))),
          new java.io.File(value.substring(value.indexOf('@') + 1)), false));
    }
    // setup runs create, start, postCreate and resume, and makes the window visible.
    activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
        .setup().get();
    String fragment = System.getProperty("fragment", "");
    // Before the first print, so the start output already shows the fragment.
    if (!fragment.isEmpty()) showFragment(fragment);
    print("start " + name);
    // Steps are split at ';' and trimmed; empty ones, as after a trailing ';', are skipped.
    for (String step : System.getProperty("steps", "").split(";")) {
      step = step.trim();
      if (step.isEmpty()) continue;
      run(step);
      print(step);
    }
    View root = activity.getWindow().getDecorView();
    // Uses the decor view's laid-out size. With NATIVE graphics the drawing has real pixels.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // Relative to the working directory; target must already exist.
    try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screen saved: target/screen.png");
  }

  private void run(String step) throws Exception {
    // Everything after the first ':', so an argument may hold ':'. A step without ':' gets an
    // empty argument.
    String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
    if (step.startsWith("tap:")) {
      // A showing dialog is searched first, so its buttons win over views with the same text
      // behind it.
      android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
      View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), arg) : null;
      if (view == null) view = find(activity.getWindow().getDecorView(), arg);
      if (view == null) throw new IllegalStateException("no view " + arg);
      click(view);
    } else if (step.startsWith("type:")) {
      // type:ID=TEXT, split at the first '=' so the text may hold '='.
      String[] idText = arg.split("=", 2);
      View view = find(activity.getWindow().getDecorView(), idText[0]);
      if (view == null) throw new IllegalStateException("no view " + idText[0]);
      ((TextView) view).setText(idText[1]);
    } else if (step.equals("back")) {
      activity.onBackPressed();
    } else if (step.startsWith("wait:")) {
      // Both the wall clock and the main looper's clock move, 50 ms a round: wait:500 is 10
      // rounds.
      long end = System.currentTimeMillis() + Long.parseLong(arg);
      while (System.currentTimeMillis() < end) {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      }
    } else if (step.startsWith("menu:")) {
      // A menu item's resource id by name; an unknown name gives 0.
      int id = activity.getResources().getIdentifier(arg, "id", activity.getPackageName());
      // This is the path a tap on an options item in the action bar takes.
      activity.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, new org.robolectric.fakes.RoboMenuItem(id));
    } else if (step.startsWith("search:")) {
      androidx.appcompat.widget.SearchView search = findSearch(activity.getWindow().getDecorView());
      if (search == null) throw new IllegalStateException("no search view");
      // The view is expanded first. Submit false only changes the text, so the app hears it as
      // typing. The sleep lets other threads run before the looper is idled below.
      search.setIconified(false);
      search.setQuery(arg, false);
      Thread.sleep(200);
    } else if (step.startsWith("drawer")) {
      // Opens the drawer menu; drawer:TEXT then taps its item showing TEXT.
      ((androidx.drawerlayout.widget.DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(android.view.Gravity.START, false);
      // The drawer is already open without animation; the wait moves the clock 100 ms before its
      // items are searched.
      run("wait:100");
      // With id 0 the item is matched only by its text or content description.
      if (!arg.isEmpty()) click(find(activity.findViewById(R.id.left_drawer), arg, 0));
    } else if (step.equals("restart")) {
      // The app started again as far as its memory goes: the screen closes, the model (the live
      // screen's selected station) is made anew; the preferences stay. Then the activity starts.
      activity.finish();
      java.lang.reflect.Field model = App.class.getDeclaredField("model");
      model.setAccessible(true);
      // The arguments are read from the old model before it is replaced, so the new model gets the
      // same station service and RbmWebApi.
      model.set(App.ctx(), new com.calravel.model.Model(App.ctx(), App.ctx().stationService(), App.ctx().model().rbmWebApi()));
      // Restarted without the -Dextras intent.
      activity = Robolectric.buildActivity(Class.forName(System.getProperty("activity",
          "com.calravel.pma.feature.main.view.MainActivity")).asSubclass(Activity.class)).setup().get();
    } else if (step.startsWith("push:")) {
      push(arg);
    } else if (step.equals("scroll")) {
      // A finger dragged up across the middle of the screen: the page under it scrolls.
      View root = activity.getWindow().getDecorView();
      // From 70% to 30% of the height at mid width: on a 1000 px tall window, y goes from 700 to
      // 300.
      drag(root, root.getWidth() / 2f, root.getHeight() * 0.7f, root.getWidth() / 2f, root.getHeight() * 0.3f);
    } else if (step.startsWith("swipe:") || step.startsWith("pull:")) {
      View view = find(activity.getWindow().getDecorView(), arg);
      if (view == null) throw new IllegalStateException("no view " + arg);
      int w = view.getWidth(), h = view.getHeight();
      // swipe goes right to left from 80% to 20% of the width; pull drags down from 10 px to 60%
      // of the height.
      if (step.startsWith("swipe:")) drag(view, w * 0.8f, h / 2f, w * 0.2f, h / 2f);
      else drag(view, w / 2f, 10, w / 2f, h * 0.6f);
      if (step.startsWith("pull:")) {
        // Only pull needs the ended animation, which starts the refresh.
        endViewAnimations(activity.getWindow().getDecorView());
        print(step + ", spinner in place"); // refreshing until the app's refresh ends
      }
    } else if (step.startsWith("browse:")) {
      // A media browser (a car) connects to a media service: media1, pra, media3, or a class name.
      String name = arg.equals("media1") ? "com.calravel.pma.feature.player.service.media1.MediaService"
          : arg.equals("media3") ? "com.calravel.pma.feature.player.service.media3.MediaService"
          : arg.equals("pra") ? "com.calravel.pra.player.service.MediaService" : arg;
      media = new MediaHost(Class.forName(name).asSubclass(android.app.Service.class));
      System.out.println("  root: " + media.browser.getRoot());
    } else if (step.startsWith("list:")) {
      // list: with nothing after it lists the root.
      List<android.support.v4.media.MediaBrowserCompat.MediaItem> items = media.children(arg.isEmpty() ? media.browser.getRoot() : arg);
      if (items == null) System.out.println("  (error)");
      else for (android.support.v4.media.MediaBrowserCompat.MediaItem item : items) {
        System.out.println("  " + (item.isPlayable() ? "[play] " : "[open] ") + item.getDescription().getTitle()
            + (item.getDescription().getSubtitle() == null ? "" : " - " + item.getDescription().getSubtitle()) + "  " + item.getMediaId());
      }
    } else if (step.startsWith("control:")) {
      // A transport control through the session: play, pause, stop, next, previous, fastForward,
      // rewind, seekTo=MS, playFromMediaId=ID, playFromSearch=TEXT.
      String[] control = arg.split("=", 2);
      // With no '=' there are no arguments. seekTo=MS passes a long. Other controls pass the
      // string and an empty Bundle, as in onPlayFromMediaId(id, extras).
      if (control.length == 1) media.transport(control[0]);
      else if (control[0].equals("seekTo")) media.transport(control[0], Long.parseLong(control[1]));
      else media.transport(control[0], control[1], MediaHost.extras());
    } else {
      throw new IllegalArgumentException("unknown step " + step);
    }
    // Runs what the step posted before started activities are looked at.
    shadowOf(Looper.getMainLooper()).idle();
    // One started intent is taken per step; the others stay queued for the next step.
    Intent next = shadowOf(activity).getNextStartedActivity();
    // An intent without a component is for another app, such as a browser link; it is printed, not
    // started.
    if (next != null && next.getComponent() == null) opened = "  opens " + next.getAction() + " " + next.getData();
    // A finished activity gives way to the one under it, as back returns. This runs before the
    // push below, so a screen that finished while starting another is not kept under the new one.
    if (activity.isFinishing() && !under.isEmpty()) activity = under.pop();
    if (next != null && next.getComponent() != null) {
      under.push(activity);
      // An intent for one of the app's activities starts it here; the activity below returns when
      // it finishes.
      activity = Robolectric.buildActivity(
          Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
          .setup().get();
    } else if (next != null) {
      started = "  started " + describe(next);
    }
  }

  /** A started intent for another app: its action, data and extras (an intent in them too). */
  private static String describe(Intent intent) {
    // String.valueOf prints a missing action as null.
    StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
    if (intent.getData() != null) text.append(' ').append(intent.getData());
    if (intent.getType() != null) text.append(" type ").append(intent.getType());
    if (intent.getExtras() != null) {
      for (String key : intent.getExtras().keySet()) {
        Object value = intent.getExtras().get(key);
        // Nested intents are described the same way; arrays print their elements.
        text.append("\n    ").append(key).append(" = ").append(value instanceof Intent ? describe((Intent) value)
            : value instanceof Object[] ? java.util.Arrays.toString((Object[]) value) : value);
      }
    }
    return text.toString();
  }

  /**
   * Shows the fragment of that class in MainActivity's content_frame through the app's router, as
   * the menu would, once the app's stations are loaded (the menu is used after the first screen
   * loaded them).
   */
  private void showFragment(String name) throws Exception {
    // Waits up to 10 s for the stations; the fragment is shown even if none arrived.
    long end = System.currentTimeMillis() + 10000;
    while (App.ctx().model().getStations().isEmpty() && System.currentTimeMillis() < end) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    App.ctx().navigation.getRouter().navigate(com.calravel.pma.core.navigation.NavigationRequest.fromFragmentClassName(name));
    // Lets the fragment's first load run.
    run("wait:500");
  }

  /** A finger dragged across the view, from (x0, y0) to (x1, y1) in its coordinates. */
  public static void drag(View view, float x0, float y0, float x1, float y1) {
    // All events share one down time. Ten moves, 20 ms apart, each cover a tenth of the way: from
    // 700 to 300 is 40 px a move. Up comes 20 ms after the last move.
    long t = android.os.SystemClock.uptimeMillis();
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x0, y0, 0));
    for (int i = 1; i <= 10; i++) {
      // The looper's clock follows the event times, so what the view posts during the drag runs.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE,
          x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
    }
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 220, android.view.MotionEvent.ACTION_UP, x1, y1, 0));
  }

  /**
   * The spinner of pull to refresh moves to its place with a view animation, which runs on the
   * clock; a device ends it on its view while drawing the screen, and that end starts the refresh.
   * Robolectric does not draw (its runner of view animations only ends the animation): after a
   * second, the views whose last animation ended are told so here (onAnimationEnd), once.
   */
  public static void endViewAnimations(View root) throws Exception {
    // A second of looper time lets the spinner's animation reach its end.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // onAnimationEnd is protected, so it is called through reflection.
    java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
    end.setAccessible(true);
    // Breadth-first over the whole tree.
    java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(List.of(root));
    for (View view; (view = views.poll()) != null; ) {
      List<android.view.animation.Animation> animations = shadowOf(view).getAnimations();
      // Only the last animation counts. It is cleared before the call so a later call does not end
      // it again.
      if (!animations.isEmpty() && animations.get(animations.size() - 1).hasEnded()) {
        shadowOf(view).clearAnimations();
        end.invoke(view);
      }
      for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) views.add(((ViewGroup) view).getChildAt(i));
    }
  }

  /**
   * The host's part of a push message with data KEY=VALUE&...: as Firebase's receiver does, hands
   * its intent to the messaging service that the app registers (resolved by its intent filter),
   * then runs that service until it has handled the message.
   */
  public static void push(String data) throws Exception {
    Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addFlags(Intent.FLAG_RECEIVER_FOREGROUND); // high priority: started, not bound
    // Each pair is split at its first '='; a value cannot hold '&'.
    for (String pair : data.split("&")) message.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
    // FcmBroadcastProcessor resolves the service by the app's intent filter and starts it; the
    // wait for its task below has no limit.
    com.google.android.gms.tasks.Task<Integer> task = new com.google.firebase.messaging.FcmBroadcastProcessor(App.ctx()).startMessagingService(App.ctx(), message);
    while (!task.isComplete()) Thread.sleep(10);
    // Robolectric records the service start without running it, so the service is created and
    // started here with flags 0 and startId 1.
    Intent start = shadowOf(App.ctx()).getNextStartedService();
    android.app.Service service = Robolectric.buildService(Class.forName(start.getComponent().getClassName())
        .asSubclass(android.app.Service.class), start).create().startCommand(0, 1).get();
    // Up to 500 rounds of 10 ms, about 5 s, until the service calls stopSelf; the last idle runs
    // what it posted.
    for (int i = 0; i < 500 && !shadowOf(service).isStoppedBySelf(); i++, Thread.sleep(10)) shadowOf(Looper.getMainLooper()).idle();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static androidx.appcompat.widget.SearchView findSearch(View view) {
    if (view instanceof androidx.appcompat.widget.SearchView) return (androidx.appcompat.widget.SearchView) view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        androidx.appcompat.widget.SearchView found = findSearch(((ViewGroup) view).getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }

  /** What the on-demand screen does on a segment's play button: plays that segment of the station's programs (null: none). */
  public static Segment ondemand(int stationId, int segmentId) throws InterruptedException {
    station(stationId); // once the app has loaded the stations
    // blockingGet waits on this thread for the overview.
    for (Program program : App.ctx().model().rbmWebApi().getOnDemandOverview(stationId).blockingGet().programs()) {
      for (Segment segment : program.getSegments()) {
        if (segment.getId() == segmentId) {
          App.getAudioService().playOnDemandSegment(segment, program, null, true);
          return segment;
        }
      }
    }
    return null;
  }

  /** The app's station of that id, once the app has loaded the stations. */
  public static Station station(int id) throws InterruptedException {
    // 200 tries 50 ms apart, about 10 s. The main looper is not idled meanwhile.
    for (int i = 0; i < 200; i++, Thread.sleep(50)) {
      for (Station station : App.ctx().model().getStations()) if (station.getId() == id) return station;
    }
    throw new IllegalStateException("no station " + id);
  }

  private static void click(View view) {
    // Walks up from the view. Inside an AdapterView it fires that list's item click with the row's
    // position and id. Otherwise it clicks the first clickable view on the way, itself included,
    // or else the view itself.
    for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
      if (v.getParent() instanceof AdapterView) {
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        return;
      }
      if (v.isClickable()) {
        v.performClick();
        return;
      }
    }
    view.performClick();
  }

  private View find(View view, String key) {
    // The key as an id resource name. The id is 0 when there is none, and then only texts and
    // content descriptions match.
    int id = activity.getResources().getIdentifier(key, "id", activity.getPackageName());
    return find(view, key, id);
  }

  private static View find(View view, String key, int id) {
    // isShown is false under a hidden parent too, so hidden subtrees are skipped. The search is
    // depth first, parent before children, and texts must match whole.
    if (!view.isShown()) return null;
    if ((id != 0 && view.getId() == id)
        || (view instanceof TextView && key.contentEquals(((TextView) view).getText()))
        || (!(view instanceof TextView) && key.contentEquals(String.valueOf(view.getContentDescription())))) {
      return view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = find(group.getChildAt(i), key, id);
        if (found != null) return found;
      }
    }
    return null;
  }

  private void print(String step) {
    List<String> texts = new ArrayList<>();
    collect(activity.getWindow().getDecorView(), texts);
    android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
    System.out.println("== " + step + " (" + activity.getClass().getSimpleName() + ")");
    for (String text : texts) System.out.println("  " + text);
    if (opened != null) System.out.println(opened);
    // Cleared so each is printed after one step only.
    opened = null;
    if (activity.isFinishing()) System.out.println("  (finished, result " + shadowOf(activity).getResultCode() + ")");
    if (media != null) System.out.println("  " + media.describe());
    Player player = App.getAudioService();
    // Position and duration are in ms, shown in whole seconds: 90,500 prints 90.
    System.out.println("  player: " + player.getPlaybackState() + (player.isPlayWhenReady() ? " playing " : " ")
        + (player.isLiveMode() ? "live " + (player.getStation() == null ? "-" : player.getStation().getName())
        : "on demand " + player.getSegment().getTitle() + " at " + player.getPosition() / 1000 + " s of " + player.getDuration() / 1000 + " s"));
    if (started != null) System.out.println(started);
    started = null;
  }

  private static void collect(View view, List<String> texts) {
    // Hidden subtrees print nothing.
    if (!view.isShown()) return;
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      texts.add(((TextView) view).getText().toString());
    } else if (view instanceof SeekBar) {
      SeekBar bar = (SeekBar) view;
      texts.add("[seek " + bar.getProgress() + " of " + bar.getMax() + (bar.isEnabled() ? "]" : ", disabled]"));
    } else if (view instanceof ProgressBar) {
      ProgressBar bar = (ProgressBar) view;
      texts.add(bar.isIndeterminate() ? "[loading]" : "[buffered " + bar.getProgress() + "%]");
    } else if (!(view instanceof ViewGroup) && view.getContentDescription() != null) {
      texts.add("[" + view.getContentDescription() + (view.isEnabled() ? "" : ", disabled") + "]");
    }
    if (view instanceof androidx.swiperefreshlayout.widget.SwipeRefreshLayout && ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) view).isRefreshing()) {
      texts.add("[refreshing]");
    }
    if (view instanceof TextView && ((TextView) view).getError() != null) {
      texts.add("(error: " + ((TextView) view).getError() + ")");
    }
    if (view instanceof android.webkit.WebView && shadowOf((android.webkit.WebView) view).getLastLoadDataWithBaseURL() != null) {
      // Style blocks are dropped, then each img and a tag gets its URL as text before it: <a
      // href="X"><img src="Y"/></a> prints [a X] [img Y]. Line breaks become " | ".
      texts.add("[web page] " + android.text.Html.fromHtml(shadowOf((android.webkit.WebView) view).getLastLoadDataWithBaseURL().data
          .replaceAll("(?s)<style>.*</style>", "").replaceAll("<(img|a)\\s[^>]*?(src|href)=\"([^\"]*)\"[^>]*>", "[$1 $3] <$1>"), 0)
          .toString().trim().replaceAll("\\s*\n\\s*", " | "));
    }
    // A page loaded by URL prints that URL; a view can print both lines.
    if (view instanceof android.webkit.WebView && shadowOf((android.webkit.WebView) view).getLastLoadedUrl() != null) {
      texts.add("[web page " + shadowOf((android.webkit.WebView) view).getLastLoadedUrl() + "]");
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
    }
  }
}
