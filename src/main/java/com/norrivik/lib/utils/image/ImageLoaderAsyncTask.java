/*
 * Downloads an image from a URL on a background thread, fits it to a target size and shows it as
 * the background of an ImageView. The constructor stores the URL, the view and the target size.
 * doInBackground fetches and decodes the image, and onPostExecute, on the UI thread, applies the
 * result. A failure at any step leaves the view unchanged.
 */
package com.norrivik.lib.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.norrivik.lib.log.Logger;
import com.norrivik.lib.utils.NetworkUtils;
import com.norrivik.lib.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

@Deprecated
public class ImageLoaderAsyncTask extends AsyncTask<Void, Bitmap, Bitmap>
{
	private static final int	DEF_HEIGHT						= 80;
	private static final int	DEF_WIDTH						= 80;
	/**
	 * If either preferred dimension is below this value, both fall back to 80 x 80.
	 */
	private static final int	DEF_THRESHOLD_FOR_IMG_DIMEN		= 10;
	private static final String	TAG								= ImageLoaderAsyncTask.class
																		.getSimpleName();

	private String				mUrl;
	private ImageView			mImageView;
	private int					targetWidth, targetHeight;

	public ImageLoaderAsyncTask( final String a_url, final ImageView a_imageViewRef,
		final int a_pref_width, final int a_pref_height )
	{
		super();

		this.mUrl = a_url;
		this.mImageView = a_imageViewRef;
		this.targetWidth = a_pref_width;
		this.targetHeight = a_pref_height;

		// Example: a preference of 200 x 5 becomes 80 x 80, not 200 x 80.
		if ( targetWidth < DEF_THRESHOLD_FOR_IMG_DIMEN
			|| targetHeight < DEF_THRESHOLD_FOR_IMG_DIMEN )
		{
			Logger.processLog( TAG,
				"User image dimension preferences are smaller than threshold."
					+ "So using default dimensions!" );
			targetWidth = DEF_WIDTH;
			targetHeight = DEF_HEIGHT;
		}
	}

	@Override
	protected void onPreExecute()
	{
	}

	@Override
	protected Bitmap doInBackground( final Void... a_params )
	{
		Bitmap l_outgoingBitmap = null;
		if ( !StringUtils.isNullOrEmpty( this.mUrl ) )
		{
			InputStream mStreamIn = null;

			try
			{
				final URL l_url = new URL( this.mUrl );
				final URLConnection l_connection = l_url.openConnection();
				if ( l_connection != null )
				{
					l_connection.setConnectTimeout( NetworkUtils.SOCKET_CONNECTION_TIMEOUT_DURATION );
					mStreamIn = l_connection.getInputStream();
					final BufferedInputStream l_bufferedInputStream = new BufferedInputStream(
						mStreamIn );
					if ( l_bufferedInputStream != null )
					{
						final Bitmap l_orgBitmap = BitmapFactory.decodeStream( l_bufferedInputStream );
						if ( l_orgBitmap != null )
						{
							final int l_orgBitmapWidth = l_orgBitmap.getWidth();
							final int l_orgBitmapHeight = l_orgBitmap.getHeight();
							// A bitmap that fits in both dimensions keeps its size. If either side
							// is larger it is stretched to exactly the target size, so the aspect
							// ratio is not kept, e.g. 400 x 200 into 80 x 80 gives 80 x 80.
							if ( l_orgBitmapWidth <= this.targetWidth
								&& l_orgBitmapHeight <= this.targetHeight )
							{
								l_outgoingBitmap = Bitmap.createBitmap( l_orgBitmap );
							}
							else
							{
								l_outgoingBitmap = Bitmap.createScaledBitmap( l_orgBitmap,
									this.targetWidth, this.targetHeight, true );
							}
							// The decoded original is recycled once the outgoing bitmap has been
							// made from it, unless the copy handed back the original itself.
							if ( l_outgoingBitmap != l_orgBitmap )
							{
								l_orgBitmap.recycle();
							}
						}
					}
				}
			}
			catch ( Exception ex )
			{
				// A bad URL, a connection or read failure, or a decoding error is logged, and null
				// is returned.
				Logger.processException( TAG, ex );
			}
			finally
			{
				try
				{
					// Only the raw connection stream is closed; the buffered wrapper reads from
					// it.
					if ( mStreamIn != null )
					{
						mStreamIn.close();
					}
				}
				catch ( Exception ex )
				{
					Logger.processException( TAG, ex );
				}
			}
		}

		return l_outgoingBitmap;
	}

	@Override
	protected void onPostExecute( final Bitmap a_result )
	{
		// The recycled check keeps a bitmap that can no longer be drawn off the view.
		if ( a_result != null && !a_result.isRecycled() && this.mImageView != null )
		{
			this.mImageView.setBackgroundDrawable( new BitmapDrawable( a_result ) );
		}
	}
}
