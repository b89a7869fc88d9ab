package es.quanoren.rss.ign;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import feedserver.FeedServer;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app in Robolectric on feeds that the feed stand-in serves from a temporary folder.
 * The app's downloads run on background threads: waitFor waits for them and runs the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screen {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private FeedServer feeds;
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void serveFeeds() throws IOException {
		feeds = new FeedServer(folder.getRoot());
		feeds.proxyHere();
	}

	@After
	public void stopFeeds() {
		feeds.stop();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("the screen did not change in time");
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	/** Serves at the address of R.string.url a feed of items "Story 0".."Story n-1" */
	void feed(int url, int n) throws IOException {
		URI uri = URI.create(RuntimeEnvironment.getApplication().getString(url));
		File file = new File(folder.getRoot(), uri.getHost() + uri.getPath());
		file.getParentFile().mkdirs();
		StringBuilder xml = new StringBuilder("<rss xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
				+ " xmlns:content=\"http://purl.org/rss/1.0/modules/content/\""
				+ " xmlns:media=\"http://search.yahoo.com/mrss/\"><channel><title>Feed</title>");
		for (int i = 0; i < n; i++)
			xml.append("<item><title>Story " + i + "</title><link>http://www.ign.com/story" + i + "</link>"
					+ "<dc:creator>Author " + i + "</dc:creator>"
					+ "<pubDate>Tue, 08 Dec 2026 10:30:00 +0000</pubDate>"
					+ "<description>Description " + i + "</description>"
					+ "<content:encoded><![CDATA[<p>Body " + i + "</p>]]></content:encoded>"
					+ "<enclosure url=\"http://media.ign.com/video" + i + ".mp4\" type=\"video/mp4\"/>"
					+ "<media:content url=\"http://media.ign.com/podcast" + i + ".mp3\"/></item>");
		Files.write(file.toPath(), xml.append("</channel></rss>").toString().getBytes("UTF-8"));
	}

	/** Starts the app and waits for the first section's list */
	void start() throws InterruptedException {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		list(activity.getString(R.string.quicknews));
	}

	/** Taps a drawer entry */
	void open(int group, int child) {
		ExpandableListView nav = (ExpandableListView) activity.findViewById(R.id.left_drawer);
		nav.expandGroup(group);
		nav.performItemClick(null, nav.getFlatListPosition(
				ExpandableListView.getPackedPositionForChild(group, child)), 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	Fragment fragment(String tag) {
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** The list of the section tagged title, once it shows its rows */
	ListView list(String title) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		final ListView list = (ListView) fragment(title).getView().findViewById(R.id.cardListView1);
		waitFor(() -> list.isShown());
		return list;
	}

	/** Pulls the list down from its top and lets go */
	void pull(ListView list) {
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 150, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 300, 0));
	}

	/** Taps row position of the list */
	void tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
