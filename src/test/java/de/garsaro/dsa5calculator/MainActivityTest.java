/*
 * Drives the calculator screen under Robolectric. Each UI test first launches the activity through
 * the app's launcher intent, then fills fields, changes the check-type spinner and clicks the
 * button through the helpers. Assertions read the result text, the view tree and the toasts that
 * were shown. The last test calls the static check method directly, without the UI.
 */
package de.garsaro.dsa5calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    /** Starts the app as the launcher does, from the manifest's launcher entry. */
    private void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Robolectric's setup() runs the activity through its create, start and resume steps.
        // Idling the main looper afterwards runs any work posted during startup before a test
        // reads the views.
        activity = (MainActivity) Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    /**
     * Pairs ids and values by index, so values must have at least as many entries as ids.
     */
    private void fill(int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) {
            field(ids[i]).setText(values[i]);
        }
    }

    private void choose(int position) {
        ((Spinner) activity.findViewById(R.id.spinner2)).setSelection(position, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the result text immediately after the click, so the click handler must do its work
     * synchronously.
     */
    private String press() {
        activity.findViewById(R.id.button).performClick();
        return ((TextView) activity.findViewById(R.id.reults)).getText().toString();
    }

    private static final int[] SINGLE = {R.id.editText, R.id.editText2, R.id.editText3, R.id.editText4};
    private static final int[] GROUP = {R.id.editText5, R.id.editText6, R.id.editText7};

    @Test
    public void startShowsSingleCheckWithModifierZero() throws Exception {
        launch();
        assertEquals("0", ((Spinner) activity.findViewById(R.id.spinner)).getSelectedItem().toString());
        assertEquals(0, ((Spinner) activity.findViewById(R.id.spinner2)).getSelectedItemPosition());
        // In single-check mode the group layout is not attached to the view tree, so the lookup
        // returns null.
        assertNull(activity.findViewById(R.id.sammellayout));
        assertEquals("", ((TextView) activity.findViewById(R.id.reults)).getText().toString());
    }

    @Test
    public void singleCheckShowsChancesAndCountsEmptyFieldAsZero() throws Exception {
        launch();
        fill(SINGLE, "12", "13", "14", "5");
        String result = press();
        assertTrue(result, result.contains("Misserfolg 36%"));
        assertTrue(result, result.contains("QS 1: 30.88%"));
        assertTrue(result, result.contains("QS 2: 33.12%"));

        field(R.id.editText).setText("");
        press();
        // An emptied field is written back as "0" when the button is pressed.
        assertEquals("0", field(R.id.editText).getText().toString());
    }

    @Test
    public void checkTypeShowsGroupFieldsAtTheirPlaceAndHidesThemAgain() throws Exception {
        launch();
        // A freshly inflated copy of the layout gives the position the group layout holds before
        // any removal.
        LinearLayout fresh = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.activity_main, null);
        int index = fresh.indexOfChild(fresh.findViewById(R.id.sammellayout));

        choose(1);
        LinearLayout main = activity.findViewById(R.id.mainLayout);
        View group = activity.findViewById(R.id.sammellayout);
        assertEquals(index, main.indexOfChild(group));

        choose(0);
        // The view found earlier is held, so a null parent shows that switching back detaches it
        // rather than hiding it.
        assertNull(group.getParent());
    }

    @Test
    public void groupCheckShowsChancesOrRejectsWithToast() throws Exception {
        launch();
        choose(1);
        fill(SINGLE, "12", "13", "14", "5");
        fill(GROUP, "1", "2", "3");
        assertEquals("Misserfolg 16.52 %\nTeilerfolg 23.06 %\nErfolg 60.41 %", press());

        // A value of 30 in the second group field leads to the message1 toast.
        field(R.id.editText6).setText("30");
        press();
        assertEquals(activity.getString(R.string.message1), ShadowToast.getTextOfLatestToast());

        fill(GROUP, "", "2", "3");
        // An empty group field also shows a toast, bringing the count to 2; empty single-check
        // fields are instead filled with "0".
        press();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void testWithTawAppliesCriticalsFumblesAndExcess() {
        int[] attributes = {12, 13, 14};
        // Two rolls of 1 give 1 even with value 0. Two rolls of 20 give 0 even though every
        // attribute is 20.
        assertEquals(1, MainActivity.test_with_taw(0, new int[]{1, 1, 1}, new Integer[]{1, 1, 20}));
        assertEquals(0, MainActivity.test_with_taw(20, new int[]{20, 20, 20}, new Integer[]{20, 1, 20}));
        // Rolls 15, 10 and 16 against attributes 12, 13 and 14 exceed them by 3 + 0 + 2 = 5. Value
        // 5 covers that and gives 1; value 4 does not and gives 0.
        assertEquals(1, MainActivity.test_with_taw(5, attributes, new Integer[]{15, 10, 16}));
        assertEquals(0, MainActivity.test_with_taw(4, attributes, new Integer[]{15, 10, 16}));
    }
}
