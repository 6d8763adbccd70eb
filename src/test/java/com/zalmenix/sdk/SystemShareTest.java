/*
 * Tests the System share platform, which saves a picture to the gallery, through YKSDK messages
 * under Robolectric. It covers a successful MediaStore insert and the errors for a bad path, a
 * non-image file or a refusing provider. It also covers the storage-permission round on Android 9
 * with its dialog, and how PermissionManager splits permission answers. setUp initialises sharing
 * with WechatShareTest.INIT and writes a real PNG, and each result is read from the last answer
 * Host recorded.
 */
package com.zalmenix.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import com.brinoza.catchfish.Host;
import com.brinoza.catchfish.MainActivity;
import com.zalmenix.sdk.error.YKError;
import com.zalmenix.sdk.permission.PermissionManager;
import com.zalmenix.sdk.systemshare.ImageSaverShareAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SystemShareTest {

    private final YKSDK sdk = new YKSDK();
    private MainActivity activity;
    private File image;

    @Before
    public void setUp() throws Exception {
        activity = Host.launch();
        sdk.handleUnityMessage(activity, WechatShareTest.INIT);
        image = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // An 8×8 ARGB bitmap encoded as PNG gives a small file that decodes as a valid image,
            // unlike the text file used in the error case.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void send(String imagePath) {
        sdk.handleUnityMessage(activity, WechatShareTest.share("\"sharePlatform\":\"System\",\"shareType\":\"Image\","
                + "\"imagePath\":\"" + imagePath + "\"", 9));
    }

    private JSONObject save(String imagePath) throws Exception {
        send(imagePath);
        return Host.lastAnswer().getJSONObject("result");
    }

    @Test
    public void thePictureGoesIntoTheGallery() throws Exception {
        assertEquals(0, save(image.getPath()).getInt("errorCode"));

        // The first insert recorded by the shadow resolver is the gallery row; its values carry
        // the relative path Pictures/CatchFish and the PNG MIME type.
        ContentValues values = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("Pictures/CatchFish", values.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        assertEquals("image/png", values.getAsString(MediaStore.Images.Media.MIME_TYPE));
        String saved = null;
        // The saved URI is only found in the adapter's log line after the 图片保存成功 prefix. The last
        // such line wins, and if none was logged, saved stays null and Uri.parse throws.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ImageSaverShareAdapter")) {
            if (item.msg.startsWith("图片保存成功: ")) {
                saved = item.msg.substring("图片保存成功: ".length());
            }
        }
        try (InputStream in = activity.getContentResolver().openInputStream(Uri.parse(saved))) {
            // Reading the inserted URI gives back exactly the file's bytes, so the picture is
            // copied as it is, not decoded and re-encoded.
            assertArrayEquals(Files.readAllBytes(image.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void badPicturesAndARefusingGalleryAnswerWithTheirError() throws Exception {
        // An empty path fails as an invalid image message, while a path that does not exist fails
        // as bad image data.
        assertEquals(YKError.ERROR_SHARE_MESSAGE_IMAGE_INVALID.getCode(), save("").getInt("errorCode"));
        assertEquals(YKError.ERROR_SHARE_IMAGE_DATA_FAILED.getCode(), save("/nowhere.png").getInt("errorCode"));
        File text = new File(activity.getCacheDir(), "notes.png");
        // A file with a .png name but text content still fails as bad image data, so the content
        // is checked, not the extension.
        Files.write(text.toPath(), "not a picture".getBytes());
        JSONObject result = save(text.getPath());
        assertEquals(YKError.ERROR_SHARE_IMAGE_DATA_FAILED.getCode(), result.getInt("errorCode"));
        assertEquals("不是有效的图片文件", result.getString("debugMessage"));

        // From here the media authority resolves to RefusingProvider, whose insert returns null,
        // and that surfaces as ERROR_SHARE_SAVE_IMAGE.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new RefusingProvider());
        assertEquals(YKError.ERROR_SHARE_SAVE_IMAGE.getCode(), save(image.getPath()).getInt("errorCode"));
    }

    @Test
    public void belowAndroid10ARefusedPermissionAnswersWhetherTheUserCancelsOrOpensTheSettings() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // Setting SDK_INT to P sends the save through the storage permission request. The saved
        // value is put back in finally because the field is static and other tests read it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        // as in a new process, the adapter takes the game's activity, not one of an earlier test
        ReflectionHelpers.setStaticField(ImageSaverShareAdapter.class, "currentActivity", null);
        try {
            // Each round denies the permission and then clicks one dialog button, first the
            // negative, then the positive.
            for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
                int answers = Host.unity().size();
                send(image.getPath());
                // The permission request shows up as an activity started for result, which the
                // test answers with PERMISSION_DENIED for the same names.
                ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
                shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
                // Denial alone sends nothing; the answer waits for the dialog.
                assertEquals(answers, Host.unity().size());
                ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
                // Work posted by the click only runs once the main looper is idled.
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(answers + 1, Host.unity().size());
                // Either button ends in the same error, ERROR_SHARE_PERMISSION_GRANT, sent exactly
                // once.
                assertEquals(YKError.ERROR_SHARE_PERMISSION_GRANT.getCode(), Host.lastErrorCode());
            }
            // After both rounds, a start of the app details settings screen has been recorded.
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void permissionAnswersAreSplitAndOnlyTheStorageRequestIsHandled() {
        assertTrue(PermissionManager.hasStoragePermission(activity));
        List<Object[]> results = new ArrayList<>();
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        PermissionManager.PermissionCallback callback = (granted, yes, no) -> results.add(new Object[]{granted, yes, no});
        // A request code other than REQUEST_CODE_STORAGE is ignored and the callback is not
        // called.
        PermissionManager.handlePermissionResult(1, asked, new int[]{0, 0}, callback);
        assertTrue(results.isEmpty());

        PermissionManager.handlePermissionResult(PermissionManager.REQUEST_CODE_STORAGE, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}, callback);
        // With one grant and one denial, the callback gets false, then the granted names, then the
        // denied names.
        assertEquals(false, results.get(0)[0]);
        assertArrayEquals(new String[]{asked[0]}, (String[]) results.get(0)[1]);
        assertArrayEquals(new String[]{asked[1]}, (String[]) results.get(0)[2]);
        // Both codes 0, which is PERMISSION_GRANTED, give true.
        PermissionManager.handlePermissionResult(PermissionManager.REQUEST_CODE_STORAGE, asked, new int[]{0, 0}, callback);
        assertEquals(true, results.get(1)[0]);
    }

    /** A media provider that takes no pictures. */
    public static class RefusingProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
