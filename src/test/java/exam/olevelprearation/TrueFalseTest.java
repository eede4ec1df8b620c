package exam.olevelprearation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import exam.olevelprearation.m1r4.M1R4_Menu;
import exam.olevelprearation.m1r4.m1r4_trufalse_activity;
import exam.olevelprearation.m3r4.M3R4_Menu;
import exam.olevelprearation.m3r4.m3r4_trufalse_activity;
import exam.olevelprearation.m4r4.M4R4_Menu;
import exam.olevelprearation.m4r4.m4r4_trufalse_activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Each job in each module, against the quiz server stand-in (stubs/server), which the app reaches as its proxy. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class TrueFalseTest {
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
    private Activity menu;

    public TrueFalseTest(String module, Class<? extends Activity> menuClass,
                         Class<? extends Activity> quizClass, String host) {
        this.module = module;
        this.menuClass = menuClass;
        this.quizClass = quizClass;
        this.host = host;
    }

    @Before
    public void openMenu() {
        // the host, not the app: Robolectric plays media only once told its length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowChoreographer.setPaused(true);
        menu = Robolectric.buildActivity(menuClass).setup().get();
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
    public void adsLoadAndTheInterstitialIsOnlyCheckedNeverShown() throws Exception {
        Object fragment = menu.getFragmentManager().findFragmentById(R.id.container);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(((InterstitialAd) field(fragment, "mInterstitialAd")).isLoaded());
        assertTrue(((RewardedVideoAd) field(fragment, "mRewardedVideoAd")).isLoaded());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    /**
     * Runs what is due within 100 ms: an answer's first tick, not its end 500 ms later. With frames on,
     * idle() would run the shake's frames, each moving the clock on, past that end.
     */
    private static void settle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
