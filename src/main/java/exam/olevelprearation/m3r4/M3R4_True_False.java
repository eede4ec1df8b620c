/*
 * Shows a screen whose five buttons each unlock one true/false question set after a server check.
 * A tap starts a background HTTP POST of a per-set status string to one fixed login endpoint. If
 * the reply contains "Data Matched", m3r4_trufalse_activity opens with that set's question URL and
 * tag; any other reply text is shown in a toast. Every request shares the hashMap, httpParse and
 * finalResult fields. The fragment also loads a banner, an interstitial and a rewarded video ad,
 * and builds three sound players in onCreateView that onDestroyView releases, so that order of
 * calls matters.
 */
package exam.olevelprearation.m3r4;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import exam.olevelprearation.HttpParse;
import exam.olevelprearation.LazyFragment;
import exam.olevelprearation.R;

import java.util.HashMap;

public class M3R4_True_False extends LazyFragment {
    private View view;
    Button btn1, btn2, btn3, btn4, btn5, btn6,
            btn7, btn8, btn9, btn10, btn11, btn12, btn13, btn14,
            btn15, btn16, btn17, btn18, btn19, btn20, btn21, btn22,
            btn23, btn24, btn25, btn26, btn27, btn28, btn29, btn30,
            btn31, btn32, btn33, btn34, btn35, btn36, btn37, btn38,
            btn39, btn40, btn41, btn42, btn43, btn44, btn45, btn46,
            btn47, btn48, btn49, btn50;
    Button upgrade, login;
    /**
     * Endpoint that every one of the five request tasks posts to; the reply text decides whether a
     * set opens.
     */
    String HttpURL = "http://prep-server.example/GovtJobPrepApp/activatemcq/UserLogin.php";
    /**
     * One map shared by all request tasks; each task overwrites its single "status" key before
     * posting.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    HttpParse httpParse = new HttpParse();
    ProgressDialog progressDialog;
    /**
     * Written on the worker thread by whichever request finished last.
     */
    String finalResult;
    /**
     * Stays false until the end of onCreateView, so lazyLoad's guard stops any run before the view
     * and buttons exist.
     */
    private boolean isPrepared;
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Created in onCreateView and released in onDestroyView; after release they must not be
     * started.
     */
    private MediaPlayer clicksound, rightanswer, wronganswer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.m3r4_truefalse, container, false);

        // MediaPlayer.create returns an already prepared player, so start() could be called
        // directly.
        clicksound = MediaPlayer.create(getActivity(), R.raw.click_sound);
        clicksound.setLooping(false);
        rightanswer = MediaPlayer.create(getActivity(), R.raw.right_ans);
        rightanswer.setLooping(false);
        wronganswer = MediaPlayer.create(getActivity(), R.raw.wrong_ans);
        wronganswer.setLooping(false);

        AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(adRequest);
        // The listener fires on the main thread once the interstitial finishes loading; it then
        // waits two seconds before calling showInterstitial.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A Handler built here attaches to the main looper, so the delayed Runnable also
                // runs on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showInterstitial();
                    }
                }, 2000);  // delay in milliseconds
            }
        });
        // The rewarded ad object comes from MobileAds and is loaded again in onStart and after
        // close or completion, so several loads can be requested over the fragment's life.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        mRewardedVideoAd.loadAd(getResources().getString(R.string.rewarded_ad_Unit_Id), new AdRequest.Builder().build());
        mRewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);


        btn1 = view.findViewById(R.id.btn1);
        btn2 = view.findViewById(R.id.btn2);
        btn3 = view.findViewById(R.id.btn3);
        btn4 = view.findViewById(R.id.btn4);
        btn5 = view.findViewById(R.id.btn5);

        // Each button passes a status that ends in its own index; for example btn3 sends
        // "activated_m3r4truefalse3", and that value becomes params[0] of the task.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m3r4truefalse1_Function("activated_m3r4truefalse1");
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m3r4truefalse2_Function("activated_m3r4truefalse2");
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m3r4truefalse3_Function("activated_m3r4truefalse3");
            }
        });
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m3r4truefalse4_Function("activated_m3r4truefalse4");
            }
        });
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m3r4truefalse5_Function("activated_m3r4truefalse5");
            }
        });


        // isPrepared is set before lazyLoad so that the call passes the first half of its guard;
        // the second half depends on isVisible from LazyFragment.
        initUI();
        isPrepared = true;
        lazyLoad();

        return view;
    }

    private void showInterstitial() {
        // Only checks readiness; the ad is never shown here.
        mInterstitialAd.isLoaded();
    }

    /**
     * Runs the server check for set 1: doInBackground posts on a worker thread and onPostExecute
     * acts on the reply on the main thread.
     */
    public void m3r4truefalse1_Function(final String status) {

        class UserLoginClass extends AsyncTask<String, Void, String> {
            @Override
            protected void onPostExecute(String httpResponseMsg) {
                super.onPostExecute(httpResponseMsg);
                // The request can finish after the fragment has left its activity; without this
                // check getActivity() could be null when the Intent or Toast is built.
                if (!isAdded()) return;

                // This is a substring test, so any reply containing "Data Matched" anywhere counts
                // as a match; every other reply, including error text, is toasted.
                if (httpResponseMsg.contains("Data Matched")) {
                    Intent intent = new Intent(getActivity(), m3r4_trufalse_activity.class);
                    // The opened activity reads "urlmcq" as the question source and
                    // "textcomesfrom" as the set tag.
                    intent.putExtra("urlmcq", "http://prep-server.example/GovtJobPrepApp/olevelpreparation/m3r4/truefalse1.php");
                    intent.putExtra("textcomesfrom", "m3r4truefalse1");
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), httpResponseMsg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected String doInBackground(String... params) {
                // Replaces the value left by an earlier tap, because the map is shared across all
                // five methods.
                hashMap.put("status", params[0]);
                finalResult = httpParse.postRequest(hashMap, HttpURL);
                return finalResult;
            }
        }
        // The status string becomes params[0] in doInBackground.
        new UserLoginClass().execute(status);
    }

    /**
     * Same flow as set 1, but on a match it opens set 2's question URL with the tag
     * "m3r4truefalse2".
     */
    public void m3r4truefalse2_Function(final String status) {

        class UserLoginClass extends AsyncTask<String, Void, String> {
            @Override
            protected void onPostExecute(String httpResponseMsg) {
                super.onPostExecute(httpResponseMsg);
                if (!isAdded()) return;

                if (httpResponseMsg.contains("Data Matched")) {
                    Intent intent = new Intent(getActivity(), m3r4_trufalse_activity.class);
                    intent.putExtra("urlmcq", "http://prep-server.example/GovtJobPrepApp/olevelpreparation/m3r4/truefalse2.php");
                    intent.putExtra("textcomesfrom", "m3r4truefalse2");
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), httpResponseMsg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected String doInBackground(String... params) {
                hashMap.put("status", params[0]);
                finalResult = httpParse.postRequest(hashMap, HttpURL);
                return finalResult;
            }
        }
        new UserLoginClass().execute(status);
    }

    /**
     * Same flow as set 1, but on a match it opens set 3's question URL with the tag
     * "m3r4truefalse3".
     */
    public void m3r4truefalse3_Function(final String status) {

        class UserLoginClass extends AsyncTask<String, Void, String> {
            @Override
            protected void onPostExecute(String httpResponseMsg) {
                super.onPostExecute(httpResponseMsg);
                if (!isAdded()) return;

                if (httpResponseMsg.contains("Data Matched")) {
                    Intent intent = new Intent(getActivity(), m3r4_trufalse_activity.class);
                    intent.putExtra("urlmcq", "http://prep-server.example/GovtJobPrepApp/olevelpreparation/m3r4/truefalse3.php");
                    intent.putExtra("textcomesfrom", "m3r4truefalse3");
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), httpResponseMsg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected String doInBackground(String... params) {
                hashMap.put("status", params[0]);
                finalResult = httpParse.postRequest(hashMap, HttpURL);
                return finalResult;
            }
        }
        new UserLoginClass().execute(status);
    }

    /**
     * Same flow as set 1, but on a match it opens set 4's question URL with the tag
     * "m3r4truefalse4".
     */
    public void m3r4truefalse4_Function(final String status) {

        class UserLoginClass extends AsyncTask<String, Void, String> {
            @Override
            protected void onPostExecute(String httpResponseMsg) {
                super.onPostExecute(httpResponseMsg);
                if (!isAdded()) return;

                if (httpResponseMsg.contains("Data Matched")) {
                    Intent intent = new Intent(getActivity(), m3r4_trufalse_activity.class);
                    intent.putExtra("urlmcq", "http://prep-server.example/GovtJobPrepApp/olevelpreparation/m3r4/truefalse4.php");
                    intent.putExtra("textcomesfrom", "m3r4truefalse4");
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), httpResponseMsg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected String doInBackground(String... params) {
                hashMap.put("status", params[0]);
                finalResult = httpParse.postRequest(hashMap, HttpURL);
                return finalResult;
            }
        }
        new UserLoginClass().execute(status);
    }

    /**
     * Same flow as set 1, but on a match it opens set 5's question URL with the tag
     * "m3r4truefalse5".
     */
    public void m3r4truefalse5_Function(final String status) {

        class UserLoginClass extends AsyncTask<String, Void, String> {
            @Override
            protected void onPostExecute(String httpResponseMsg) {
                super.onPostExecute(httpResponseMsg);
                if (!isAdded()) return;

                if (httpResponseMsg.contains("Data Matched")) {
                    Intent intent = new Intent(getActivity(), m3r4_trufalse_activity.class);
                    intent.putExtra("urlmcq", "http://prep-server.example/GovtJobPrepApp/olevelpreparation/m3r4/truefalse5.php");
                    intent.putExtra("textcomesfrom", "m3r4truefalse5");
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), httpResponseMsg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            protected String doInBackground(String... params) {
                hashMap.put("status", params[0]);
                finalResult = httpParse.postRequest(hashMap, HttpURL);
                return finalResult;
            }
        }
        new UserLoginClass().execute(status);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the players' native resources; a recreated view gets new players from
        // onCreateView.
        clicksound.release();
        rightanswer.release();
        wronganswer.release();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs every time the fragment starts, so each return to the screen asks for another
        // rewarded ad on top of the one requested in onCreateView.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        mRewardedVideoAd.loadAd(getResources().getString(R.string.rewarded_ad_Unit_Id), new AdRequest.Builder().build());
        mRewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
    }

    private void initUI() {

    }

    @Override
    protected void lazyLoad() {
        // Returns unless the view has been built and the fragment is visible; past the guard there
        // is nothing more to run.
        if (!isPrepared || !isVisible) {
            return;
        }
    }

    /**
     * The View parameter matches a click-handler signature; the body queries isLoaded only when
     * the interstitial object exists.
     */
    public void showInterstitialAd(final View view) {
        if (mInterstitialAd != null) {
            mInterstitialAd.isLoaded();
        }
    }

    /**
     * Only the closed and completed callbacks act: both request a fresh ad and register this
     * listener again, so another ad is loading once the current one ends.
     */
    RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
        @Override
        public void onRewarded(RewardItem rewardItem) {

        }

        @Override
        public void onRewardedVideoAdLeftApplication() {

        }

        @Override
        public void onRewardedVideoAdClosed() {
            mRewardedVideoAd.loadAd(getResources().getString(R.string.rewarded_ad_Unit_Id), new AdRequest.Builder().build());
            mRewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {

        }

        @Override
        public void onRewardedVideoAdLoaded() {

        }

        @Override
        public void onRewardedVideoAdOpened() {

        }

        @Override
        public void onRewardedVideoStarted() {

        }

        @Override
        public void onRewardedVideoCompleted() {
            mRewardedVideoAd.loadAd(getResources().getString(R.string.rewarded_ad_Unit_Id), new AdRequest.Builder().build());
            mRewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
        }
    };

    /**
     * Same pattern as showInterstitialAd, applied to the rewarded video ad.
     */
    public void showRewardedAd(final View view) {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.isLoaded();
        }
    }

}
