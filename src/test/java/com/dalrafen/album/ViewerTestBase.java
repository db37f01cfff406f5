package com.dalrafen.album;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** Shared set-up of the viewer tests: a clean app state, image files and launches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ViewerTestBase {
	Application app;

	@Before
	public void cleanState() {
		app = RuntimeEnvironment.getApplication();
		FloatManager.imgStack.clear();
		ImageInfo.instance = null;
		ReflectionHelpers.setStaticField(FloatManager.class, "mWindowManager", null);
		// images load in the task itself, so that one idle of the main looper shows them
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
	}

	/** Writes a PNG of the given size and returns its path. */
	String image(String name, int width, int height) throws Exception {
		File file = new File(app.getCacheDir(), name + ".png");
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff336699);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}

	/** Sends a launch with this data to a LaunchReceiver, as ImageService's registration does. */
	void launch(String data) {
		Intent intent = new Intent(ImageService.ACTION_LAUNCH);
		if (data != null) {
			intent.putExtra("data", data);
		}
		new LaunchReceiver().onReceive(app, intent);
		idle();
	}

	static String floating(String files, int timeout) {
		return "\"data\":{\"files\":\"" + files + "\",\"timeout\":" + timeout
				+ ",\"autoplay\":false,\"left\":10,\"top\":20,\"width\":640,\"height\":480}";
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The floating viewers among the windows. */
	List<View> windows() {
		List<View> result = new ArrayList<View>();
		for (View v : ((ShadowWindowManagerImpl) shadowOf((WindowManager) app
				.getSystemService(Application.WINDOW_SERVICE))).getViews()) {
			if (v instanceof ImageDetail) {
				result.add(v);
			}
		}
		return result;
	}

	/** The "open" extras of the holder broadcasts sent so far. */
	List<Boolean> holderBroadcasts() {
		List<Boolean> result = new ArrayList<Boolean>();
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if (OSUtil.ACTION_HOLDER.equals(sent.getAction())) {
				result.add(sent.getBooleanExtra("open", false));
			}
		}
		return result;
	}
}
