// Stand-in for recyclerview internals: RecyclerView.ItemAnimator.ItemHolderInfo.
package app.animation;

public class HolderInfo {
}
