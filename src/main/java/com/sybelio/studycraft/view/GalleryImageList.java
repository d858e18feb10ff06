/*
 * Declares a gallery collection of GalleryImage items, with lookup by Uri or index, position
 * search, removal, refresh and a map of bucket ids.
 */
package com.sybelio.studycraft.view;

import android.net.Uri;

import java.util.HashMap;

public interface GalleryImageList {

    public GalleryImage getImageForUri(Uri uri);

    public GalleryImage getImageAt(int i);

    public int getCount();

    public void refresh();

    HashMap<String, String> getBucketIds();
    public int indexOf(GalleryImage image);
    public boolean removeImage(GalleryImage image);
    public boolean isEmpty();
    public boolean isValidIndex(int index);
}
