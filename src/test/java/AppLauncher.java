/*
 * Robolectric run that starts the app's launcher activity under the real application class. It
 * prints the visible text and list rows of the window's view tree and writes a PNG of the window.
 * StandInServer is started once before the activity is built.
 */
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.common.application.PublicApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the app for a person (not a test): mvn -q test -Dtest=AppLauncher. Prints the screen's texts, saves target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PublicApplication.class)
public class AppLauncher {
	@BeforeClass
	public static void server() throws Exception {
		standin.StandInServer.start();
	}

	@Test
	public void start() throws Exception {
		// Resolves the launcher activity from the package manager instead of naming a class, so
		// the run follows whatever the package declares as its entry point.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		System.out.println("application: " + activity.getApplication().getClass().getName());
		System.out.println("activity: " + activity.getClass().getName());
		View root = activity.getWindow().getDecorView();
		print(root);
		// Uses the decor view's laid-out size; the NATIVE graphics mode on the class is what lets
		// draw produce real pixels.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private void print(View view) {
		// A hidden view is skipped together with its whole subtree, so only what is on screen is
		// printed.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getCount(); i++) {
				System.out.println("  - " + list.getItemAtPosition(i));
			}
		}
		// A ListView's rows were already printed from its adapter, so its child views are not
		// walked again.
		if (view instanceof ViewGroup && !(view instanceof ListView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
