/*
 * Groups image items under a name; count is not tied to the list here.
 */
package com.galdefen.core.widget.gallery;

import java.util.List;

@SuppressWarnings("serial")
public class ImageBucket {

    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;

}
