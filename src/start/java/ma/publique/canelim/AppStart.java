package ma.publique.canelim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import dataserver.DataServer;

/**
 * The start, the host's part and no more: the data server from stubs/ up on this machine, the
 * manifest's launcher activity launched under Robolectric, every activity it starts brought up on
 * top, the main looper and the background work let settle, and a PNG of each activity's screen.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String server = context.getString(R.string.authServer);
		DataServer dataServer = new DataServer(Integer.parseInt(server.split(":")[1]),
				new File(System.getProperty("data", "src/main/assets/importData.json"))).start();
		try {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			List<Activity> activities = new ArrayList<Activity>();
			activities.add(launch(intent));
			Intent next;
			while ((next = shadowOf(activities.get(activities.size() - 1)).getNextStartedActivity()) != null) {
				activities.add(launch(next));
			}
			settle();
			File dir = new File("target/screens");
			dir.mkdirs();
			for (Activity activity : activities) {
				View root = activity.getWindow().getDecorView();
				Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
				root.draw(new Canvas(bitmap));
				File png = new File(dir, activity.getClass().getSimpleName() + ".png");
				FileOutputStream out = new FileOutputStream(png);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				System.out.println("screen: " + png.getAbsolutePath());
			}
		} finally {
			dataServer.stop();
		}
	}

	private static Activity launch(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** Lets the main looper and the background tasks (imports, loaders) run out. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}
}
