package app.callbacks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lists home rows: an optional carousel header at position 0, then one SectionViewHolder per entry
 * in items.
 */
public final class SectionAdapter extends z1.y_2 {
    public CarouselViewHolder headerHolder;
    public final int cardWidth;
    public final ArrayList headers = new ArrayList();
    public final ArrayList items = new ArrayList();
    public int selectedIndex;
    public boolean enabled = true;

    public SectionAdapter(int cardWidth) {
        this.cardWidth = cardWidth;
    }

    @Override
    public final int a() {
        // The header adds one row only when headers is not empty; 5 sections with headers give 6
        // rows.
        return items.size() + (headers.isEmpty() ? 0 : 1);
    }

    @Override
    public final int c(int position) {
        // Type 0 is the carousel header and type 1 a normal section; f inflates by this value.
        return (!headers.isEmpty() && position == 0) ? 0 : 1;
    }

    @Override
    public final void e(z1.W_2 holder, int index) {
        if (holder instanceof CarouselViewHolder) {
            CarouselViewHolder carouselViewHolder = (CarouselViewHolder) holder;
            // Keeps the bound carousel holder so later selection changes can reach it.
            this.headerHolder = carouselViewHolder;
            carouselViewHolder.showItem(this.selectedIndex, false);
            return;
        }
        SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
        // Subtracts the header row from the position; with a header, position 1 reads items[0].
        HomeSection section = (HomeSection) this.items.get(index - (headers.isEmpty() ? 0 : 1));
        sectionViewHolder.titleView.setText(section.title);
        String str = section.subtitle;
        // The subtitle is GONE when it is null.
        sectionViewHolder.subtitleView.setVisibility(str != null ? 0 : 8);
        sectionViewHolder.subtitleView.setText(str);
        String str2 = section.seeAllAction;
        TextView textView = sectionViewHolder.seeAllView;
        if (str2 != null) {
            Context context = sectionViewHolder.a_2.getContext();
            textView.setVisibility(0);
            textView.setContentDescription("Ver tudo em " + section.title);
            textView.setOnClickListener(new ActionClickListener(context, 6, section));
        } else {
            textView.setVisibility(8);
            // Clearing the listener stops a recycled holder from opening the previous section's
            // see-all.
            textView.setOnClickListener(null);
        }
        RecyclerView recyclerView = sectionViewHolder.recyclerView;
        ArrayList arrayList = section.tiles;
        // Tiles take precedence over chips, and chips over cards. Every bind builds a new inner
        // adapter.
        if (arrayList != null) {
            CollectionAdapter collectionAdapter = new CollectionAdapter(1);
            ArrayList arrayList2 = collectionAdapter.items;
            arrayList2.clear();
            arrayList2.addAll(arrayList);
            collectionAdapter.d();
            recyclerView.setAdapter(collectionAdapter);
        } else {
            ArrayList arrayList3 = section.chips;
            if (arrayList3 != null) {
                CollectionAdapter collectionAdapter2 = new CollectionAdapter(0);
                ArrayList arrayList4 = collectionAdapter2.items;
                arrayList4.clear();
                arrayList4.addAll(arrayList3);
                collectionAdapter2.d();
                recyclerView.setAdapter(collectionAdapter2);
            } else {
                CardAdapter cardAdapter = new CardAdapter(this.cardWidth, section.wide);
                cardAdapter.setItems(section.cards);
                recyclerView.setAdapter(cardAdapter);
            }
        }
    }

    @Override
    public final z1.W_2 f(ViewGroup viewGroup, int viewType) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        if (viewType == 0) {
            return new CarouselViewHolder(from.inflate(2131558478, viewGroup, false), this);
        }
        return new SectionViewHolder(from.inflate(2131558483, viewGroup, false));
    }

    @Override
    public final void g(z1.W_2 holder) {
        CarouselViewHolder carouselViewHolder = holder instanceof CarouselViewHolder ? (CarouselViewHolder) holder : null;
        if (carouselViewHolder != null) {
            // Auto-advance runs only while the carousel is attached; h removes the pending task on
            // detach, so it stops when off screen.
            carouselViewHolder.scheduleAutoAdvance();
        }
    }

    @Override
    public final void h(z1.W_2 holder) {
        CarouselViewHolder carouselViewHolder = holder instanceof CarouselViewHolder ? (CarouselViewHolder) holder : null;
        if (carouselViewHolder != null) {
            carouselViewHolder.handler.removeCallbacks(carouselViewHolder.advanceTask);
        }
    }
}
