package io.aida.plato;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import io.aida.plato.activities.LaunchActivity;
import io.aida.plato.activities.navigation.BottomNavigationActivity;
import io.aida.plato.stub.StubServer;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, with Robolectric as the host: the server stand-in runs on its sample data, the
 * launcher opens the base level, and the screen it reaches is printed and drawn to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void launcherOpensTheMainNavigation() throws Exception {
        StubServer server = new StubServer(Paths.get("stubs/server/data")).start(0);
        try {
            Settings.config.setServerUrl("http://127.0.0.1:" + server.getPort());
            Robolectric.setupContentProvider(PicassoProvider.class);
            LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            ServerTestBase.await(() -> shadowOf(launcher).peekNextStartedActivity() != null);
            BottomNavigationActivity main = Robolectric.buildActivity(BottomNavigationActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            View screen = main.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collectTexts(screen, texts);
            System.out.println("Screen: " + main.getTitle() + "\n  " + String.join("\n  ", texts));
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            assertTrue(texts.containsAll(List.of("Gold sponsor", "Silver sponsor", "Northwind Traders")));
        } finally {
            server.stop();
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
