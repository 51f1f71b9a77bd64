/*
 * Builds a settings panel with width, height and opacity sliders plus a color picker, and reports
 * every change to a SizeListener. setupSize stacks the views in a chain: the done button, then
 * each label with its slider below it. It also seeds the sliders from an existing width, height
 * and ARGB color. onSeekChanged maps slider percentages back to pixel sizes or an alpha, using the
 * same screen-width ranges in reverse. The color's RGB and the alpha live in separate fields and
 * are recombined on every report, so picking a color keeps the slider's opacity and moving the
 * slider keeps the chosen color.
 */
package app.launcher.cell;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import app.lock.view.ProgressSlider;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextB;

public class ColorSizePanel extends BaseSettingsPanel implements ProgressSlider.OnSliderChangeListener{

    /**
     * Receives every size and color report; setSizeResult must run before any slider moves or a
     * color is picked, because the listener is called without a null check.
     */
    public SizeListener sizeListener;

    /**
     * RGB of the current color; setupSize stores it fully opaque and the picker stores the picked
     * value, but only its red, green and blue ever reach the listener.
     */
    public int color;
    /**
     * Opacity from 0 to 255, taken from sizes[2] in setupSize and from the alpha slider
     * afterwards.
     */
    public int alpha;

    /**
     * The opacity slider, assigned in setupSize; the picker's OK handler repaints it, so the
     * picker must not be used before setupSize has run.
     */
    public ProgressSlider colorBar;

    public ColorSizePanel(Context activity) {
        super(activity);
    }

    @Override
    public void onSeekChanged(ProgressSlider slider){
        // padding is the smallest size either dimension can report, and slider 0 maps to it.
        // Example on a 1080 px screen: padding 43 and width range 486, so 50 % gives 50*486/100+43
        // = 286.
        int screenW = getResources().getDisplayMetrics().widthPixels;
        int padding = screenW / 25;
        int id = slider.getId();
        // The ids are the ones setupSize gives each slider; the clamps keep results inside
        // padding..padding+max even if progress leaves 0..100.
        if (id == 0x7A){
            int max = screenW * 45 / 100;
            int width = (int)(slider.getProgress() * max / 100 + padding);
            if (width < padding){
                width = padding;
            } else if (width > padding + max){
                width = padding + max;
            }
            sizeListener.onWidthChanged(width);
        } else if (id == 0xDF){
            // The height range is 6 % of the screen width, which is 64 px at 1080, so 50 % gives
            // 32+43 = 75.
            int max = screenW * 6 / 100;
            int height = (int)(slider.getProgress() * max / 100 + padding);
            if (height < padding){
                height = padding;
            } else if (height > padding + max){
                height = padding + max;
            }
            sizeListener.onHeightChanged(height);
        } else if (id == 0x80){
            // Scaled by 256 rather than 255, so 100 % gives 256 and is clamped to 255; 50 % gives
            // 128.
            alpha = (int)(slider.getProgress() * 256 / 100);
            if (alpha < 0){
                alpha = 0;
            } else if (alpha > 255){
                alpha = 255;
            }
            sizeListener.onColorChanged(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
        }
    }

    @Override
    public void onProgressChanged(View slider , long progress){

    }

    /**
     * Adds a 0–100 slider whose height is 12 % of the screen width, placed below top with side
     * margins of a twentieth of the width, and sends its changes to this panel. top must already
     * have an id for the BELOW rule to place it.
     */
    public final ProgressSlider createSeekBar(int id, boolean isColor, View top){
        int screenW = getResources().getDisplayMetrics().widthPixels;
        int margin  = screenW / 20;
        ProgressSlider seekBar  = new ProgressSlider(getContext());
        seekBar.setId(id);
        seekBar.setMax(100);
        if (isColor) {
            seekBar.useColorStyle();
        } else {
            seekBar.useDefaultStyle();
        }
        seekBar.setOnSeekBarChange(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenW * 12 / 100);
        layoutParams.setMargins(margin, 0, margin, 0);
        layoutParams.addRule(RelativeLayout.BELOW, top.getId());
        container.addView(seekBar, layoutParams);
        return seekBar;
    }

    /**
     * Adds a black label below depended, with text 3.5 % of the screen width; the returned view
     * then anchors the slider beneath it.
     */
    public final TextB createLabel(int text , int id , View depended){
        int screenW = getResources().getDisplayMetrics().widthPixels;
        int uniW    = screenW / 20;

        TextB textView  = new TextB(getContext());
        textView.setText(text);
        textView.setId(id);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenW * 3.5f / 100);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(uniW, uniW/2, uniW/8, 0);
        layoutParams.addRule(RelativeLayout.BELOW, depended.getId());
        container.addView(textView, layoutParams);
        return textView;
    }

