/*
 * onCreate reads the "urlmcq" and "textcomesfrom" extras, and LoadQuestions posts to that address
 * off the main thread. onPostExecute parses the reply as a JSON array of title/answer objects into
 * TrueFalse_Class items and hands them to the subclass's createAdapter. A reply that does not
 * parse, HttpParse's error messages included, is toasted, and the list gets no adapter.
 */
package exam.olevelprearation;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The quiz screen of a module: loads the set at "urlmcq" and lists it with the module's adapter. */
public abstract class TrueFalse_Activity extends Activity {
    RecyclerView recyclerView;
    HttpParse httpParse = new HttpParse();

    /**
     * Called once per successful load, on the main thread, with the questions in the order the
     * server sent them.
     */
    protected abstract RecyclerView.Adapter<?> createAdapter(List<TrueFalse_Class> productList);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_truefalse);
        setTitle(getIntent().getStringExtra("textcomesfrom"));
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        new LoadQuestions().execute(getIntent().getStringExtra("urlmcq"));
    }

    /** Detaching the adapter lets it release its rows' players. */
    @Override
    protected void onDestroy() {
        recyclerView.setAdapter(null);
        super.onDestroy();
    }

    class LoadQuestions extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // The form is empty: the address alone picks the set.
            return httpParse.postRequest(new HashMap<String, String>(), params[0]);
        }

        @Override
        protected void onPostExecute(String httpResponseMsg) {
            List<TrueFalse_Class> productList = new ArrayList<>();
            try {
                JSONArray questions = new JSONArray(httpResponseMsg);
                for (int i = 0; i < questions.length(); i++) {
                    JSONObject question = questions.getJSONObject(i);
                    productList.add(new TrueFalse_Class(question.getString("title"), question.getString("answer")));
                }
            } catch (JSONException e) {
                // Any JSON fault, such as one object lacking "answer", drops the whole set, not
                // just that item.
                Toast.makeText(TrueFalse_Activity.this, httpResponseMsg, Toast.LENGTH_LONG).show();
                return;
            }
            recyclerView.setAdapter(createAdapter(productList));
        }
    }
}
