package com.evroro.apollomms;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The program's start under Robolectric (not a test: run by name, see the README):
 * starts the stub server and LoginPageActivity, signs in with -Duser= and -Dpassword=,
 * and prints the texts of the screen it lands on.
 */
public class Start extends ApolloTestBase {

    @Test
    public void start() throws Exception {
        // Without -Duser or -Dpassword, it signs in as sm01 with 123456.
        MainActivity main = signIn(System.getProperty("user", "sm01"), System.getProperty("password", "123456"));
        StringBuilder out = new StringBuilder("Screen: " + main.getClass().getSimpleName() + "\n");
        texts(main.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    /**
     * A depth-first walk. An invisible or gone view is skipped along with all of its children, and
     * an empty text prints nothing.
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
