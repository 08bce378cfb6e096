package org.torbevo.social.model;

/**
 * The profile of a logged-in platform account.
 */
public class SocialUserInfo {
    public String openid;
    public String nickname;
    public String portrait;
}
