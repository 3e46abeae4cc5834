package com.norrivik.lib.ssm;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.norrivik.lib.log.LOG_TYPE;
import com.norrivik.lib.log.Logger;
import com.norrivik.lib.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;

public class SSM {
	
	public static final String GOOGLE_PLAYSTORE_APP_LINK_PREFIX = "https://play.google.com/store/apps/details?id=";
	
	private static final boolean IMAGE_FILE_EXTENTION_SHOULD_BE_JPG = false;

	private static final String FILE_NAME_APP_ICON = "AppIcon.png";

	/**
	 * Files are attached through the app's FileProvider, declared under the package name plus this
	 * suffix, so that the receiving app reads them by a granted content uri.
	 */
	private static final String FILE_PROVIDER_AUTHORITY_SUFFIX = ".fileprovider";

	private static final String TAG = SSM.class.getSimpleName();
	/**
	 * onActivityResult() uses these codes to tell which share finished. The host Activity must not
	 * use the same values for its own requests.
	 */
	private static final int REQUEST_CODE_MAIL_SHARE = 2013;
	private static final int REQUEST_CODE_GOOGLE_PLUS_SHARE = 2014;
	private static final int REQUEST_CODE_DEVICE_DEF_SEND_INTENT_SHARE = 2015;
	
	/*******************************************************
	 * GLOBAL STORAGE VARIABLES
	 *******************************************************/
	private boolean mIsAnyShareInProgress = false;
	private Activity mActivity;
	private SSCallbacks mListener;

	/**
	 * Initializes the SS_Pref file, used by other API(s) for storing and retrieving some values.
	 * 
	 * @param context - application instance context, for which the file will be stored.
	 */
	public static void initDAPref(Context context) {
		SS_PSManager.initDAPref(context);
	}
	
