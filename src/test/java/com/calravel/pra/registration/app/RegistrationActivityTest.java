/*
 * Submits RegistrationActivity's form to a local HTTP server. The server logs each request to the
 * users endpoint as method, URI and body, and answers with the status the test chose. submit fills
 * the four fields, presses the button and idles the main looper until the progress dialog is gone.
 * Tests then check the logged request, field errors, dialogs and whether the activity finished.
 * Httpx.SERVER points at the server during each test and gets its earlier value back afterwards.
 */
package com.calravel.pra.registration.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.TextView;

import com.calravel.R;
import com.calravel.commons.connection.http.Httpx;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {
  private HttpServer server;
  private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
  /**
   * Response code for every request; a test sets it before submit, for example 409 for a taken
   * email.
   */
  private int status = 200;
  /**
   * Read once per test instance, before startServer replaces the property.
   */
  private final String stubServer = System.getProperty(Httpx.SERVER);

  @Before
  public void startServer() throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/www.tunedial.example/v2/users.xml", exchange -> {
      requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
          + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      // A length of -1 sends the status with no body.
      exchange.sendResponseHeaders(status, -1);
      exchange.close();
    });
    server.start();
    System.setProperty(Httpx.SERVER, "http://127.0.0.1:" + server.getAddress().getPort());
  }

  @After
  public void stopServer() {
    server.stop(0);
    // Skipped when there was no earlier value, because System.setProperty rejects null.
    if (stubServer != null) System.setProperty(Httpx.SERVER, stubServer);
  }

  private RegistrationActivity submit(String email, String password) throws Exception {
    RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
    ((TextView) activity.findViewById(R.id.first_name)).setText("Ann");
    ((TextView) activity.findViewById(R.id.last_name)).setText("Lee");
    ((TextView) activity.findViewById(R.id.email)).setText(email);
    ((TextView) activity.findViewById(R.id.password)).setText(password);
    activity.findViewById(R.id.login).performClick();
    // Up to 200 rounds of 20 ms, about 4 s, while a ProgressDialog is still showing; the loop
    // stops as soon as none is.
    for (int i = 0; i < 200; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Dialog dialog = ShadowDialog.getLatestDialog();
      if (!(dialog instanceof ProgressDialog && dialog.isShowing())) break;
      Thread.sleep(20);
    }
    return activity;
  }

  @Test
  public void validFormRegistersWithTheServerAndFinishesOk() throws Exception {
    RegistrationActivity activity = submit("ann@example.org", " secret ");
    // Form-encoded in field order: the password is trimmed and the @ becomes %40.
    assertEquals(List.of("POST /www.tunedial.example/v2/users.xml first_name=Ann&last_name=Lee&email=ann%40example.org&password=secret"), requests);
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
  }

  @Test
  public void invalidEmailOrEmptyPasswordShowsItsError() throws Exception {
    // ann@ fails the email check and a blank password counts as empty; neither sends a request.
    RegistrationActivity activity = submit("ann@", "secret");
    assertEquals(activity.getString(R.string.registration__error_invalid_email),
        ((TextView) activity.findViewById(R.id.email)).getError().toString());
    activity = submit("ann@example.org", "  ");
    assertEquals(activity.getString(R.string.registration__error_empty_password),
        ((TextView) activity.findViewById(R.id.password)).getError().toString());
    assertTrue(requests.isEmpty());
  }

  @Test
  public void takenEmailOffersAPasswordReset() throws Exception {
    // 409, an email already registered, shows the login-failure dialog and keeps the activity
    // open.
    status = 409;
    RegistrationActivity activity = submit("ann@example.org", "secret");
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(activity.getString(R.string.registration__error_login_failure), shadowOf(dialog).getTitle().toString());
    assertFalse(activity.isFinishing());
  }

  @Test
  public void serverErrorShowsServiceUnavailable() throws Exception {
    // 500 shows the service-unavailable message and keeps the form open.
    status = 500;
    RegistrationActivity activity = submit("ann@example.org", "secret");
    assertEquals(activity.getString(R.string.registration_service_unavailable),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    assertFalse(activity.isFinishing());
  }
}
