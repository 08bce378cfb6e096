package org.torbevo.list.adapter;

/**
 * Marker for anything shown as a row by {@link AyoSoloAdapter}.
 */
public interface ItemBean {

    /**
     * A free tag for the row; the models of this app return null.
     */
    String getTag9527();
}
