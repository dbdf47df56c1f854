/*
 * A static list that lives as long as the process, so paths stay in it until a caller clears it.
 */
package com.galdefen.core.widget.gallery;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture paths PickPhotoActivity hands back; the caller reads and clears them.
 */
public class Bimp {
	public static List<String> drr = new ArrayList<String>();
}
