/*
 * Lists every file in the app's fonts asset folder as a row that shows the same sample text drawn
 * in that font. The constructor reads the folder once into fontNames, and binding loads the
 * typeface from the row's file. A tap looks up the row's font name and checks that the listener is
 * a WidgetEditPanel.FontPicker.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.home.panel.WidgetEditPanel;
import app.util.AnimUtils;

import com.iphonelauncher.launcher.R;

import java.io.IOException;
import java.util.Objects;

public class FontAdapter extends RecyclerView.Adapter {
    public interface FontListener {
    }

    public String[] fontNames;
    public final String sampleText;
    public final FontListener listener;

    public class FontViewHolder extends RecyclerView.ViewHolder {
        public TextView fontLabel;

        public FontViewHolder(View itemView) {
            super(itemView);
            fontLabel = itemView.findViewById(R.id.tv_font);
            // The sample text is the same for every row, so it is set once per holder rather than
            // on each bind.
            fontLabel.setText(sampleText);
            fontLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FontAdapter fontAdapter = getOuter();
                    FontListener fontListener = fontAdapter.listener;
                    // The chosen font name is looked up but not passed on.
                    String fontName = fontAdapter.fontNames[getAdapterPosition()];
                    // The cast throws if the listener is some other FontListener, and
                    // requireNonNull throws if it is null.
                    Objects.requireNonNull((WidgetEditPanel.FontPicker) fontListener);
                }
            });
        }

        final FontAdapter getOuter() {
            return FontAdapter.this;
        }
    }

    public FontAdapter(Context context, String sampleText, FontListener listener) {
        this.listener = listener;
        this.sampleText = sampleText;
        String[] temp = null;
        try {
            // The names come back relative to the folder, which is why binding adds the "fonts/"
            // prefix.
            temp = context.getAssets().list("fonts");
        } catch (IOException e) {
            // An unreadable folder leaves an empty array, so the list shows no rows instead of
            // failing.
            temp = new String[0];
        }
        fontNames = temp;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FontViewHolder fontViewHolder = (FontViewHolder) holder;
        // A new Typeface is created from the asset on every bind, including when a recycled holder
        // is bound again.
        fontViewHolder.fontLabel.setTypeface(Typeface.createFromAsset(fontViewHolder.fontLabel.getContext().getAssets(), "fonts/" + fontNames[position]));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontViewHolder(AnimUtils.inflate(parent, R.layout.item_fonts, parent, false));
    }

    @Override
    public int getItemCount() {
        return fontNames.length;
    }
}
