// The start: the host's part of launching the app under Robolectric (README, ./start.sh). Named so
// that the test run skips it; start.sh runs it alone. It starts the stand-ins, opens the activity
// named by -Dactivity (MainActivity by default) through its manifest entry, lets about 20 s of the
// app's time pass, then prints the screen as text and writes target/screen.png.
package host;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.trapExit();
        Host.wifiConnected();
        youtube.YouTubeServer.useForSearch();
        Intent extras = new Intent().putExtra("key", System.getProperty("key", ""));
        Activity activity = Host.launch(System.getProperty("activity", "MainActivity"), extras).get();
        Host.run(Long.getLong("millis", 20000));
        View root = activity.getWindow().getDecorView();
        System.out.println(Host.screenText(root));
        Host.screenshot(root, new File(System.getProperty("screen", "target/screen.png")));
    }
}
