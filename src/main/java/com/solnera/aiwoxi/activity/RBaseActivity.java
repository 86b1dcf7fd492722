/*
 * Base for the app's screens: hides the action bar and gives each subclass one loading dialog
 * controlled through setLoading. Each show starts a 40-second timer thread, and it dismisses the
 * dialog only if the dialog has not been hidden or shown again since. Subclasses must call
 * super.onCreate before setLoading, because the dialog is built there.
 */
package com.solnera.aiwoxi.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.solnera.aiwoxi.R;
import com.solnera.aiwoxi.view.LoadingDialog;

public abstract class RBaseActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initTitleBar();
		initLoading();
	}

	private void initTitleBar() {
		ActionBar bar = getSupportActionBar();
		bar.hide();

	}

	private Dialog loadingS;
	/**
	 * True from a show until setLoading(false); a timer dismisses the dialog only while this is
	 * still true.
	 */
	private volatile boolean loadingSomething = false;
	private volatile int loadingShows = 0; // counts shows, so a timer closes only its own show

	private void initLoading() {

		loadingS = new LoadingDialog(this, R.layout.dialog_sloading,
				R.style.progress_sdialog);

		loadingS.setContentView(R.layout.dialog_sloading);

		loadingS.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				loadingSomething = true;
				final int show = ++loadingShows;

				Thread t = new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(outTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						if (loadingSomething && show == loadingShows) {
							loadingS.dismiss();
						}

					}
				});
				t.start();
			}
		});
	}

	private final int outTime = 40000;

	/**
	 * Does nothing before initLoading has run. show triggers onShow, which increments
	 * loadingShows, so a later show makes earlier timers skip their dismiss.
	 */
	public void setLoading(boolean b) {
		if (loadingS != null) {
			if (b) {
				loadingS.show();
			} else {
				loadingS.dismiss();
			}
			loadingSomething = b;
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialog before the window is torn down.
		setLoading(false);

		super.onDestroy();
	}

}
