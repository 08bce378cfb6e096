package org.torbevo.social.callback;

import android.support.annotation.Nullable;

import org.torbevo.social.model.SocialAccountInfo;

/**
 * ShareCallback with every answer ignored; override the ones you need.
 */
public class BaseShareCallback implements ShareCallback {

    @Override
    public void onSuccess() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFail(@Nullable Exception e, String reason) {
    }

    @Override
    public void onLoginSuccess(SocialAccountInfo info) {
    }
}
