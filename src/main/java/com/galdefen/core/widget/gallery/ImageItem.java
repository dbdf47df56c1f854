/*
 * One image's id, thumbnail path, full path and a selection flag that starts false, serializable
 * for passing between components.
 */
package com.galdefen.core.widget.gallery;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ImageItem implements Serializable {

                    public String imageId;
                    public String thumbnailPath;
                    public String imagePath;
                    public boolean isSelected = false;

                }
