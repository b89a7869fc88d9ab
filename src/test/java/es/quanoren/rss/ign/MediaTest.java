/*
 * Checks the Media sections, drawer group 9 with Videos at child 0 and PodCast at child 1, and the
 * PS4 videos list. Opening a row must show the item's description and play its media URL. A failed
 * download shows an error only while its screen is still open. A podcast screen must come back
 * after the activity is saved and restored.
 */
package es.quanoren.rss.ign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

public class MediaTest extends Screen {

	/**
	 * Opens row position of the Media group's child section and checks that its screen shows the
	 * item's description in the WebView web and plays url in the VideoView video
	 */
	private void openRowAndPlay(int child, String title, int position, int web, int video, String url)
			throws Exception {
		start();
		open(9, child);
		tap(list(title), position);
		assertEquals("", activity.getActionBar().getTitle());
		View screen = fragment(activity.getString(R.string.extend_new)).getView();
		final ShadowWebView description = shadowOf((WebView) screen.findViewById(web));
		// The description arrives through a background download, so the test waits until
		// loadDataWithBaseURL has been called.
		waitFor(() -> description.getLastLoadDataWithBaseURL() != null);
		// The description comes back as a paragraph with dir="ltr" and a trailing newline, the
		// form Html.toHtml gives for a Spanned; row 2, for example, yields Description 2.
		assertEquals("<p dir=\"ltr\">Description " + position + "</p>\n", description.getLastLoadDataWithBaseURL().data);
		assertEquals("Story " + position, ((TextView) screen.findViewById(R.id.titulo_video)).getText().toString());
		ShadowVideoView player = shadowOf((VideoView) screen.findViewById(video));
		assertEquals(url, player.getVideoURIString());
		// START means playback was started, not only that setVideoURI was called.
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
	}

	@Test
	public void aVideoRowShowsItsDescriptionAndPlaysItsEnclosure() throws Exception {
		feed(R.string.url_ign_us, 1);
		feed(R.string.url_videos, 3);
		// Row 2 of Videos must play the item's enclosure URL, video2.mp4.
		openRowAndPlay(0, "Videos", 2, R.id.descrp, R.id.videoView, "http://media.ign.com/video2.mp4");
	}

	@Test
	public void aPodcastRowShowsItsDescriptionAndPlaysItsMediaContent() throws Exception {
		feed(R.string.url_ign_us, 1);
		feed(R.string.url_podcast, 3);
		// Row 1 of PodCast must play the media:content URL, podcast1.mp3, not the enclosure.
		openRowAndPlay(1, "PodCast", 1, R.id.extend_podcast, R.id.videoView2, "http://media.ign.com/podcast1.mp3");
	}

	@Test
	public void aPodcastThatCannotBeReadShowsTheConnectionErrorUnlessItsScreenWasLeft() throws Exception {
		feed(R.string.url_ign_us, 1);
		feed(R.string.url_podcast, 1);
		start();
		open(9, 1);
		ListView list = list("PodCast");
		// Removing the podcast feed file makes the download for the tapped row fail; the list
		// itself was already loaded.
		new File(folder.getRoot(), "feeds.ign.com/ign/podcasts").delete();
		tap(list, 0);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.conexion_error2), shadowOf(dialog).getMessage());
		dialog.dismiss();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();

		// Left before its download fails, the screen shows nothing
		List<Runnable> downloads = new ArrayList<Runnable>();
		// Queues background tasks instead of running them, so the screen can be left before its
		// download runs.
		ShadowPausedAsyncTask.overrideExecutor(downloads::add);
		tap(list, 0);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		// The queued download now fails after the screen has gone; no new dialog may open, so the
		// latest one is still the first.
		downloads.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("PodCast", activity.getActionBar().getTitle());
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void anEmptyVideoFeedShowsAnEmptyList() throws Exception {
		feed(R.string.url_ign_us, 1);
		feed(R.string.url_videos, 0);
		start();
		open(9, 0);
		// An empty feed gives zero rows, with no ad row either.
		assertEquals(0, list("Videos").getAdapter().getCount());
	}

	@Test
	public void aPodcastScreenComesBackAfterTheProcessIsRestored() throws Exception {
		feed(R.string.url_ign_us, 1);
		feed(R.string.url_podcast, 3);
		start();
		open(9, 1);
		tap(list("PodCast"), 2);
		Bundle state = new Bundle();
		// Saves the state, destroys the activity and builds a new one from the Bundle, as when the
		// process is restored.
		controller.pause().saveInstanceState(state).stop().destroy();
		activity = Robolectric.buildActivity(MainActivity.class).setup(state).get();
		assertEquals("", activity.getActionBar().getTitle());
		View screen = fragment(activity.getString(R.string.extend_new)).getView();
		assertEquals("Story 2", ((TextView) screen.findViewById(R.id.titulo_video)).getText().toString());
		final ShadowVideoView player = shadowOf((VideoView) screen.findViewById(R.id.videoView2));
		// The player's URI is only set after a wait, not at once.
		waitFor(() -> player.getVideoURIString() != null);
		assertEquals("http://media.ign.com/podcast2.mp3", player.getVideoURIString());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("PodCast", activity.getActionBar().getTitle());
		assertEquals(3, list("PodCast").getAdapter().getCount());
	}

	@Test
	public void longPressOnTheSeventhVideoRowOpensThatRowsLinkAndTheAdRowDoesNothing() throws Exception {
		feed(R.string.url_ign_us, 1);
		feed(R.string.url_ps4_vid, 8);
		start();
		// Child 2 of group 1 is PS4 videos.
		open(1, 2);
		ListView list = list("PS4 videos");
		// Position 6 is Story 5 because the ad row sits at position 5.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 6, 6);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.ign.com/story5", intent.getDataString());
		// Tapping or long-pressing the ad row must do nothing: the title stays and no activity
		// starts.
		tap(list, 5);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 5, 5);
		assertEquals("PS4 videos", activity.getActionBar().getTitle());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
