/*
 * Drives MainActivity through Screen's helpers: each test serves feeds of generated items, starts
 * the app and checks titles, fragments, drawer state, list rows and started intents. Section
 * fragments are looked up by their tag, which equals the action bar title. They are shown or
 * hidden rather than replaced, which several tests check with isHidden and assertSame.
 */
package es.quanoren.rss.ign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import es.quanoren.rss.ign.quicknews.ExtendNew;
import es.quanoren.rss.ign.quicknews.New;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

public class MainActivityTest extends Screen {

	@Test
	public void startListsTheFirstFeedWithAnAdRowBeforeEveryFifthItem() throws Exception {
		feed(R.string.url_ign_us, 7);
		start();
		assertEquals("Quick news", activity.getActionBar().getTitle());
		ListView list = list("Quick news");
		// Seven items plus one ad row: the ad row sits before item 5, so the adapter reports 8.
		assertEquals(8, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Story 0", ((TextView) row.findViewById(R.id.titulo)).getText().toString());
		assertEquals("Author 0", ((TextView) row.findViewById(R.id.autor)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.fecha)).getText().toString().contains("2026"));
		// The ad row has no item and cannot be clicked; the items after it shift down by one, so
		// position 6 holds Story 5.
		assertNull(list.getAdapter().getItem(5));
		assertFalse(list.getAdapter().isEnabled(5));
		assertEquals("Story 5", ((New) list.getAdapter().getItem(6)).getTitulo());
		// The drawer has ten groups; MediaTest uses the last one, group 9.
		assertEquals(10, ((ExpandableListView) activity.findViewById(R.id.left_drawer)).getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void drawerEntriesOpenTheirSectionsAndShowASectionSeenBeforeAgain() throws Exception {
		feed(R.string.url_ign_us, 2);
		feed(R.string.url_ps4_rev, 3);
		start();
		Fragment quickNews = fragment("Quick news");
		// open expands the group and clicks that child: (1, 1) is PS4 reviews and (0, 0) is Quick
		// news.
		open(1, 1);
		assertEquals("PS4 reviews", activity.getActionBar().getTitle());
		assertEquals(3, list("PS4 reviews").getAdapter().getCount());
		assertTrue(quickNews.isHidden());
		open(0, 0);
		assertEquals("Quick news", activity.getActionBar().getTitle());
		// The same fragment object comes back, so the section is shown again rather than rebuilt.
		assertSame(quickNews, fragment("Quick news"));
		assertFalse(quickNews.isHidden());
		assertTrue(fragment("PS4 reviews").isHidden());
	}

	@Test
	public void afterRotationTheDrawerShowsEachSectionOnceUnderItsTitle() throws Exception {
		feed(R.string.url_ign_us, 2);
		feed(R.string.url_ps4_rev, 3);
		start();
		open(1, 1);
		// recreate() rebuilds the activity as a rotation does; the title follows the section that
		// was showing.
		activity = controller.recreate().get();
		assertEquals("PS4 reviews", activity.getActionBar().getTitle());
		open(0, 0);
		assertEquals("Quick news", activity.getActionBar().getTitle());
		// Switching back after the rebuild must reuse the restored fragment, so exactly one
		// fragment may carry the Quick news tag.
		int quickNews = 0;
		for (Fragment f : activity.getSupportFragmentManager().getFragments())
			if (f != null && "Quick news".equals(f.getTag()))
				quickNews++;
		assertEquals(1, quickNews);
		assertFalse(fragment("Quick news").isHidden());
		assertTrue(fragment("PS4 reviews").isHidden());
		// The list's rows open articles in the new activity
		tap(list("Quick news"), 1);
		assertEquals("", activity.getActionBar().getTitle());
	}

	@Test
	public void expandingAGroupCollapsesThePreviousOneButNotNews() throws Exception {
		feed(R.string.url_ign_us, 1);
		start();
		ExpandableListView nav = (ExpandableListView) activity.findViewById(R.id.left_drawer);
		// Expanding group 2 collapses group 1, but group 0, which the test never expands, stays
		// open.
		nav.expandGroup(1);
		nav.expandGroup(2);
		assertFalse(nav.isGroupExpanded(1));
		assertTrue(nav.isGroupExpanded(2));
		assertTrue(nav.isGroupExpanded(0));
	}

	@Test
	public void homeButtonOpensAndClosesTheDrawer() throws Exception {
		feed(R.string.url_ign_us, 1);
		start();
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		View nav = activity.findViewById(R.id.left_drawer);
		// The drawer's state only changes once its slide animation has run, so each home click is
		// followed by slideDrawer.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		slideDrawer();
		assertTrue(drawer.isDrawerOpen(nav));
		// While the drawer is open the title is the app name; closing it brings back the section's
		// title.
		assertEquals(activity.getString(R.string.app_name), activity.getActionBar().getTitle());
		shadowOf(activity).clickMenuItem(android.R.id.home);
		slideDrawer();
		assertFalse(drawer.isDrawerOpen(nav));
		assertEquals("Quick news", activity.getActionBar().getTitle());
	}

	/** The drawer slides as the screen is drawn: draw the frames of its animation */
	private void slideDrawer() {
		View screen = activity.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
		// 60 frames of 16 ms each make 960 ms, which is long enough here for the slide to finish.
		for (int frame = 0; frame < 60; frame++) {
			screen.draw(canvas);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	@Test
	public void tappingARowOpensTheArticleAndBackReturnsToTheList() throws Exception {
		feed(R.string.url_ign_us, 3);
		start();
		tap(list("Quick news"), 1);
		assertEquals("", activity.getActionBar().getTitle());
		// On an article the home button acts as back, so the drawer icon is off.
		assertFalse(activity.mDrawerToggle.isDrawerIndicatorEnabled());
		Fragment article = fragment(activity.getString(R.string.extend_new));
		assertTrue(article instanceof ExtendNew);
		assertEquals("Story 1", ((TextView) article.getView().findViewById(R.id.titulo)).getText().toString());
		final ShadowWebView body = shadowOf((WebView) article.getView().findViewById(R.id.extend_new));
		// The body comes from a background download, so the test waits until loadData has been
		// called.
		waitFor(() -> body.getLastLoadData() != null);
		assertTrue(body.getLastLoadData().data.contains("Body 1"));
		// A link tapped in the body loads once, in the site's mobile version
		WebView web = (WebView) article.getView().findViewById(R.id.extend_new);
		// Returning true means the WebView does not follow the link itself; the client loads the
		// m.ign.com address over http instead.
		assertTrue(body.getWebViewClient().shouldOverrideUrlLoading(web, "https://ign.com/articles/story"));
		assertEquals("http://m.ign.com/articles/story", body.getLastLoadedUrl());

		// Back removes the article fragment, shows the list section again and restores the drawer
		// icon without finishing the activity.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Quick news", activity.getActionBar().getTitle());
		assertNull(fragment(activity.getString(R.string.extend_new)));
		assertFalse(fragment("Quick news").isHidden());
		assertTrue(activity.mDrawerToggle.isDrawerIndicatorEnabled());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void homeButtonOnAnArticleReturnsToTheList() throws Exception {
		feed(R.string.url_ign_us, 3);
		start();
		tap(list("Quick news"), 0);
		shadowOf(activity).clickMenuItem(android.R.id.home);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Quick news", activity.getActionBar().getTitle());
		assertNull(fragment(activity.getString(R.string.extend_new)));
		assertTrue(activity.mDrawerToggle.isDrawerIndicatorEnabled());
		// An article left through the drawer leaves the home button as back, and a freed slot
		tap(list("Quick news"), 1);
		open(0, 0);
		shadowOf(activity).clickMenuItem(android.R.id.home);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(fragment("Quick news").isHidden());
		assertTrue(activity.mDrawerToggle.isDrawerIndicatorEnabled());
	}

	@Test
	public void longPressOpensTheRowsLinkInTheBrowser() throws Exception {
		feed(R.string.url_ign_us, 7);
		start();
		ListView list = list("Quick news");
		// Position 6 is Story 5 because of the ad row at 5, so the intent carries that item's
		// link.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 6, 6);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.ign.com/story5", intent.getDataString());
	}

	@Test
	public void pullingTheListDownDownloadsTheFeedAgain() throws Exception {
		feed(R.string.url_ign_us, 2);
		start();
		final ListView list = list("Quick news");
		// The file is rewritten with three items before the pull, so three rows can only come from
		// a new download.
		feed(R.string.url_ign_us, 3);
		// The touch moves from y 5 to y 300, 295 pixels down from the top of the list.
		pull(list);
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("Story 2", ((New) list.getAdapter().getItem(2)).getTitulo());
	}

	@Test
	public void anEmptyFeedOrAFailedPullEndsTheRefreshAndTheNextPullReloads() throws Exception {
		feed(R.string.url_ign_us, 0);
		start();
		View page = fragment("Quick news").getView();
		// With no items the progress bar is still hidden.
		assertEquals(View.GONE, page.findViewById(R.id.progress_bar_m).getVisibility());
		final ListView list = list("Quick news");
		// Deleting the served file makes the next download fail and open a dialog; the pull after
		// it must still reload, which shows the failure ended the refresh.
		new File(folder.getRoot(), "feeds.ign.com/ign/all").delete();
		pull(list);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		feed(R.string.url_ign_us, 3);
		pull(list);
		waitFor(() -> list.getAdapter().getCount() == 3);
	}

	@Test
	public void aFeedThatCannotBeReadShowsTheConnectionError() throws Exception {
		// No feed was written, so the first download fails and the connection error dialog opens.
		activity = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.conexion_error), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.conexion_error2), shadowOf(dialog).getMessage());
	}

	@Test
	public void aboutShowsTheLicenceAndTheLinkToThePaidVersion() throws Exception {
		feed(R.string.url_ign_us, 1);
		start();
		shadowOf(activity).clickMenuItem(R.id.action_about);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.menu_acercade), shadowOf(dialog).getTitle());
		TextView text = (TextView) shadowOf(dialog).getView();
		assertTrue(text.getText().toString().startsWith(activity.getString(R.string.license)));
		// The dialog's view is a TextView whose first link is the play_store address.
		assertEquals(activity.getString(R.string.play_store), text.getUrls()[0].getURL());
	}

	@Test
	public void clearCacheFolderDeletesOnlyWhatIsOlderThanTheDays() throws Exception {
		File old = folder.newFile("old");
		File oldDir = folder.newFolder("dir");
		File oldInDir = new File(oldDir, "older");
		oldInDir.createNewFile();
		File recent = folder.newFile("recent");
		// 10 * 24 * 3600 = 864,000 seconds; multiplied by 1000L this gives 864,000,000 ms as a
		// long.
		long tenDaysAgo = System.currentTimeMillis() - 10 * 24 * 3600 * 1000L;
		old.setLastModified(tenDaysAgo);
		oldInDir.setLastModified(tenDaysAgo);
		oldDir.setLastModified(tenDaysAgo);
		// Emptying the folder makes it recent, so it stays
		assertEquals(2, MainActivity.clearCacheFolder(folder.getRoot(), 5));
		assertFalse(old.exists());
		assertFalse(oldInDir.exists());
		assertTrue(recent.exists());
	}
}
