package app.callbacks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import catalog.MediaItem;
import util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class CardAdapter extends z1.y_2 {
    public final ArrayList items = new ArrayList();
    public final boolean wide;
    public final int cardWidth;

    public CardAdapter(int cardWidth, boolean wide) {
        this.cardWidth = cardWidth;
        this.wide = wide;
    }

    @Override
    public final int a() {
        return this.items.size();
    }

    @Override
    public final void e(z1.W_2 holder, final int index) {
        final TitleCardHolder card = (TitleCardHolder) holder;
        MediaItem item = (MediaItem) this.items.get(index);
        card.titleView.setText(item.title);
        // Scores of 0 or below are hidden. A score of 8.0 shows with one decimal in Brazilian
        // format, as 8,0.
        if (item.score > 0.0d) {
            card.ratingView.setText(String.format(Locale.forLanguageTag("pt-BR"), "%.1f", Double.valueOf(item.score)));
            card.ratingView.setVisibility(0);
        } else {
            card.ratingView.setVisibility(8);
        }
        String str = "Filme";
        // Episodic items show the season count in singular or plural, or Série when the count is
        // 0. Everything else shows Filme.
        if (item.episodeCode()) {
            if (item.seasons > 0) {
                StringBuilder sb = new StringBuilder();
                sb.append(item.seasons);
                sb.append(item.seasons == 1 ? " temporada" : " temporadas");
                str = sb.toString();
            } else {
                str = "Série";
            }
        }
        if (!item.displayTitle().isEmpty()) {
            // A non-empty displayTitle is prefixed with a middle-dot separator.
            str = item.displayTitle() + " · " + str;
        }
        card.metaView.setText(str);
        ArrayList audios = item.audios2;
        card.dubbedView.setVisibility(audios.contains("DUBBED") ? 0 : 8);
        card.subtitledView.setVisibility(audios.contains("SUBTITLED") ? 0 : 8);
        if (card.numberView != null) {
            // Ranks are 1-based and come from the adapter position.
            card.numberView.setText(String.valueOf(index + 1));
        }
        String str2 = "";
        if (audios.contains("DUBBED") && audios.contains("SUBTITLED")) {
            str2 = ", dublado e legendado";
        } else if (audios.contains("DUBBED")) {
            str2 = ", dublado";
        } else if (audios.contains("SUBTITLED")) {
            str2 = ", legendado";
        }
        // Spoken label: rank (wide cards only), title, summary line and audio options, for example
        // "1º, title, summary, dublado e legendado".
        card.container.setContentDescription((card.numberView != null ? (index + 1) + "º, " : "") + item.title + ", " + item.summaryLine() + str2);
        ViewUtils.loadImage(card.posterView, item.posterUrl);
        card.container.setOnClickListener(new ActionClickListener(item, 7, card));
    }

    @Override
    public final z1.W_2 f(ViewGroup viewGroup, int i) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        boolean z = this.wide;
        View inflate = from.inflate(z ? 2131558482 : 2131558480, viewGroup, false);
        return new TitleCardHolder(inflate, this.cardWidth, z);
    }

    public final void setItems(List list) {
        ArrayList arrayList = this.items;
        arrayList.clear();
        arrayList.addAll(list);
        d();
    }
}
