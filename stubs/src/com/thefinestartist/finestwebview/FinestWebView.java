// Stand-in for the FinestWebView library, which no registry here serves: show() opens the page
// in whatever app handles ACTION_VIEW, instead of the library's own web view screen.
package com.thefinestartist.finestwebview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class FinestWebView {

    public static class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public void show(String url) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
