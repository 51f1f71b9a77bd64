/*
 * Fills a given RelativeLayout with six volume sliders, one per audio stream, each with a text
 * label above it. They are laid out around a centred spacer, as one row in landscape or as two
 * rows of three in portrait. Each slider's id encodes its stream, so the one shared listener can
 * map a touch straight to AudioManager.setStreamVolume. Sizes come from the smaller screen
 * dimension.
 */
package app.volume.panel;

import android.content.Context;
import android.media.AudioManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.launcher.LauncherUtils;
import app.util.AnimUtils;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

public class VolumePanel
{
	/**
	 * Shared by every slider. Progress is a percentage, so with a stream maximum of 7 and progress
	 * 50 the volume becomes 7 × 50 / 100 = 3, with integer division rounding down; no flags are
	 * passed.
	 */
	public final ProgressListener volumeListener = new ProgressListener()
	{
		@Override
		public void onVolumeChange(View view, int progress)
		{
			// slider ids are the stream type plus 1000
			audioManager.setStreamVolume(view.getId() - 1000, 
				audioManager.getStreamMaxVolume(view.getId() - 1000) * progress / 100, 0);
		}

		@Override
		public void onTouchStart()
		{

		}

		@Override
		public void onTouchEnd()
		{

		}

		@Override
		public void onLongClick(View view)
		{

		}
	};

	public final RelativeLayout container;
	public final AudioManager audioManager;
	public VolumePanel(RelativeLayout root, boolean portrait)
	{
		container = root;
		audioManager = (AudioManager) root.getContext().getSystemService(Context.AUDIO_SERVICE);
		int ss = LauncherUtils.getMinScreenSize(root.getContext());
		int vss;
		int hms;
		int gap;
		// Slider width vss, height hms and spacing gap: with a 1000 px minimum, landscape gives
		// 190, 600 and 100, and portrait gives 220, 550 and 80.
		if(!portrait)
		{
			vss = ss * 19 / 100;
			hms = vss * 60 / 19;
			gap = ss / 10;
		}
		else
		{
			vss = ss * 22 / 100;
			hms = vss * 5 / 2;
			gap = ss * 8 / 100;
		}
		// createSlider already adds each label to root, anchored to its slider's id; the sliders
		// themselves are added below, and RelativeLayout resolves those id rules among siblings at
		// layout time.
		RelativeLayout c = createSlider(vss, AudioManager.STREAM_VOICE_CALL, R.string.volume_call);
		RelativeLayout se = createSlider(vss, AudioManager.STREAM_SYSTEM, R.string.volume_system);
		RelativeLayout r = createSlider(vss, AudioManager.STREAM_RING, R.string.volume_ring);
		RelativeLayout m = createSlider(vss, AudioManager.STREAM_MUSIC, R.string.volume_music);
		RelativeLayout a = createSlider(vss, AudioManager.STREAM_ALARM, R.string.volume_alarm);
		RelativeLayout n = createSlider(vss, AudioManager.STREAM_NOTIFICATION, R.string.volume_notification);
		RelativeLayout.LayoutParams p;
		if(!portrait)
		{
			// single row, split by a spacer in the middle
			View v = new View(root.getContext());
			// Sliders anchor to this spacer's id, which stays apart from the slider ids, since
			// those are 1000 plus a stream type.
			v.setId(120);
			p =  new RelativeLayout.LayoutParams(gap, -1);
			p.addRule(RelativeLayout.CENTER_HORIZONTAL);
			root.addView(v, p);
			
			// Call, system and ring chain leftwards from the spacer, and music, alarm and
			// notification chain rightwards, with gap margins between them.
			p = new RelativeLayout.LayoutParams(vss, hms);
			p.addRule(RelativeLayout.CENTER_VERTICAL);
			p.addRule(RelativeLayout.START_OF, v.getId());
			root.addView(c, p);
			
			p = new RelativeLayout.LayoutParams(vss, hms);
			p.addRule(RelativeLayout.CENTER_VERTICAL);
			p.addRule(RelativeLayout.START_OF, c.getId());
			p.setMargins(0,0,gap,0);
			root.addView(se, p);
			
			p = new RelativeLayout.LayoutParams(vss, hms);
			p.addRule(RelativeLayout.CENTER_VERTICAL);
			p.addRule(RelativeLayout.START_OF, se.getId());
			p.setMargins(0,0,gap,0);
			root.addView(r, p);
			
			p = new RelativeLayout.LayoutParams(vss, hms);
			p.addRule(RelativeLayout.CENTER_VERTICAL);
			p.addRule(RelativeLayout.END_OF, v.getId());
			root.addView(m, p);
			
			p = new RelativeLayout.LayoutParams(vss, hms);
			p.addRule(RelativeLayout.CENTER_VERTICAL);
			p.addRule(RelativeLayout.END_OF, m.getId());
			p.setMargins(gap,0,0,0);
			root.addView(a, p);
			
			p = new RelativeLayout.LayoutParams(vss, hms);
			p.addRule(RelativeLayout.CENTER_VERTICAL);
			p.addRule(RelativeLayout.END_OF, a.getId());
			p.setMargins(gap,0,0,0);
		}
		else
		{
			// two rows, above and below a spacer in the middle
			View v = new View(root.getContext());
			v.setId(120);
			// A full-width spacer 24% of the short side tall (240 px on a 1000 px side) is centred
			// vertically; one row sits above it and the other below.
			p =  new RelativeLayout.LayoutParams(-1, ss * 24 / 100);
			p.addRule(RelativeLayout.CENTER_VERTICAL);
			root.addView(v, p);
			
			p =  AnimUtils.paramsWithRule(vss, hms, RelativeLayout.CENTER_HORIZONTAL);
			p.addRule(RelativeLayout.ABOVE, v.getId());
			p.setMargins(gap,0,gap,0);
			root.addView(c, p);
			
			p =  new RelativeLayout.LayoutParams(vss, hms);
			p.addRule(RelativeLayout.ABOVE, v.getId());
			p.addRule(RelativeLayout.START_OF, c.getId());
			root.addView(se, p);
			
			p = new RelativeLayout.LayoutParams(vss, hms);
			p.addRule(RelativeLayout.ABOVE, v.getId());
			p.addRule(RelativeLayout.END_OF, c.getId());
			root.addView(r, p);
			
			p = new RelativeLayout.LayoutParams(vss, hms);
			p.addRule(RelativeLayout.CENTER_HORIZONTAL);
			p.addRule(RelativeLayout.BELOW, v.getId());
			p.setMargins(gap,0,gap,0);
			root.addView(m, p);
			
			p = new RelativeLayout.LayoutParams(vss, hms);
			p.addRule(RelativeLayout.BELOW, v.getId());
			p.addRule(RelativeLayout.START_OF, m.getId());
			root.addView(a, p);
			
			p = new RelativeLayout.LayoutParams(vss, hms);
			p.addRule(RelativeLayout.BELOW, v.getId());
			p.addRule(RelativeLayout.END_OF, m.getId());
		}
		// Whichever branch ran, p is left holding the notification slider's params.
		root.addView(n,p);
	}
	
