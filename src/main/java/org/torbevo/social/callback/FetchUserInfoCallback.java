package org.torbevo.social.callback;

import org.torbevo.social.model.SocialUserInfo;

/**
 * Answer of SocialCenter.getUserInfo: the profile, or null on failure.
 */
public interface FetchUserInfoCallback {
    void onFinish(SocialUserInfo userInfo);
}
