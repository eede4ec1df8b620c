/*
 * Binds the shared quiz screen to this module's adapter, handing it this activity and the loaded
 * question list.
 */
package exam.olevelprearation.m1r4;

import androidx.recyclerview.widget.RecyclerView;

import exam.olevelprearation.TrueFalse_Activity;
import exam.olevelprearation.TrueFalse_Class;

import java.util.List;

public class m1r4_trufalse_activity extends TrueFalse_Activity {
    @Override
    protected RecyclerView.Adapter<?> createAdapter(List<TrueFalse_Class> productList) {
        return new M1R4_truefalse_Adapter(this, productList);
    }
}
