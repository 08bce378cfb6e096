/* Stand-in for MagicIndicator (not served by any registry): a working tab strip driven by a ViewPager. */
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator shows; a View implementation is added to the indicator as its child. */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
