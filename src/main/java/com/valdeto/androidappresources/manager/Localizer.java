/*
 * Overrides app resources by name with values saved at run time, and falls back to the packaged
 * resources when no override exists. Strings are kept in the "resource_manager" preferences under
 * "<language>_<name>", colors under "color_<name>", and images as PNG files named
 * "<density>_<name>.png" in the app's files directory. The save and delete methods write these
 * stores. The get methods read them first and then look the name up with getIdentifier. The
 * density bucket is computed once in the constructor, so an instance reads and writes image files
 * for the density found at construction.
 */
package com.valdeto.androidappresources.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.valdeto.androidappresources.helpers.XMLHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class Localizer {

	/**
	 * Preferences are opened on the application context, so every Localizer shares these stored
	 * strings and colors.
	 */
	private static String RESOURCE_MANAGER = "resource_manager";
	private static String COLOR_IDENTIFIER = "color";

	private SharedPreferences mStorage;
	String mLanguageCode;
	String mDensityDpi;
	Context mContext;

	public Localizer(Context context) {
		this(context, "en");
	}

	public Localizer(Context context, String languageCode) {
		this.mContext = context;
		this.mLanguageCode = languageCode;
		// getDensityDpi needs mContext, so this call must stay after the assignment above.
		mDensityDpi = getDensityDpi();

		mStorage = context.getApplicationContext().getSharedPreferences(RESOURCE_MANAGER,
				Context.MODE_PRIVATE);
	}

	public String getLanguageCode() {
		return mLanguageCode;
	}

	/**
	 * Gets the localized string. It first checks if localized string e.g.
	 * en_new_year returns the entered string, if not, it returns the default
	 * value from strings.xml file.
	 * 
	 * @param name
	 *            the key name
	 * @return the string by key name
	 */
	public String getString(String name) {
		return getString(name, mLanguageCode);
	}

	public String getString(String name, String languageCode) {
		// With language "en" and name "new_year" the lookup key is "en_new_year". An empty stored
		// value is treated like a missing one.
		String text = mStorage.getString(languageCode + "_" + name, null);

		if ((text == null) || text.equals("")) {// If there is no localized text, use the default
			int id = mContext.getResources().getIdentifier(name, "string", mContext.getPackageName());
			text = "";
			try {
				// getIdentifier returns 0 for an unknown name. In that case, or if the lookup
				// throws, the result is "", so this method does not return null.
				if (id != 0) {
					text = mContext.getString(id);
				}
			} catch (Exception e) {
			}
		}

		return text;
	}

	/**
	 * Gets the localized image. It first checks if a saved image file exists, if not
	 * it returns the default value from resources.
	 * 
	 * @param name
	 *            the key name
	 * @return the image by key name
	 */
	public Drawable getDrawable(String name) {
		Drawable image = null;
		File imageFile = new File(mContext.getFilesDir() + "/"
				+ mDensityDpi + "_" + name + ".png");
		// A density-specific file wins; otherwise a file saved without the density prefix is
		// tried.
		if (!imageFile.exists()) {
			imageFile = new File(mContext.getFilesDir() + "/" +  name + ".png");	
		}
		if (imageFile.exists() && imageFile.isFile()) {
			Bitmap bmp = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
			if (bmp != null) {
				DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
				// Marking the bitmap with the screen's own density makes the drawable draw at the
				// bitmap's pixel size instead of scaling it.
				bmp.setDensity(dm.densityDpi);
				image = new BitmapDrawable(mContext.getResources(), bmp);
			}
		}

		// Reached when no file exists or the file fails to decode; returns null if the app has no
		// drawable of that name either.
		if (image == null) {
			int id = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
			if (id != 0) {
				image = mContext.getResources().getDrawable(id);
			}
		}

		return image;
	}

	public String getColor(String name) {
		String text = mStorage.getString(COLOR_IDENTIFIER + "_" + name, null);

		if ((text == null) || text.equals("")) {// If there is no saved color, use the default
			int id = mContext.getResources().getIdentifier(name, "color", mContext.getPackageName());
			text = "";
			try {
				if (id != 0) {
					String temp = mContext.getString(id);
					// A 7-character value such as "#112233" is returned as is. A longer one such
					// as "#ff112233" keeps "#" plus everything after the third character, giving
					// "#112233". Anything shorter gives "".
					if (temp.length() == 7) {
						text = mContext.getString(id);
					} else if (temp.length() > 7) {
						text = "#" + temp.substring(3);
					} else {
						text = "";
					}
				}
			} catch (Exception e) {
			}
		}

		return text;
	}

	/**
	 * Uses this instance's language; commit() writes synchronously, so the value is on disk when
	 * this returns.
	 */
	public void saveStringResource(String key, String value) {
		SharedPreferences.Editor editor = mStorage.edit();
		editor.putString(mLanguageCode + "_" + key, value);
		editor.commit();
	}

	public void saveStringResource(String languageCode, String key, String value) {
		SharedPreferences.Editor editor = mStorage.edit();
		editor.putString(languageCode + "_" + key, value);
		editor.commit();

	}

	public void saveColorResource(String key, String value) {
		SharedPreferences.Editor editor = mStorage.edit();
		editor.putString(COLOR_IDENTIFIER + "_" + key, value);
		editor.commit();
	}

	public String saveDrawableResource(String key, byte[] byteArrayImage) {
		// Any failure while writing is only printed, and the path is returned anyway.
		Bitmap bitmap = BitmapFactory.decodeByteArray(byteArrayImage, 0, byteArrayImage.length);
		return saveDrawableResource(key, bitmap);
	}

	public String saveDrawableResource(String key, String imageUrl) {
		try {
			// The file is opened only after the download, so a failed fetch keeps an image saved
			// before. Returns "" on any failure.
			File imageFile = new File(mContext.getFilesDir() + "/"
					+ mDensityDpi + "_" + key + ".png");
			// Cast to InputStream; if the URL yields another content type, the ClassCastException
			// lands in the last catch and "" is returned.
			InputStream is = (InputStream) new URL(imageUrl).getContent();
			Bitmap bitmapImage;
			try {
				bitmapImage = BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
			FileOutputStream fos = new FileOutputStream(imageFile);
			try {
				bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
			} finally {
				fos.close();
			}
			return imageFile.getAbsolutePath();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	public void deleteDrawableResource(String name) {
		File imageFile = new File(mContext.getFilesDir() + "/"
				+ mDensityDpi + "_" + name + ".png");
		// Removes only the density-prefixed file; a "<name>.png" file, which getDrawable also
		// reads, is left in place.
		imageFile.delete();
	}

	public void deleteColorResource(String name) {
		SharedPreferences.Editor editor = mStorage.edit();
		editor.remove(COLOR_IDENTIFIER + "_" + name);
		editor.commit();
	}

	public void deleteStringResource(String languageCode, String name) {
		SharedPreferences.Editor editor = mStorage.edit();
		editor.remove(languageCode + "_" + name);
		editor.commit();
	}

	/**
	 * Saves the image on phone and returns the image absolute address.
	 */
	private String saveDrawableResource(String key, Bitmap bitmapImage) {
		// Same file name as the URL variant, so saving overwrites any existing image for that key
		// and density.
		File imageFile = new File(mContext.getFilesDir() + "/"
				+ mDensityDpi + "_" + key + ".png");
		try {
			FileOutputStream fos = new FileOutputStream(imageFile);
			try {
				bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return imageFile.getAbsolutePath();
	}

	public void clearAll() {
		SharedPreferences.Editor editor = mStorage.edit();
		// Removes every stored string and color for all languages; saved image files are not
		// touched.
		editor.clear();
		editor.commit();
	}
	
	/**
	 * Saves values from textResource parameter.
	 * 
	 * @param textResource
	 *            the XML text to parse
	 */
	public void saveTextResource(String textResource) {
		XMLHelper.parseXMLStringAndSave(this, textResource);
	}

	public String getDensityDpi() {
		String densityDpi = "hdpi";
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);

		// Maps the screen density to its resource bucket name; for example, 320 dpi
		// (DENSITY_XHIGH) gives "xhdpi". A density not listed here leaves the default "hdpi".
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			densityDpi = "ldpi";
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			densityDpi = "mdpi";
			break;
		case DisplayMetrics.DENSITY_HIGH:
			densityDpi = "hdpi";
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			densityDpi = "xhdpi";
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			densityDpi = "xxhdpi";
			break;
		case DisplayMetrics.DENSITY_XXXHIGH:
			densityDpi = "xxxhdpi";
			break;
		}

		return densityDpi;
	}
}
