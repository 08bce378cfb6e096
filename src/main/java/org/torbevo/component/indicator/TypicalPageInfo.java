package org.torbevo.component.indicator;

/**
 * What a tab shows for one page: an icon for the normal and the selected state, and a title.
 */
public class TypicalPageInfo {

    public final int normalIconRes;
    public final int selectedIconRes;
    public final String title;

    public TypicalPageInfo(int normalIconRes, int selectedIconRes, String title) {
        this.normalIconRes = normalIconRes;
        this.selectedIconRes = selectedIconRes;
        this.title = title;
    }

    public int getNormalIconRes() {
        return normalIconRes;
    }

    public int getSelectedIconRes() {
        return selectedIconRes;
    }

    public String getTitle() {
        return title;
    }
}
