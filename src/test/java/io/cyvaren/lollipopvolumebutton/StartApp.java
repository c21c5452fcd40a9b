/*
 * Sets up MainActivity, delivers its queued service starts through Host, reads the notification's
 * volume text, and draws the decor view into a bitmap saved as PNG.
 */
package io.cyvaren.lollipopvolumebutton;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, which stands in for Android: mvn test -Dtest=StartApp
 * It prints the notification's volume text and writes the main screen to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        new Host().runServices();

        System.out.println("Volume notification: " + Host.volumeText());

        View screen = activity.getWindow().getDecorView();
        // The decor view has its laid-out size after setup; NATIVE graphics mode makes the drawing
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the stream fails if target does not
        // exist. PNG is lossless, so the quality 100 is ignored.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen: target/main-screen.png");
    }
}
