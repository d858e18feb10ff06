/*
 * Passes each candidate point that ZXing reports while decoding straight to addPossibleResult on
 * the ViewfinderView given to the constructor.
 */
package com.sybelio.studycraft.scan;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.sybelio.studycraft.view.ViewfinderView;

public final class ViewfinderCallback implements ResultPointCallback {

	private final ViewfinderView viewfinder;

	public ViewfinderCallback(ViewfinderView viewfinder) {
		this.viewfinder = viewfinder;
	}

	@Override
	public void foundPossibleResultPoint(ResultPoint resultPoint) {
		viewfinder.addPossibleResult(resultPoint);
	}

}
