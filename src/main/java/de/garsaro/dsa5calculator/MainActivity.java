package de.garsaro.dsa5calculator;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.List;

/**
 * Klassen Main für die App
 */
public class MainActivity extends AppCompatActivity {
    /**
     * initialisierung der gui funktionen
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Spinner spinner = findViewById(R.id.spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.spinner_values, android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The selector starts on its fourth entry.
        spinner.setSelection(3);

        Spinner spinner2 = findViewById(R.id.spinner2);
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, R.array.spinner2_values, android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(adapter2);
        spinner2.setSelection(0);
        LinearLayout laygroup = findViewById(R.id.sammellayout);
        LinearLayout mainlay = findViewById(R.id.mainLayout);
        spinner2.setOnItemSelectedListener(new SpinnerActivity(laygroup, mainlay, spinner2));


        Button btn = findViewById(R.id.button);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Spinner spinner2 = findViewById(R.id.spinner2);
                // Position 0 runs the single check. Any other position runs the group check, which
                // also reads the extra fields.
                if (spinner2.getSelectedItemPosition() == 0) {
                    clickButton();
                } else {
                    clickButton2();
                }


            }
        });

    }


    /**
     * Beriechnung für eine Probe
     * Diese Methode berechnet die normalen proben
     */
    protected void clickButton() {
        int[] inp = new int[3];

        // Erster Hauptwert
        try {
            // Empty or non-numeric input counts as 0, and the field is rewritten to show that 0.
            inp[0] = Integer.parseInt(((EditText) findViewById(R.id.editText)).getText().toString());
        } catch (Exception e) {
            inp[0] = 0;
            ((EditText) findViewById(R.id.editText)).setText("0");
        }
        // Zweiter Hauptwert
        try {
            inp[1] = Integer.parseInt(((EditText) findViewById(R.id.editText2)).getText().toString());
        } catch (Exception e) {
            inp[1] = 0;
            ((EditText) findViewById(R.id.editText2)).setText("0");
        }
        // Dritter Hauptwert
        try {
            inp[2] = Integer.parseInt(((EditText) findViewById(R.id.editText3)).getText().toString());
        } catch (Exception e) {
            inp[2] = 0;
            ((EditText) findViewById(R.id.editText3)).setText("0");
        }
        // Talentwert
        int taw;
        try {
            taw = Integer.parseInt(((EditText) findViewById(R.id.editText4)).getText().toString());
        } catch (Exception e) {
            taw = 0;
            ((EditText) findViewById(R.id.editText4)).setText("0");
        }

        // Auswerten der Zahl die von dem Benutzer ausgewählt wurde.
        String selectedName = ((Spinner) findViewById(R.id.spinner)).getSelectedItem().toString();
        // Every entry of spinner_values must parse as an int, because this parse is not guarded.
        int selectedNumber = Integer.parseInt(selectedName);

        // rechnen funktion
        for (int i = 0; i < 3; i++) {
            // The chosen modifier shifts every attribute, and the result never goes below 0. For
            // example, 2 with -3 gives 0.
            inp[i] += selectedNumber;
            if (inp[i] < 0) {
                inp[i] = 0;
            }
        }
        get_probability_by_qs(taw, inp);
    }