	/**
	 * Builds one slider and its label for a stream and returns the slider for the caller to place;
	 * the label goes into container at once.
	 */
	public final VolumeSlider createSlider(int size, int streamType, int labelRes)
	{
		VolumeSlider s = new VolumeSlider(container.getContext());
		s.setId(streamType + 1000);
		s.setAlpha(1);
		s.setOnProgressChange(volumeListener);
		SpeakerIcon v = new SpeakerIcon(container.getContext());
		// The icon must be attached before setProgress below, because VolumeSlider.setProgress
		// forwards the level only to a non-null icon.
		s.setBaseViewStatusOut(v);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(size, size);
		p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		s.addView(v, p);
		int cur = audioManager.getStreamVolume(streamType);
		int maxes = audioManager.getStreamMaxVolume(streamType);
		// Current volume as a percentage: 5 of 15 gives 33. A stream whose maximum is 0 would make
		// this division throw ArithmeticException.
		s.setProgress(cur * 100 / maxes);
		TextView tips = new TextM(container.getContext());
		tips.setTextColor(-1);
		tips.setText(labelRes);
		// Label text is size / 7.5 px, so a 190 px slider gets about 25 px text; the bottom margin
		// of size / 5 lifts the label clear of the slider.
		tips.setTextSize(TypedValue.COMPLEX_UNIT_PX, size / 7.5f);
		tips.setGravity(Gravity.CENTER_HORIZONTAL);
		tips.setSingleLine();
		p = new RelativeLayout.LayoutParams(-1, -2);
		p.addRule(RelativeLayout.ALIGN_START, s.getId());
		p.addRule(RelativeLayout.ALIGN_END, s.getId());
		p.addRule(RelativeLayout.ABOVE, s.getId());
		p.setMargins(0,0,0,size / 5);
		container.addView(tips, p);
		return s;
	}
}
