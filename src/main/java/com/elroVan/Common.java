/*
 * Holds the shared photo Uri; null means no photo taken yet.
 */
package com.elroVan;

import android.net.Uri;

public class Common {

    public static  Uri  fileUri = null;
}
