/* Stand-in for Google App Indexing (not served by any registry): every call is a no-op. */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    GoogleApiClient() {
    }

    public void connect() {
    }

    public void disconnect() {
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
