// Stand-in for recyclerview internals: RecyclerView.ViewHolder as ViewInfoStore keys it.
package app.recycler;

public class ItemHolder {
}
