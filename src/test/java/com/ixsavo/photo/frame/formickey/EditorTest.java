/*
 * Robolectric tests that drive the whole editor. Each test opens it through the launcher with a
 * one-colour PNG served at a content: Uri. It then presses buttons, calls the item listener, or
 * dispatches built touches, and checks the shown bitmap, the frame background, the shared sticker
 * list and the files written. FrameActivity.stickers is static, so it outlives each editor and
 * each test. The helpers lay out the sticker surface, read back bitmaps and colours, and compare
 * colours within a small tolerance.
 */
package com.ixsavo.photo.frame.formickey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.photo.frame.formickey.frame.FrameActivity;
import com.ixsavo.photo.frame.formickey.frame.GridLayoutActivity;
import com.ixsavo.photo.frame.formickey.sticker.StickerItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

	@Before
	public void setUp() {
		// Without this, stickers left by an earlier test would break the size checks, such as the
		// 2 expected after two taps.
		FrameActivity.stickers.clear();
	}

	/** Picks a photo of one colour in the launcher, from a content: Uri, and opens the editor. */
	private static ActivityController<FrameActivity> openEditor(int width, int height, int color) {
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		photo.eraseColor(color);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// PNG is lossless, so exact colour checks such as Color.BLUE at the photo's centre can
		// hold.
		photo.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		Uri uri = Uri.parse("content://media/external/images/1");
		// The launcher's openInputStream on this Uri gets these bytes. The stream can be read only
		// once, so each call registers a fresh one.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri,
				new ByteArrayInputStream(bytes.toByteArray()));
		MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		launcher.findViewById(R.id.btn_pick).performClick();
		Intent pick = shadowOf(launcher).getNextStartedActivity();
		assertEquals("image/*", pick.getType());
		// Runs the launcher's onActivityResult, which copies the photo to the cache directory and
		// starts the editor with that path.
		shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		// The controller is returned so that a test can later drive pause, stop and destroy.
		return Robolectric.buildActivity(FrameActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
	}

	/** Shows the sticker surface, laid out, and taps the stickers at these gallery positions. */
	private static void addStickers(FrameActivity editor, int... positions) {
		editor.findViewById(R.id.btn_sticker).performClick();
		// Running the posted layout gives the surface its size. loadStickers centres each new
		// sticker at half of getWidth and getHeight, which are 0 before layout.
		shadowOf(Looper.getMainLooper()).idle();
		for (int position : positions) {
			// Parent and view are null, so the editor has to work from the position alone.
			// Position 10 is cm_sticker_11, because the adapter names drawables position + 1.
			editor.onItemClick(null, null, position, position);
		}
	}

	private static Bitmap shown(FrameActivity editor) {
		return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.mainImgview)).getDrawable()).getBitmap();
	}

	private static int colorOf(FrameActivity editor, int drawable) {
		Bitmap bitmap = BitmapFactory.decodeResource(editor.getResources(), drawable);
		// Takes the middle of the drawable's top row as its reference colour.
		return bitmap.getPixel(bitmap.getWidth() / 2, 0);
	}

	/** Dispatches a touch with one pointer for each x, y pair, as the window would. */
	private static void touch(View view, int action, float... xy) {
		// Two values per pointer, so four values give two pointers with ids 0 and 1.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Dispatching from the parent lets each child decline the touch. A touch the sticker
		// surface refuses then reaches the photo, as it would on a device.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private static void assertNear(int expected, int actual) {
		// Checks the blue, green and red bytes (shifts 0, 8 and 16) and leaves out alpha. Each may
		// differ by 8, to absorb rounding from colour-matrix and scaled drawing.
		for (int shift = 0; shift < 24; shift += 8) {
			assertEquals(expected >> shift & 0xFF, actual >> shift & 0xFF, 8);
		}
	}

	@Test
	public void startOpensThePickedPhotoWithTheDefaultFrameAndAd() {
		FrameActivity editor = openEditor(100, 80, Color.BLUE).get();
		assertEquals(100, shown(editor).getWidth());
		// Pixel (50, 40) is the middle of the 100 by 80 photo.
		assertEquals(Color.BLUE, shown(editor).getPixel(50, 40));
		// Each getDrawable call makes a new Drawable, but drawables from one resource share a
		// constant state. Comparing states therefore tells whether the frame is flower_14.
		assertSame(editor.getDrawable(R.drawable.flower_14).getConstantState(),
				editor.findViewById(R.id.frameLayout).getBackground().getConstantState());
		// The banner reads "Ad" only after loadAd has run on it.
		assertEquals("Ad", ((TextView) editor.findViewById(R.id.adView)).getText().toString());
	}

	@Test
	public void startDecodesALargePhotoAtAPowerOfTwoAndACancelledPickOpensNothing() {
		// The longer screen side is 470: 1000 halves twice to 250.
		assertEquals(250, shown(openEditor(1000, 400, Color.RED).get()).getWidth());

		MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		launcher.findViewById(R.id.btn_pick).performClick();
		shadowOf(launcher).receiveResult(shadowOf(launcher).getNextStartedActivity(), Activity.RESULT_CANCELED,
				null);
		// A cancelled pick returns before reading the null data and starts nothing.
		assertNull(shadowOf(launcher).getNextStartedActivity());
	}

	@Test
	public void filterShowsTheOriginalPhotoFilteredAndTheSameFilterAgainDoesNothing() {
		FrameActivity editor = openEditor(40, 30, Color.rgb(200, 100, 50)).get();
		editor.findViewById(R.id.btn_filter).performClick();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.filterGallery).getVisibility());
		// Position 3 is colour invert, so (200, 100, 50) becomes (255-200, 255-100, 255-50) = (55,
		// 155, 205).
		editor.onItemClick(null, null, 3, 3);
		Bitmap inverted = shown(editor);
		assertEquals(40, inverted.getWidth());
		assertNear(Color.rgb(55, 155, 205), inverted.getPixel(20, 15));
		editor.onItemClick(null, null, 3, 3);
		// Choosing the filter already in use leaves the same bitmap object on screen.
		assertSame(inverted, shown(editor));
		// Grayscale of the original, not of the inverted photo (which would give 131).
		editor.onItemClick(null, null, 1, 1);
		// 0.299*200 + 0.587*100 + 0.114*50 = 59.8 + 58.7 + 5.7 = 124.2, so red is 124.
		assertEquals(124, Color.red(shown(editor).getPixel(20, 15)), 1);
		editor.onItemClick(null, null, 0, 0);
		// Position 0 is the base filter with the identity matrix, so the original colour comes
		// back exactly.
		assertEquals(Color.rgb(200, 100, 50), shown(editor).getPixel(20, 15));
	}

	@Test
	public void frameChosenInTheGridIsShownOverThePhotoAndAnAdFollows() {
		FrameActivity editor = openEditor(100, 80, Color.BLUE).get();
		editor.findViewById(R.id.btn_frame).performClick();
		Intent choose = shadowOf(editor).getNextStartedActivityForResult().intent;
		GridLayoutActivity grid = Robolectric.buildActivity(GridLayoutActivity.class, choose).setup().get();
		GridView gridView = grid.findViewById(R.id.grid_view);
		// The grid holds FrameAdapter's 67 frames, flower_1 to flower_67.
		assertEquals(67, gridView.getAdapter().getCount());
		Object flower5 = editor.getDrawable(R.drawable.flower_5).getConstantState();
		// Position 4 shows flower_5, since names count from 1.
		assertSame(flower5, ((ImageView) gridView.getAdapter().getView(4, null, gridView)).getDrawable()
				.getConstantState());
		gridView.performItemClick(null, 4, 4);
		// Robolectric does not return the grid's result on its own, so it is handed to the editor
		// here.
		shadowOf(editor).receiveResult(choose, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
		assertSame(flower5, editor.findViewById(R.id.frameLayout).getBackground().getConstantState());
		// Showing the interstitial opens an AlertDialog. That dialog is how the test sees that an
		// ad followed the frame choice.
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void stickersTappedInTheGalleryAreDrawnOnTheSurface() {
		FrameActivity editor = openEditor(100, 80, Color.BLUE).get();
		addStickers(editor, 0, 10);
		assertEquals(2, FrameActivity.stickers.size());
		View surface = editor.findViewById(R.id.photoSorter);
		Bitmap drawn = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);
		surface.draw(new Canvas(drawn));
		// Both stickers are centred, and the later tap is drawn last. The surface's centre pixel
		// is therefore cm_sticker_11's colour.
		assertEquals(colorOf(editor, R.drawable.cm_sticker_11), drawn.getPixel(surface.getWidth() / 2,
				surface.getHeight() / 2));
	}

	@Test
	public void stickerTouchDragsAndScalesTheTopStickerAndLeavesOtherTouchesToThePhoto() {
		FrameActivity editor = openEditor(100, 80, Color.BLUE).get();
		addStickers(editor, 0, 10);
		StickerItem bottom = FrameActivity.stickers.get(0);
		// List order is draw order, so index 1 is the top sticker.
		StickerItem top = FrameActivity.stickers.get(1);
		float x = top.centerX;
		float y = top.centerY;
		View layout = editor.findViewById(R.id.MainLayout);
		// The point lies on both stickers. The hit loop keeps the last match, so the top one is
		// taken.
		touch(layout, MotionEvent.ACTION_DOWN, x, y);
		// The finger started at the centre, so the offset is 0 and centreX follows it to x + 60.
		// The bottom sticker does not move.
		touch(layout, MotionEvent.ACTION_MOVE, x + 60, y);
		touch(layout, MotionEvent.ACTION_UP, x + 60, y);
		assertEquals(x + 60, top.centerX, 0.5);
		assertEquals(x, bottom.centerX, 0.5);

		// x + 50 is inside the moved top sticker. The top one is also the last to match, so it is
		// taken again.
		touch(layout, MotionEvent.ACTION_DOWN, x + 50, y);
		// The second pointer's index is packed above ACTION_POINTER_INDEX_SHIFT. getActionMasked
		// removes it again, leaving ACTION_POINTER_DOWN.
		touch(layout, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x + 50, y,
				x + 70, y);
		// The fingers go from 20 apart to 40 apart, so scale = 1 * 40 / 20 = 2. Both fingers stay
		// level, so the angle does not change.
		touch(layout, MotionEvent.ACTION_MOVE, x + 40, y, x + 80, y);
		assertEquals(2, top.scale, 0.01);
		assertEquals(1, bottom.scale, 0.01);

		editor.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_DPAD_CENTER));
		// The centre key sends the top sticker to the back of the list, which is index 0.
		assertSame(top, FrameActivity.stickers.get(0));

		ImageView image = editor.findViewById(R.id.mainImgview);
		Matrix before = new Matrix(image.getImageMatrix());
		// (5, 5) lies on no sticker, so the surface refuses it. The drag then moves the photo's
		// matrix and leaves the stickers alone.
		touch(layout, MotionEvent.ACTION_DOWN, 5, 5);
		touch(layout, MotionEvent.ACTION_MOVE, 25, 5);
		assertFalse(before.equals(image.getImageMatrix()));
		assertEquals(x + 60, top.centerX, 0.5);
	}

	@Test
	public void photoPansWithOneFingerAndScalesWithTwo() {
		FrameActivity editor = openEditor(100, 80, Color.BLUE).get();
		View layout = editor.findViewById(R.id.MainLayout);
		ImageView image = editor.findViewById(R.id.mainImgview);
		float[] values = new float[9];
		touch(layout, MotionEvent.ACTION_DOWN, 10, 10);
		touch(layout, MotionEvent.ACTION_MOVE, 40, 30);
		touch(layout, MotionEvent.ACTION_UP, 40, 30);
		image.getImageMatrix().getValues(values);
		// The finger moved from (10, 10) to (40, 30), so the photo moves by (30, 20).
		assertEquals(30, values[Matrix.MTRANS_X], 0.01);
		assertEquals(20, values[Matrix.MTRANS_Y], 0.01);

		touch(layout, MotionEvent.ACTION_DOWN, 100, 100);
		touch(layout, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100,
				120, 100);
		// The fingers go from 20 apart to 40 apart, which doubles the photo's scale.
		touch(layout, MotionEvent.ACTION_MOVE, 90, 100, 130, 100);
		image.getImageMatrix().getValues(values);
		assertEquals(2, values[Matrix.MSCALE_X], 0.01);
	}

	@Test
	public void textTypedIsAddedAsAStickerAndAnEmptyTextIsRefused() {
		FrameActivity editor = openEditor(100, 80, Color.BLUE).get();
		editor.findViewById(R.id.btn_text).performClick();
		TextActivity text = Robolectric.buildActivity(TextActivity.class,
				shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
		// With empty text the toast shows, no sticker is added, and the screen stays open.
		text.findViewById(R.id.btn_done).performClick();
		assertEquals(text.getString(R.string.empty_text), ShadowToast.getTextOfLatestToast());
		assertTrue(FrameActivity.stickers.isEmpty());
		assertFalse(text.isFinishing());

		((EditText) text.findViewById(R.id.editText)).setText("Hello");
		text.findViewById(R.id.btn_done).performClick();
		assertEquals(1, FrameActivity.stickers.size());
		// The bitmap is the measured text width by one line's height, and "Hello" is wider than
		// that.
		assertTrue(FrameActivity.stickers.get(0).getWidth() > FrameActivity.stickers.get(0).getHeight());
		assertTrue(text.isFinishing());
	}

	@Test
	public void saveWritesPhotoFrameAndStickersToCountedFiles() throws Exception {
		// Saving goes to external storage only when it reads as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FrameActivity editor = openEditor(300, 300, Color.BLUE).get();
		addStickers(editor, 10);
		editor.findViewById(R.id.btn_save).performClick();

		String root = Environment.getExternalStorageDirectory().toString();
		// The first save goes in a folder named after the app and gets number 1.
		File first = new File(root + "/" + editor.getString(R.string.app_name), "flower_1.png");
		FileInputStream in = new FileInputStream(first);
		// The first two bytes of a PNG signature.
		assertEquals(0x89, in.read());
		assertEquals('P', in.read());
		in.close();
		Bitmap saved = BitmapFactory.decodeFile(first.getPath());
		// Near the corner the frame shows, the middle of the 300 by 300 picture shows the photo,
		// and the centre shows the sticker.
		assertNear(colorOf(editor, R.drawable.flower_14), saved.getPixel(2, 2));
		assertNear(Color.BLUE, saved.getPixel(100, 100));
		assertNear(colorOf(editor, R.drawable.cm_sticker_11), saved.getPixel(saved.getWidth() / 2,
				saved.getHeight() / 2));
		assertEquals("Save to : " + root, ShadowToast.getTextOfLatestToast());
		// The media scanner is given the saved path.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(first.getAbsolutePath()));
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

		editor.findViewById(R.id.btn_save).performClick();
		// The next save takes the next number.
		assertTrue(new File(first.getParent(), "flower_2.png").length() > 0);

		// A copy or a temp file that fails is told as a failure and leaves no file to share.
		new File(first.getParent(), "flower_3.png").mkdir();
		editor.findViewById(R.id.btn_save).performClick();
		assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
		assertNull(editor.savedFile);
		// A temp file inside a folder that does not exist cannot be written.
		editor.tempFile = new File(root, "missing/temp");
		editor.findViewById(R.id.btn_save).performClick();
		assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
		// Neither failed save leaves a numbered file.
		assertFalse(new File(first.getParent(), "flower_4.png").exists());
	}

	@Test
	public void shareSendsTheSavedFileAndAsksForASaveFirst() {
		FrameActivity editor = openEditor(100, 80, Color.BLUE).get();
		editor.findViewById(R.id.btn_share).performClick();
		assertEquals("Save image first", ShadowToast.getTextOfLatestToast());
		// Sharing before any save shows a toast and starts nothing.
		assertNull(shadowOf(editor).getNextStartedActivity());

		// Without external storage the saved file must not be the temp file, which it would empty.
		editor.findViewById(R.id.btn_save).performClick();
		assertTrue(editor.savedFile.length() > 0);
		editor.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The share sends the saved file as a file: Uri stream.
		assertEquals(Uri.fromFile(editor.savedFile), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void leavingTheEditorDeletesItsTempFileAndStickersAndLetsItGo() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<FrameActivity> controller = openEditor(100, 80, Color.BLUE);
		FrameActivity editor = controller.get();
		addStickers(editor, 0);
		assertTrue(editor.tempFile.exists());
		// Runs the editor through its end of life.
		controller.pause().stop().destroy();
		assertFalse(editor.tempFile.exists());
		assertTrue(FrameActivity.stickers.isEmpty());
		// These static fields must be null after destroy. Otherwise they would keep the destroyed
		// activity and its views reachable. They are private, so reflection is used, and get(null)
		// works because they are static.
		for (String name : new String[] { "instance", "mainLayout", "mainImageView", "photoSorter" }) {
			Field field = FrameActivity.class.getDeclaredField(name);
			field.setAccessible(true);
			assertNull(field.get(null));
		}
	}
}