    /**
     * Beriechnung für eine Sammelprobe
     * Diese Methode berechnet Sammelproben
     */
    protected void clickButton2() {
        int[] inp = new int[3];

        // Erster Hauptwert
        try {
            inp[0] = Integer.parseInt(((EditText) findViewById(R.id.editText)).getText().toString());
        } catch (Exception e) {
            inp[0] = 0;
            ((EditText) findViewById(R.id.editText)).setText("0");
        }
        // Zweiter Hauptwert
        try {
            inp[1] = Integer.parseInt(((EditText) findViewById(R.id.editText2)).getText().toString());
        } catch (Exception e) {
            inp[1] = 0;
            ((EditText) findViewById(R.id.editText2)).setText("0");
        }
        // Dritter Hauptwert
        try {
            inp[2] = Integer.parseInt(((EditText) findViewById(R.id.editText3)).getText().toString());
        } catch (Exception e) {
            inp[2] = 0;
            ((EditText) findViewById(R.id.editText3)).setText("0");
        }
        // Talentwert
        int taw;
        try {
            taw = Integer.parseInt(((EditText) findViewById(R.id.editText4)).getText().toString());
        } catch (Exception e) {
            taw = 0;
            ((EditText) findViewById(R.id.editText4)).setText("0");
        }


        // Auswerten der Zahl die von dem Benutzer ausgewählt wurde.
        String selectedName = ((Spinner) findViewById(R.id.spinner)).getSelectedItem().toString();
        int selectedNumber = Integer.parseInt(selectedName);

        // rechen funktion
        for (int i = 0; i < 3; i++) {
            inp[i] += selectedNumber;
            if (inp[i] < 0) {
                inp[i] = 0;
            }
        }

        int minwuerfe;
        try {
            // Empty or unparsable values count as 0, the same as the attribute fields.
            minwuerfe = Integer.parseInt(((EditText) findViewById(R.id.editText5)).getText().toString());
        } catch (Exception e) {
            minwuerfe = 0;
            ((EditText) findViewById(R.id.editText5)).setText("0");
        }
        int minueberwuerfe;
        try {
            minueberwuerfe = Integer.parseInt(((EditText) findViewById(R.id.editText6)).getText().toString());
        } catch (Exception e) {
            minueberwuerfe = 0;
            ((EditText) findViewById(R.id.editText6)).setText("0");
        }
        int gesammt_proben;
        try {
            gesammt_proben = Integer.parseInt(((EditText) findViewById(R.id.editText7)).getText().toString());
        } catch (Exception e) {
            gesammt_proben = 0;
            ((EditText) findViewById(R.id.editText7)).setText("0");
        }

        //calculate
        Double[] probabilities = CalcSammelprobe.calculate_sammelprobe(gesammt_proben, taw, inp);

        double misserfolg = 0;
        // Failure sums the entries of probabilities below index minueberwuerfe; sums past its end
        // can't occur.
        for (int i = 0; i < Math.min(minueberwuerfe, probabilities.length); i++) {
            misserfolg += probabilities[i];
        }

        double teilerfolg = 0;
        // Partial success sums the entries from minueberwuerfe up to, but not including,
        // gesammt_proben.
        for (int i = minueberwuerfe; i < Math.min(gesammt_proben, probabilities.length); i++) {
            teilerfolg += probabilities[i];
        }

        double erfolg = 0;
        // Success sums from where partial success ends to the end, so no sum is counted twice.
        for (int i = Math.max(minueberwuerfe, gesammt_proben); i < probabilities.length; i++) {
            erfolg += probabilities[i];
        }
        // The percentages are shown only when this condition holds; otherwise the user gets
        // message1 as a toast.
        if (0 < erfolg && erfolg <= minwuerfe) {
            DecimalFormat df = new DecimalFormat("#.##");
            ((TextView) findViewById(R.id.reults)).setText(getString(R.string.misserfolg) + " " + df.format(misserfolg * 100) + " %" + "\n" + getString(R.string.teilerfolg) + " " + df.format(teilerfolg * 100) + " %" + "\n" + getString(R.string.erfolg) + " " + df.format(erfolg * 100) + " %");
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.message1), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Methode um alle 20^3 Möglichkeiten dar zu stellen
     *
     * @return eine Liste mit allen möglichkeiten
     */
    public static List<Integer[]> generate_all() {
        List<Integer[]> array = new ArrayList<>();
        // Each die runs from 1 to 20 inclusive, with the first die varying slowest.
        for (int i = 1; i < 21; i++) {
            for (int j = 1; j < 21; j++) {
                for (int k = 1; k < 21; k++) {
                    array.add(new Integer[]{i, j, k});
                }
            }
        }
        return array;
    }

    /**
     * mit den parametern Taw und Mod
     * berechnet diese funktion alle Möglichkeiten durch
     * und sagt wie viele der 20*20*20 Punkte zu welchem
     * ergebnis führen
     *
     * @param taw Talentwert
     * @param inp die drei (modifizierten) Eigenschaftswerte
     * @return Wie viele der 20*20*20 Punkte zum Fehlschlag werden oder wie viele Talentpunkte übrig bleiben
     * position 0 = Fehlschläge
     * position n = n-1 übrige Talentpunkte
     */
    public static int[] count_all_possible(int taw, int[] inp) {
        List<Integer[]> all = generate_all();
        // Slot 0 counts failures and slot n counts rolls leaving n-1 points, so the largest
        // result, taw + 1, needs taw + 2 slots.
        int[] res = new int[taw + 2];

        // Every call rebuilds and walks all 8000 die triples.
        for (Integer[] value : all) {
            int test = test_with_taw(taw, inp, value);
            res[test]++;
        }
        return res;
    }

    /**
     * Test ob und wie viel qs es valide sind
     *
     * @param taw Talentwert
     * @param inp die drei Eigenschaftswerte
     * @param value die drei Würfelergebnisse
     * @return 0 bei Misserfolg, sonst die übrigen Talentpunkte + 1
     */
    public static int test_with_taw(int taw, int[] inp, Integer[] value) {
        // Each entry is how far that die lies above its attribute. Only positive excess is paid
        // from taw.
        int[] excess = {0, 0, 0};
        excess[0] = value[0] - inp[0];
        excess[1] = value[1] - inp[1];
        excess[2] = value[2] - inp[2];
        //test for kritsch
        if ((value[0] == 1 && value[1] == 1) || (value[0] == 1 && value[2] == 1) || (value[1] == 1 && value[2] == 1)) {
            return 1;
        }

        //test for zufall
        if ((value[0] == 20 && value[1] == 20) || (value[0] == 20 && value[2] == 20) || (value[1] == 20 && value[2] == 20)) {
            return 0;
        }
        //calc taw
        for (int i = 0; i < 3; i++) {
            if (excess[i] > 0) {
                // For example, with attributes {12,13,14}, dice {15,10,16} and taw 5, the excess
                // is 3 and 2, so taw drops to 0 and the result is 1.
                taw -= excess[i];
            }
        }
        if (taw < 0) {
            return 0;
        } else {
            // The +1 keeps 0 free to mean failure.
            return taw + 1;
        }
    }

    /**
     * Einteilen der übrigen Talentpunkte in Qualitätsstufen
     *
     * @param array Anzahl der Würfe je übrigen Talentpunkten
     * @return ein Array mit 6 Elementen, eines pro QS
     */
    private static int[] qs_by_fw(int[] array) {
        int[] res = new int[6];
        for (int i = 0; i < array.length; i++) {
            if (i == 0) {
                res[0] += array[i];
            } else if (i < 17) {
                // With 0-3 points the result is QS1, 4-6 is QS2, 7-9 is QS3, 10-12 is QS4, 13-15
                // is QS5 and 16 is QS6. From 17 up, everything falls into QS6.
                res[(i - 1) / 3] += array[i];
            } else {
                res[5] += array[i];
            }

        }
        return res;
    }


    /**
     * Methode welches für die normale berechnung der prpbe genutzt wird
     * und das endgültige ergebniss nach gibt.
     *
     * @param taw Talentwert
     * @param inp die drei Eigenschaftswerte
     */
    private void get_probability_by_qs(int taw, int[] inp) {
        DecimalFormat df = new DecimalFormat("#.##");
        int[] res = count_all_possible(taw, inp);
        // Dropping the failure slot makes each index equal to the leftover points.
        int[] res2 = Arrays.copyOfRange(res, 1, res.length);
        int[] res3 = qs_by_fw(res2);

        TextView tv = findViewById(R.id.reults);
        // 20^3 = 8000 is the number of possible die triples.
        double mis = res[0] / Math.pow(20, 3);
        StringBuilder builder = new StringBuilder();
        Formatter formatter = new Formatter(builder);
        formatter.format("%s\n", getString(R.string.misserfolg) + " " + df.format(mis * 100) + "% \n");

        float[] cumsumarray = new float[6];
        float cumsum = 0;
        // The sum runs from QS6 down, so cumsumarray[i] is the chance of reaching at least QS i+1.
        for (int i = 5; i >= 0; i--) {
            cumsum += ((float) res3[i]) / (float) Math.pow(20, 3) * 100;
            cumsumarray[i] = cumsum;
        }

        // Each column is padded or cut to exactly 15 characters so the two columns line up.
        formatter.format("%-15.15s %-15.15s\n", getString(R.string.normal), "| " + getString(R.string.cumulative));

        for (int i = 0; i < 6; i++) {
            float num = ((float) res3[i]) / (float) Math.pow(20, 3) * 100;
            formatter.format("%-15.15s %-15.15s\n", getString(R.string.qs) + " " + (i + 1) + ": " + df.format(num) + "%", "| " + df.format(cumsumarray[i]) + "%");
        }


        tv.setText(builder.toString());
    }

    public class SpinnerActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
        LinearLayout layout;
        Spinner spinner;
        LinearLayout mainlayout;
        int pos;

        public SpinnerActivity(LinearLayout layout, LinearLayout mainlayout, Spinner spinner) {
            this.layout = layout;
            this.spinner = spinner;
            this.mainlayout = mainlayout;
            // The group's index inside the main layout is recorded before the group is detached.
            this.pos = mainlayout.indexOfChild(layout);

            // The group starts hidden and appears only once a non-zero entry is selected.
            mainlayout.removeView(layout);
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The group goes back to the index recorded in pos, unless it is shown already.
            if (position == 0) {
                mainlayout.removeView(layout);
            } else if (layout.getParent() == null) {
                mainlayout.addView(layout, this.pos);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }


}
