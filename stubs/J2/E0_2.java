// Stand-in for the Google Mobile Ads SDK: the initialization listener MobileAdsSettingManager registers.
package J2;

public class E0_2 {
    public E0_2(F0_2 manager, int kind) {
    }
}
