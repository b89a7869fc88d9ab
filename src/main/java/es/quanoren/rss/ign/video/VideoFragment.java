/*
 * Lists the video items of an RSS feed in a pull-to-refresh list and opens a chosen one in
 * ExtendVideoNew. onActivityCreated builds an adapter over an empty list and starts DownloadNews.
 * A pull refresh cancels the running task and starts a new one, and onStop cancels it too. Each
 * task clears the adapter's list in onPreExecute and parses items with their title, link and
 * publication date on a background thread. In onPostExecute it copies them into the adapter with a
 * null entry before every fifth item, hides the progress bar, shows the list and ends the refresh.
 * A tap opens the item's video screen by title, and a long press opens its link through an
 * ACTION_VIEW intent.
 */
package es.quanoren.rss.ign.video;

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

@SuppressLint("ValidFragment")
public class VideoFragment extends Fragment {

	/**
	 * Feed URL from the constructor or, after recreation, from the saved state. Unlike
	 * ExtendVideoNew, it belongs to each instance.
	 */
	private String URL_RSS;
	private NewsAdapter newsAdapter;
	private ArrayList<New> news;
	private PullToRefreshListView newsList;
	public Context context;
	/**
	 * The latest download task, replaced on each start and cancelled on stop or refresh.
	 */
	public DownloadNews newsBackground = null;
	private MainActivity mainActivity;

	public VideoFragment(String url_rss, MainActivity act) {
		this.URL_RSS = url_rss;
		this.mainActivity = act;
	}

	public VideoFragment() {
	}

