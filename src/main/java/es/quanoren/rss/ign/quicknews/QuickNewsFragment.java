/*
 * Lists the items of one RSS feed in a pull-to-refresh list. onActivityCreated builds the backing
 * list and NewsAdapter, starts DownloadNews, and sets up three actions: a refresh cancels any
 * running task and starts a new one, a click opens ExtendNew through MainActivity.showFragment,
 * and a long click opens the item's link with ACTION_VIEW. DownloadNews clears the list before it
 * starts, parses each item element in the background, and on completion appends the items with a
 * null ad slot before every fifth one, or shows an error dialog. In both cases it hides the
 * spinner, shows the list and ends the refresh. The feed URL is kept in the saved bundle, and the
 * task is cancelled in onStop.
 */
package es.quanoren.rss.ign.quicknews;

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
 * Recreation uses the empty constructor, so URL_RSS comes back from the bundle and mainActivity
 * from getActivity.
 */
@SuppressLint("ValidFragment")
public class QuickNewsFragment extends Fragment{
	public Context context;
	private PullToRefreshListView newsList;//PullToRefresh
	/**
	 * The task started most recently. It is cancelled before a refresh starts another one, and in
	 * onStop.
	 */
	public DownloadNews newsBackground = null;//Variable para descargar las noticias en segundo plano
	/**
	 * The same object is given to NewsAdapter, so news and newsAdapter.news are one list.
	 */
	private ArrayList<New> news;//Variable para almacenar los elementos de noticia que se obtengan con la descarga de las noticias
	private NewsAdapter newsAdapter;
	private String URL_RSS;//Variable para almacenar la url del rss
	private MainActivity mainActivity;
		
	public QuickNewsFragment(String url_rss, MainActivity act){
		URL_RSS = url_rss;
		mainActivity = act;
	}

	public QuickNewsFragment(){
	}
		
	public NewsAdapter getNoticiaAdapter(){
		return newsAdapter;
	}
	
