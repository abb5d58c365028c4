package com.lanviza.helpers.views;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

/**
 * Decides which views are kept out of the recording: password fields. An excluded view is recorded
 * by position only, never by what it holds or what is typed into it.
 */
public class ViewFilter {

	public static boolean isExcluded(View view) {
		return view instanceof TextView
				&& ((TextView) view).getTransformationMethod() instanceof PasswordTransformationMethod;
	}
}
