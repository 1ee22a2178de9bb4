/*
 * Full-screen viewer. The window flag is set before setContentView, then the intent's url goes to
 * ImageDownloader, which loads it off the main thread into image_show.
 */
package com.renvidor.youkahui.customwidget;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.renvidor.youkahui.R;
import com.renvidor.youkahui.commen.ImageDownloader;

/**
 * Shows the picture at the "imageUrl" extra full screen.
 */
public class ImageShowActivity extends Activity {
	private final ImageDownloader mImageDownloader = new ImageDownloader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_image_show);

		// A missing extra gives null, which download ignores, so the view stays as the layout
		// draws it.
		String imageUrl = getIntent().getStringExtra("imageUrl");
		ImageView imageShow = (ImageView) findViewById(R.id.image_show);
		mImageDownloader.setMode(ImageDownloader.Mode.NO_DOWNLOADED_DRAWABLE);
		mImageDownloader.download(imageUrl, imageShow);
	}
}