	@Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState); 
		savedInstanceState.putString("url_rss", URL_RSS);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView =inflater.inflate(R.layout.quick_news, container, false);
		return rootView; 
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Cancelling runs DownloadNews.onCancelled, which clears the list, instead of
		// onPostExecute.
		if(newsBackground!=null)
			 newsBackground.cancel(true);
	}
	
	@Override
	public void onActivityCreated (Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRetainInstance(true);
		if(savedInstanceState!=null)
			URL_RSS = savedInstanceState.getString("url_rss");
		mainActivity = (MainActivity)getActivity();
		
		context = getActivity();
		newsList = (PullToRefreshListView) getView().findViewById(R.id.cardListView1);
	    // The list stays hidden until the first download's onPostExecute makes it visible.
	    newsList.setVisibility(View.GONE);
		news = new ArrayList<New>();
		
		newsAdapter = new NewsAdapter(context,news);
		newsList.setAdapter(newsAdapter);
		newsList.setShowLastUpdatedText(true);
		newsList.setCacheColorHint(Color.TRANSPARENT);
		
		newsList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
    	    @Override
    	    public void onRefresh() {
    	    	// The previous task is cancelled first, so two tasks do not both append to the
    	    	// shared list.
    	    	if(newsBackground !=null)
    	    		newsBackground.cancel(true);
    	    	descargarNoticiasBackground();
    	    	// execute runs onPreExecute on this thread before it returns, so this notify
    	    	// already shows the cleared list.
    	    	newsAdapter.notifyDataSetChanged();
    	    }
    	});
		
		descargarNoticiasBackground();
		newsAdapter.notifyDataSetChanged();
		
		newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		    	// Ad rows are null, so the isEnabled check keeps getTitulo from being called on
		    	// null.
		    	if(newsAdapter.isEnabled(position)){
		    		Fragment frag = new ExtendNew(URL_RSS,newsAdapter.news.get(position).getTitulo(), newsAdapter.news.get(position).getAutor(), mainActivity);
		    		mainActivity.showFragment(R.id.content_frame, frag, getString(R.string.extend_new), mainActivity.mTitle.toString(), false);
		    		mainActivity.setTitle("");
		    	}
		    }
		});
		
		newsList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> a, View v, int position, long id) {
				if(newsAdapter.isEnabled(position)){
					String url = newsAdapter.news.get(position).getLinkNoticia();	
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i); 
				}
				// Returning true consumes the long press, so the normal item click does not fire
				// as well.
				return true;
			}
		});
	}

	
	/**
	 * A malformed or null URL_RSS throws out of this method as a RuntimeException on the UI
	 * thread.
	 */
	private void descargarNoticiasBackground(){
		try {
			newsBackground = new DownloadNews();
			newsBackground.execute(new URL(URL_RSS));
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}	
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	}

	//SUBCLASES
	@SuppressLint("DefaultLocale")
	private class DownloadNews extends AsyncTask<URL, String, List<New>>{
		/**
		 * Set on the worker thread and read in onPostExecute.
		 */
		public Boolean error = false;
		/**
		 * Filled on the worker thread and copied into the adapter's list only in onPostExecute, so
		 * the list is never changed off the UI thread here.
		 */
		private ArrayList<New> downloadNews;//Variable auxiliar para almacenar las noticias descargadas
		
		@Override
		protected List<New> doInBackground(URL... params) {
			URL rssUrl = params[0];
			InputStream in = null;
				
			try {
				XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
				XmlPullParser parser = parserCreator.newPullParser();
	    
				in = getInputStream(rssUrl);
				parser.setInput(in, null);
	    
				int evento = parser.getEventType();
				New noticiaActual = null;
				
				downloadNews = new ArrayList<New>();
		    
				while(evento != XmlPullParser.END_DOCUMENT){
					String etiqueta;

					switch(evento){
						case XmlPullParser.START_TAG:
							etiqueta = parser.getName();
							// Tags seen before the first item, such as the channel title, are
							// skipped because noticiaActual is still null.
							if (etiqueta.equals("item")) 
								noticiaActual = new New();		
							else if (noticiaActual != null){	
								// Only pubDate is compared in lower case. The other tag names must
								// match exactly, and dc:creator keeps its prefix because the
								// parser is not namespace-aware.
								if (etiqueta.toLowerCase().equals("pubdate")) 
									noticiaActual.setFecha(parser.nextText());
								else if (etiqueta.equals("title")) 
									noticiaActual.setTitulo(parser.nextText());
								else if(etiqueta.equals("dc:creator")) 
									noticiaActual.setAutor(parser.nextText());
								else if (etiqueta.equals("link")) 
									noticiaActual.setLinkNoticia(parser.nextText());
							}	
							break;
		  
						case XmlPullParser.END_TAG:
							etiqueta = parser.getName();
	          
							// An item is added at its closing tag, so an item cut off by a parse
							// error is not added.
							if (etiqueta.equals("item") && noticiaActual != null){
								downloadNews.add(noticiaActual);
							}
							break;
					}
					evento = parser.next();
				}
			} catch (Exception e) {
				error = true;
			} finally {
				try {
					if (in != null)
						in.close();
				} catch (IOException e) {}
			}
			return downloadNews;
		}
		
		/**
		 * An IOException is wrapped and rethrown. doInBackground's catch then turns it into error
		 * = true.
		 */
		private InputStream getInputStream(URL rss) {
	        try {
	            return rss.openConnection().getInputStream();
	        } catch (IOException e) {
	            throw new RuntimeException(e);
	        }
	    }

		@Override
		protected void onPreExecute() {
			super.onPreExecute();		
			// Runs on the UI thread before the download, so the old rows are removed at once.
			newsAdapter.news.clear();
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			
			// After cancel, onPostExecute is not called, so the list stays empty until a new task
			// finishes.
			newsAdapter.news.clear();
			downloadNews = new ArrayList<New>();
		}
	
		@Override
		protected void onProgressUpdate(String... progreso) {
			super.onProgressUpdate(progreso);
			newsAdapter.notifyDataSetChanged();
		}
	
		@Override
		protected void onPostExecute(List<New> result) {
			super.onPostExecute(result);
			
			if(error){
				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		    	alert.setTitle(getString(R.string.conexion_error));
		    	alert.setMessage(getString(R.string.conexion_error2));
		    	alert.setPositiveButton(getString(R.string.accept),null);
		    	alert.show();
		    	cancel(true);
			}
			else{
				// Example: with 12 items, an ad slot goes in before indices 5 and 10, giving 5
				// items, ad, 5 items, ad, 2 items: 14 rows.
				if(downloadNews.size()>=1){
					// Cada cinco noticias se inserta una fila de anuncio (null)
					for(int i=0; i<downloadNews.size(); i++){
						if(i%5==0 && i!=0){
							newsAdapter.news.add(null);
							newsAdapter.news.add(downloadNews.get(i));
						}
						else
							newsAdapter.news.add(downloadNews.get(i));
					}
					
					newsAdapter.notifyDataSetChanged();
				}
			}
			// Con error o sin noticias tambien termina la carga, y la lista se puede refrescar
			ProgressBar bar = (ProgressBar)getView().findViewById(R.id.progress_bar_m);
			if(bar!=null)
				bar.setVisibility(View.GONE);
			newsAdapter.notifyDataSetChanged();
			
			newsList.setVisibility(View.VISIBLE);
			
			// Ends the pull-to-refresh animation started by the user or by the first load.
			newsList.onRefreshComplete();
		}		
	}
}
