/*
 * Holds one process-wide, ordered list of questionnaire page providers. Pages are added one at a
 * time, and duplicates are allowed. clear empties the list before a new questionnaire is built.
 */
package com.fendavio.vck.app.auth;

import com.fendavio.vck.app.PageProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the qualification questionnaire, in the order they were added.
 * The answers themselves live in AuthFieldManager.
 */
public class AuthPageManager {

    private static AuthPageManager instance;

    private final List<PageProvider> providers = new ArrayList<>();

    private AuthPageManager() {
    }

    public static AuthPageManager getDefault() {
        // The instance is created on the first call and then reused.
        if (instance == null) {
            synchronized (AuthPageManager.class) {
                if (instance == null) {
                    instance = new AuthPageManager();
                }
            }
        }
        return instance;
    }

    public void clear() {
        providers.clear();
    }

    public void addPageProvider(PageProvider provider) {
        providers.add(provider);
    }

    public int getPageCount() {
        return providers.size();
    }

    public List<PageProvider> getPageProviders() {
        // Returns the live list, so any change the caller makes to it changes the manager's pages.
        return providers;
    }
}