	/**
	 * Starts a share asynchronously. A null target returns with no callback. A call rejected
	 * because a share is in progress leaves mActivity and mListener to the running share.
	 */
	public void share
	(
			final Activity activityRef, 
			final SSCallbacks listener,
			final String marketLink,
			final String imgFilePath,
			final String title,
			final String message, 
			final SHARE_TARGET target
	) 
	{
		Logger.processLog(TAG, "share(),Target:" + target);
		
		if(target != null)
		{
			// The flag is set in onPreExecute and cleared in onPostExecute, that is, once the
			// start request has been posted. It is not held until the share screen closes.
			// onActivityResult clears it again.
			if(mIsAnyShareInProgress == true)
			{
				Logger.processLog(LOG_TYPE.ERROR, TAG, "Share is already in progress! Please enforce some logic to avoid multiple shares simultaneously.");
			}
			else
			{
				/*
				 * INITIALIZE REQUIRE STORAGES!
				 */
				mActivity = activityRef;
				mListener = listener;
				
				/*
				 * Inform user that SSM is about initiate share process! 
				 */
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() 
					{
						// Toasts need the UI thread, and share() may be called from another one.
						Toast.makeText(mActivity, "Initiating " + target.name() +" sharing..", Toast.LENGTH_SHORT).show();
					}
				});
				
				/*
				 * INITIATE CALL FORWARD SEQUENCE FOR SHARE MODULE!
				 */
				new AsyncTask<Void, Void, Void>()
				{
					@Override
					protected void onPreExecute() 
					{
						mIsAnyShareInProgress = true;
					}

					@Override
					protected Void doInBackground(Void... params) 
					{
						// Intent building runs off the UI thread because getImageFileUri() may
						// decode the app icon and write it to disk.
						share(activityRef, target, title, message, imgFilePath, marketLink);				
						return null;
					}

					@Override
					protected void onPostExecute(Void result) 
					{
						mIsAnyShareInProgress = false;
					}
				}.execute();
			} 
		}
	}
	
	
		
	/**
	 * Forward the <code>Activity</code>'s <code>onActivityResult</code> to this method to get the
	 * <code>result</code> of an <code>Intent</code> based Share reported to the listener.
	 * 
	 * @param requestCode - request code, requested for emitting this event at your <code>Activity</code> experience.
	 * @param resultCode - result code, captured by your <code>Activity</code> at the end of this event chain. 
	 * @param data - data transmitted through this event chain.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		Logger.processLog(TAG, "onActivityResult(),requestCode:" + requestCode + ",resultCode:"
				+ resultCode);
		
		if(requestCode == REQUEST_CODE_MAIL_SHARE)
		{
			/*
			 * Mark that there is no any share is in progress!
			 */
			mIsAnyShareInProgress = false;
			
			/*
			 * Log the share result accordingly!
			 */
			if (resultCode == Activity.RESULT_OK) 
			{
				notifyListenerOnShareEnd(new ShareResult(SHARE_TARGET.MAIL, true, "Successfully shared via E-mail!"));
			} 
			else 
			{
				notifyListenerOnShareEnd(new ShareResult(SHARE_TARGET.MAIL, false, "Result of share via E-mail is unknown!"));
			}
		}
		
		if(requestCode == REQUEST_CODE_DEVICE_DEF_SEND_INTENT_SHARE)
		{
			/*
			 * Mark that there is no any share is in progress!
			 */
			mIsAnyShareInProgress = false;
			
			/*
			 * Log the share result accordingly!
			 */
			if (resultCode == Activity.RESULT_OK) 
			{
				notifyListenerOnShareEnd(new ShareResult(SHARE_TARGET.DEVICE_DEF_SEND_INTENT, true, "Successfully shared!"));
			} 
			else 
			{
				notifyListenerOnShareEnd(new ShareResult(SHARE_TARGET.DEVICE_DEF_SEND_INTENT, false, "Failed to share.Try again later!"));
			}
		}
	};
	
	/**
	 * @param target
	 */
	private void notifyListenerOnShareBegin(SHARE_TARGET target)
	{
		// With no listener set, begin and end events are dropped.
		if(mListener != null)
		{
			mListener.onPreShare(target);
		}
	}
	
	/**
	 * @param shareResult
	 */
	private void notifyListenerOnShareEnd(ShareResult shareResult)
	{
		if(mListener != null)
		{
			mListener.onPostShare(shareResult);
		}
	}

	/**
	 * The content uri of the app's FileProvider for the given file.
	 */
	private Uri getContentUri(Context context, File file)
	{
		return FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_AUTHORITY_SUFFIX, file);
	}

	private Uri getImageFileUri(Context context, String imgFilePath, boolean returnAppIconUriOnError)
	{
		Logger.processLog(TAG, "getImageFileUri(),returnAppIconUriOnError:" + returnAppIconUriOnError + ",imgFilePath:" + imgFilePath);
		
		Uri uriEmail = null;
		
		/*
		 * Determine that string is a URL to proceed with uri generation for internet resource!
		 */
		if(StringUtils.isNullOrEmpty(imgFilePath) == false)
		{
			try
			{
				// The prefix test covers both http and https.
				if(imgFilePath.startsWith("http"))
				{
					uriEmail = Uri.parse(imgFilePath);				
				}
			}
			catch (Exception ex) 
			{
				Logger.processException(TAG, ex);
			}
		}
		
		if(uriEmail != null)
		{
			Logger.processLog(TAG, "getImageFileUri(),Returning uri of iternet resource");
			return uriEmail;
		}
		
		
		/*
		 * Determine that an asset based resource is mentioned!
		 */
		if((StringUtils.isNullOrEmpty(imgFilePath) == false))
		{
			try
			{
				/*
				 * Absolute file paths, inside the external storage or not, are not treated as assets.
				 */
				if(imgFilePath.contains(Environment.getExternalStorageDirectory().getAbsolutePath()) == false
						&& imgFilePath.startsWith(File.separator) == false)
				{
					/*
					 * Use the asset uri as given, or prefix the asset folder to the path.
					 */
					if(imgFilePath.contains("file:///android_asset") == true)
					{
						uriEmail = Uri.parse(imgFilePath);
					}
					else
					{
						uriEmail = Uri.parse("file:///android_asset" + File.separator +  imgFilePath);
					}				
				}
			}
			catch (Exception ex) 
			{
				Logger.processException(TAG, ex);
			}
		}
		

		if(uriEmail != null)
		{
			Logger.processLog(TAG, "getImageFileUri(),Returning uri of iternet resource");
			return uriEmail;
		}
		
		/*
		 * Determine that the file exists on the device.
		 */
		if((StringUtils.isNullOrEmpty(imgFilePath) == false))
		{
			try
			{
				Logger.processLog(TAG, "getImageFileUri(),File I/O with imageFilePath:" + imgFilePath);
				File imgFile = new File(imgFilePath);
				if (imgFile != null && imgFile.exists()) 
				{
					Logger.processLog(TAG, "getImageFileUri(),File I/O with imageFilePath is successful & found the file!");
					uriEmail = getContentUri(context, imgFile);
				}
			} 
			catch (Exception ex) 
			{
				Logger.processException(TAG, ex);
			}
		}
		
		if(uriEmail != null)
		{
			Logger.processLog(TAG, "getImageFileUri(),Returning uri of SD card resource");
			return uriEmail;
		}
		
		if(returnAppIconUriOnError)
		{
			/*
			 * Fall back to the App icon, saved as a file in the private file system.
			 */
			Logger.processLog(TAG, "getImageFileUri(),File I/O with imageFilePath failed!So, trying to get uri for AppIcon..");

			if(uriEmail == null){
				try
				{
					// The icon is cached as AppIcon.png in getFilesDir(). Once written it is
					// reused and never refreshed.
					File imgFile = new File(context.getFilesDir(), FILE_NAME_APP_ICON);
					if (imgFile != null && imgFile.exists()) 
					{
						Logger.processLog(TAG, "getImageFileUri(),App icon file already exist in private file system! So creating uri for the same..");
						uriEmail = getContentUri(context, imgFile);
					}
					else
					{
						Logger.processLog(TAG, "getImageFileUri(),App icon file doesn't exist in private file system! So creating the same..");
						
						FileOutputStream fos = null;
						try 
						{
							// decodeResource returns null for a resource it cannot decode as a
							// bitmap. Nothing is written then, and the method returns null.
							Bitmap bitmap = BitmapFactory.decodeResource
									(
											context.getResources(),
											context.getApplicationInfo().icon
									);
							
							if(bitmap!=null)
							{
								// Kept private; the receiving app reads it through the content uri
								// built below.
								fos = context.openFileOutput(FILE_NAME_APP_ICON, Context.MODE_PRIVATE);
								// PNG is lossless, so the quality argument 100 has no effect.
								bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
								bitmap.recycle();
							}							
						}
						catch (Exception e) 
						{
							Logger.processException(TAG, e);
						}
						finally
						{
							if(fos != null)
							{
								fos.close();
							}
						}
						
						Logger.processLog(TAG, "getImageFileUri(),App icon file saving to private file system process completed!");
						
						// Existence is checked again instead of trusting the write, because every
						// failure above is only logged.
						imgFile = new File(context.getFilesDir(), FILE_NAME_APP_ICON);
						if (imgFile != null && imgFile.exists()) 
						{
							Logger.processLog(TAG, "getImageFileUri(),App icon file saving to private file system process succeded!So, creating uri for the same..");
							uriEmail = getContentUri(context, imgFile);
						}
						else
						{
							Logger.processLog(TAG, "getImageFileUri(),App icon file saving to private file system process failed!");
						}
					}
				} 
				catch (Exception ex) 
				{
					Logger.processException(TAG, ex);
				}
			}
			
			Logger.processLog(TAG, "getImageFileUri(),Returning uri of App icon");
		}

		return uriEmail;
	}
	
	/**
	 * This is a substring test anywhere in the path, all lower or all upper case. "a.png" and
	 * "png/x.jpg" give image/png, "a.Png" gives image/jpeg, and null or empty gives image/png.
	 */
	private String getMimeType(String imgFilePath)
	{
		String mimeType = "image/png";
		if(StringUtils.isNullOrEmpty(imgFilePath) == false)
		{
			if (imgFilePath.contains("png") || imgFilePath.contains("PNG")) 
			{
				mimeType = "image/png";
			}
			else
			{
				mimeType = "image/jpeg";
			}
		}
		
		Logger.processLog(TAG, "mimeType:" + mimeType);
		return mimeType;
	}
	
	private void processShareViaDeviceDefSendIntent(final Activity activityRef, final SSCallbacks listener,
			String imgFilePath, String title, String message, String marketLink) 
	{
		if (activityRef != null) 
		{
			/*
			 * Update listener on the share via send intent!
			 */
			notifyListenerOnShareBegin(SHARE_TARGET.DEVICE_DEF_SEND_INTENT);
			
			/*
			 * STEPS FOR GENERATING, SHARING WITH INTENT!
			 * -> create a Send-Intent
			 * -> set its type as text/plain.
			 * -> attach the image uri, if any.
			 */
			Intent deviceDefShareIntent = 
				new Intent(android.content.Intent.ACTION_SEND);
			// The type stays text/plain even with an image attached. The chooser therefore lists
			// text targets.
			deviceDefShareIntent.setType("text/plain");
			deviceDefShareIntent.putExtra
			(
					android.content.Intent.EXTRA_SUBJECT,
					title
			);
			// The body is message + blank line + link: "Hi" with link L gives "Hi\n\nDownload this
			// app @ L". A null message or link is written as "null".
			deviceDefShareIntent.putExtra
			(
					android.content.Intent.EXTRA_TEXT, 
					message + "\n\nDownload this app @ " + marketLink					
			);
			
			Uri uriDeviceDefShare = getImageFileUri(activityRef, imgFilePath, true);
			if(uriDeviceDefShare != null)
			{
				ContentValues contentValues = new ContentValues();
				contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "image");
				contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, getMimeType(imgFilePath));
				contentValues.put(MediaStore.Images.ImageColumns.TITLE, "Image");
				
				deviceDefShareIntent.putExtra
				(
						android.content.Intent.EXTRA_STREAM, 
						uriDeviceDefShare
				);
				deviceDefShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			
			/*
			 * START FOR DEVICE DEFAULT SHARE!
			 */
			activityRef
			.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					// startActivityForResult must run on the UI thread. If no app handles the
					// intent, the exception is reported as a failed ShareResult.
					try
					{
						/*
						 * START THE SHARE ACTIVITY!
						 */
						activityRef.startActivityForResult
						(
								deviceDefShareIntent, 														
								REQUEST_CODE_DEVICE_DEF_SEND_INTENT_SHARE
						);
					}
					catch(Exception ex)
					{
						Logger.processException(TAG, ex);
						notifyListenerOnShareEnd(new ShareResult(SHARE_TARGET.DEVICE_DEF_SEND_INTENT, false, "No matching activity found to share via Device default share..!"));
					}
				}
			});
		}
	}

	private void processShareViaEmail
	(
			final Activity activityRef, 
			final SSCallbacks listener,
			final String imgFilePath, 
			String title, 
			String message, 
			String marketLink
	) 
	{
		Logger.processLog(TAG, "processShareViaEmail()");
		
		if(activityRef != null)
		{
			mActivity = activityRef;
			
			/*
			 * Update listener on the share of E-Mail!
			 */
			notifyListenerOnShareBegin(SHARE_TARGET.MAIL);
			
			/*
			 * STEPS FOR GENERATING, SHARING A MAIL!
			 * -> create a Send-Intent
			 * -> set its type as message/rfc822
			 * -> set string values for Subject & EmailText
			 * -> set fileUri for the file attathment
			 */
			Intent eMailIntent = 
				new Intent(android.content.Intent.ACTION_SEND);
			// message/rfc822 narrows the chooser to mail-capable apps.
			eMailIntent.setType("message/rfc822");
			eMailIntent.putExtra
			(
					android.content.Intent.EXTRA_SUBJECT,
					title
			);
			eMailIntent.putExtra
			(
					android.content.Intent.EXTRA_TEXT, 
					message + "\n\nDownload this app @ " + marketLink					
			);
			
			Uri uriEmail = getImageFileUri(activityRef, imgFilePath, true);
			if(uriEmail != null)
			{
				ContentValues contentValues = new ContentValues();
				contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "image");
				contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, getMimeType(imgFilePath));
				contentValues.put(MediaStore.Images.ImageColumns.TITLE, "Image");
				
				eMailIntent.putExtra
				(
						android.content.Intent.EXTRA_STREAM, 
						uriEmail
				);
				eMailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			
			/*
			 * START FOR E-MAIL SHARE!
			 */
			activityRef
			.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					// Same as the device-default share: start failures become a failed MAIL
					// result.
					try
					{
						/*
						 * START THE SHARE ACTIVITY!
						 */
						activityRef.startActivityForResult
						(
								eMailIntent, 
								REQUEST_CODE_MAIL_SHARE
						);
					}
					catch(Exception ex)
					{
						Logger.processException(TAG, ex);
						notifyListenerOnShareEnd(new ShareResult(SHARE_TARGET.MAIL, false, "No matching activity found to share via Email!"));
					}
				}
			});
		}
	}


	private void share
    (
        final Activity activityRef,
        final SHARE_TARGET target,
        final String title,
        final String message,
        final String imgFilePath,
        final String marketLink
    )
    {
        // target is never null here because the public share() checks it first.
        switch(target)
        {
            case MAIL:
                processShareViaEmail
                (
                    activityRef,
                    mListener,
                    imgFilePath,
                    title,
                    message,
                    marketLink
                );
                break;
            case DEVICE_DEF_SEND_INTENT:
                processShareViaDeviceDefSendIntent
                (
                    activityRef,
                    mListener,
                    imgFilePath,
                    title,
                    message,
                    marketLink
                );
                break;
            default:
        }
	}
	
	public interface NorriVikAboutUsLink 
	{
		public final String  GOOGLE_PAGE = "https://plus.google.com/b/000000000000000000000/";
		public final String FACEBOOK_PAGE = "https://www.facebook.com/pages/Example-Company/000000000000000";
		public final String TWITTER_PAGE = "https://twitter.com/ExampleCompany";
		public final String BLOGGER_PAGE = "http://blog.example/";
	}
}
