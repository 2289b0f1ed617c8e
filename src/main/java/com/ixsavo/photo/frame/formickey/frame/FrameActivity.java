/*
 * Shows one photo over a decorative frame and lets the user filter it, add stickers, pick another
 * frame, add text, then save or share the result. The photo comes from the file path in the
 * "ImageUri" extra and is downsampled so neither side exceeds the larger screen dimension. The
 * user can drag, pinch-zoom and rotate it through ImageTouchListener. The mode field decides
 * whether a gallery tap applies a GPUImage filter or appends a sticker to the static list that
 * photoSorter draws. Saving captures mainLayout's drawing cache into tempFile and then copies it
 * to a numbered PNG, and sharing sends that last saved file. Several views and the sticker list
 * are static so addSticker can reach them, and onDestroy clears them.
 */
package com.ixsavo.photo.frame.formickey.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixsavo.photo.frame.formickey.R;
import com.ixsavo.photo.frame.formickey.TextActivity;
import com.ixsavo.photo.frame.formickey.InterstitialAdManager;
import com.ixsavo.photo.frame.formickey.adapter.StickerAdapter;
import com.ixsavo.photo.frame.formickey.sticker.BitmapSticker;
import com.ixsavo.photo.frame.formickey.sticker.StickerItem;
import com.ixsavo.photo.frame.formickey.filter.FilterAdapter;
import com.ixsavo.photo.frame.formickey.filter.FilterFactory;
import com.ixsavo.photo.frame.formickey.photosortr.PhotoSortrView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.PixelBuffer;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

