package org.torbevo.social.model;

/**
 * A link to share: title, text, image url and the page it opens.
 */
public class ShareArticle {
    public String title;
    public String desc;
    public String imageUrl;
    public String redirectUrl;
}
