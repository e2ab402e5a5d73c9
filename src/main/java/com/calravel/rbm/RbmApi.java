package com.calravel.rbm;

import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The app's server. Here only its registration call (the station calls come with the data issue).
 */
public class RbmApi {

    /** The server's address; tests point it at a local replacement. */
    public static String server = "https://www.tunedial.example";

    /**
     * Registers a user; a null password registers a user found by a sign-in service.
     *
     * @return false when the server refuses the email as already registered (HTTP 409)
     * @throws IOException when the server cannot be reached or replies with another error
     */
    public boolean register(String firstName, String lastName, String email, String password) throws IOException {
        Uri.Builder form = new Uri.Builder();
        put(form, "first_name", firstName);
        put(form, "last_name", lastName);
        put(form, "email", email);
        put(form, "password", password);

        HttpURLConnection connection = (HttpURLConnection) new URL(server + "/v2/users.xml").openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.build().getEncodedQuery().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_CONFLICT) {
                return false;
            }
            if (code / 100 != 2) {
                throw new IOException("register: HTTP " + code);
            }
            return true;
        } finally {
            connection.disconnect();
        }
    }

    private static void put(Uri.Builder form, String name, String value) {
        if (value != null) {
            form.appendQueryParameter(name, value);
        }
    }
}
