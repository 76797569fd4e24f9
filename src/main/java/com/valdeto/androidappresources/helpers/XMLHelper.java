package com.valdeto.androidappresources.helpers;

import android.util.Log;
import android.util.Xml;

import com.valdeto.androidappresources.manager.Localizer;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Reads a labels XML shaped like Android values files, e.g.
 * {@code <resources><string name="title">Hello</string><color name="primary">#FF0000</color></resources>},
 * into a Localizer: strings for its language, colours for all languages.
 */
public class XMLHelper {

	private static final String TAG = "XMLHelper";

	private static final String TAG_STRING = "string";
	private static final String TAG_COLOR = "color";
	private static final String ATTRIBUTE_NAME = "name";

	/**
	 * Null or empty xml saves nothing. Malformed xml is logged; entries read before the error stay
	 * saved.
	 */
	public static void parseXMLStringAndSave(Localizer localizer, String xml) {
		if (xml == null || xml.isEmpty()) {
			return;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getAttributeValue(null, ATTRIBUTE_NAME);
					if (name != null && TAG_STRING.equals(parser.getName())) {
						localizer.saveStringResource(name, parser.nextText());
					} else if (name != null && TAG_COLOR.equals(parser.getName())) {
						localizer.saveColorResource(name, parser.nextText().trim());
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			Log.e(TAG, "Could not read the labels XML.", e);
		}
	}
}