	public NewsAdapter getNoticiaAdapter() {
		return newsAdapter;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("url_rss", URL_RSS);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.quick_news, container, false);
		return rootView;
	}

	@Override
	public void onStop() {
		super.onStop();
		// A cancelled task runs onCancelled instead of onPostExecute, and that clears the
		// adapter's list, so no partial result is shown.
		if (newsBackground != null) {
			newsBackground.cancel(true);
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Fields survive configuration changes, but this method still runs again and starts a new
		// download. A fragment that the system instantiates again takes its feed from the saved
		// state, and each time the activity is the new one.
		setRetainInstance(true);
		if (savedInstanceState != null) {
			URL_RSS = savedInstanceState.getString("url_rss");
		}
		mainActivity = (MainActivity) getActivity();
		context = getActivity();
		newsList = (PullToRefreshListView) getView().findViewById(
				R.id.cardListView1);
		// Hidden until the first download finishes, while the progress bar shows.
		newsList.setVisibility(View.GONE);
		news = new ArrayList<New>();
		newsAdapter = new NewsAdapter(context, news);
		newsList.setAdapter(newsAdapter);
		newsList.setShowLastUpdatedText(true);
		newsList.setCacheColorHint(Color.TRANSPARENT);
		
		newsList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {

				// Cancelling the old task keeps its result from reaching the list after the new
				// one has started.
				if (newsBackground != null) {
					newsBackground.cancel(true);
				}

				// Reload data
				descargarNoticiasBackground();
				// execute runs onPreExecute on this thread before returning, so the adapter's list
				// is already cleared and this redraws an empty list.
				newsAdapter.notifyDataSetChanged();

			}

		});

		descargarNoticiasBackground();
		newsAdapter.notifyDataSetChanged();
		newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// The ad rows are null entries and open nothing.
				if (!newsAdapter.isEnabled(position)) {
					return;
				}
				String titulo = newsAdapter.news.get(position).getTitulo();
				// The new screen downloads the same feed again and finds the item by this title,
				// so it gets the first item whose title contains it.
				Fragment frag = new ExtendVideoNew(URL_RSS, titulo, mainActivity);
				mainActivity.showFragment(R.id.content_frame, frag,
						getString(R.string.extend_new), mainActivity.mTitle.toString(), false);
				mainActivity.setTitle("");

			}
		});
		
		newsList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!newsAdapter.isEnabled(position)) {
					// Returning true on ad rows still consumes the long press, so no item click
					// follows it.
					return true;
				}
				String url = newsAdapter.news.get(position).getLinkNoticia();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
				return true;
			}

		});
		
		
	}

	private void descargarNoticiasBackground() {
		try {
			newsBackground = new DownloadNews();
			newsBackground.execute(new URL(URL_RSS));
		} catch (MalformedURLException e) {
			// A malformed feed URL becomes an unchecked exception thrown on the UI thread, from
			// onActivityCreated or from the refresh listener.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@SuppressLint("DefaultLocale")
	private class DownloadNews extends AsyncTask<URL, String, List<New>> {

		public Boolean error = false;
		private ArrayList<New> downloadNews;

		@Override
		protected List<New> doInBackground(URL... urls) {

			URL rssUrl = urls[0];
			String etiqueta;
			New noticiaActual = null;
			InputStream in = null;

			try {

				XmlPullParserFactory parserCreator = XmlPullParserFactory
						.newInstance();
				XmlPullParser parser = parserCreator.newPullParser();
				in = getInputStream(rssUrl);
				parser.setInput(in, null);
				int evento = parser.getEventType();
				// Each task has its own list, written on the background thread and read on the UI
				// thread by onPostExecute. If the stream fails before this line, it stays null.
				downloadNews = new ArrayList<New>();
				while (evento != XmlPullParser.END_DOCUMENT) {
					switch (evento) {

					case XmlPullParser.START_TAG:

						etiqueta = parser.getName();

						// Fields are taken only after the first item start tag, so the channel's
						// own title and link are ignored.
						if (etiqueta.equals("item")) {
							noticiaActual = new New();
						} else if (noticiaActual != null) {

							// pubDate is matched in any case, while title and link are matched
							// only exactly.
							if (etiqueta.toLowerCase().equals("pubdate")) {
								noticiaActual.setFecha(parser.nextText());
							} else if (etiqueta.equals("title")) {
								noticiaActual.setTitulo(parser.nextText());
							} else if (etiqueta.equals("link")) {
								noticiaActual.setLinkNoticia(parser.nextText());
							}

						}

						break;

					case XmlPullParser.END_TAG:

						if (parser.getName().equals("item")
								&& noticiaActual != null) {

							// An item is added only at its end tag, so an item cut off by the end
							// of the document is dropped.
							downloadNews.add(noticiaActual);
						}
						break;

					}
					evento = parser.next();
				}
			} catch (Exception e) {
				// Items parsed before the failure stay in downloadNews but are not shown, because
				// onPostExecute takes the error branch.
				error = true;
			} finally {
				try {
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
				}
			}
			return downloadNews;
		}

		private InputStream getInputStream(URL rss) {
			try {
				// An IOException here becomes a RuntimeException, which the catch in
				// doInBackground turns into the error flag.
				return rss.openConnection().getInputStream();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			newsAdapter.news.clear();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			newsAdapter.news.clear();
			// Discards what the cancelled task parsed.
			downloadNews = new ArrayList<New>();
		}

		@Override
		protected void onProgressUpdate(String... progreso) {
			super.onProgressUpdate(progreso);
			newsAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onPostExecute(List<New> result) {

			// Aquí recibimos el parámetro que nos llega desde doInBackground, es decir
			// procesamos los datos descargados.				

			super.onPostExecute(result);

			// After the dialog, the list that onPreExecute cleared is shown empty.
			if (error) {

				AlertDialog.Builder alert = new AlertDialog.Builder(
						getActivity());
				alert.setTitle(getString(R.string.conexion_error));
				alert.setMessage(getString(R.string.conexion_error2));
				alert.setPositiveButton(
						getString(R.string.accept),
						null);
				alert.show();
				cancel(true);

			} else if (downloadNews.size() >= 1) {
					/*
					 * a null entry is inserted before every fifth item
					 */
					for (int i = 0; i < downloadNews.size(); i++) {
						// For 12 items, nulls go before indices 5 and 10, so the adapter holds 14
						// entries. Adapter positions after each null are shifted from downloadNews
						// indices, so the listeners read newsAdapter.news.
						if (i % 5 == 0 && i != 0) {
							newsAdapter.news.add(null);
							newsAdapter.news.add(downloadNews.get(i));
						} else {
							newsAdapter.news.add(downloadNews.get(i));
						}
					}

					newsAdapter.notifyDataSetChanged();
			}
			// An error or an empty feed ends the loading too, so the list can be pulled again.
			ProgressBar bar = (ProgressBar) getView().findViewById(
					R.id.progress_bar_m);
			if (bar != null) {
				bar.setVisibility(View.GONE);
			}

			newsList.setVisibility(View.VISIBLE);
			newsAdapter.notifyDataSetChanged();
			newsList.onRefreshComplete();

		}// fin onPostExecute

	}// fin Descarga
}
