/*
 * Builds custom toasts from a layout with an optional icon, a tinted background and styled text.
 * Typeface, text size, icon tinting and queueing are static settings shared by every call. The
 * error, info and success helpers fill makeToast with their own icon and background color and the
 * default text color. The toast is only built and returned, so the caller must call show().
 */
package ui.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.taldavia.baazar.R;

@SuppressLint("InflateParams")
public class CustomToast {


	// default text typeface (currently condensed sans-serif system font)
	public static final Typeface condensedTypeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
	/**
	 * This can be changed at runtime, and the new typeface applies to every toast built after
	 * that.
	 */
	public static Typeface typeface = condensedTypeface;

	// default text size in sp
	public static int textSize = 16;

	// when set to false, showing a new toast cancels the previously shown one
	public static boolean allowQueue = true;

	/**
	 * This is written only while allowQueue is false. It keeps the latest toast so the next one
	 * can cancel it.
	 */
	public static Toast currentToast = null;

	@SuppressLint("ShowToast")
    public static Toast makeToast(Context context, CharSequence message, Drawable icon, int backgroundColor, int textColor, int duration, boolean withIcon, boolean showingTintColor) {
		// The empty text is a placeholder, because setView below replaces the toast's whole
		// content.
		Toast toast = Toast.makeText(context, "", duration);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent ignores the layout's root layout params, which the
		// InflateParams suppression on the class allows.
		View layout = inflater.inflate(R.layout.toast_layout, null);

		ImageView toastIconView = layout.findViewById(R.id.toast_icon);
		TextView toastTextView = layout.findViewById(R.id.toast_text);

		final Drawable toastBackground;
		// Both branches load the same drawable, and only this one tints it with SRC_IN so its
		// shape takes backgroundColor.
		if(showingTintColor) {
			toastBackground = AppCompatResources.getDrawable(context, R.drawable.toast_background);
			toastBackground.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
		}else{
			toastBackground = AppCompatResources.getDrawable(context, R.drawable.toast_background);
		}
		layout.setBackground(toastBackground);

		if(withIcon) {
			if(icon == null) {
				// When withIcon is true and icon is null, the call fails here before any icon
				// work.
				throw new IllegalArgumentException("Avoid passing 'icon' as null if 'withIcon' is set to true");
			}
			if(tintIcon) {
				// SRC_IN tints the icon with the text color, so icon and text match.
				icon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
			}
			// The icon is set as the view's background, not its image content.
			toastIconView.setBackground(icon);
		} else {
			toastIconView.setVisibility(View.GONE);
		}

		toastTextView.setText(message);
		toastTextView.setTextColor(textColor);
		toastTextView.setTypeface(typeface);
		// Sizes are in scaled pixels, so they follow the user's font-size setting.
		toastTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

		toast.setView(layout);

		// cancel the previously shown toast and remember this one
		if(!allowQueue) {
		    if(currentToast != null) {
		        // Cancelling the earlier toast, even one not yet shown, means only the newest one
		        // stays.
		        currentToast.cancel();
            }
			currentToast = toast;
		}

		return toast;
	}

	public static Toast error(Context context, CharSequence message, int duration) {
		// The error helpers use the error icon and errorColor, and error always shows the icon.
		return errorWithIcon(context, message, duration, true);
	}

	public static Toast errorWithIcon(Context context, CharSequence message, int duration, boolean withIcon) {
		return makeToast(context, message, AppCompatResources.getDrawable(context, R.drawable.ic_error_outline_white_48dp),
                ContextCompat.getColor(context, R.color.errorColor), ContextCompat.getColor(context, R.color.defaultTextColor), duration, withIcon, true);
	}

	public static Toast info(Context context, CharSequence message, int duration) {
		// Same as error, but with the info icon and infoColor.
		return infoWithIcon(context, message, duration, true);
	}

	public static Toast infoWithIcon(Context context, CharSequence message, int duration, boolean withIcon) {
		return makeToast(context, message, AppCompatResources.getDrawable(context, R.drawable.ic_info_outline_white_48dp),
                ContextCompat.getColor(context, R.color.infoColor), ContextCompat.getColor(context, R.color.defaultTextColor), duration, withIcon, true);
	}

	public static Toast success(Context context, CharSequence message, int duration) {
		// Same as error, but with the check icon and successColor.
		return successWithIcon(context, message, duration, true);
	}

	public static Toast successWithIcon(Context context, CharSequence message, int duration, boolean withIcon) {
		return makeToast(context, message, AppCompatResources.getDrawable(context, R.drawable.ic_check_circle_white_48dp),
                ContextCompat.getColor(context, R.color.successColor), ContextCompat.getColor(context, R.color.defaultTextColor), duration, withIcon, true);
	}

	// should the icon be tinted with the text color
	public static boolean tintIcon = true;
}
