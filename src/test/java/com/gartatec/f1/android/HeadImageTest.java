/*
 * Drives the head-image, rating and exit features through Device.call and checks what the game
 * sees: the intents started, the dialogs shown, the UnitySendMessage lines and the image file
 * written. Each photo flow runs in one order: the call, then device.allow unless the permission
 * was granted earlier, then one result answering the capture or pick, then a second result
 * answering the crop, after which the head file is decoded and measured. face() supplies the
 * picture for both results, and a SetHeadImageParam call earlier in a test sets the format, size
 * and corner fill of the saved file.
 */
package com.gartatec.f1.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import com.pelrenor.mobile.dialog.ExitDialog;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Head image, rating prompt, exit; in native graphics (legacy Canvas draws nothing), so its sandbox frees the port. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeadImageTest extends GameTest {

    private Device device;

    /**
     * The null checks cover a test that failed before creating its Device, and a Device without a
     * server.
     */
    @After
    public void freePortForOtherSandboxes() {
        if (device != null && device.server != null) {
            device.server.stop();
        }
    }

    /**
     * Builds a 64 by 64 green PNG whose top-left 16 by 16 square is fully transparent, in a new
     * temp file; the overlay assertions read that square at pixel (0, 0) and the green further in,
     * e.g. at (100, 100) of a 128 pixel head.
     */
    static File face() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                bitmap.setPixel(x, y, Color.TRANSPARENT);
            }
        }
        File file = File.createTempFile("face", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Head files sit in the main activity's external files directory as head.png or head.jpg,
     * depending on the chosen format.
     */
    File head(String name) {
        return new File(device.main.getExternalFilesDir(null), name);
    }

    /**
     * Most recently started intent; throws if none has been started.
     */
    Intent last() {
        return device.started.get(device.started.size() - 1);
    }

    static String lastMessage() {
        return Device.messages().get(Device.messages().size() - 1);
    }

    @Test
    public void takePhotoAsksPermissionThenCameraCropAndSavesHead() throws Exception {
        device = new Device();
        // Format 0 (PNG), 128 pixels, corner fill on, with the fill colour passed as a signed int
        // string.
        device.call("SetHeadImageParam", "0", "128", "true", "-65536");
        device.call("TakePhoto");
        // The permission is requested before any camera intent starts, and the write permission is
        // the second one in that request.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(device.main).getLastRequestedPermission().requestedPermissions[1]);
        assertTrue(device.started.stream().noneMatch(i -> MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction())));
        device.allow();
        Intent camera = last();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is told to write temp.jpg under the external cache.
        assertTrue(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().endsWith("external_cache/temp.jpg"));
        device.result(true, face());
        assertEquals("com.android.camera.action.CROP", last().getAction());
        device.result(true, face());
        // An empty message after the method name marks success; the 64 pixel source comes out at
        // the 128 set above.
        assertEquals("UnitySendMessage (sdk_callback) HeadImageCallBack ", lastMessage());
        assertEquals(128, BitmapFactory.decodeFile(head("head.png").getPath()).getWidth());
    }

    @Test
    public void pickFromAlbumCropsAndSavesHead() throws Exception {
        device = new Device();
        device.call("PickFromAlbum");
        device.allow();
        assertEquals(Intent.ACTION_PICK, last().getAction());
        device.result(true, face());
        assertEquals("com.android.camera.action.CROP", last().getAction());
        device.result(true, face());
        assertEquals("UnitySendMessage (sdk_callback) HeadImageCallBack ", lastMessage());
        // With no SetHeadImageParam in this test, the head is saved 256 pixels wide.
        assertEquals(256, BitmapFactory.decodeFile(head("head.png").getPath()).getWidth());
        // The second pick needs no device.allow because the permission is already granted;
        // answering with a content URI checks that the crop is started on that same URI.
        device.call("PickFromAlbum");
        Uri picked = Uri.parse("content://gallery.test/images/1");
        shadowOf(device.main).receiveResult(last(), Activity.RESULT_OK, new Intent().setData(picked));
        device.settle();
        assertEquals(picked, last().getData());
    }

    @Test
    public void emptyCropSendsOneAndCancelledPickNothing() throws Exception {
        device = new Device();
        device.call("PickFromAlbum");
        device.allow();
        device.result(true, face());
        device.result(true, null);
        // A crop answered without a file ends the flow with "1" after the method name instead of
        // the empty success message.
        assertEquals("UnitySendMessage (sdk_callback) HeadImageCallBack 1", lastMessage());
        int messages = Device.messages().size();
        device.call("PickFromAlbum");
        // A cancelled pick adds no message and starts no crop, so the pick intent stays the last
        // one started.
        device.result(false, null);
        assertEquals(messages, Device.messages().size());
        assertEquals(Intent.ACTION_PICK, last().getAction());
    }

    @Test
    public void scoreShopOpensStorePageOnSureAndClosesOnCancel() throws Exception {
        device = new Device();
        device.call("ScoreShop");
        assertTrue(device.dialogs().get(0) instanceof AlertDialog);
        // button1 and button2 are the AlertDialog's positive and negative buttons.
        device.tap("button1");
        assertEquals("market://details?id=rotd.gp", last().getDataString());
        int started = device.started.size();
        device.call("ScoreShop");
        // Cancel closes the dialog without starting any intent.
        device.tap("button2");
        assertTrue(device.dialogs().isEmpty());
        assertEquals(started, device.started.size());
    }

    @Test
    public void exitEndsTheGameOnSureAndKeepsItOnCancel() throws Exception {
        device = new Device();
        device.call("exit");
        assertTrue(device.dialogs().get(0) instanceof ExitDialog);
        // Cancel closes the dialog and leaves the activity running; only the sure button below
        // finishes it.
        device.tap("btn_exit_cancel");
        assertTrue(device.dialogs().isEmpty());
        assertFalse(device.main.isFinishing());
        device.call("exit");
        device.tap("btn_exit_sure");
        assertTrue(CoreTest.logged("onExit:"));
        assertTrue(device.main.isFinishing());
    }

    @Test
    public void headParamsSetFormatSizeAndOverlay() throws Exception {
        device = new Device();
        // Granting up front lets TakePhoto open the camera at once, so this test never calls
        // device.allow.
        shadowOf(device.main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        device.call("SetHeadImageParam", "0", "128", "true", "-65536");
        device.call("TakePhoto");
        device.result(true, face());
        device.result(true, face());
        Bitmap png = BitmapFactory.decodeFile(head("head.png").getPath());
        // The transparent corner is filled with the given colour while the opaque green interior
        // is kept.
        assertEquals(Color.RED, png.getPixel(0, 0));
        assertEquals(Color.GREEN, png.getPixel(100, 100));
        // With the fill off, the 32 pixel head keeps its corner transparent.
        device.call("SetHeadImageParam", "0", "32", "false", "0");
        device.call("TakePhoto");
        device.result(true, face());
        device.result(true, face());
        png = BitmapFactory.decodeFile(head("head.png").getPath());
        assertEquals(32, png.getHeight());
        assertEquals(0, Color.alpha(png.getPixel(0, 0)));
        // Format 1 writes head.jpg; the blue check uses ranges because JPEG compression shifts the
        // exact colour.
        device.call("SetHeadImageParam", "1", "48", "true", String.valueOf(Color.BLUE));
        device.call("TakePhoto");
        device.result(true, face());
        device.result(true, face());
        BitmapFactory.Options jpeg = new BitmapFactory.Options();
        int corner = BitmapFactory.decodeFile(head("head.jpg").getPath(), jpeg).getPixel(0, 0);
        assertEquals("image/jpeg", jpeg.outMimeType);
        assertEquals(48, jpeg.outWidth);
        assertTrue(Color.blue(corner) > 200 && Color.red(corner) < 50);
    }
}
