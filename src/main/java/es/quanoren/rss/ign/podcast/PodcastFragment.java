package es.quanoren.rss.ign.podcast;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import es.quanoren.rss.ign.MainActivity;
import es.quanoren.rss.ign.R;
import es.quanoren.rss.ign.quicknews.New;
import es.quanoren.rss.ign.quicknews.NewsAdapter;

import eu.erikw.PullToRefreshListView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Suppresses the lint check on the constructor with arguments. A fragment that the system
 * instantiates again, through the one with none, takes its feed URL from the saved state.
 */
@SuppressLint("ValidFragment")
public class PodcastFragment extends Fragment {
	/** Variables globales */
	private ArrayList<New> news;
	private String URL_RSS;
	/**
	 * Kept so that a refresh and onStop can cancel the running download.
	 */
	public DownloadNews newsBackground = null;
	public Context context;
	private NewsAdapter newsAdapter;
	private PullToRefreshListView newsList;
	private MainActivity mainActivity;

	public NewsAdapter getNoticiaAdapter() {
		return newsAdapter;
	}

	/** Constructor de la clase. Pasamos como parametros la URL del rss a descargar */
	public PodcastFragment(String url_rss, MainActivity act) {
		this.URL_RSS = url_rss;
		this.mainActivity = act;
	}

