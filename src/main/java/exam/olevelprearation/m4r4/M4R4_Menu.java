/*
 * Shows the menu layout and stores its sound and vibration switches statically, overwriting them
 * on each creation. It adds an M4R4_True_False fragment only on a fresh start, since a restored
 * fragment manager brings back its own.
 */
package exam.olevelprearation.m4r4;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Switch;

import exam.olevelprearation.R;

public class M4R4_Menu extends Activity {
    public static Switch Soundswitch, Vibrationswitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        Soundswitch = findViewById(R.id.Soundswitch);
        Vibrationswitch = findViewById(R.id.Vibrationswitch);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.container, new M4R4_True_False()).commit();
        }
    }
}
