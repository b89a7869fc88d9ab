/*
 * Runs the app once on local feed files and reports what a first start shows. The feed server is
 * built on the chosen folder and proxyHere is called before MainActivity starts, so the first
 * downloads already reach it. The run then waits for the first screen to settle, dumps the visible
 * text and draws the window into a bitmap.
 */
package es.quanoren.rss.ign;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import feedserver.FeedServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as a phone would, in Robolectric, on the feeds under -Dfeeds (by default the
 * sample in stubs/), prints the screen and writes target/start.png. Run it with
 * mvn -B test -Dtest=Launcher; the plain test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		FeedServer feeds = new FeedServer(new File(System.getProperty("feeds", "stubs/sample")));
		feeds.proxyHere();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.cardListView1);
		// Either outcome ends the wait, because a failed download shows a dialog instead of the
		// list; waitFor throws if neither happens before its timeout.
		Screen.waitFor(() -> list.isShown() || ShadowAlertDialog.getLatestDialog() != null);
		feeds.stop();

		View screen = activity.getWindow().getDecorView();
		System.out.println("Title: " + activity.getActionBar().getTitle());
		print(screen);
		if (ShadowAlertDialog.getLatestDialog() != null)
			print(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView());

		// The bitmap takes the decor view's laid-out size; PNG is lossless, so the quality of 100
		// has no effect.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Walks the view tree depth first and skips any view that is not shown, together with its
	 * children; each TextView with text is printed on its own line, indented by two spaces.
	 */
	private static void print(View view) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
