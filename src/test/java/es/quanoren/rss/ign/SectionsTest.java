/*
 * Checks the three web sections of drawer group 0: each is opened from the drawer, and the test
 * looks at the address its WebView loads or the intent its button starts. Global news is reached
 * through a static field, Local news and Forum through their fragment's view.
 */
package es.quanoren.rss.ign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import es.quanoren.rss.ign.globalnews.GlobalNewsFragment;

import org.junit.Test;

public class SectionsTest extends Screen {

	@Test
	public void globalNewsLoadsTheNewsPageAndBackWalksItsHistoryThenFinishes() throws Exception {
		feed(R.string.url_ign_us, 1);
		start();
		open(0, 1);
		assertEquals("Global news", activity.getActionBar().getTitle());
		// GlobalNewsFragment keeps its WebView in a static field, so the test reads it there.
		WebView web = GlobalNewsFragment.webkit;
		assertEquals(activity.getString(R.string.url_videogames_news), shadowOf(web).getLastLoadedUrl());
		// The reader follows a link on the page
		shadowOf(web).pushEntryToHistory(activity.getString(R.string.url_videogames_news));
		shadowOf(web).pushEntryToHistory("http://www.ign.com/articles/story");

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back steps back in the page history instead of leaving; with no history left,
		// the second back finishes the activity.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void localNewsGoOpensTheChosenCountrysSite() throws Exception {
		feed(R.string.url_ign_us, 1);
		start();
		open(0, 2);
		assertEquals("Local news", activity.getActionBar().getTitle());
		View page = fragment("Local news").getView();
		Spinner countries = (Spinner) page.findViewById(R.id.spinner1);
		// Index 14 of the countries list is Spain, which matches web_spain at index 14 of WEBS.
		assertEquals("Spain", countries.getAdapter().getItem(14).toString());
		countries.setSelection(14);
		page.findViewById(R.id.button_go).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(activity.getString(R.string.web_spain), intent.getDataString());
	}

	@Test
	public void forumLoadsTheForumsAddress() throws Exception {
		feed(R.string.url_ign_us, 1);
		start();
		open(0, 3);
		assertEquals("Forum", activity.getActionBar().getTitle());
		View page = fragment("Forum").getView();
		WebView web = (WebView) page.findViewById(R.id.webView);
		assertEquals(activity.getResources().getStringArray(R.array.forum)[0], shadowOf(web).getLastLoadedUrl());
		// The bar stays visible until onPageFinished runs, which the test calls by hand.
		assertEquals(View.VISIBLE, page.findViewById(R.id.progress_bar5).getVisibility());
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, page.findViewById(R.id.progress_bar5).getVisibility());
	}
}
