/*
 * Shows one video item of an RSS feed: its title, its HTML description in a WebView and its video
 * in a VideoView, under a banner ad. onActivityCreated restores the feed URL and title from saved
 * state when present, binds the views and starts DescargaCuerpoNoticia. That task reads the feed
 * with a pull parser on a background thread and looks for the first title element whose text
 * contains the given title. From that item it keeps the description and the url attribute of the
 * enclosure. onPostExecute then hides the progress bar, renders the description and starts
 * playback, and onDestroy cancels a task still running.
 */
package es.quanoren.rss.ign.video;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import es.quanoren.rss.ign.MainActivity;
import es.quanoren.rss.ign.R;
import es.quanoren.rss.ign.quicknews.New;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The feed URL, title and activity come in through the constructor rather than a Bundle, hence the
 * lint suppression. A fragment that the system instantiates again, through the constructor with no
 * arguments, takes the URL and title from the saved state.
 */
@SuppressLint("ValidFragment")
public class ExtendVideoNew extends Fragment {

	/**
	 * Static, so all instances share one feed URL: each constructor call and each restore from
	 * saved state overwrites it for every other instance.
	 */
	private static String URL_RSS;

	private DescargaCuerpoNoticia cuerpoNoticia;
	private WebView descrp;
	private ProgressBar bar;
	private VideoView video;
	private MediaController mediaController;
	private String titulo;
	private MainActivity mainActivity;

	public ExtendVideoNew(String url, String titulo, MainActivity act) {
		URL_RSS = url;
		this.titulo = titulo;
		this.mainActivity = act;
	}

	public ExtendVideoNew() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("url_rss", URL_RSS);
		outState.putString("titulo", titulo);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.video_layout, container,
				false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			URL_RSS = savedInstanceState.getString("url_rss");
			titulo = savedInstanceState.getString("titulo");
		}
		// Taken from getActivity rather than the constructor argument, so a fragment recreated
		// through the empty constructor still gets the current activity.
		mainActivity = (MainActivity) getActivity();

		AdView adView = (AdView) getView().findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// When the activity has a drawer toggle, its drawer indicator is switched off while this
		// screen shows.
		if (mainActivity.mDrawerToggle != null) {
			mainActivity.mDrawerToggle.setDrawerIndicatorEnabled(false);
		}

		TextView tv = (TextView) getView().findViewById(R.id.titulo_video);
		descrp = (WebView) getView().findViewById(R.id.descrp);
		video = (VideoView) getView().findViewById(R.id.videoView);
		tv.setText(titulo);
        // The controller is anchored and bound to the video view here, but it is only set on the
        // view once the download has finished.
        this.mediaController = new MediaController(getActivity());
        mediaController.setAnchorView(video);
        mediaController.setMediaPlayer(video);
		descargarCuerpoNoticia();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A download still running must not finish on a fragment that has left the activity.
		if (cuerpoNoticia != null) {
			cuerpoNoticia.cancel(true);
		}
	}

	/**
	 * A malformed URL is only logged: no task starts, so the progress bar stays and no error
	 * dialog appears.
	 */
	private void descargarCuerpoNoticia() {
		try {
			cuerpoNoticia = new DescargaCuerpoNoticia();
			cuerpoNoticia.execute(new URL(URL_RSS));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	private class DescargaCuerpoNoticia extends AsyncTask<URL, String, New> {

		/**
		 * Set on the background thread when parsing throws, and read in onPostExecute to choose
		 * between the error dialog and playback.
		 */
		Boolean error = false;
		private New noticiaActual = null;

		@Override
		protected New doInBackground(URL... urls) {

			InputStream in = null;
			try {

				URL url = urls[0];

				XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
				XmlPullParser parser = parserCreator.newPullParser();
				in = url.openStream();
				parser.setInput(in, null);
				int parserEvent = parser.getEventType();

				String tag;
				Boolean tagFound = false;
				noticiaActual = new New();
				
				// The outer scan skips everything until a matching title and stops at the end of
				// the document or once an enclosure has been read.
				while (parserEvent != XmlPullParser.END_DOCUMENT && !tagFound) {
					switch (parserEvent) {
					case XmlPullParser.START_TAG:
						tag = parser.getName();
						Boolean itemClosed = false;
						if (tag.equalsIgnoreCase("title")) {
							// nextText moves the parser to the title's end tag. The match is a
							// substring test, so a title given as "Trailer" also matches "Trailer
							// 2".
							if(parser.nextText().contains(titulo)){
								// The inner scan covers the rest of the matched item and ends at
								// the enclosure, at the item's end tag, or at the end of the
								// document.
								while (parserEvent != XmlPullParser.END_DOCUMENT
										&& !tagFound && !itemClosed) {
									switch (parserEvent) {
									case XmlPullParser.START_TAG:
										tag = parser.getName();
	
										if (tag.equals("description")){
											noticiaActual.setDescripcion(Html.fromHtml(parser.nextText(), null, null));
										}
	
										if (tag.contains("enclosure")) {
											noticiaActual.setVideoUrl(parser.getAttributeValue(null, "url"));
											// Ends both loops, so a description that comes after
											// the enclosure is not read.
											tagFound = true;
										}
	
										break;
									case XmlPullParser.END_TAG:
										if (parser.getName().equalsIgnoreCase("item")) {
											// The item ended without an enclosure, so the outer
											// scan goes on and a later matching title can
											// overwrite the description.
											itemClosed = true;
										} // fin tag item
	
										break; // Fin case END_TAG
									default:
										break;
									}// Fin switch
	
									parserEvent = parser.next();// Siguiente nodo
	
								}
							}
						}
						break;
					default:
						break;
					}// Fin switch

					parserEvent = parser.next();// Siguiente nodo

				}// Fin while
			} catch (Exception e) {
				error = true;
			} finally {
				try {
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
				}
			}
			// Null only when the parser or stream failed before the New was created, and then
			// error is also set. Otherwise it may lack a description or a video URL when nothing
			// matched.
			return noticiaActual;
		} // fin doInBackground

		@Override
		protected void onPostExecute(New result) {
			super.onPostExecute(result);


			if (error) {
				AlertDialog.Builder alert = new AlertDialog.Builder(
						getActivity());
				alert.setTitle(getString(R.string.conexion_error));
				alert.setMessage(R.string.conexion_error2);
				alert.setPositiveButton(
						getString(R.string.accept),
						null);
				alert.show();
				cancel(true);
			} else {
				// Any failure below is swallowed, including a result with no video URL. The progress
				// bar may already be hidden by then. An item with no description still plays.
				try {
					bar = (ProgressBar) getView().findViewById(R.id.progress_bar3);
					if (bar != null) {
						bar.setVisibility(View.GONE);
					}
					if (result.getDescripcion() != null) {
						// The description was turned into a Spanned while parsing, so it is
						// converted back to HTML before the WebView loads it.
						descrp.loadDataWithBaseURL(null, Html.toHtml(result.getDescripcion()), "text/html", "UTF-8", null);
					}
					
					video.setMediaController(mediaController);
					video.setVideoURI(Uri.parse(result.getVideoUrl()));
					video.start();
				}catch(Exception e){
					
				}

			}// fin else	
			

		}// fin onPostExecute

	}// fin Descarga
}
