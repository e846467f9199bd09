package com.norbera.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Decodes an image file into its image view when run. It touches the view, so it must run on the
 * UI thread (see ImageReceivedCallback).
 */
public class ImageDisplayer implements Runnable
{
	private ImageView imageView;
	private String path;

	public ImageDisplayer(ImageView imageView, String path)
	{
		this.imageView = imageView;
		this.path = path;
	}

	/**
	 * The view the image is meant for; its id tells the receiver which item it belongs to.
	 */
	public ImageView GetCurrentImageView()
	{
		return imageView;
	}

	public void run()
	{
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if(bitmap != null)
		{
			imageView.setImageBitmap(bitmap);
		}
	}
}
