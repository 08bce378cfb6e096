/* Stand-in for Google App Indexing (not served by any registry): every call is a no-op. */
package com.google.android.gms.common.api;

/** Names an API a GoogleApiClient is built with. */
public final class Api {
    public Api() {
    }
}
