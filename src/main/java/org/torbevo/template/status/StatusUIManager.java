package org.torbevo.template.status;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one {@link StatusProvider} per status name and shows at most one of them at a time.
 */
public class StatusUIManager {

    private final Map<String, StatusProvider> mProviders = new HashMap<>();
    private StatusProvider mShowing;

    /**
     * Registers (or replaces) the provider for a status.
     */
    public StatusUIManager addStatusProvider(String status, StatusProvider provider) {
        StatusProvider old = mProviders.put(status, provider);
        if (old != null && old == mShowing) {
            old.hide();
            mShowing = null;
        }
        return this;
    }

    /**
     * Shows the view of the given status in place of its working view.
     *
     * @return false when no provider is registered for it (nothing is shown then)
     */
    public boolean show(String status) {
        clearStatus();
        StatusProvider provider = mProviders.get(status);
        if (provider == null || !provider.show()) {
            return false;
        }
        mShowing = provider;
        return true;
    }

    /** Hides the status view shown, if any. */
    public void clearStatus() {
        if (mShowing != null) {
            mShowing.hide();
            mShowing = null;
        }
    }
}
