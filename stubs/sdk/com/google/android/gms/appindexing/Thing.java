/* Stand-in for Google App Indexing (not served by any registry): every call is a no-op. */
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {

    Thing() {
    }

    public static final class Builder {
        public Builder setName(String name) {
            return this;
        }

        public Builder setUrl(Uri url) {
            return this;
        }

        public Thing build() {
            return new Thing();
        }
    }
}
