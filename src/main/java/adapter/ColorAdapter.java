/*
 * Shows a grid of color swatches, five to a row, and reports the chosen entry to a
 * ColorSelectListener. The constructor fills allItems, the only list that binding, counting and
 * clicks read. It holds an optional leading null slot, then 26 three-stop gradient entries, then
 * one solid entry per value of the colorNumberList array; items and selectedItems are built
 * alongside it. Position 0 always shows a picker icon and opens a color wheel dialog, and the
 * chosen color is reported as a new entry. Every other position reports its allItems entry.
 * Binding draws an entry as a loaded image, a solid color or a gradient, depending on its fields.
 */
package adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.model2.CellPosition;
import app.model2.LabeledPosition;
import app.util.AnimUtils;

import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.iphonelauncher.launcher.R;

import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter {
    /**
     * All three lists are built in the constructor, but getItemCount, onBindViewHolder and the
     * click handler use allItems alone, so its order defines the positions.
     */
    public final ArrayList<LabeledPosition> items, selectedItems, allItems;
    public final ColorSelectListener listener;

    public interface ColorSelectListener {
        void onColorPicked(int position, LabeledPosition labeledPosition);
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        public final ImageView colorImage;

        public ColorViewHolder(final View itemView) {
            super(itemView);
            int dimen = (int) itemView.getResources().getDimension(R.dimen.pa_rv);
            // Each cell takes a fifth of the screen width once its margins on both sides are added
            // back, giving five per row. Example: 1080 px wide with an 8 px pa_rv gives 1080 / 5 -
            // 16 = 200 px, plus 8 + 8 of margin = 216 = 1080 / 5.
            final int w = itemView.getResources().getDisplayMetrics().widthPixels / 5 - dimen * 2;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
            params.setMargins(dimen, dimen, dimen, dimen);
            itemView.findViewById(R.id.cv).setLayoutParams(params);
            colorImage = itemView.findViewById(R.id.v_color);
            colorImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = ColorViewHolder.this.getAdapterPosition();
                    // Position 0 is the picker slot whatever allItems holds there, which matches
                    // the icon onBindViewHolder draws for it.
                    if (position == 0) {
                        Context context = colorImage.getContext();
                        ColorPickerDialogBuilder builder = new ColorPickerDialogBuilder(context);
                        builder.setTitle(colorImage.getContext().getString(R.string.choose_color));
                        builder.wheelType(1);
                        builder.density(12);
                        builder.setOnColorChangedListener(new OnColorChangedListener() {
                            @Override
                            public void onColorChanged(int selectedColor) {
                                // Nothing happens while the color is being changed.
                            }
                        });
                        builder.setPositiveButton(itemView.getContext().getString(R.string.ok_pre), new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                // The picked color is passed on; 0 means none was picked.
                                if (selectedColor != 0) {
                                    // Position 0 is reported with a fresh entry built from the
                                    // color, not with allItems.get(0), which is null.
                                    listener.onColorPicked(0, new LabeledPosition(new CellPosition(selectedColor), null));
                                }
                            }
                        });
                        builder.setNegativeButton(itemView.getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        // The dialog is built on each tap, so every tap on position 0 opens a
                        // fresh picker; the negative button only closes it.
                        builder.build().show();
                    } else {
                        // Other positions pass the allItems entry stored at the tapped position,
                        // read when the tap happens.
                        listener.onColorPicked(position, allItems.get(position));
                    }
                }
            });
        }
    }

    public ColorAdapter(Context context, boolean withoutAdd, ColorSelectListener listener) {
        this.listener = listener;
        items = new ArrayList<>();
        selectedItems = new ArrayList<>();
        allItems = new ArrayList<>();

        // items begins with two null slots and selectedItems with one, ahead of the resource
        // colors added below; allItems gets its null slot only when withoutAdd is false.
        items.add(null);
        items.add(null);
        selectedItems.add(null);
        // With withoutAdd true, allItems holds only the resource colors, and the first of them
        // takes position 0, where the picker icon is drawn instead.
        if (!withoutAdd) {
            allItems.add(null);
            ArrayList<CellPosition> iphoneWallpapers = new ArrayList<>();
            iphoneWallpapers.add(new CellPosition(Color.parseColor("#6CC6F3"), Color.WHITE, Color.parseColor("#F29BF5")));
            iphoneWallpapers.add(new CellPosition(Color.parseColor("#fcfa67"), Color.parseColor("#8cfc6b"), Color.parseColor("#54d169")));
            iphoneWallpapers.add(new CellPosition(Color.parseColor("#feb16d"), Color.parseColor("#e33981"), Color.parseColor("#ba3a69")));
            iphoneWallpapers.add(new CellPosition(Color.parseColor("#ffa3d5"), Color.parseColor("#d76aff"), Color.parseColor("#7d17a2")));
            iphoneWallpapers.add(new CellPosition(Color.parseColor("#5ff9ff"), Color.parseColor("#34e3af"), Color.parseColor("#29b58b")));
            iphoneWallpapers.add(new CellPosition(Color.parseColor("#b9c3ff"), Color.parseColor("#14c1e0"), Color.parseColor("#009fd5")));
            iphoneWallpapers.add(new CellPosition(Color.parseColor("#e1ff7e"), Color.parseColor("#ff9d00"), Color.parseColor("#e58f52")));
            iphoneWallpapers.add(new CellPosition(Color.parseColor("#74276c"), Color.parseColor("#c53364"), Color.parseColor("#fd8263")));
            iphoneWallpapers.add(new CellPosition(Color.parseColor("#274b74"), Color.parseColor("#8233c5"), Color.parseColor("#e863fd")));
            iphoneWallpapers.add(new CellPosition(Color.parseColor("#574bcd"), Color.parseColor("#2999ad"), Color.parseColor("#41e975")));
            iphoneWallpapers.add(new CellPosition(Color.parseColor("#363553"), Color.parseColor("#903775"), Color.parseColor("#e8458b")));
            iphoneWallpapers.add(new CellPosition(Color.parseColor("#5c2774"), Color.parseColor("#335cc5"), Color.parseColor("#637ffd")));
            iphoneWallpapers.add(new CellPosition(Color.parseColor("#ea5a6f"), Color.parseColor("#de791e"), Color.parseColor("#fccf3a")));
            iphoneWallpapers.add(new CellPosition(Color.parseColor("#f17b41"), Color.parseColor("#e05ba2"), Color.parseColor("#cd4bc9")));
            iphoneWallpapers.add(new CellPosition(Color.parseColor("#8929ad"), Color.parseColor("#436aac"), Color.parseColor("#43b7b8")));
            iphoneWallpapers.add(new CellPosition(Color.parseColor("#276174"), Color.parseColor("#33c58e"), Color.parseColor("#63fd88")));
            iphoneWallpapers.add(new CellPosition(Color.parseColor("#274b74"), Color.parseColor("#8233c5"), Color.parseColor("#e963fd")));
            iphoneWallpapers.add(new CellPosition(Color.parseColor("#879af2"), Color.parseColor("#d3208b"), Color.parseColor("#fda000")));
            iphoneWallpapers.add(new CellPosition(Color.parseColor("#07a3b2"), Color.WHITE, Color.parseColor("#d9ecc7")));
            iphoneWallpapers.add(new CellPosition(Color.parseColor("#849b5c"), Color.WHITE, Color.parseColor("#bfffc7")));
            iphoneWallpapers.add(new CellPosition(Color.parseColor("#eae5c9"), Color.WHITE, Color.parseColor("#6cc6cb")));
            iphoneWallpapers.add(new CellPosition(Color.parseColor("#eef3d2"), Color.WHITE, Color.parseColor("#fc8884")));
            iphoneWallpapers.add(new CellPosition(Color.parseColor("#50d5b7"), Color.WHITE, Color.parseColor("#067d68")));
            iphoneWallpapers.add(new CellPosition(Color.parseColor("#b51f1a"), Color.WHITE, Color.parseColor("#f98ef6")));
            iphoneWallpapers.add(new CellPosition(Color.parseColor("#9fa5d5"), Color.WHITE, Color.parseColor("#e8f5c8")));
            iphoneWallpapers.add(new CellPosition(Color.parseColor("#014871"), Color.WHITE, Color.parseColor("#a0ebcf")));
            // Each gradient is wrapped once, and the same LabeledPosition object goes into both
            // items and allItems.
            for (CellPosition c : iphoneWallpapers) {
                LabeledPosition labeledPosition = new LabeledPosition(c, null);
                items.add(labeledPosition);
                allItems.add(labeledPosition);
            }
        }
        // Each resource color gets three separate entries, one per list, all built from the same
        // color value.
        for (int a : context.getResources().getIntArray(R.array.colorNumberList)) {
            items.add(new LabeledPosition(new CellPosition(a), null));
            selectedItems.add(new LabeledPosition(new CellPosition(a), null));
            allItems.add(new LabeledPosition(new CellPosition(a), null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
        if (position == 0) {
            colorViewHolder.colorImage.setBackgroundColor(0);
            colorViewHolder.colorImage.setImageResource(R.drawable.ic_color);
        } else if (position == 1 && allItems.get(position) == null) {
            colorViewHolder.colorImage.setBackgroundColor(0);
            colorViewHolder.colorImage.setImageResource(R.drawable.ic_add_avatar);
        } else {
            final LabeledPosition labeledPosition = allItems.get(position);
            // A non-null label is handed to Glide as the image source and takes precedence over
            // the cell colors.
            if (labeledPosition.label != null) {
                colorViewHolder.colorImage.setBackgroundColor(0);
                com.bumptech.glide.Glide.with(colorViewHolder.colorImage.getContext())
                        .load(labeledPosition.label)
                        .into(colorViewHolder.colorImage);
            } else if (labeledPosition.cell.row == -1 && labeledPosition.cell.column == -1) {
                colorViewHolder.colorImage.setImageResource(0);
                colorViewHolder.colorImage.setBackgroundColor(labeledPosition.cell.page);
            } else {
                colorViewHolder.colorImage.setBackgroundColor(0);
                // The gradient runs from top left to bottom right. It has three stops (page, row,
                // column) when row is set, or two stops (page, column) when row is -1.
                colorViewHolder.colorImage.setImageDrawable(
                        labeledPosition.cell.row != -1 ?
                                new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{labeledPosition.cell.page, labeledPosition.cell.row, labeledPosition.cell.column})
                                : new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{labeledPosition.cell.page, labeledPosition.cell.column}));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorViewHolder(AnimUtils.inflate(parent, R.layout.item_color, parent, false));
    }

    @Override
    public int getItemCount() {
        // The count follows allItems, including its leading null slot when there is one.
        return allItems.size();
    }
}
