/*
 * Shows a titled dialog listing NamedValue items in a vertical RecyclerView rendered by
 * VideoConfigAdapter with the constructor's view type. The constructor only stores its arguments;
 * onCreate inflates the layout, sets the title, makes the cancel view cancel the dialog, and
 * attaches the adapter.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.VideoConfigAdapter;
import app.model2.NamedValue;

import com.iphonelauncher.launcher.R;

import java.util.ArrayList;

public class VideoListDialog extends Dialog {

	
	public final String title;
	/**
	 * Passed unchanged to VideoConfigAdapter's constructor.
	 */
	public final int viewType;
	public final ArrayList<NamedValue> items;
	public final VideoDialogListener listener;
	
	public interface VideoDialogListener {
		}

	/**
	 * The adapter's listener; a picked row reaches this dialog's own listener through it.
	 */
	public class ConfigListener implements VideoConfigAdapter.VideoConfigListener {
		/**
		 * Captures the enclosing dialog so the adapter-side listener can reach it.
		 */
		public final VideoListDialog dialog = VideoListDialog.this;
	}
	
	public VideoListDialog(Context context, int viewType, String title,  ArrayList<NamedValue> items, VideoDialogListener listener) {
		super(context);
		
		this.viewType = viewType;
		this.title = title;
		this.items = items;
		this.listener = listener;
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_video);
		TextView txtTitle = (TextView) findViewById(R.id.tv_title);
		txtTitle.setText(title);
		View btnCancel = findViewById(R.id.tv_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
		// The adapter gets an anonymous ConfigListener, which carries the enclosing dialog through
		// its dialog field.
		VideoConfigAdapter adapter = new VideoConfigAdapter(viewType, items, new ConfigListener() {
			
			

		});
		rv.setAdapter(adapter);
		// LinearLayoutManager defaults to a vertical, single-column list.
		rv.setLayoutManager(new LinearLayoutManager(getContext()));
	}
}
