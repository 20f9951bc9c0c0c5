// Stand-in for the Google Mobile Ads SDK: OnUserEarnedRewardListener under its shrunk name (c = onUserEarnedReward).
package C2;

public interface m_2 {
    void c();
}
