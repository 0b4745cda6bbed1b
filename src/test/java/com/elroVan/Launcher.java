/*
 * Renders the launched screen with the same helper the app uses, so the PNG shows what
 * loadBitmapFromView produces.
 */
package com.elroVan;

import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test: Robolectric plays the device, opening CameraActivity as the home screen
 * would, and the screen is saved as target/CameraActivity.png. Run: mvn -B test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        View screen = Robolectric.buildActivity(CameraActivity.class).setup().get().getWindow().getDecorView();
        // Height comes before width, as in loadBitmapFromView(view, 20, 30), which yields a bitmap
        // 30 wide and 20 high.
        Bitmap bitmap = CameraActivity.loadBitmapFromView(screen, screen.getHeight(), screen.getWidth());
        // Resolved against the working directory; if its target folder is missing,
        // FileOutputStream throws.
        File file = new File("target/CameraActivity.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("CameraActivity drawn to " + file);
    }
}
