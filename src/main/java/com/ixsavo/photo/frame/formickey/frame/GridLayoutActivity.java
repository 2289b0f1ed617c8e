/*
 * Shows a grid to choose from and returns the tapped position to the caller. When
 * "SelectObjectCode" is 1 the grid is filled by FrameAdapter. A tap returns the position as
 * "result" with RESULT_OK and closes, and FrameActivity uses that position as an index into its
 * frame list.
 */
package com.ixsavo.photo.frame.formickey.frame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.ixsavo.photo.frame.formickey.R;

public class GridLayoutActivity extends Activity {
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_layout);

		GridView gridView = findViewById(R.id.grid_view);
		
		Bundle b = getIntent().getExtras();
		// The launching intent must carry extras; any code other than 1 leaves the grid without an
		// adapter.
		int code = b.getInt("SelectObjectCode");
		if(code == 1)
		{
			gridView.setAdapter(new FrameAdapter(this));
		}
		
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
			
				Intent returnIntent = new Intent();
				returnIntent.putExtra("result", position);
				setResult(RESULT_OK, returnIntent);
				finish();
			}
		});
	}

}
