package org.torbevo.template.recycler.condition;

/**
 * Paging state of a list: the first page number and the page to load now.
 * {@link org.torbevo.template.recycler.AyoListFragment} resets it on refresh and moves it on
 * load-more; subclasses add their own filters.
 */
public class AyoCondition {

    public final int pageStart;
    public int pageNow;

    public AyoCondition(int pageNoStart) {
        this.pageStart = pageNoStart;
        this.pageNow = pageNoStart;
    }

    /** Back to the first page (refresh). */
    public void reset() {
        pageNow = pageStart;
    }

    /** On to the next page (load-more). */
    public void nextPage() {
        pageNow++;
    }

    /** Undo {@link #nextPage()} after a failed load-more. */
    public void previousPage() {
        if (pageNow > pageStart) {
            pageNow--;
        }
    }
}
