/*
 * Shows a rating prompt inflated from a layout, loading a native ad into its ad view on creation.
 * The rating bar and the create text open this app's store listing through openStorePage. The
 * create and cancel buttons each cancel the dialog, then, when a listener is set, post onRate or
 * onCancel to run 150 ms later on the current looper.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import app.util.AppUtils;

import app.ads.AdManager;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.iphonelauncher.launcher.R;

public class RateDialog extends Dialog {


	/**
	 * Null when built with the one-argument constructor; the button handlers then only cancel.
	 */
	public RateListener listener;





	public Activity activity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_rate);
        NativeAdView adView = findViewById(R.id.nativeAdView);
        TextView txtLoading = findViewById(R.id.txtLoading);
        AdManager.getInstance().loadNativeAd(activity, adView, txtLoading, true);
		RatingBar rateBar = (RatingBar) findViewById(R.id.rate_bar);
		rateBar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openStorePage(RateDialog.this);
			}
		});
		 TextView txtCreate = (TextView) findViewById(R.id.tv_create);
		 txtCreate.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// This listener is attached only to tv_create, so this check always passes and
					// each tap opens the store page.
					if (v.getId() == R.id.tv_create) {
						openStorePage(RateDialog.this);
					}
					cancel();
					if (listener != null) {
						// The callback runs at least 150 ms after cancel(), once this click
						// handler has returned.
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								listener.onRate();								
							}
						}, 150);
					}
	
					
				}
			});
		 	View btnCancel = findViewById(R.id.tv_cancel);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (v.getId() == R.id.tv_create) {
						openStorePage(RateDialog.this);
					}
					cancel();
					if (listener != null) {
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								listener.onCancel();								
							}
						}, 150);
					}
	
					
				}
			});
		
	}
	public RateDialog(Activity context) {
		super(context, R.style.Theme_Dialog);
		this.activity = context;
	}

	public RateDialog(Activity context, RateListener listener) {
		super(context, R.style.Theme_Dialog);
		this.listener = listener;
		this.activity = context;
	}
	
	public static void openStorePage(RateDialog dialog) {
		// Opens the store for the dialog context's own package name.
		AppUtils.openStore(dialog.getContext(), dialog.getContext().getPackageName());
	}
	public interface RateListener {
		public void onRate();
		public void onCancel();
	}

}