public class FrameActivity extends Activity implements OnClickListener,
		OnItemClickListener {

	/**
	 * Set false at the end of onCreate and whenever a gallery or the frame picker opens;
	 * hideGalleries sets it back to true.
	 */
	public static boolean isIdle = true;

	/**
	 * Frame backgrounds, indexed by the position GridLayoutActivity returns for request code 2;
	 * entry 13 is the frame shown on start. Any returned position must stay below the 67 entries.
	 */
	private Integer[] mImageIds = { R.drawable.flower_1, R.drawable.flower_2,
			R.drawable.flower_3, R.drawable.flower_4, R.drawable.flower_5,
			R.drawable.flower_6, R.drawable.flower_7, R.drawable.flower_8,
			R.drawable.flower_9, R.drawable.flower_10, R.drawable.flower_11,
			R.drawable.flower_12, R.drawable.flower_13, R.drawable.flower_14,
			R.drawable.flower_15, R.drawable.flower_16, R.drawable.flower_17,
			R.drawable.flower_18, R.drawable.flower_19, R.drawable.flower_20,
			R.drawable.flower_21, R.drawable.flower_22, R.drawable.flower_23,
			R.drawable.flower_24, R.drawable.flower_25, R.drawable.flower_26,
			R.drawable.flower_27, R.drawable.flower_28, R.drawable.flower_29,
			R.drawable.flower_30, R.drawable.flower_31, R.drawable.flower_32,
			R.drawable.flower_33, R.drawable.flower_34, R.drawable.flower_35,
			R.drawable.flower_36, R.drawable.flower_37, R.drawable.flower_38,
			R.drawable.flower_39, R.drawable.flower_40, R.drawable.flower_41,
			R.drawable.flower_42, R.drawable.flower_43, R.drawable.flower_44,
			R.drawable.flower_45, R.drawable.flower_46, R.drawable.flower_47,
			R.drawable.flower_48, R.drawable.flower_49, R.drawable.flower_50,
			R.drawable.flower_51, R.drawable.flower_52, R.drawable.flower_53,
			R.drawable.flower_54, R.drawable.flower_55, R.drawable.flower_56,
			R.drawable.flower_57, R.drawable.flower_58, R.drawable.flower_59,
			R.drawable.flower_60, R.drawable.flower_61, R.drawable.flower_62,
			R.drawable.flower_63, R.drawable.flower_64, R.drawable.flower_65,
			R.drawable.flower_66, R.drawable.flower_67 };

	private Animation animation;

	private Point screenSize;

	private Display display;

	protected static String imageUri;

	/**
	 * Larger of the screen width and height, set in onCreate before decodeSampledBitmap uses it as
	 * the limit for both image sides.
	 */
	private static int maxSize;
	private static int screenHeight;
	private static int screenWidth;

	/**
	 * These static views are assigned in onCreate and nulled in onDestroy.
	 */
	static ImageView mainImageView;

	static RelativeLayout mainLayout;

	/**
	 * Snapshot of currentMatrix taken when a gesture starts; each move rebuilds currentMatrix from
	 * it, so per-event changes do not compound.
	 */
	private Matrix savedMatrix = new Matrix();

	/**
	 * Matrix applied to mainImageView after every touch event.
	 */
	private Matrix currentMatrix = new Matrix();

	// 0 = filter gallery, 3 = sticker gallery
	private int mode = 0;

	float downX = 0;

	float downY = 0;

	float lastX = 0;

	float lastY = 0;

	/**
	 * Unfiltered decoded photo; every filter renders from this bitmap, so filters replace each
	 * other rather than stack.
	 */
	Bitmap originalBitmap;

	/**
	 * Context that the static addSticker passes to photoSorter.loadStickers; valid only between
	 * onCreate and onDestroy.
	 */
	private static FrameActivity instance;

	/**
	 * Every added sticker is appended here, and the whole list is reloaded into photoSorter on
	 * each add.
	 */
	public static ArrayList<StickerItem> stickers = new ArrayList<StickerItem>();

	static PhotoSortrView photoSorter;

	public File tempFile;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame);
		// Created before any button can be pressed, because the save action and the frame result
		// both call showAd on it.
		adHelper = new InterstitialAdManager(this);

		AdView adView = findViewById(R.id.adView);
		// Request for Ads
		AdRequest adRequest = new AdRequest.Builder().build();
		// Load ads into AdView
		adView.loadAd(adRequest);

		mainLayout = findViewById(R.id.MainLayout);
		findViewById(R.id.btn_filter).setOnClickListener(this);
		findViewById(R.id.btn_frame).setOnClickListener(this);
		findViewById(R.id.btn_sticker).setOnClickListener(this);
		findViewById(R.id.btn_text).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);
		
		photoSorter = findViewById(R.id.photoSorter);
		photoSorter.setVisibility(View.GONE);

		instance = this;

		display = ((WindowManager) getBaseContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();

		screenSize = new Point();

		// API 13 and above fill screenSize through getSize; older versions fall back to the
		// deprecated getters.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			display.getSize(screenSize);
			screenWidth = screenSize.x;
			screenHeight = screenSize.y;
		} else {
			screenWidth = display.getWidth(); // deprecated
			screenHeight = display.getHeight(); // deprecated
		}
		// For example, a 1080x1920 screen gives maxSize 1920.
		if (screenWidth > screenHeight)
			maxSize = screenWidth;
		else
			maxSize = screenHeight;

		// The launching intent must carry extras with "ImageUri" holding a file path, since it
		// goes straight to BitmapFactory.decodeFile.
		Bundle b = getIntent().getExtras();
		imageUri = b.getString("ImageUri");
		originalBitmap = decodeSampledBitmap(imageUri);

		mainImageView = findViewById(R.id.mainImgview);
		mainImageView.setImageBitmap(originalBitmap);
		mainImageView.setOnTouchListener(new ImageTouchListener());

		// Frame 13 is the background until the user picks another frame.
		findViewById(R.id.frameLayout).setEnabled(false);
		findViewById(R.id.frameLayout).setBackgroundResource(mImageIds[13]);

		// Both galleries report to onItemClick, and the current mode decides how the tapped
		// position is read.
		Gallery stickerGallery = findViewById(R.id.stickerGallery);
		stickerGallery.setAdapter(new StickerAdapter(this));
		stickerGallery.setOnItemClickListener(this);
		
		Gallery filterGallery = findViewById(R.id.filterGallery);
		filterGallery.setAdapter(new FilterAdapter(this));
		filterGallery.setOnItemClickListener(this);
		
		// The renderer starts with a plain filter; it keeps the flip state that filtered renders
		// copy and the last applied filter.
		try {
			currentFilter = new GPUImageFilter();
			gpuImage = new GPUImageRenderer(currentFilter);
		} catch (Exception e){}

		// The temp directory sits under the app-named folder on external storage; when media is
		// not mounted, tempFile goes to internal files instead.
		String fullPath = Environment.getExternalStorageDirectory().toString();
		new File(fullPath + "/" + getString(R.string.app_name) + "/temp")
				.mkdirs();
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			tempFile = new File(fullPath + "/" + getString(R.string.app_name)
					+ "/temp/", "flower_PHOTO_FILE_NAME1");
			try {
				// Opening a stream creates or empties the temp file at once; the stream is closed
				// straight away.
				new FileOutputStream(tempFile).close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			tempFile = new File(getFilesDir(), "flower_");
		}


		isIdle = false;

	}

	/**
	 * Reads only the bounds first, then halves both sides until neither exceeds maxSize and
	 * decodes with inSampleSize 2^halvings. For a 4000x3000 image with maxSize 1920: 2000x1500,
	 * then 1000x750, so two halvings and inSampleSize 4. If the bounds are unreadable, the loop
	 * does not run and scale stays 1.
	 */
	private static Bitmap decodeSampledBitmap(String selectedImagePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(selectedImagePath, options);
		int scale = 0;
		int orignalWidth = options.outWidth;
		int originalHeight = options.outHeight;
		while (orignalWidth > maxSize || originalHeight > maxSize) {
			orignalWidth /= 2;
			originalHeight /= 2;
			scale++;
		}
		scale = (int) Math.pow(2, scale);
		BitmapFactory.Options bfOptions = new BitmapFactory.Options();
		bfOptions.inSampleSize = scale;
		return BitmapFactory.decodeFile(selectedImagePath, bfOptions);
	}

	/**
	 * Every button calls this first, so only the gallery it reopens afterwards is shown;
	 * photoSorter stays visible so placed stickers remain on screen.
	 */
	private void hideGalleries() {

		findViewById(R.id.frameGallery).setVisibility(View.GONE);
		findViewById(R.id.stickerGallery).setVisibility(View.GONE);
		photoSorter.setVisibility(View.VISIBLE);
		findViewById(R.id.filterGallery).setVisibility(View.GONE);
		isIdle = true;

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Mode 0 makes gallery taps apply filters.
		case R.id.btn_filter:

			animation = AnimationUtils.loadAnimation(this, R.anim.move);
			mode = 0;
			hideGalleries();
			findViewById(R.id.filterGallery).setVisibility(View.VISIBLE);
			isIdle = false;
			findViewById(R.id.filterGallery).setAnimation(animation);
			findViewById(R.id.stickerGallery).clearAnimation();
			findViewById(R.id.stickerGallery).setVisibility(View.GONE);

			break;
		// Request code 2 makes onActivityResult set the frame background from the returned index.
		case R.id.btn_frame:

			Intent mIntent = new Intent(getBaseContext(),
					GridLayoutActivity.class);
			mIntent.putExtra("SelectObjectCode", 1);
			startActivityForResult(mIntent, 2);
			hideGalleries();
			isIdle = false;

			break;

		// Mode 3 makes gallery taps add stickers.
		case R.id.btn_sticker:

			animation = AnimationUtils.loadAnimation(this, R.anim.move);
			hideGalleries();
			mode = 3;
			findViewById(R.id.stickerGallery).setVisibility(View.VISIBLE);
			photoSorter.setVisibility(View.VISIBLE);
			findViewById(R.id.stickerGallery).setAnimation(animation);
			findViewById(R.id.filterGallery).clearAnimation();
			findViewById(R.id.filterGallery).setVisibility(View.GONE);

			break;

		// Request code 1; a RESULT_OK reply starts TextActivity again without a result.
		case R.id.btn_text:
			hideGalleries();
			Intent intent = new Intent(this, TextActivity.class);
			intent.putExtra("activityCode", 4);
			startActivityForResult(intent, 1);
			break;

		case R.id.btn_save:

			hideGalleries();
			// The layout is laid out at its measured size before reading the cache, so the
			// captured bitmap covers the whole composed frame, photo and stickers.
			mainLayout.setDrawingCacheEnabled(true);

			int measuredWidth = mainLayout.getMeasuredWidth();
			int measuredHeight = mainLayout.getMeasuredHeight();
			FileOutputStream out;
			mainLayout.layout(0, 0, measuredWidth, measuredHeight);
			Bitmap mainLayoutBitmap = mainLayout.getDrawingCache(true);

			try {
				// The composed image goes to tempFile as PNG first and is then copied to a
				// numbered file.
				out = new FileOutputStream(tempFile);
				mainLayoutBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, "Save failed", Toast.LENGTH_SHORT).show();
				break;
			}
			final SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			// The counter is committed before the file is written, so a failed copy still uses up
			// a number; starting from no saved value, the first save writes flower_1.png.
			final int saveCount = prefs.getInt("count", 0) + 1;
			final Editor edit = prefs.edit();
			edit.putInt("count", saveCount);
			edit.commit();

			String fullPath = Environment.getExternalStorageDirectory()
					.toString();
			new File(fullPath + "/" + getString(R.string.app_name)).mkdir();
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				savedFile = new File(fullPath + "/"
						+ getString(R.string.app_name) + "/flower_"
						+ saveCount + ".png");
				try {
					// Opening and closing a stream creates the empty destination file before the
					// copy fills it.
					new FileOutputStream(savedFile).close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				savedFile = new File(getFilesDir(), "flower_" + saveCount + ".png");
			}

			// On a copy failure savedFile is reset to null, so Share asks the user to save first.
			try {
				copyFile(tempFile, savedFile);
			} catch (IOException e1) {
				e1.printStackTrace();
				savedFile = null;
				Toast.makeText(this, "Save failed", Toast.LENGTH_SHORT).show();
				break;
			}
			Toast.makeText(this, "Save to : " + fullPath, Toast.LENGTH_SHORT)
					.show();

			mainLayout.setDrawingCacheEnabled(false);
			// The layout is resized to the captured bitmap's size and centred in its parent.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					mainLayoutBitmap.getWidth(), mainLayoutBitmap.getHeight());
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			mainLayout.setLayoutParams(params);
			mainLayout.setDrawingCacheEnabled(false);

			try {
				// A media scan of the new file makes it visible to other apps that list images.
				MediaScannerConnection.scanFile(getApplicationContext(),
						new String[] { savedFile.getAbsolutePath() }, null,
						new MediaScannerConnection.OnScanCompletedListener() {
							public void onScanCompleted(String path, Uri uri) {
							}
						});
			} catch (Exception exception) {
				Log.i("inCathc Block", "Hello welcome in catch blocke");
				System.out.println("error is==" + exception);
			}

			adHelper.showAd();

			break;

		case R.id.btn_share:
			hideGalleries();
			// Shares the most recent successful save as a file Uri through the system chooser.
			if (savedFile != null) {
				Uri uri = Uri.fromFile(savedFile);
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/*");
				share.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(share, "Share image using"));
			} else {
				Toast.makeText(this, "Save image first", Toast.LENGTH_SHORT)
						.show();
			}

			break;
		}
	}

	public File savedFile = null;
	InterstitialAdManager adHelper;

	/**
	 * Opens both files and hands the streams to the stream overload, which does the copying and
	 * closing.
	 */
	private static void copyFile(File sourceFile, File destinationFile)
			throws IOException {
		copyFile(new FileInputStream(sourceFile), new FileOutputStream(destinationFile));
	}

	/**
	 * Copies the stream through a 1 KB buffer and closes both streams.
	 */
	public static void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[1024];
		int len;
		// The loop stops when read returns -1 at end of stream, or 0.
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		in.close();
		out.close();
	}

	
	/**
	 * Last filter applied; onItemClick compares its class with the tapped filter to avoid
	 * rendering the same filter twice.
	 */
	private GPUImageFilter currentFilter;
	private GPUImageRenderer gpuImage;
	@Override
	@SuppressLint("NewApi")
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// In sticker mode the tapped position indexes mStickerIds, and the drawable is decoded
		// anew on each tap.
		if (mode == 3) {
			Bitmap img = BitmapFactory.decodeResource(this.getResources(),
					mStickerIds[position]);
			addSticker(img);
		}
		else if(mode == 0){
			// A render happens only when no filter is set yet or the new filter is of a different
			// class, so tapping the current filter again changes nothing.
			GPUImageFilter filter = FilterFactory.getFilter(this, position);
			if (currentFilter == null || (filter != null && !currentFilter.getClass().equals(filter.getClass()))) {
				
				currentFilter = filter;
				
				// Rendering always starts from originalBitmap, so a new filter replaces the
				// previous one instead of applying on top of it.
				Bitmap bitmap = originalBitmap;
				// render the filtered image offscreen
				GPUImageRenderer renderer = new GPUImageRenderer(currentFilter);
				// The offscreen renderer takes gpuImage's current flips, and the pixel buffer
				// matches the bitmap's size.
				renderer.setRotation(Rotation.NORMAL, gpuImage.isFlippedHorizontally(),
						gpuImage.isFlippedVertically());
				// The offscreen buffer renders the filtered image, getBitmap reads it back, and
				// destroy releases the buffer before the result is shown.
				PixelBuffer buffer = new PixelBuffer(bitmap.getWidth(), bitmap.getHeight());
				buffer.setRenderer(renderer);
				renderer.setImageBitmap(bitmap);
				filteredBitmap = buffer.getBitmap();
				buffer.destroy();
				// Keeps the long-lived renderer on the same filter and image as the displayed
				// result.
				gpuImage.setFilter(currentFilter);
				if (bitmap != null) {
					gpuImage.setImageBitmap(bitmap);
				}
				
				mainImageView.setImageBitmap(filteredBitmap);
			}	
		}
	}

	
	/**
	 * Last filtered image shown in mainImageView; cleared in onDestroy.
	 */
	static Bitmap filteredBitmap;
	/**
	 * Wraps the bitmap, appends it to the shared list and reloads every sticker into photoSorter,
	 * then redraws. Being static, it works only while onCreate has set photoSorter and instance.
	 */
	public static void addSticker(Bitmap img) {
		StickerItem item = new BitmapSticker(img);
		stickers.add(item);
		photoSorter.loadStickers(instance, stickers);
		photoSorter.invalidate();
	}

	/**
	 * Straight-line distance between pointers 0 and 1, so the event must carry two pointers; (0,0)
	 * and (30,40) give 50.
	 */
	public static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Angle in degrees, from -180 to 180, of the vector from pointer 1 to pointer 0; pointer 0 at
	 * (10,10) and pointer 1 at (0,0) give 45.
	 */
	public static float angle(MotionEvent e) {
		double delta_x = (e.getX(0) - e.getX(1));
		double delta_y = (e.getY(0) - e.getY(1));
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	/**
	 * One finger drags the image, and a second finger switches to zoom and rotate; each move
	 * rebuilds currentMatrix from the snapshot taken at the last down event.
	 */
	final class ImageTouchListener implements View.OnTouchListener {
		ImageView view;
		float x;
		float y;
		float newX;
		float newY;
		private float startAngle;
		// 0 = none, 1 = drag, 2 = zoom/rotate
		int touchMode = 0;
		PointF startPoint = new PointF();
		PointF midPoint = new PointF();
		float startDist = 1f;

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			this.view = (ImageView) view;
			float newDist;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:

				// Snapshots the matrix and the touch point that later drag moves are measured
				// from.
				savedMatrix.set(currentMatrix);
				startPoint.set(event.getX(), event.getY());
				this.x = event.getX();
				this.y = event.getY();

				touchMode = 1;
				break;
			case MotionEvent.ACTION_UP:
			// Lifting any finger sets touchMode to 0, so moves are ignored until the next down
			// event, even if one finger remains.
			case MotionEvent.ACTION_POINTER_UP:
				touchMode = 0;
				break;

			case MotionEvent.ACTION_POINTER_DOWN:

				// Records the starting angle, distance and midpoint that two-finger moves are
				// compared against.
				startAngle = angle(event);
				startDist = spacing(event);
				savedMatrix.set(currentMatrix);
				midPoint.set((event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				touchMode = 2;
				break;

			case MotionEvent.ACTION_MOVE:
			
				this.newX = event.getX();
				this.newY = event.getY();
				float xDiff = Math.abs(Math.abs(this.x) - Math.abs(this.newX));
				float yDiff = Math.abs(Math.abs(this.y) - Math.abs(this.newY));
				if (xDiff > 10 || yDiff > 10) {

				}
				if (touchMode == 1) {

					// The drag offset is always measured from the original down point, applied to
					// the snapshot.
					currentMatrix.set(savedMatrix);

					currentMatrix.postTranslate(event.getX() - startPoint.x,
							event.getY() - startPoint.y);
				} else if (touchMode == 2) {

					newDist = spacing(event);
					currentMatrix.set(savedMatrix);
					// Scaling is skipped when the fingers are 10 px or less apart; a start
					// distance of 100 and a current one of 150 give scale 1.5 about the starting
					// midpoint.
					if (newDist > 10f) {
						float scale = newDist / startDist;
						currentMatrix.postScale(scale, scale, midPoint.x,
								midPoint.y);
					}

					// rotation
					float newAngle = angle(event);
					// Rotation is about the view centre, not the finger midpoint; a start angle of
					// 30 and a current one of 45 rotate by 15 degrees.
					float angleDiff = newAngle - startAngle;
					currentMatrix.postRotate(angleDiff, view
							.getMeasuredWidth() / 2, view
							.getMeasuredHeight() / 2);

				}
				break;
			}

			((ImageView) view).setImageMatrix(currentMatrix);
			// Returning true keeps the following events of the gesture coming to this listener.
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The centre D-pad key is passed to photoSorter and consumed; other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			photoSorter.handleCenterKey();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Sticker drawables indexed by sticker gallery position, so positions must stay below these 76
	 * entries.
	 */
	private Integer[] mStickerIds = { R.drawable.cm_sticker_1,
			R.drawable.cm_sticker_2, R.drawable.cm_sticker_3,
			R.drawable.cm_sticker_4, R.drawable.cm_sticker_5,
			R.drawable.cm_sticker_6, R.drawable.cm_sticker_7,
			R.drawable.cm_sticker_8, R.drawable.cm_sticker_9,
			R.drawable.cm_sticker_10, R.drawable.cm_sticker_11,
			R.drawable.cm_sticker_12, R.drawable.cm_sticker_13,
			R.drawable.cm_sticker_14, R.drawable.cm_sticker_15,
			R.drawable.cm_sticker_16, R.drawable.cm_sticker_17,
			R.drawable.cm_sticker_18, R.drawable.cm_sticker_19,
			R.drawable.cm_sticker_20, R.drawable.cm_sticker_21,
			R.drawable.cm_sticker_22, R.drawable.cm_sticker_23,
			R.drawable.cm_sticker_24, R.drawable.cm_sticker_25,
			R.drawable.cm_sticker_26, R.drawable.cm_sticker_27,
			R.drawable.cm_sticker_28, R.drawable.cm_sticker_29,
			R.drawable.cm_sticker_30, R.drawable.cm_sticker_31,
			R.drawable.cm_sticker_32, R.drawable.cm_sticker_33,
			R.drawable.cm_sticker_34, R.drawable.cm_sticker_35,
			R.drawable.cm_sticker_36, R.drawable.cm_sticker_37,
			R.drawable.cm_sticker_38, R.drawable.cm_sticker_39,
			R.drawable.cm_sticker_40, R.drawable.cm_sticker_41,
			R.drawable.cm_sticker_42, R.drawable.cm_sticker_43,
			R.drawable.cm_sticker_44, R.drawable.cm_sticker_45,
			R.drawable.cm_sticker_46, R.drawable.cm_sticker_47,
			R.drawable.cm_sticker_48, R.drawable.cm_sticker_49,
			R.drawable.cm_sticker_50, R.drawable.cm_sticker_51,
			R.drawable.cm_sticker_52, R.drawable.cm_sticker_53,
			R.drawable.cm_sticker_54, R.drawable.cm_sticker_55,
			R.drawable.cm_sticker_56, R.drawable.cm_sticker_57,
			R.drawable.cm_sticker_58, R.drawable.cm_sticker_59,
			R.drawable.cm_sticker_60, R.drawable.cm_sticker_61,
			R.drawable.cm_sticker_62, R.drawable.cm_sticker_63,
			R.drawable.cm_sticker_64, R.drawable.cm_sticker_65,
			R.drawable.cm_sticker_66, R.drawable.cm_sticker_67,
			R.drawable.cm_sticker_68, R.drawable.cm_sticker_69,
			R.drawable.cm_sticker_70, R.drawable.cm_sticker_71,
			R.drawable.cm_sticker_72, R.drawable.cm_sticker_73,
			R.drawable.cm_sticker_74, R.drawable.cm_sticker_75,
			R.drawable.cm_sticker_76 };

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled results are ignored.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {

			// A successful return from the text screen launches TextActivity again as a plain
			// start.
			case 1:
				Intent intent = new Intent(this, TextActivity.class);
				intent.putExtra("activityCode", 4);
				startActivity(intent);
				break;

			case 2:

				// The returned grid position indexes mImageIds for the new frame background, and
				// an ad follows.
				int index = data.getExtras().getInt("result");
				findViewById(R.id.frameLayout).setBackgroundResource(mImageIds[index]);
				adHelper.showAd();

				break;

			}

		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			// Removes the temp capture and clears the static sticker list so the next session
			// starts empty, and lets go of this screen's views.
			if (tempFile.exists()) {
				tempFile.delete();
			}
			stickers.clear();
			instance = null;
			mainImageView = null;
			mainLayout = null;
			photoSorter = null;
			filteredBitmap = null;
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
