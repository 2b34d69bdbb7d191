package com.jalreria.shudong;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jalreria.shudong.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches MainActivity (with MyApp as the Application) against the backend
 * replacement, as a user opening the app would, waits for the feed to fill, saves
 * target/screens/start.png and prints the texts on the screen. Run: mvn -q test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The first resume selects the feed tab; the feed is filled when a post of the seed shows.
        waitUntil(() -> texts(root).stream().anyMatch(t -> t.contains("绿萝")));
        assertTrue(activity.findViewById(R.id.tab2Button).isSelected());
        assertTrue(activity.findViewById(R.id.tab1Button).isShown() && activity.findViewById(R.id.tab5Button).isShown());

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/start.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file.getAbsolutePath() + "; texts on it:");
        for (String text : texts(root)) System.out.println("  " + text);
    }
}
