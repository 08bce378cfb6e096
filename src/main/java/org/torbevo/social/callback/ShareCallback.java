package org.torbevo.social.callback;

import android.support.annotation.Nullable;

import org.torbevo.social.model.SocialAccountInfo;

/**
 * Answer of a SocialCenter login or share.
 */
public interface ShareCallback {

    void onSuccess();

    void onCancel();

    void onFail(@Nullable Exception e, String reason);

    void onLoginSuccess(SocialAccountInfo info);
}
