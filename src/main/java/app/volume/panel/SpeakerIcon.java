/*
 * Draws a speaker glyph whose body outline and wave path are rebuilt from progress. setProgress
 * clears both paths and recomputes the horizontal offset, and the next onDraw appends the body
 * plus either up to three right-facing arcs or, at zero, a slash stroked twice. Every size derives
 * from the smaller screen dimension, read once per instance.
 */
package app.volume.panel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import app.launcher.LauncherUtils;
import app.util.AnimUtils;

public class SpeakerIcon extends StatusIconView
{
	public final Path bodyPath = new Path();
	public final Path wavePath = new Path();
	public final float screenSize = LauncherUtils.getMinScreenSize(getContext());
	public float offset;
	public SpeakerIcon(Context context)
	{
		super(context);
		paint.setDither(true);
		paint.setPathEffect(new CornerPathEffect(screenSize / 150));
		paint.setAntiAlias(true);
		paint.setStrokeWidth(screenSize / 250);
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// x is the edge the outline starts and ends on; it moves left by offset as progress rises.
		float x = getWidth() / 2 - offset + screenSize * 1.5f/100;
		bodyPath.moveTo(x,getHeight() / 2);
		bodyPath.lineTo(x, getHeight() / 2 - screenSize * 2.8f/100);
		bodyPath.lineTo(AnimUtils.subtractScaled(screenSize, 1.8f, 100, x),getHeight() / 2 - screenSize * 1.19f/100);
		bodyPath.lineTo(AnimUtils.subtractScaled(screenSize, 3.4f, 100, x),getHeight() / 2 - screenSize * 1.19f/100);
		bodyPath.lineTo(AnimUtils.subtractScaled(screenSize, 3.4f, 100, x),getHeight() / 2 + screenSize * 1.19f/100);
		bodyPath.lineTo(AnimUtils.subtractScaled(screenSize, 1.8f, 100, x),getHeight() / 2 + screenSize * 1.19f/100);
		bodyPath.lineTo(x, getHeight() / 2 + screenSize * 2.8f/100);
		bodyPath.lineTo(x, getHeight() / 2);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(bodyPath, paint);
		if(progress != 0)
		{
			// up to three sound waves, fewer at lower volume
			for(int i = 0; i < 3; i++)
			{
				float r = AnimUtils.subtractScaled(screenSize,i,100,offset * 1.5f);
				if(r <= 0)
				{
					break;
				}
				r *= 2;
				// Each arc's oval runs from r/5 left of x to r right of x and is 1.5r tall;
				// starting at -45° and sweeping 90° keeps only the part facing right.
				wavePath.addArc(x - r / 5, getHeight() / 2 - r * 3/4, x + r, getHeight() / 2 + r * 3/4,-45,90);
			}
			paint.setStyle(Paint.Style.STROKE);
		}
		else
		{
			// muted: a slash across the speaker
			float r = screenSize * 2.1f/100;
			float c = 3 * r /2;
			wavePath.moveTo(getWidth() / 2 - c, getHeight() / 2 - r);
			wavePath.lineTo(getWidth() / 2 + c, getHeight() / 2 + r);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(screenSize / 80);
			// The slash is stroked first thick and dark, then again below at the normal width in a
			// lighter colour; the width is restored, but paint keeps that lighter colour
			// afterwards.
			paint.setColor(Color.parseColor("#80333333"));
			canvas.drawPath(wavePath, paint);
			paint.setStrokeWidth(screenSize / 250);
			paint.setColor(Color.parseColor("#e0888888"));
		}
		canvas.drawPath(wavePath, paint);
	}
	@Override
	public void setProgress(int progress)
	{
		bodyPath.reset();
		wavePath.reset();
		// Offset is linear in progress: a 1000 px screen at progress 50 gives 1000 × 50 × 2 /
		// 10000 = 10 px, which shifts the body left by that much.
		offset = progress * screenSize * 2f / 10000;
		super.setProgress(progress);
	}

}
