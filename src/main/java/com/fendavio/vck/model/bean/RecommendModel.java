/*
 * Recommended item with an id, a poster and a title.
 */
package com.fendavio.vck.model.bean;

public class RecommendModel {
    public String id;
    public String poster;
    public String title;
}
