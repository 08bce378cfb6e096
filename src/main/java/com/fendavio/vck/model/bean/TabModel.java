/*
 * Serializable id and title pair; the no-argument constructor leaves both fields null.
 */
package com.fendavio.vck.model.bean;

import java.io.Serializable;

public class TabModel implements Serializable {
    public String id;

    public String title;

    public TabModel() {
    }

    public TabModel(String id, String title) {
        this.id = id;
        this.title = title;
    }
}
