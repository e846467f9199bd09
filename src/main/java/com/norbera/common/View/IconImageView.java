package com.norbera.common.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.norbera.common.ApplicationData;
import com.norbera.common.DownloadLibrary;
import com.norbera.common.DownloadLibraryItem;

/**
 * Image of a list row, loaded by name from the app's drawables, the downloaded image library or
 * the bundled asset images. A name found nowhere is queued in the image library; the current
 * image stays until the row's handler (else its screen) is told of its arrival and fills the
 * row again.
 */
public class IconImageView extends ImageView
{
	protected EPBaseItemView owner = null;

	public IconImageView(Context context, EPBaseItemView owner)
	{
		super(context);
		this.owner = owner;
		setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	public void loadImage(Context context, String name)
	{
		if (name == null || name.equals(""))
			return;

		// an image that ships with the app
		int resId = ApplicationData.GetDrawableResource(name, context);
		if (resId != 0)
		{
			setImageResource(resId);
			return;
		}

		// a downloaded image
		DownloadLibrary imageLibrary = ApplicationData.Get(context).GetImageLibrary(context);
		DownloadLibraryItem item = imageLibrary.GetItem(name);
		if (item != null && item.GetLocal())
		{
			Bitmap bmp = BitmapFactory.decodeFile(item.GetFilePath());
			if (bmp != null)
				setImageBitmap(bmp);
			else if (owner != null && owner.GetHandler() != null)
				owner.GetHandler().OnListItemImageUpdateFailed(name);
			return;
		}

		// a bundled asset image, else fetch it; the row's handler (else its screen) refills it
		Bitmap bmp = ApplicationData.GetBitmapFromAssetImages(name, context);
		if (bmp != null)
			setImageBitmap(bmp);
		else
			imageLibrary.AddItem(name, (owner != null && owner.GetHandler() != null) ? owner.GetHandler() : context);
	}
}
