package com.ixsavo.photo.frame.formickey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixsavo.photo.frame.formickey.frame.FrameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The launcher: asks the system for a photo, copies it to the cache directory and opens the
 * editor on that file.
 */
public class MainActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.btn_pick).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// The request code is not checked on return; any OK result is taken as a picked photo.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, whose data may be null, opens nothing and leaves the launcher as it
		// was.
		if (resultCode != RESULT_OK) {
			return;
		}
		// A gallery answers with a content: Uri, while the editor decodes a file path.
		File photo = new File(getCacheDir(), "photo");
		try {
			// If the copy throws, the editor is not opened; each pick overwrites the same cache
			// file.
			FrameActivity.copyFile(getContentResolver().openInputStream(data.getData()),
					new FileOutputStream(photo));
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		Intent intent = new Intent(this, FrameActivity.class);
		// Despite its name, this extra carries a file path, not a Uri.
		intent.putExtra("ImageUri", photo.getPath());
		startActivity(intent);
	}
}
