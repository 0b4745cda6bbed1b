/*
 * Drives a fully set-up CameraActivity under Robolectric by clicking views and idling the main
 * looper so posted work runs. Each test then checks toasts, started Intents, view visibility and
 * the static Common.fileUri, which the activity shares with MainActivity. Every test gets a fresh
 * controller and activity, but Common.fileUri outlives them, so clearPhoto resets it after each
 * test. MainActivity is built directly from the Intent that CameraActivity would send.
 */
package com.elroVan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {

    /**
     * Built and set up when JUnit creates the test instance, which it does anew for every test, so
     * no test sees another's activity.
     */
    private final ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
    private final CameraActivity activity = controller.get();
    /**
     * The path that the capture Intent is expected to name as EXTRA_OUTPUT; tests that need a
     * readable photo write one here first.
     */
    private final File photo = new File(Environment.getExternalStorageDirectory(), "Testimonial.jpg");

    @After
    public void clearPhoto() {
        // Without this reset, a photo set by one test would hide topPanel and unlock the ratings
        // in the next.
        Common.fileUri = null;
    }

    private void click(int id) {
        // Idling after the click runs the work that the click posted to the main looper before the
        // assertions look at its effects.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void writePhoto() throws Exception {
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A small real JPEG, so image loading finds a file it can decode; its pixels do not
            // matter.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static void waitForDrawable(ImageView image) throws InterruptedException {
        // Glide decodes off the main thread, so this alternates idling the looper with real
        // sleeps: up to 100 rounds of 50 ms, about 5 s, before the assertion fails.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(image.getDrawable());
    }

    @Test
    public void topPanelShowsUntilAPhotoIsSet() {
        View topPanel = activity.findViewById(R.id.topPanel);
        assertEquals(View.VISIBLE, topPanel.getVisibility());
        Common.fileUri = Uri.fromFile(photo);
        // topPanel is expected to follow Common.fileUri on resume, not when the field changes, so
        // the test cycles pause and resume.
        controller.pause().resume();
        assertEquals(View.GONE, topPanel.getVisibility());
    }

    @Test
    public void ratingsStillAnswerAfterRotation() {
        // As a device hands it: the system's configuration, not the one LocaleHelper changed.
        Configuration landscape = new Configuration(Resources.getSystem().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange recreates the activity unless it handles the change itself;
        // assertSame proves that the same instance survived.
        controller.configurationChange(landscape);
        assertSame(activity, controller.get());
        click(R.id.great);
        // With no photo set, a rating answers with the picture toast, which shows that the
        // listener is still attached after the change.
        assertEquals(activity.getString(R.string.picture), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadBitmapFromViewDrawsTheView() {
        View view = new View(activity);
        view.setBackgroundColor(Color.RED);
        view.layout(0, 0, 30, 20);
        // Arguments go height then width: 20 high and 30 wide, matching the 30 by 20 layout, with
        // the pixel at 15,10 in the red middle.
        Bitmap bitmap = CameraActivity.loadBitmapFromView(view, 20, 30);
        assertEquals(30, bitmap.getWidth());
        assertEquals(20, bitmap.getHeight());
        assertEquals(Color.RED, bitmap.getPixel(15, 10));
    }

    @Test
    public void tappingTheImageTakesAndShowsThePhoto() throws Exception {
        click(R.id.image);
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertEquals(Uri.fromFile(photo), capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // A cancelled result must leave Common.fileUri null and keep the take-photo hint shown.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(Common.fileUri);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.take_text).getVisibility());

        // Written before the OK result, so that result finds a real image at the output path.
        writePhoto();
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(Uri.fromFile(photo), Common.fileUri);
        // selectedimage is expected to hold the plain file path, not the Uri string.
        assertEquals(photo.getPath(), activity.selectedimage);
        assertEquals(View.GONE, activity.findViewById(R.id.take_text).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.image2).getVisibility());
        // The preview loads asynchronously, so the test waits for a drawable instead of checking
        // at once.
        waitForDrawable(activity.findViewById(R.id.image));
        controller.pause().resume();
        assertEquals(View.GONE, activity.findViewById(R.id.topPanel).getVisibility());
    }

    @Test
    public void ratingsNeedAPhotoThenOpenMainActivityWithTheirText() {
        // The four rating buttons, the first three in the same order as texts below.
        int[] ratings = {R.id.fantstic_button, R.id.recomemded_button, R.id.great, R.id.average};
        for (int rating : ratings) {
            // Resetting before each click makes getTextOfLatestToast report this click's toast
            // rather than an earlier one.
            ShadowToast.reset();
            click(rating);
            assertEquals(activity.getString(R.string.picture), ShadowToast.getTextOfLatestToast());
            // getNextStartedActivity also removes the Intent it returns, so null here means that
            // this click started nothing.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        Common.fileUri = Uri.fromFile(photo);
        int[] texts = {R.string.FULLamazing, R.string.FULLrecommended, R.string.FULLgreat};
        // Only the first three ratings are expected to open MainActivity; i indexes both arrays.
        for (int i = 0; i < texts.length; i++) {
            click(ratings[i]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(activity.getString(texts[i]), intent.getStringExtra("TEXT"));
        }
    }

    @Test
    public void mainActivityShowsTheTextAndThePhoto() throws Exception {
        writePhoto();
        Common.fileUri = Uri.fromFile(photo);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(activity, MainActivity.class).putExtra("TEXT", "It was great!")).setup().get();
        assertEquals("It was great!", ((TextView) main.findViewById(R.id.text)).getText().toString());
        waitForDrawable(main.findViewById(R.id.image));
    }

    @Test
    public void averageThanksThenResetsTheScreenASecondLater() {
        Common.fileUri = Uri.fromFile(photo);
        click(R.id.average);
        assertEquals(activity.getString(R.string.share), ShadowToast.getTextOfLatestToast());
        assertNotNull(Common.fileUri);
        // The reset is posted with a delay, so advancing the looper's clock by one second lets it
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(Common.fileUri);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
        // The flags must be exactly this pair; any extra flag makes getFlags differ.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
    }

    @Test
    public void pickingFrenchStoresItAndRestartsInFrench() {
        click(R.id.language_button);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick takes a view, a position and an id; position 1 is expected to be
        // French.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getAdapter().getItemId(1));
        shadowOf(Looper.getMainLooper()).idle();
        // The pick must be stored before the restart so that the new CameraActivity reads fr.
        assertEquals("fr", new SavePref(activity).getSelectedLanguage());
        assertEquals("Language Changed Sucessfully", ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        // A new CameraActivity built from the restart Intent shows the stored language applied at
        // creation, where average reads Moyen.
        CameraActivity french = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        assertEquals("Moyen", ((Button) french.findViewById(R.id.average)).getText().toString());
    }

    @Test
    public void aboutUsOpensThePageOfTheStoredLanguage() {
        // Each row gives a stored code, or null for none, and the page anchor expected for it. The
        // null row relies on SavePref's default en and runs first, because later rows store values
        // and nothing clears them.
        String[][] cases = {{null, "English"}, {"fr", "French"}, {"de", "Spanish"}};
        for (String[] c : cases) {
            if (c[0] != null) {
                new SavePref(activity).setSelectedLanguage(c[0]);
            }
            click(R.id.about_us_button);
            // FinestWebView.Builder.show as built here starts an ACTION_VIEW Intent, which is how
            // the shadow records the page.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("http://www.company.example/testimonials/index.php#" + c[1], intent.getDataString());
        }
    }
}
