/*
 * Shows a screen where the user takes a photo with the device camera, sees it, and then picks a
 * rating phrase that is sent on to MainActivity. The static Common.fileUri is the shared state:
 * while it is null the top panel is shown and every rating button only shows a toast, and once a
 * photo Uri is stored the panel is hidden and the buttons proceed. Tapping the image calls
 * cameraIntent, whose result returns under REQUEST_CAMERA to onActivityResult and then
 * setProfileImage, which stores the Uri and loads the picture. The chosen language is saved
 * through SavePref, applied through LocaleHelper, and reapplied in onResume, while the average
 * button clears the photo and relaunches this screen after one second.
 */
package com.elroVan;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.thefinestartist.finestwebview.FinestWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * One onClick handles every clickable view by switching on its id, so each new button needs a case
 * there and a setOnClickListener call in initialize.
 */
public class CameraActivity extends AppCompatActivity implements View.OnClickListener {

    private Button language_button,fantstic_button,recomemded_button,about_us_button, great,average;
    /**
     * Request code 201 keeps the fixed-file camera result apart from codes 1 and 2, which
     * onActivityResult handles in its other branches.
     */
    private int REQUEST_CAMERA=201;
    String selectedimage,text;
    public static Uri fileUri2 = null;
    LinearLayout topPanel;
    TextView take_text;
    /**
     * Set to this activity in initialize and used wherever a Context is needed: toasts, Glide,
     * intents and dialog builders.
     */
    CameraActivity  context;
    SavePref savePref;
    private ImageView image,image2;
    private Bitmap bitmap;
    /**
     * Filled only from the thumbnail in the "data" extra when a result arrives with request code
     * 1.
     */
    public Bitmap photo_bitmap;
    /**
     * Set by cameraIntent before the camera opens and read back in onActivityResult, so it must
     * still be set when the REQUEST_CAMERA result arrives.
     */
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // Lookup and listener setup sit in initialize so that onConfigurationChanged can run them
        // again after it inflates a new layout.
        initialize();
    }

    private void initialize() {

        context=this;
        savePref = new SavePref(context);
        language_button=findViewById(R.id.language_button);
        fantstic_button=findViewById(R.id.fantstic_button);
        recomemded_button=findViewById(R.id.recomemded_button);
        about_us_button=findViewById(R.id.about_us_button);
        great=findViewById(R.id.great);
        average=findViewById(R.id.average);
        topPanel=findViewById(R.id.topPanel);
        take_text=findViewById(R.id.take_text);
        image=findViewById(R.id.image);
        image2=findViewById(R.id.image2);

        language_button.setOnClickListener(this);
        fantstic_button.setOnClickListener(this);
        recomemded_button.setOnClickListener(this);
        about_us_button.setOnClickListener(this);
        great.setOnClickListener(this);
        average.setOnClickListener(this);
        image.setOnClickListener(this);

        //HIDE Paner  PHOTO WILL CAPTURE
        if (Common.fileUri==null)
        {
            // The panel follows Common.fileUri: it shows while no photo has been taken and hides
            // once one exists, and onRestart and onResume repeat this check.
            topPanel.setVisibility(View.VISIBLE);
        }
        else
        {
            topPanel.setVisibility(View.GONE);
        }


    }

    /*Get Screen shot*/
    public static Bitmap loadBitmapFromView(View v, int height, int width) {
        // The view is drawn at its current layout onto a new ARGB_8888 bitmap of 4 bytes per
        // pixel, so 1080 by 1920 takes 8,294,400 bytes; note that the parameters arrive as height
        // then width, but createBitmap takes width first.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.about_us_button:

                String url;
                // The stored language code picks the page anchor: "en" gives English, "fr" gives
                // French, and any other value, "es" included, falls to Spanish.
                if(savePref.getSelectedLanguage().equals("en")){
                    url="www.company.example/testimonials/index.php#English";
                }else if(savePref.getSelectedLanguage().equals("fr")){
                    url="www.company.example/testimonials/index.php#French";
                }else {
                    url="www.company.example/testimonials/index.php#Spanish";
                }
                // The scheme is added after the path is chosen, and spaces are stripped both for
                // the log and for the URL that FinestWebView opens.
                url = "http://" + url;
                Log.e("link_url",url.replace(" ",""));

                new FinestWebView.Builder(context).show(url.replace(" ",""));
                break;

                case R.id.image:
                cameraIntent();
                break;


            case R.id.fantstic_button:
                // Every rating button first requires a photo; with none, a toast is centred and
                // shifted 240 pixels down, and nothing else happens.
                if (Common.fileUri==null)
                {
                    Toast toast=Toast.makeText(context, R.string.picture, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 240);
                    toast.show();
                }
                else
                {
                    Intent intent=new Intent(context, MainActivity.class);
                    // The full rating text goes to MainActivity as the "TEXT" extra, and the photo
                    // reaches it only through the static Common.fileUri.
                    intent.putExtra("TEXT", getResources().getString(R.string.FULLamazing));
                    startActivity(intent);
                }

                break;

            case R.id.recomemded_button:
                // Only this case stores the text in the field; the intent below reads the string
                // resource again rather than using the field.
                text=getResources().getString(R.string.FULLrecommended);
                if (Common.fileUri==null)
                {
                    Toast toast=Toast.makeText(context, R.string.picture, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 240);
                    toast.show();
                }
                else
                {
                    Intent intent=new Intent(context, MainActivity.class);
                    intent.putExtra("TEXT", getResources().getString(R.string.FULLrecommended));
                    startActivity(intent);
                }


                break;

            case R.id.great:
                if (Common.fileUri==null)
                {
                    Toast toast=Toast.makeText(context, R.string.picture, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 240);
                    toast.show();
                }
                else
                {
                    Intent intent=new Intent(context, MainActivity.class);
                    intent.putExtra("TEXT", getResources().getString(R.string.FULLgreat));
                    startActivity(intent);
                }

                break;

            case R.id.average:
                if (Common.fileUri==null)
                {
                    Toast toast=Toast.makeText(context, R.string.picture, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 240);
                    toast.show();
                }
                else
                {
                    // Unlike the other rating buttons, average opens no screen: it shows a toast
                    // and then resets the photo.
                    Toast.makeText(context,R.string.share, Toast.LENGTH_SHORT).show();

                    // The Handler is created on the main thread, so the runnable runs there 1000
                    // ms later, clears Common.fileUri and relaunches this activity with CLEAR_TOP
                    // and NEW_TASK, so the panel shows again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            /*Refresh The Page Delay Time*/
                            Common.fileUri = null;
                            Intent intent = new Intent(CameraActivity.this, CameraActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }, 1000);
                }
                break;

            case R.id.language_button:
                SelectLanguage_dialog();
                break;
        }
    }

    /* Capture Image*/
    private void captureImage()
    {
        // Asks the camera to write straight into a new MediaStore row, whose result comes back
        // with request code 2 and is handled by the final else branch of onActivityResult.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            ContentValues values = new ContentValues(1);
            // The ContentValues capacity of 1 matches the single MIME type entry; inserting it
            // creates an empty image row and returns its content Uri.
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            /*Get File URL*/
            Common.fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Common.fileUri);
            /*Grant Uri Permission To Save File Into Indented File*/
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Request code 2 matches neither 1 nor REQUEST_CAMERA, so the result falls into the
            // branch that reads Common.fileUri.
            startActivityForResult(takePictureIntent, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode==1 ) {
            if (resultCode== RESULT_OK) {
                 // With request code 1 the camera returns only a small thumbnail in the "data"
                 // extra; it is saved to MediaStore and then loaded back through its file path.
                 photo_bitmap = (Bitmap) data.getExtras().get("data");
                Uri tempUri = getImageUri(getApplicationContext(), photo_bitmap);
                File finalFile = new File(getRealPathFromURI(tempUri));
                String selectedimage = finalFile.toString();
                Glide.with(context).load(selectedimage).into(image);
            }
        }
        else if(requestCode==REQUEST_CAMERA)
        {
            if (resultCode == RESULT_OK) {
                // The Uri is rebuilt from the same file that cameraIntent handed to the camera,
                // since this result carries no output location of its own.
                Uri uri=Uri.fromFile(file);
                setProfileImage(uri);
            }
        }

        else
            {
                // Any other request code, such as 2 from captureImage, expects the photo at
                // Common.fileUri and resolves its file path through the DATA column.
                if (resultCode == RESULT_OK) {

                    File finalFile = new File(getRealPathFromURI(Common.fileUri));
                    String selectedimage = finalFile.toString();
                    Glide.with(context).load(selectedimage).into(image);
                    // The prompt text and the placeholder image are hidden only after a photo has
                    // actually loaded.
                    take_text.setVisibility(View.GONE);
                    image2.setVisibility(View.GONE);
                }
            }

    }






    private void cameraIntent() {

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name is fixed, so each capture overwrites the previous Testimonial.jpg in the root
        // of external storage.
        file=new File(Environment.getExternalStorageDirectory() + File.separator + "Testimonial.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void setProfileImage(Uri resultUri) {

        // Storing the Uri here is what lets the rating buttons proceed and keeps the top panel
        // hidden on later resumes.
        Common.fileUri=resultUri;
        selectedimage = Utils.getPath(context,resultUri);
        // Loads the full-size image into the bitmap field; if reading fails, the field stays null.
        bitmap(resultUri);

        Glide.with(this)
                .loadFromMediaStore(resultUri)
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .into(image);

        take_text.setVisibility(View.GONE);
        image2.setVisibility(View.GONE);
    }

    private void bitmap(Uri resultUri) {

            // The field is reset first so a failed read leaves null rather than the previous
            // photo.
            bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(
                        context.getContentResolver(),
                        resultUri);
            } catch (IOException e) {
                e.printStackTrace();
            }

    }


    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage stores the bitmap in MediaStore with the title "Title" and returns the new
        // row's Uri as a string, which is then parsed.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    public String getRealPathFromURI(Uri uri)
    {
        // The query has no projection, and only the DATA column of the first row is read, which
        // for a MediaStore image holds its file-system path.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }


    private void SelectLanguage_dialog()
    {
        // The list index sets the code that is saved: 0 gives "en", 1 gives "fr" and 2 gives "es".
        final CharSequence[] items = {"English","French","Spanish"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.select_language);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item)
            {
                if (item == 0)
                {
                    // The preference is saved before relaunching, so onResume of the new instance
                    // applies the same locale again.
                    savePref.setSelectedLanguage("en");
                    LocaleHelper.setLocale(context, "en");
                    Intent intent=new Intent(context,CameraActivity.class);
                    // CLEAR_TOP with NEW_TASK restarts this screen so its views are inflated again
                    // with strings in the new language.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    Toast.makeText(context, "Language Changed Sucessfully", Toast.LENGTH_SHORT).show();
                }

                else if (item == 1)
                {
                    savePref.setSelectedLanguage("fr");
                    LocaleHelper.setLocale(context, "fr");
                    Intent intent=new Intent(context,CameraActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    Toast.makeText(context, "Language Changed Sucessfully", Toast.LENGTH_SHORT).show();
                }
                else if (item == 2)
                {
                    savePref.setSelectedLanguage("es");
                    LocaleHelper.setLocale(context, "es");
                    Intent intent=new Intent(context,CameraActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    Toast.makeText(context, "Language Changed Sucessfully", Toast.LENGTH_SHORT).show();

                }
            }
        });

        builder.show();
    }

    @Override
    protected void onRestart() {
        // Returning from another screen, such as MainActivity, runs this visibility check again
        // against Common.fileUri.
        super.onRestart();

        //HIDE Paner  PHOTO WILL CAPTURE
        if (Common.fileUri==null)
        {
            topPanel.setVisibility(View.VISIBLE);
        }
        else
        {
            topPanel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This local SavePref shadows the field; as with the URL choice, any value other than "en"
        // or "fr" applies "es".
        SavePref savePref = new SavePref(this);
        if (savePref.getSelectedLanguage().equals("en")) {
            LocaleHelper.setLocale(this, "en");
        }
        else if (savePref.getSelectedLanguage().equals("fr"))
        {
            LocaleHelper.setLocale(this, "fr");
        }
        else
        {
            LocaleHelper.setLocale(this, "es");
        }

        //HIDE Paner  PHOTO WILL CAPTURE
        if (Common.fileUri == null) {
            topPanel.setVisibility(View.VISIBLE);
        } else {
            topPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // Both orientations inflate the same layout, so each branch only replaces the old views
        // with fresh ones.
        if (newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE)
        {
            setContentView(R.layout.activity_camera);

        }
        else if (newConfig.orientation==Configuration.ORIENTATION_PORTRAIT)
        {
           setContentView(R.layout.activity_camera);

        }
        // The new views need their listeners and panel state again.
        initialize();
    }
}
