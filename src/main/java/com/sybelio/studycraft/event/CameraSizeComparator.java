/*
 * Comparator that sorts camera sizes by pixel area so the largest size comes first; the stored
 * CameraManager plays no part in the comparison.
 */
package com.sybelio.studycraft.event;

import android.hardware.Camera;

import java.util.Comparator;

class CameraSizeComparator implements Comparator {
	final CameraManager owner;

	CameraSizeComparator(CameraManager cameraController) {
		this.owner = cameraController;
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return compareArea((android.hardware.Camera.Size) obj,
				(android.hardware.Camera.Size) obj1);
	}

	// orders sizes by area, largest first
	public int compareArea(android.hardware.Camera.Size size,
			android.hardware.Camera.Size size1) {
		int i = size.height * size.width;
		int j = size1.height * size1.width;
		// Returns 1 when the second size is larger, so it sorts earlier; e.g. 640x480 (307200)
		// against 1280x720 (921600) gives 1. Equal areas give 0.
		return j >= i ? j <= i ? 0 : 1 : -1;
	}
}
