// Starts the app as its users do: Android (Robolectric here) launches it from the manifest's
// launcher intent, then the game's scripts make the calls named in -Dcalls, in order.
// mvn -q test -Dtest=Launch [-Dunity="command line"] [-Dcalls=xiaomikaiping,showxiaomijili,finshApp]
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Launch
{
    @Test public void start() throws Exception
    {
        // Log output goes to stdout, so app and stub lines print as the run goes.
        ShadowLog.stream = System.out;
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.caltavel.mi");
        String unity = System.getProperty("unity");
        // The UnityPlayer stub prints this extra as its command line.
        if (unity != null)
            intent.putExtra("unity", unity);
        // setup() runs create, start, resume and visible, so calls reach a resumed activity.
        Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
        // An unset -Dcalls splits to one empty name; it and any gaps from doubled commas are
        // skipped.
        for (String call : System.getProperty("calls", "").split(",")) {
            if (call.isEmpty())
                continue;
            System.out.println("script calls " + call + "()");
            // Names must be public static no-argument methods of UnityPlayerActivity, or this
            // throws.
            UnityPlayerActivity.class.getMethod(call).invoke(null);
            // Five idle seconds let posted work, such as the 3000 ms splash dismissal, run first.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
    }
}
