/*
 * Helpers that play the role of a bundled web page and its host screen in tests. fromHome signs
 * in, builds the home screen, taps an entry and builds the screen that tap started. finished fires
 * the WebView client's onPageFinished by hand, and js calls a bridge method by name as page script
 * would. arg turns the script string a screen evaluated back into the single argument the page
 * would receive.
 */
package com.briretix.tiantong.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.briretix.tiantong.student.activity.MainActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Test support for bundled-page screens: the page's side played through the bridge object and the WebView client. */
final class Pages {

    private Pages() {
    }

    /** The signed-in student's home tab (MainActivity) taps one learning-centre entry; returns what it starts, built. */
    static <T extends Activity> T fromHome(int entry, Class<T> expected) {
        Backend.signIn();
        Activity main = home();
        main.findViewById(entry).performClick();
        return start(main, expected);
    }

    /** The home screen of a signed-in student, its start-up permission request put aside. */
    static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each getNextStartedActivity call removes one queued intent, so the loop drains
        // everything MainActivity started during setup. A later start() then sees only what the
        // next tap starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the camera / microphone permission request
        }
        return main;
    }

    /** The screen `from` started last, built and shown. */
    static <T extends Activity> T start(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        // The intent's text is the failure message. An intent without a component compares as
        // null, so the assertion fails instead of throwing.
        assertEquals(next.toString(), expected.getName(), next.getComponent() == null ? null : next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The WebView under id of a screen, after its page finished loading. */
    static WebView finished(Activity a, int id) {
        WebView web = a.findViewById(id);
        finished(web);
        return web;
    }

    /** Calls a bridge method as the page's script would (window.android.name(args)). */
    static Object js(Object bridge, String name, Object... args) throws Exception {
        for (Method m : bridge.getClass().getMethods()) {
            // Methods are matched on name and argument count only, so the first public method with
            // that name and arity is the one invoked.
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                try {
                    return m.invoke(bridge, args);
                } catch (InvocationTargetException e) {
                    // The bridge method's own exception is rethrown unwrapped, so tests see the
                    // real failure rather than a reflection wrapper.
                    throw (Exception) e.getCause();
                }
            }
        }
        throw new AssertionError("no bridge method " + name);
    }

    /** The page finished loading: the WebView client hears it, as after a real load. */
    static void finished(WebView web) {
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    /** The one string argument of "javascript:fn('…')" or "javascript:fn(\"…\")", as the page's script receives it. */
    static String arg(String script, String fn) throws Exception {
        assertNotNull(script);
        String head = "javascript:" + fn + "(";
        assertTrue(script, script.startsWith(head) && script.endsWith(")"));
        // lit is the quoted literal including its quotes. For javascript:getData("a\nb") it is
        // "a\nb", and the loop below yields a, a newline, then b.
        String lit = script.substring(head.length(), script.length() - 1);
        char quote = lit.charAt(0);
        assertTrue(script, (quote == '\'' || quote == '"') && lit.charAt(lit.length() - 1) == quote);
        StringBuilder out = new StringBuilder();
        for (int i = 1; i < lit.length() - 1; i++) {
            char c = lit.charAt(i);
            if (c != '\\') {
                out.append(c);
                continue;
            }
            // A backslash consumes the next character. The named escapes map to control
            // characters, u reads the following four hex digits as one char, and anything else,
            // such as a quote or a backslash, is kept as is.
            char e = lit.charAt(++i);
            switch (e) {
                case 'n': out.append('\n'); break;
                case 't': out.append('\t'); break;
                case 'r': out.append('\r'); break;
                case 'b': out.append('\b'); break;
                case 'f': out.append('\f'); break;
                case 'u': out.append((char) Integer.parseInt(lit.substring(i + 1, i + 5), 16)); i += 4; break;
                default: out.append(e);
            }
        }
        return out.toString();
    }
}
