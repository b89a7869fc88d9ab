package es.quanoren.rss.ign.podcast;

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
 * Suppresses the lint check on the constructor with arguments. A fragment that the system
 * instantiates again, through the one with none, takes the title and URL from the saved Bundle.
 */
@SuppressLint("ValidFragment")
public class ExtendPodcastNew extends Fragment {

	/** Variables globales */
	private static String URL_RSS;
	private VideoView video;
	private MediaController mediaController;
	private String titulo;
	private DescargaCuerpoNoticia cuerpoNoticia;
	private WebView noticiaView;
	private ProgressBar bar;
	private MainActivity mainActivity;

	public ExtendPodcastNew(String url, String titulo, String autor,
			MainActivity act) {
		/** Variables inicializadas */
		URL_RSS = url;
		this.titulo = titulo;
		this.mainActivity = act;
	}

	public ExtendPodcastNew() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("url_rss", URL_RSS);
		outState.putString("titulo", this.titulo);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		/** Creacion de la vista */
		View rootView = inflater.inflate(R.layout.podcast_layout, container,
				false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			URL_RSS = savedInstanceState.getString("url_rss");
			this.titulo = savedInstanceState.getString("titulo");
		}
		this.mainActivity = (MainActivity) this.getActivity();

		/** Vista de la publicidad */
		AdView adView = (AdView) this.getView().findViewById(R.id.adView);
		/** Request */
		AdRequest adRequest = new AdRequest.Builder().build();
		/** Carga de la publicidad */
		adView.loadAd(adRequest);
		/** Deshabilitamos el Cajon */
		if (mainActivity.mDrawerToggle != null)
			mainActivity.mDrawerToggle.setDrawerIndicatorEnabled(false);

