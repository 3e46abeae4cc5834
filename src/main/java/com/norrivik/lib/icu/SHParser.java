/*
 * Downloads an XML feed from a URL and builds an SH model from it with a SAX handler, reporting
 * through the callbacks. parse calls onSHInit, opens the connection and parses the stream on the
 * calling thread, with this instance as the handler. Any exception yields onSHError with
 * EXCEPTION; otherwise onSHSuccess receives mSh, which stays null if no root element appeared.
 * While parsing, characters collects text, startElement creates the SH on root and a new SHAppInfo
 * on each app, and endElement copies the collected text into the matching field. A non-empty
 * still_hungry_url is also saved, and ICU.getSHUrl prefers that saved URL over its built-in link
 * on later calls.
 */
package com.norrivik.lib.icu;

import android.annotation.TargetApi;
import android.content.Context;

import com.norrivik.lib.constants.ResultStateConnectivity;
import com.norrivik.lib.icu.model.SH;
import com.norrivik.lib.icu.model.SHAppInfo;
import com.norrivik.lib.log.Logger;
import com.norrivik.lib.utils.StringUtils;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The Still Hungry XML parser.
 * 
 */
/*package*/class SHParser extends DefaultHandler {

	private static final String TAG = SHParser.class.getSimpleName();

	private static final String TAG_ROOT = "root";

	private static final String TAG_SH_SHOULD_PROCESS = "sh_should_be_processed";
	private static final String TAG_STILL_HUNGRY_VERSION = "still_hungry_version";
	private static final String TAG_STILL_HUNGRY_URL = "still_hungry_url";

	private static final String TAG_APP = "app";
	private static final String TAG_NEW_RELEASE = "new_release";
	private static final String TAG_APP_SHOULD_BE_PROCESSED = "app_should_be_processed";
	private static final String TAG_APP_NAME = "app_name";
	private static final String TAG_APP_PACKAGE_NAME = "app_package_name";
	private static final String TAG_APP_VERSION = "app_version";
	private static final String TAG_APP_DESCRIPTION = "app_description";
	private static final String TAG_APP_ICON_LINK = "app_icon_link";
	private static final String TAG_GOOGLE_PLAY = "google_play";
	private static final String TAG_AMAZON = "amazon";
	private static final String TAG_APP_CATEGORY = "app_category";
	private static final String TAG_APP_NOTIFICATION_ID = "app_notification_id";

	/**
	 * Kept only so endElement can persist the feed URL.
	 */
	private Context mContext;
	/**
	 * Stays null until the root start tag, and endElement ignores every tag until then.
	 */
	private SH mSh;
	/**
	 * The most recent app entry; it is replaced only when the next app element starts.
	 */
	private SHAppInfo mShAppInfo;
	/**
	 * Text collected since the last handled end tag, so it can include whitespace between
	 * elements; each use trims it.
	 */
	private StringBuilder mStringBuilder = new StringBuilder();

	/**
	 * Public constructor
	 */
	public SHParser() {
	}

	/**
	 * The method to parse the xml from the source.
	 * 
	 * @param context
	 * @param shUrl
	 * @param callbacks
	 */
	@TargetApi(9)
	public void parse(final Context context, final String shUrl, final ICU.SHCallbacks callbacks) {
		Logger.processLog(TAG, "parse(),url:" + shUrl);
		mContext = context;
		
		callbacks.onSHInit();

		try {

			URL feedUrl = new URL(shUrl);
			URLConnection feedUrlConnection = feedUrl.openConnection();
			// Only the connect phase is bounded, at 45 seconds; no read timeout is set.
			feedUrlConnection.setConnectTimeout(45 * 1000);

			InputStream inputStream = feedUrlConnection.getInputStream();

			// The inner finally closes the stream even when parsing throws, and the exception
			// still reaches the outer catch.
			try {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				if (spf != null) {
					spf.newSAXParser().parse(inputStream, SHParser.this);
				}
			} finally {
				if (inputStream != null) {
					inputStream.close();
				}
			}

		} catch (final Exception e) {
			Logger.processException(TAG, e);
			// Returning here keeps onSHSuccess from also firing, so any partly built mSh is
			// dropped.
			callbacks.onSHError(ResultStateConnectivity.EXCEPTION);
			return;
		}
		// mSh can be null when the feed has no root element.
		callbacks.onSHSuccess(mSh);
	}

	@Override
	public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {

		/*
		 * If start of a parent node.
		 */
		if (qName.equalsIgnoreCase(TAG_ROOT)) {
			mSh = new SH();
		} else if (qName.equalsIgnoreCase(TAG_APP)) {
			mShAppInfo = new SHAppInfo();
		}

	}

	@Override
	public void endElement(final String uri, final String localName, final String qName) throws SAXException {

		// Before root the builder is not cleared, so its text carries into the first field read
		// after root.
		if (mSh != null) {
			if (qName.equalsIgnoreCase(TAG_SH_SHOULD_PROCESS)) {
				// Passes true as the default argument, unlike the per-app flags, which pass false.
				mSh.shouldProcess = StringUtils.parseBooleanSafely(mStringBuilder.toString().trim(), true);
			}

			if (qName.equalsIgnoreCase(TAG_STILL_HUNGRY_VERSION)) {
				mSh.version = StringUtils.parseIntSafely(mStringBuilder.toString().trim(), 1);
			}

			if (qName.equalsIgnoreCase(TAG_STILL_HUNGRY_URL)) {
				mSh.url = mStringBuilder.toString().trim();
				// An empty URL tag is not saved, so the URL stored earlier stays in use.
				if (!StringUtils.isNullOrEmpty(mSh.url)) {
					ICU_PSManager.saveSHUrlForFutureReference(mContext, mSh.url);
				}
			}

			if (mShAppInfo != null) {
				// An app is filed into one of two lists by isNewlyReleased, and each list is
				// created only when its first entry arrives, so a list with no entries stays null.
				if (qName.equalsIgnoreCase(TAG_APP)) {
					if (mShAppInfo.isNewlyReleased) {
						if (mSh.appListNewlyReleased == null) {
							mSh.appListNewlyReleased = new Vector<SHAppInfo>();
						}
						mSh.appListNewlyReleased.add(mShAppInfo);
					} else {
						if (mSh.appListReleased == null) {
							mSh.appListReleased = new Vector<SHAppInfo>();
						}
						mSh.appListReleased.add(mShAppInfo);
					}
				} else if (qName.equalsIgnoreCase(TAG_NEW_RELEASE)) {
					mShAppInfo.isNewlyReleased = StringUtils.parseBooleanSafely(mStringBuilder.toString().trim(), false);
				} else if (qName.equalsIgnoreCase(TAG_APP_SHOULD_BE_PROCESSED)) {
					mShAppInfo.shouldProcess = StringUtils.parseBooleanSafely(mStringBuilder.toString().trim(), false);
				} else if (qName.equalsIgnoreCase(TAG_APP_NAME)) {
					mShAppInfo.appName = mStringBuilder.toString().trim();
				} else if (qName.equalsIgnoreCase(TAG_APP_PACKAGE_NAME)) {
					mShAppInfo.packageName = mStringBuilder.toString().trim();
				} else if (qName.equalsIgnoreCase(TAG_APP_DESCRIPTION)) {
					mShAppInfo.description = mStringBuilder.toString().trim();
				} else if (qName.equalsIgnoreCase(TAG_APP_VERSION)) {
					mShAppInfo.version = StringUtils.parseIntSafely(mStringBuilder.toString().trim(), 1);
				} else if (qName.equalsIgnoreCase(TAG_APP_ICON_LINK)) {
					mShAppInfo.appIconLink = mStringBuilder.toString().trim();
				} else if (qName.equalsIgnoreCase(TAG_GOOGLE_PLAY)) {
					mShAppInfo.marketLinkGooglePlay = mStringBuilder.toString().trim();
				} else if (qName.equalsIgnoreCase(TAG_AMAZON)) {
					mShAppInfo.marketLinkAmazon = mStringBuilder.toString().trim();
				} else if (qName.equalsIgnoreCase(TAG_APP_CATEGORY)) {
					mShAppInfo.category = mStringBuilder.toString().trim();
				} else if (qName.equalsIgnoreCase(TAG_APP_NOTIFICATION_ID)) {
					// Passes 1111 as the default argument for the notification id.
					mShAppInfo.notificationId = StringUtils.parseIntSafely(mStringBuilder.toString().trim(), 1111);
				}
			}

			// Resetting the string builder.
			mStringBuilder.setLength(0);
		}
	}

	// Collects the character data of the current element.
	@Override
	public void characters(final char[] ch, final int start, final int length) throws SAXException {
		// SAX may split one element's text over several calls, so the chunks are appended.
		mStringBuilder.append(ch, start, length);
	}

}
