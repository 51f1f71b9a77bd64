/*
 * Draws a brightness glyph: a disc at the view centre and eight rays whose length follows the
 * inherited progress, all sized from the smaller screen dimension.
 */
package app.volume.panel;

import android.content.Context;
import android.graphics.Canvas;

import app.launcher.LauncherUtils;
import app.util.AnimUtils;

public class BrightnessIcon extends StatusIconView
{
	public BrightnessIcon(Context context)
	{
		super(context);
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		final int min = LauncherUtils.getMinScreenSize(getContext());
		final float r = min * 4f/200;
		// Ray length is linear in progress: with a 1000 px minimum and progress 50, sr = 1000 × 50
		// × 1.6 / 10000 = 8 px; at progress 0 no rays are drawn.
		final float sr = min * progress * 1.6f / 10000;
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, r, paint);
		if(sr > 0)
		{
			canvas.save();
			for(int i = 0; i < 359; i += 45)
			{
				// Rotations pile up until restore, so the total turns 0, 45, 135, 270, 450, 675,
				// 945 and 1260 degrees land on eight distinct 45° positions.
				canvas.rotate(i, getWidth() / 2, getHeight() / 2);
				float startpos = AnimUtils.subtractScaled(min, 1.1f, 100, getHeight() / 2f - r);
				canvas.drawLine(getWidth() / 2,startpos,getWidth() / 2,
					startpos - sr,
					paint);
			}
			canvas.restore();
		}
	}

	public void setColor(int color)
	{
		paint.setColor(color);
	}

}
