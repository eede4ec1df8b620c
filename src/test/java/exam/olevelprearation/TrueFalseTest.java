/*
 * Runs one set of Robolectric tests per module through a parameterized runner; each row names the
 * module, its menu and quiz activities, and the host its set addresses start with. startQuizServer
 * makes sure a quiz server listens on the http.proxyPort port before any test runs. openMenu
 * prepares each test: it fixes media lengths, runs AsyncTask work inline, pauses frames, records
 * every new MediaPlayer and opens the menu. Time moves only through settle or explicit idleFor
 * calls, so timed effects are checked at known moments.
 */
package exam.olevelprearation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import exam.olevelprearation.m1r4.M1R4_Menu;
import exam.olevelprearation.m1r4.m1r4_trufalse_activity;
import exam.olevelprearation.m3r4.M3R4_Menu;
import exam.olevelprearation.m3r4.m3r4_trufalse_activity;
import exam.olevelprearation.m4r4.M4R4_Menu;
import exam.olevelprearation.m4r4.m4r4_trufalse_activity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each job in each module, against the quiz server stand-in (stubs/server), which the app reaches as its proxy. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class TrueFalseTest {
    /**
     * The "{0}" pattern labels each run with its module string, such as m3r4.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> modules() {
        return Arrays.asList(new Object[][]{
                {"m1r4", M1R4_Menu.class, m1r4_trufalse_activity.class, "http://quizhost.example"},
                {"m3r4", M3R4_Menu.class, m3r4_trufalse_activity.class, "http://prep-server.example"},
                {"m4r4", M4R4_Menu.class, m4r4_trufalse_activity.class, "http://quizserver.example"},
        });
    }

    private final String module;
    private final Class<? extends Activity> menuClass;
    private final Class<? extends Activity> quizClass;
    private final String host;
    /**
     * quizScreen is set only by openQuiz, so it stays null in tests that never open a quiz.
     */
    private ActivityController<? extends Activity> menuScreen, quizScreen;
    private Activity menu;
    /**
     * Filled by the create listener set in openMenu; each test gets a fresh instance and so a
     * fresh list.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    public TrueFalseTest(String module, Class<? extends Activity> menuClass,
                         Class<? extends Activity> quizClass, String host) {
        this.module = module;
        this.menuClass = menuClass;
        this.quizClass = quizClass;
        this.host = host;
    }

    /** Starts the quiz server once for the whole run; each module's runner comes here. */
    @BeforeClass
    public static void startQuizServer() throws Exception {
        // If http.proxyPort is unset or not a number, getInteger gives null and unboxing it throws
        // NullPointerException, so the run needs that property.
        int port = Integer.getInteger("http.proxyPort");
        Process quizServer = null;
        // Polls the port. A connection that opens means a server is already there, so later
        // modules' runners return at once. The first refusal launches the server as a child JVM,
        // and each later refusal waits 100 ms. It gives up after 300 tries (about 30 s) or as soon
        // as the child has exited.
        for (int tries = 0; ; tries++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException notYet) {
                if (quizServer == null) {
                    // The script path is relative, so tests must run from the project root;
                    // inheritIO puts the server's output in the test log.
                    quizServer = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                            "stubs/server/QuizServer.java", String.valueOf(port)).inheritIO().start();
                    // The child is stopped only by this hook when the test JVM exits.
                    Runtime.getRuntime().addShutdownHook(new Thread(quizServer::destroy));
                } else if (tries == 300 || !quizServer.isAlive()) {
                    throw new IllegalStateException("the quiz server did not start", notYet);
                }
                Thread.sleep(100);
            }
        }
    }

    @Before
    public void openMenu() {
        // the host, not the app: Robolectric plays media only once told its length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // Each AsyncTask's background work runs at once on the calling thread, so the HTTP request
        // happens inside execute().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Paused frames keep animations from moving the looper clock; see settle.
        ShadowChoreographer.setPaused(true);
        // Registered before the menu is built, so the menu's own players are recorded too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // setup() takes the menu through create, start and resume to a visible state.
        menuScreen = Robolectric.buildActivity(menuClass).setup();
        menu = menuScreen.get();
        settle();
    }

    @Test
    public void menuShowsFiveSetButtonsAndBothSwitches() {
        for (int id : new int[]{R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.adView,
                R.id.Soundswitch, R.id.Vibrationswitch}) {
            assertTrue(menu.findViewById(id).isShown());
        }
    }

    @Test
    public void releasedSetsOpenTheirQuizScreenAndTheRestShowTheServersReply() {
        int[] buttons = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5};
        // Only sets 1 and 2 may open a quiz, with the set's address and a title such as
        // "m3r4truefalse2". Sets 3 to 5 must start nothing and toast the server's refusal text.
        for (int set = 1; set <= 5; set++) {
            // Keeps one set's toast from satisfying the next set's check.
            ShadowToast.reset();
            menu.findViewById(buttons[set - 1]).performClick();
            settle();
            // getNextStartedActivity removes the intent it returns, so each set sees only what its
            // own click started.
            Intent started = shadowOf(menu).getNextStartedActivity();
            if (set <= 2) {
                assertEquals(quizClass.getName(), started.getComponent().getClassName());
                assertEquals(setUrl(set), started.getStringExtra("urlmcq"));
                assertEquals(module + "truefalse" + set, started.getStringExtra("textcomesfrom"));
                assertNull(ShadowToast.getLatestToast());
            } else {
                assertNull(started);
                assertEquals("This set is not released yet", ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void quizScreenListsTheSetsQuestions() throws Exception {
        Activity quiz = openQuiz(setUrl(2), module + "truefalse2");
        // The expectations come from the same file the server sends for set 2, so the test follows
        // the data, not fixed strings.
        JSONArray questions = new JSONArray(Files.readString(Path.of("stubs/server/data", module, "truefalse2.json")));
        RecyclerView list = quiz.findViewById(R.id.recyclerView);

        assertEquals(module + "truefalse2", quiz.getTitle().toString());
        assertEquals(questions.length(), list.getAdapter().getItemCount());
        // Position 0 has a holder only because openQuiz laid the list out.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(questions.getJSONObject(0).getString("title"), text(first, R.id.question));
        assertEquals("True", text(first, R.id.txtoption1));
        assertEquals("False", text(first, R.id.txtoption2));
        assertEquals(questions.getJSONObject(0).getString("answer"), text(first, R.id.txtanswer));
    }

    @Test
    public void anAddressTheServerLacksShowsItsReplyInAToast() {
        // The expected 404 means the server has no set 9. HttpParse's message fails JSON parsing
        // and is toasted instead, so no adapter is set.
        Activity quiz = openQuiz(setUrl(9), module + "truefalse9");

        assertEquals("Server answered 404 Not Found", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) quiz.findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void aRightAnswerTurnsItsRowGreenAndPlaysTheRightSoundThenClears() throws Exception {
        Activity quiz = openQuiz(setUrl(1), module + "truefalse1");
        RecyclerView.ViewHolder trueQuestion = question(quiz, "True");
        RecyclerView.ViewHolder falseQuestion = question(quiz, "False");

        // Both rows are answered right: optionbtn1 where the answer is True, optionbtn2 where it
        // is False.
        trueQuestion.itemView.findViewById(R.id.optionbtn1).performClick();
        falseQuestion.itemView.findViewById(R.id.optionbtn2).performClick();
        settle();

        for (RecyclerView.ViewHolder answered : new RecyclerView.ViewHolder[]{trueQuestion, falseQuestion}) {
            // The coloured area is li1 for the first option and li2 for the second, matching the
            // button pressed.
            View row = answered.itemView.findViewById(answered == trueQuestion ? R.id.li1 : R.id.li2);
            assertEquals(Color.GREEN, ((ColorDrawable) row.getBackground()).getColor());
            assertNull(row.getAnimation());
            assertTrue(player(answered, "rightanswer").isPlaying());
            assertFalse(player(answered, "wronganswer").isPlaying());
        }
        assertFalse(shadowOf(quiz.getSystemService(Vibrator.class)).isVibrating());

        // The highlight must be gone 500 ms later. settle advanced only 100 ms, so the reset had
        // not yet run when the colours were checked above.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(trueQuestion.itemView.findViewById(R.id.li1).getBackground());
        assertNull(falseQuestion.itemView.findViewById(R.id.li2).getBackground());
    }

    @Test
    public void aWrongAnswerTurnsItsRowRedShakesItPlaysTheWrongSoundAndVibrates() throws Exception {
        Activity quiz = openQuiz(setUrl(1), module + "truefalse1");
        RecyclerView.ViewHolder trueQuestion = question(quiz, "True");
        RecyclerView.ViewHolder falseQuestion = question(quiz, "False");

        trueQuestion.itemView.findViewById(R.id.optionbtn2).performClick();
        falseQuestion.itemView.findViewById(R.id.optionbtn1).performClick();
        settle();

        for (RecyclerView.ViewHolder answered : new RecyclerView.ViewHolder[]{trueQuestion, falseQuestion}) {
            View row = answered.itemView.findViewById(answered == trueQuestion ? R.id.li2 : R.id.li1);
            assertEquals(Color.RED, ((ColorDrawable) row.getBackground()).getColor());
            // Only an attached animation is checked, because paused frames never run the shake.
            assertNotNull(row.getAnimation());
            assertTrue(player(answered, "wronganswer").isPlaying());
            assertFalse(player(answered, "rightanswer").isPlaying());
        }
        assertTrue(shadowOf(quiz.getSystemService(Vibrator.class)).isVibrating());
        assertEquals(500, shadowOf(quiz.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void withBothSwitchesOffAWrongAnswerIsSilentAndStill() throws Exception {
        ((Switch) menu.findViewById(R.id.Soundswitch)).setChecked(false);
        ((Switch) menu.findViewById(R.id.Vibrationswitch)).setChecked(false);
        Activity quiz = openQuiz(setUrl(1), module + "truefalse1");
        RecyclerView.ViewHolder trueQuestion = question(quiz, "True");

        trueQuestion.itemView.findViewById(R.id.optionbtn2).performClick();
        settle();

        assertEquals(Color.RED, ((ColorDrawable) trueQuestion.itemView.findViewById(R.id.li2).getBackground()).getColor());
        assertFalse(player(trueQuestion, "wronganswer").isPlaying());
        assertFalse(shadowOf(quiz.getSystemService(Vibrator.class)).isVibrating());
    }

    @Test
    public void adsLoadAndTheInterstitialIsOnlyCheckedNeverShown() throws Exception {
        Object fragment = menu.getFragmentManager().findFragmentById(R.id.container);
        // Three seconds of looper time let the ad loads post their results before the loaded flags
        // are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(((InterstitialAd) field(fragment, "mInterstitialAd")).isLoaded());
        assertTrue(((RewardedVideoAd) field(fragment, "mRewardedVideoAd")).isLoaded());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void closingTheMenuAndTheQuizScreenReleasesEveryPlayerTheyMade() {
        openQuiz(setUrl(1), module + "truefalse1");

        // Destroying the quiz detaches its adapter, and destroying the menu ends its fragment;
        // every recorded player must then be in the END state.
        quizScreen.pause().stop().destroy();
        menuScreen.pause().stop().destroy();

        // The size check stops the loop from passing vacuously; more than three players are
        // expected across both screens.
        assertTrue(players.size() > 3);
        for (MediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void leavingTheMenuBeforeTheServerAnswersIsQuiet() {
        List<Runnable> requests = new ArrayList<>();
        // Requests are queued, not run, so the five clicks leave their work pending until after
        // the menu is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        for (int id : new int[]{R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5}) {
            menu.findViewById(id).performClick();
        }
        menuScreen.pause().stop().destroy();

        // The replies now reach a destroyed menu, which must neither start a screen nor show a
        // toast.
        requests.forEach(Runnable::run);
        settle();

        assertNull(shadowOf(menu).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }

    private String setUrl(int set) {
        // For module m1r4 and set 2 this is host +
        // "/GovtJobPrepApp/olevelpreparation/m1r4/truefalse2.php".
        return host + "/GovtJobPrepApp/olevelpreparation/" + module + "/truefalse" + set + ".php";
    }

    private Activity openQuiz(String urlmcq, String textcomesfrom) {
        // Carries the same two extras the menu's click is shown to send, so a quiz opens without
        // clicking through the menu.
        Intent intent = new Intent(menu, quizClass).putExtra("urlmcq", urlmcq).putExtra("textcomesfrom", textcomesfrom);
        quizScreen = Robolectric.buildActivity(quizClass, intent).setup();
        Activity quiz = quizScreen.get();
        settle();
        // frames are paused: lay the list out as a frame would
        View list = quiz.findViewById(R.id.recyclerView);
        // An exact 1080 by 1920 size gives the list room to bind its first rows, which question()
        // and position 0 lookups rely on.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return quiz;
    }

    /**
     * Runs what is due within 100 ms: an answer's first tick, not its end 500 ms later. With frames on,
     * idle() would run the shake's frames, each moving the clock on, past that end.
     */
    private static void settle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static RecyclerView.ViewHolder question(Activity quiz, String answer) {
        RecyclerView list = quiz.findViewById(R.id.recyclerView);
        // Scans positions from 0 until a row's answer text matches. If no laid-out row matches,
        // findViewHolderForAdapterPosition gives null and the call fails with
        // NullPointerException.
        for (int i = 0; ; i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (text(holder.itemView, R.id.txtanswer).equals(answer)) {
                return holder;
            }
        }
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /**
     * Reads the holder's MediaPlayer field of that name, such as "rightanswer" or "wronganswer".
     */
    private static MediaPlayer player(RecyclerView.ViewHolder holder, String name) throws Exception {
        return (MediaPlayer) field(holder, name);
    }

    /**
     * getDeclaredField searches only the runtime class, not its superclasses, so renaming a field
     * such as mInterstitialAd breaks the test with NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