	public PodcastFragment() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("url_rss", URL_RSS);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		/** Creacion de la vista */
		View rootView = inflater.inflate(R.layout.quick_news, container, false);
		return rootView;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancelling triggers onCancelled instead of onPostExecute, which empties the list.
		if (this.newsBackground != null)
			this.newsBackground.cancel(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		/** Configuracion del UI */
		setRetainInstance(true);
		if (savedInstanceState != null)
			this.URL_RSS = savedInstanceState.getString("url_rss");
		this.mainActivity = (MainActivity) this.getActivity();
		/** Recogemos el contexto de la aplicacion */
		this.context = this.getActivity();
		// Hidden until the first download ends.
		this.newsList = (PullToRefreshListView) this.getView().findViewById(R.id.cardListView1);
		this.newsList.setVisibility(View.GONE);
		this.news = new ArrayList<New>();
		this.newsAdapter = new NewsAdapter(this.context, this.news);
		this.newsList.setAdapter(newsAdapter);
		this.newsList.setShowLastUpdatedText(true);
		this.newsList.setCacheColorHint(Color.TRANSPARENT);
		// The running task is cancelled first so that two downloads never fill the list together.
		this.newsList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				/**
				 * Si esta procesandose alguna descarga, cancelarla pues
				 * queremos actualizar
				 */
				if (newsBackground != null)
					newsBackground.cancel(true);
				/**
				 * Creacion de la descarga en segundo plano + configuracion de
				 * la misma
				 */
				descargarNoticiasBackground();
				// execute runs onPreExecute synchronously on this thread, so this shows the list
				// already cleared.
				newsAdapter.notifyDataSetChanged();
			}
		});
		/**
		 * Creacion de la descarga en segundo plano + configuracion de la mismo
		 */
		this.descargarNoticiasBackground();
		/** Le pasamos las noticias descargadas al AdapterView */
		newsAdapter.notifyDataSetChanged();
		/** Pasar a la web si se selecciona una noticia */
		newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				/** Las filas de anuncio no abren nada */
				if (!newsAdapter.isEnabled(position))
					return;
				// The detail screen downloads the same feed again and finds the entry by matching
				// on its title.
				Fragment frag = new ExtendPodcastNew(URL_RSS,
						newsAdapter.news.get(position).getTitulo(),
						newsAdapter.news.get(position).getAutor(), mainActivity);
				mainActivity.showFragment(R.id.content_frame, frag,
						getString(R.string.extend_new), mainActivity.mTitle.toString(),
						false);
				mainActivity.setTitle("");
			}
		});
		/** Para abrir el enlace de la noticia en el navegador */
		this.newsList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!newsAdapter.isEnabled(position))
					return true;
				/** Obtenemos el enlace de la noticia */
				String url = newsAdapter.news.get(position).getLinkNoticia();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
				return true;
			}
		});
	}

	/**
	 * Situamos en segundo plano la descarga de noticias, agregando esta red de forma
	 * que no interrumpa el hilo principal
	 */
	private void descargarNoticiasBackground() {
		try {
			this.newsBackground = new DownloadNews();
			// A malformed feed URL is not handled here. It surfaces as an unchecked exception on
			// the UI thread.
			this.newsBackground.execute(new URL(this.URL_RSS));
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Clase que extiende de Asynctask y se encarga de la descarga de
	 * Noticias situada en segundo plano, donde se incluye cada noticia descargada
	 * por separado.
	 */
	@SuppressLint("DefaultLocale")
	private class DownloadNews extends AsyncTask<URL, String, List<New>> {

		/** Booleano que indica si ha habido algun error en la conexion */
		public Boolean error = false;
		/** Lista descargada por esta tarea */
		private ArrayList<New> downloadNews;

		@Override
		protected List<New> doInBackground(URL... params) {
			/** Obtener la conexion. Esta entre un objeto de la clase URL. */
			URL rssUrl = params[0];
			InputStream in = null;

			try {
				/**
				 * Se establece la conexion Primero se crea un objeto de la
				 * clase XmlPullParserFactory para crear un objeto
				 * XmlPullParser. Se vincula la fuente de entrada.
				 */
				XmlPullParserFactory parserCreator = XmlPullParserFactory
						.newInstance();
				XmlPullParser parser = parserCreator.newPullParser();
				/** Entrada del parser */
				in = getInputStream(rssUrl);
				parser.setInput(in, null);

				/**
				 * Nos situamos en la primera etiqueta. Si se ha llegado al
				 * final o se ha finalizado la descarga, salimos.
				 */
				int evento = parser.getEventType();
				/** Creamos una nueva noticia */
				New noticiaActual = null;
				/** Instanciamos el ArrayList donde almacenaremos la lista descargada */
				downloadNews = new ArrayList<New>();
				// Fields are stored only once an item has started, so the channel's own title,
				// link and pubDate before the first item are ignored.
				while (evento != XmlPullParser.END_DOCUMENT) {
					/**
					 * Nos situamos en una etiqueta y procesamos el texto
					 * contenido. Lo almacenamos la informacion en el objeto Noticia
					 * Actual
					 */
					switch (evento) {
					case XmlPullParser.START_TAG:
						/** Obtenemos la etiqueta */
						String etiqueta = parser.getName();
						if (etiqueta.equals("item")) {
							/** Si hay un nuevo item, inicializamos una nueva noticia */
							noticiaActual = new New();
						} else {
							/**
							 * Si ya se ha iniciado una nueva noticia, descargar todos
							 * los datos
							 */
							if (noticiaActual != null) {
								/** Obtenemos la fecha de publicacion */
								if (etiqueta.toLowerCase().equals("pubdate")) {
									// The tag name is lowercased, so any capitalisation of pubDate
									// matches. title and link must match exactly.
									noticiaActual.setFecha(parser.nextText());
								} else
									/** Descargamos el titulo */
									if (etiqueta.equals("title")) {
										noticiaActual.setTitulo(parser.nextText());
									} else
										/** Descargamos el enlace de la noticia */
										if (etiqueta.equals("link")) {
											noticiaActual.setLinkNoticia(parser.nextText());
										}
							}
						}
						break;
					/**
					 * Si estamos al final de la etiqueta, agregamos la noticia al
					 * array
					 */
					case XmlPullParser.END_TAG:
						// An item is added only when its closing tag is reached. A document cut
						// off mid-item drops that item.
						if (parser.getName().equals("item")
								&& noticiaActual != null) {
							downloadNews.add(noticiaActual);
						}
						break;
					}
					/** Siguiente etiqueta */
					evento = parser.next();
				}

			} catch (Exception e) {
				/** Si se produce algun error */
				this.error = true;
			} finally {
				/** Cerramos la conexion */
				try {
					if (in != null)
						in.close();
				} catch (IOException e) {
				}
			}
			// On error this holds the items parsed before the failure, or is null if the failure
			// came first.
			return downloadNews;
		}

		/** Funcion que se encarga de obtener el canal de entrada a nuestro XML */
		private InputStream getInputStream(URL rss) {
			/**
			 * Se abre una URLConnection. La clase URLConnection es abstracta y
			 * es la clase padre de todas las clases que representan la comunicacion entre
			 * la aplicacion y una URL. 
			 */
			try {
				// An IOException becomes unchecked here and is caught by doInBackground, which
				// turns it into the error flag.
				return rss.openConnection().getInputStream();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}

		/** Lo primero que hacemos es limpiar TODAS las noticias actuales */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the calling thread before the download, so old entries disappear
			// immediately.
			newsAdapter.news.clear();
		}

		/** Si se cancela o cierra el programa */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			/** Limpiamos toda la lista de noticias, sea cual sea el estado actual */
			newsAdapter.news.clear();
			/** ISTANCIAR EL OBJETO VACIO */
			downloadNews = new ArrayList<New>();
		}

		/** Se le pasa las noticias al objeto AdapterView */
		@Override
		protected void onProgressUpdate(String... progreso) {
			super.onProgressUpdate(progreso);
			newsAdapter.notifyDataSetChanged();
		}

		/** Muestra las noticias descargadas o un aviso de error */
		@Override
		protected void onPostExecute(List<New> result) {
			super.onPostExecute(result);
			// On error the list stays empty.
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

				// With zero items the list is only shown empty.
				if (downloadNews.size() >= 1) {
					for (int i = 0; i < downloadNews.size(); i++) {
						// A null entry goes before every fifth item after the first. For example,
						// 12 items give 14 entries: items 0-4, null, items 5-9, null, items 10-11.
						if (i % 5 == 0 && i != 0) {
							newsAdapter.news.add(null);
							newsAdapter.news.add(downloadNews.get(i));
						} else {
							newsAdapter.news.add(downloadNews.get(i));
						}
					}
					newsAdapter.notifyDataSetChanged();
				}
			}
			// An error or an empty feed ends the loading too, so the list can be pulled again.
			ProgressBar bar = (ProgressBar) getView().findViewById(
					R.id.progress_bar_m);
			if (bar != null)
				bar.setVisibility(View.GONE);

			newsList.setVisibility(View.VISIBLE);

			/** Notificar el cambio en el AdaptadorView */
			newsAdapter.notifyDataSetChanged();
			// Ends the pull-to-refresh indicator started by onRefresh.
			newsList.onRefreshComplete();
		}
	}

}
