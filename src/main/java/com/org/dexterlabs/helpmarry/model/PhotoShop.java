/*
 * Holds one package-private Bitmap field, img, with no accessors.
 */
package com.org.dexterlabs.helpmarry.model;

import android.graphics.Bitmap;

public class PhotoShop {

        Bitmap img;
}
