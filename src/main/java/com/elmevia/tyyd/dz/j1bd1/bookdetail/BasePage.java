package com.elmevia.tyyd.dz.j1bd1.bookdetail;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * One page of PlayerActivity's pager: a view inflated from a layout, with the activity's
 * lifecycle passed on by PlayerActivity.
 */
public abstract class BasePage {
	public final WeakReference activityRef;
	protected final LayoutInflater inflater;
	protected final View rootView;

	public BasePage(Activity activity, int layoutId) {
		activityRef = new WeakReference(activity);
		inflater = LayoutInflater.from(activity);
		rootView = inflater.inflate(layoutId, null);
	}

	public final View findView(int id) {
		return rootView.findViewById(id);
	}

	public final Activity getActivity() {
		return (Activity) activityRef.get();
	}

	public final String getString(int resId) {
		return rootView.getResources().getString(resId);
	}

	public final View getView() {
		return rootView;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	/** A result of an activity the page started; pages that start one override this. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** The view goes away with the page. */
	public void onDestroyView() {
	}

	public void onDestroy() {
		onDestroyView();
	}
}
