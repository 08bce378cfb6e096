package org.torbevo.social.model;

/**
 * The account a platform login gave.
 */
public class SocialAccountInfo {
    public int platform;
    public String openid;
}
