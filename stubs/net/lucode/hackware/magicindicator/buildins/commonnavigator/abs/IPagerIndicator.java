// Stand-in for the MagicIndicator library's indicator interface (not served by the registry).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** The mark under the selected tab, whose title spans left..right. */
public interface IPagerIndicator {
    void onPageSelected(int index, int left, int right);
}
