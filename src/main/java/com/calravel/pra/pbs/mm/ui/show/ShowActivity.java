// Stand-in for the PBS Media Manager show screen (PBS's service is outside the app): it names the show.
package com.calravel.pra.pbs.mm.ui.show;

import android.os.Bundle;
import android.widget.TextView;

import com.calravel.app.BaseActivity;
import androidx.fragment.app.Fragment;

/**
 * A PBS show's screen, opened with {@link #starter(String)}.
 */
public class ShowActivity extends BaseActivity {

    /**
     * The intent extra that carries the show id from Starter to onCreate.
     */
    private static final String EXTRA_SHOW_ID = "showId";

    public static Starter starter(String showId) {
        return new Starter(showId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView text = new TextView(this);
        // A Starter built with a null id shows "PBS show null".
        text.setText("PBS show " + getIntent().getStringExtra(EXTRA_SHOW_ID));
        setContentView(text);
    }

    public static final class Starter {
        private final String showId;

        Starter(String showId) {
            this.showId = showId;
        }

        /**
         * Starts from the fragment's context; requireContext throws when the fragment is not
         * attached.
         */
        public void start(Fragment fragment) {
            fragment.startActivity(new android.content.Intent(fragment.requireContext(), ShowActivity.class)
                    .putExtra(EXTRA_SHOW_ID, showId));
        }

        public void start(android.content.Context context) {
            context.startActivity(new android.content.Intent(context, ShowActivity.class).putExtra(EXTRA_SHOW_ID, showId));
        }
    }
}