		noticiaView = (WebView) this.getView().findViewById(
				R.id.extend_podcast);
		TextView tv = (TextView) this.getView().findViewById(
				R.id.titulo_video);
		video = (VideoView) this.getView().findViewById(R.id.videoView2);
		/** Agregar el titulo de la noticia */
		tv.setText(titulo);
		// define a MediaController (barra de reproduccion)
		mediaController = new MediaController(getActivity());
		/** El controlador se establece ajustando la vista del mismo */
		mediaController.setAnchorView(video);
		mediaController.setMediaPlayer(video);
		/** Definir el establecimiento del controlador */
		video.setMediaController(mediaController);
		/** Mostrar el controlador de reproduccion */
		mediaController.show();
		// Must run after the views are looked up, because onPostExecute writes straight into
		// noticiaView and video.
		this.descargarCuerpoNoticia();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A download still running must not finish on a fragment that has left the activity.
		if (this.cuerpoNoticia != null)
			this.cuerpoNoticia.cancel(true);
	}

	/** Funcion que llama a la clase que descarga el cuerpo de la noticia y 
	 * comienza la ejecucion de la misma
	 */
	private void descargarCuerpoNoticia() {
		/** Controlamos que se puedan producir excepciones */
		try {
			/** Instanciamos la clase encargada de la descarga en segundo plano */
			cuerpoNoticia = new DescargaCuerpoNoticia();
			/** Comienza el proceso de descarga */
			cuerpoNoticia.execute(new URL(URL_RSS));

		} catch (MalformedURLException e) {
			// With a malformed URL no download starts, so the progress bar stays visible and
			// nothing is shown.
			e.printStackTrace();
		}

	}

	/** 
	 * Clase encargada de descargar el cuerpo de la noticia
	 *
	 */
	private class DescargaCuerpoNoticia extends AsyncTask<URL, String, New> {

		/** Booleano que indica si ha habido algun error en la conexion */
		Boolean error = false;
		/** Variable para almacenar la noticia descargada */
		private New noticiaActual = null;

		/**
		 * Finds the first element whose title text contains titulo, then reads that item's
		 * description and video URL. The match is a case-sensitive substring test.
		 */
		@Override
		protected New doInBackground(URL... params) {
			InputStream in = null;

			try {
				/** Obtener la conexion. Esta entre un objeto de la clase URL. */
				URL url = params[0];

				/**
				 * Se establece la conexion Primero se crea un objeto de la
				 * clase XmlPullParserFactory para crear un objeto
				 * XmlPullParser. Se vincula la fuente de entrada.
				 */
				XmlPullParserFactory parserCreator = XmlPullParserFactory
						.newInstance();
				XmlPullParser parser = parserCreator.newPullParser();
				/** Entrada del parser */
				in = url.openStream();
				parser.setInput(in, null);

				/**
				 * Nos situamos en la primera etiqueta. Si se ha llegado al
				 * final o se ha finalizado la descarga, salimos.
				 */
				int parserEvent = parser.getEventType();
				// Set once the video URL is read, and ends both loops.
				Boolean tagFound = false;
				// Created before parsing starts, so the result is never null unless parsing fails
				// before this line.
				noticiaActual = new New();
				while (parserEvent != XmlPullParser.END_DOCUMENT
						&& !tagFound) {
					/** * Nos situamos en la etiqueta title para tratarla. */
					switch (parserEvent) {
					// Every title is tested, including the channel's own title outside any item.
					case XmlPullParser.START_TAG:
						/** Recogemos el nombre de la etiqueta */
						String tag = parser.getName();
						Boolean itemClosed = false;
						if (/** Controlamos la etiqueta title */
						tag.equalsIgnoreCase("title")) {
							/** Si ha encontrado el elemento */
							if (parser.nextText().contains(titulo)) {
								// Scans the rest of the matching item. It stops at media:content,
								// at the item's closing tag, or at the end of the document.
								while (parserEvent != XmlPullParser.END_DOCUMENT
										&& !tagFound && !itemClosed) {
									/** Mientras no finalice la descarga */
									switch (parserEvent) {
									case XmlPullParser.START_TAG:
										/** Obtenemos la etiqueta */
										tag = parser.getName();
										/** Controlamos la descripcion */
										if (tag.equals("description")) {
											/** Se guarda en la noticia la descripcion completa */
											noticiaActual
													.setDescripcion(Html
															.fromHtml(
																	parser.nextText(),
																	null, null));
										} else
											/** Controlamos video */
											if (tag.equals("media:content")) {
												// Parsing stops here. A description that comes after
												// media:content in the same item is never read.
												noticiaActual.setVideoUrl(parser.getAttributeValue(null, "url"));
												/** Ya podemos parar */
												tagFound = true;
											}
										break;
									// If the item closes without media:content, the outer loop
									// goes on and may match a later title.
									case XmlPullParser.END_TAG:
										/** Si es el final del item */
										if (parser.getName().equalsIgnoreCase(
												"item"))
											/** Nos salimos del bucle ya que solo
											 * hay un item
											 */
											itemClosed = true;
										break;

									}
									/** Siguiente etiqueta */
									parserEvent = parser.next();
								}
							}
						}
						break;
					}
					parserEvent = parser.next();
				}

			} catch (Exception e) {
				// Any network or parse failure is only flagged here; the dialog is shown later on
				// the UI thread.
				this.error = true;
			} finally {
				/** Cerramos la conexion */
				try {
					if (in != null)
						in.close();
				} catch (IOException e) {
				}
			}
			return this.noticiaActual;
		}

		/** Muestra el resultado de la descarga o un aviso de error */
		@Override
		protected void onPostExecute(New result) {
			super.onPostExecute(result);
			if (error) {
				/**
				 * Mostar un cuadro de dialogo al usuario, indicando que error
				 * encontrado.
				 */
				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
				/** Configuramos el cuadro de alerta */
				alert.setTitle(getString(R.string.conexion_error));
				alert.setMessage(R.string.conexion_error2);
				/** Declaramos un boton */
				alert.setPositiveButton(getString(R.string.accept), null);
				alert.show();
				this.cancel(true);
			} else {
				// Any failure while showing the result is swallowed. Whatever was set before it
				// stays on screen. An item with no description still plays.
				try {
					bar = (ProgressBar) getView().findViewById(
							R.id.progress_bar3);
					if (bar != null)
						bar.setVisibility(View.GONE);
					/** Mostramos en el cuerpo toda la informacion de la noticia */
					if (result.getDescripcion() != null)
						noticiaView.loadDataWithBaseURL(null, Html.toHtml(result
								.getDescripcion()), "text/html", "UTF-8", null);
					video.setVideoURI(Uri.parse(result.getVideoUrl()));
					video.requestFocus();
					video.start();
				} catch (Exception ignored) {}
			}
		}
	}
}