    public void setSizeResult(SizeListener listener){
        sizeListener = listener;
    }

    /**
     * sizes must hold at least three entries: width in px, height in px and an ARGB color.
     */
    @SuppressLint("ResourceType")
    public void setupSize(int[] sizes){
        int screenW = getResources().getDisplayMetrics().widthPixels;
        int uniW    = screenW / 20;

        TextB button = new TextB(getContext());
        button.setId(0x78);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        button.setText(R.string.done);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenW * 3.5f / 100);
        button.setTextColor(Color.parseColor("#3478f6"));
        button.setPadding(uniW , uniW , uniW , uniW);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        container.addView(button, params);
        ImageView v = new ImageView(getContext());
        // The color icon spans the done button's height through the ALIGN_TOP and ALIGN_BOTTOM
        // rules, is two units wide and is inset one unit from the start.
        v.setId(0x2B67);
        v.setImageResource(R.drawable.ic_color);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerDialogBuilder builder = new ColorPickerDialogBuilder(getContext());
                builder.setTitle(getContext().getString(R.string.choose_color));
                builder.wheelType(1);
                builder.density(12);
                builder.setOnColorChangedListener(new OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int selectedColor) {
                    }
                });
                builder.setPositiveButton(getContext().getString(R.string.ok_pre), new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // A pick of 0 is ignored and color stays as it was; otherwise only the
                        // pick's RGB is combined with the slider alpha before reporting.
                        if(selectedColor != 0){
                            color = selectedColor ;
                            sizeListener.onColorChanged(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
                            colorBar.setColorSeekbar(color);
                        }
                    }
                });
                builder.setNegativeButton(getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                Dialog colorPicker = builder.build();
                colorPicker.show();
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(uniW * 2 , RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP , button.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM , button.getId());
        layoutParams.setMargins(uniW,0,0,0);
        container.addView(v, layoutParams);

        registerView(button);

        // Each call nests createLabel, so the label is added first and the slider goes under it;
        // the order button, width, height, alpha fixes the vertical stack.
        ProgressSlider widthBar  = createSeekBar(0x7A, false, createLabel(R.string.width  , 0x79, button));
        registerView(widthBar);
        ProgressSlider heightBar = createSeekBar(0xDF, false, createLabel(R.string.height , 0xDE, widthBar));
        colorBar   = createSeekBar(0x80, true, createLabel(R.string.alpha  , 0x7F, heightBar));
        int padding = screenW / 25;
        // Inverse of onSeekChanged: on a 1080 px screen, (286-43)*100/486 = 50, done in long
        // arithmetic.
        widthBar.setProgress((long)(sizes[0]-padding)*100/(screenW*45/100));
        heightBar.setProgress((long)(sizes[1]-padding)*100/(screenW*6/100));
        alpha = Color.alpha(sizes[2]);
        color = Color.rgb(Color.red(sizes[2]), Color.green(sizes[2]), Color.blue(sizes[2]));
        colorBar.setColorSeekbar(color);
        // alpha*100/256 mirrors the *256/100 in onSeekChanged, so 128 gives 50 and 255 gives 99.
        colorBar.setProgress((long) alpha*100/256);
    }

    /**
     * Callbacks from the panel: sizes in pixels and the color as a full ARGB int.
     */
    public interface SizeListener {
        void onWidthChanged(int width);
        void onHeightChanged(int height);
        void onColorChanged(int color);
    }
}
