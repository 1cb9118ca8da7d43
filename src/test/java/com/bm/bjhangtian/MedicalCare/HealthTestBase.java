package com.bm.bjhangtian.MedicalCare;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.entity.User;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandinRule;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the health tests: the stand-in, a logged-in user (users.json's user 1), starting screens with the
 * program's Intents, following started screens and reading list rows.
 */
public abstract class HealthTestBase {

    @Rule
    public StandinRule standin = new StandinRule();

    @Before
    public void logIn() {
        User user = new User();
        user.userId = "1";
        user.userName = "张明";
        user.nickName = "小明";
        App.getInstance().setUser(user);
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that the activity started last, opened with the Intent it sent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> screen) throws InterruptedException {
        Intent[] started = new Intent[1];
        StandinRule.await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        Intent next = started[0];
        assertNotNull("nothing started", next);
        assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(screen.getName()));
        return open(screen, next);
    }

    /** Waits until the list has n rows. */
    static void awaitRows(ListView list, int n) throws InterruptedException {
        assertTrue("rows: " + list.getCount(), StandinRule.await(() -> list.getCount() == n));
    }

    /** The text of the view with the id in row i (its adapter's view). */
    static String rowText(ListView list, int i, int id) {
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void clickRow(ListView list, int i) {
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
    }

    static String text(Activity ac, int id) {
        return ((TextView) ac.findViewById(id)).getText().toString();
    }
}
