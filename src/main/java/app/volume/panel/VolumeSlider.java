/*
 * A touch-driven slider that keeps a ColorTrack and an optional status icon at the same progress
 * and reports chosen values to a ProgressListener. When asked to apply to a MusicEvent, it
 * replaces the event's detail layout with a brightness ConfigPanel or a full VolumePanel,
 * depending on the icon's type.
 */
package app.volume.panel;

import android.content.Context;

import app.ui.MusicEvent;
import app.ui.panel.BaseMusicView;

public class VolumeSlider extends BaseMusicView
{

	public final ColorTrack bar;
	public ProgressListener progressListener;
	public StatusIconView levelView;
	public int index;
	public VolumeSlider(Context context)
	{
		super(context);
		setBackgroundColor(0);
		bar = new ColorTrack(context);
		addView(bar, -1, -1);
		// Dragging only moves the bar's pointer. The listener hears the value when onEderEvent
		// fires and on a single click, which moves the pointer first.
		setOnTouchListener(new TouchHandler(context, new TouchHandler.TouchListener(){
				public boolean onTouch(int x, int y)
				{
					return true;
				}

				public void onTouching(int x, int y, int delta)
				{
					bar.setPointer(x,y);
				}

				public void onEderEvent(int x, int y)
				{
					if(progressListener != null)
					{
						progressListener.onVolumeChange(VolumeSlider.this, bar.getProgress());
					}
				}

				public void onSingleClick(int x, int y)
				{
					bar.setPointer(x,y);
					if(progressListener != null)
					{
						progressListener.onVolumeChange(VolumeSlider.this, bar.getProgress());
					}
				}

				public void onLongClick(int x, int y)
				{
				}

				public void onEnableChange(boolean enabled)
				{
				}
			
		}));
	}
	
	@Override
	public boolean applyPanel(MusicEvent panel)
	{
		// Without an icon there is no type to choose a panel by, so the event is left untouched
		// and false is returned.
		if(levelView == null)
		{
			return false;
		}
		// Both branches clear and attach the detail layout before building the new panel into it,
		// then show it.
		if(levelView instanceof BrightnessIcon)
		{
			panel.detailShown = true;
			panel.detailLayout.removeAllViews();
			panel.addView(panel.detailLayout,-1,-1);
			new ConfigPanel(panel, panel.detailLayout, panel.portrait, panel.brightnessSlider.getProgress(), panel.brightnessOption);
			panel.showDetail();
		}
		else
		{
			panel.detailShown = true;
			panel.detailLayout.removeAllViews();
			panel.addView(panel.detailLayout,-1,-1);
			new VolumePanel(panel.detailLayout, panel.portrait);
			panel.showDetail();
		}
		return true;
	}
	public void setOnProgressChange(ProgressListener listener)
	{
		progressListener = listener;
	}
	/**
	 * Keeps the icon in step with the bar; calls made before setBaseViewStatusOut update only the
	 * bar.
	 */
	public void setProgress(int progress)
	{
		bar.setProgress(progress);
		if(levelView != null)
		{
			levelView.setProgress(progress);
		}
	}

	public int getProgress()
	{
		return bar.getProgress();
	}

	public void setRa(float ra)
	{
		bar.setRa(ra);
	}

	public void setBaseViewStatusOut(StatusIconView view)
	{
		levelView = view;
	}
	
}
