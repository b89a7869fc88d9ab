/*
 * Shows the full body of one news item. The fragment is given a feed URL, a title and an author,
 * puts the title and author into text views, and starts DescargaCuerpoNoticia. That task reads the
 * RSS feed again, finds the item whose title contains the stored title, and returns that item's
 * content:encoded HTML. When the task finishes, the body is wrapped in a page with an image style
 * picked by API level and loaded into the WebView, or a connection-error dialog is shown. A
 * WebViewClient sends the first link followed to a mobile host and keeps loading and redirect
 * flags. The URL, title and author are kept in the saved-state bundle, and the task is cancelled
 * in onDestroy.
 */
package es.quanoren.rss.ign.quicknews;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import es.quanoren.rss.ign.MainActivity;
import es.quanoren.rss.ign.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The framework recreates fragments through the empty constructor. The constructor with arguments
 * therefore only serves the first creation, and later the values come back from the bundle in
 * onActivityCreated.
 */
@SuppressLint("ValidFragment")
public class ExtendNew extends Fragment{

	/**
	 * Starts true, so the first link followed is not taken for a redirect. It becomes false while
	 * a page is loading.
	 */
	private boolean loadingFinished = true;
	/**
	 * Set when a new URL is requested before the previous load has finished. onPageFinished clears
	 * it.
	 */
	private boolean redirect = false;
	/**
	 * Only the first link followed is rewritten to the mobile host. Later links load unchanged.
	 */
	private boolean first = true;
	
	private DescargaCuerpoNoticia cuerpoNoticia;
	
	/**
	 * Static, so every ExtendNew shares it: the last constructor call or bundle restore sets the
	 * feed that all instances download.
	 */
	private static String URL_RSS;
	private String titulo;//Variable para almacenar el titulo de la noticia
	private String autor;//Variable para almacenar el autor de la noticia
	
	private WebView noticiaView;//Vista donde se mostrara el cuerpo de la noticia
	private ProgressBar bar;//Barra de progreso
	
	private MainActivity mainActivity;
	
	/**
	 * Used for the first creation. The same values are later read back from the bundle after
	 * recreation.
	 */
	public ExtendNew(String url, String titulo, String autor, MainActivity act) {
		URL_RSS = url;
		this.titulo = titulo;
		this.autor = autor;
		mainActivity = act;
	}

	public ExtendNew() {
	}
	
	@Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);        
		// These keys must match the ones read in onActivityCreated.
		savedInstanceState.putString("url_rss", URL_RSS);
		savedInstanceState.putString("titulo", titulo);
		savedInstanceState.putString("autor", autor);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView =inflater.inflate(R.layout.extend_new, container, false);
		return rootView; 
	}
	
	@Override
	public void onActivityCreated (Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps this instance across configuration changes. The bundle restore below covers the
		// case where the fields themselves were lost.
		this.setRetainInstance(true);
		if (savedInstanceState != null) {
			URL_RSS = savedInstanceState.getString("url_rss");
			titulo = savedInstanceState.getString("titulo");
			autor = savedInstanceState.getString("autor");
		}
		// Taken again from getActivity so it points to the current host even when the
		// constructor's activity is gone. The cast fails if the host is not a MainActivity.
		mainActivity = (MainActivity) getActivity();
		
		AdView adView = (AdView)this.getView().findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	    
	    // The drawer indicator is hidden while the detail is shown. The null check covers
	    // activities that have no toggle.
	    if(mainActivity.mDrawerToggle!=null)
	    	mainActivity.mDrawerToggle.setDrawerIndicatorEnabled(false);
	    
		TextView tv = (TextView)this.getView().findViewById(R.id.titulo);
		TextView tv2 = (TextView)this.getView().findViewById(R.id.autor);
		tv.setText(titulo);
		tv2.setText(autor);
		
		bar = (ProgressBar)this.getView().findViewById(R.id.progress_bar3);
		noticiaView = (WebView)this.getView().findViewById(R.id.extend_new);
		// SINGLE_COLUMN fits the feed body to the screen width. shouldOverrideUrlLoading switches
		// to NORMAL once the user follows a link.
		noticiaView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		noticiaView.getSettings().setSupportZoom(false); 
		noticiaView.getSettings().setJavaScriptEnabled(true);
		noticiaView.getSettings().setBuiltInZoomControls(true);
		noticiaView.getSettings().setAllowContentAccess(true);
		noticiaView.getSettings().setLoadsImagesAutomatically(true);

		noticiaView.setWebViewClient(new WebViewClient() {
		    @Override
		    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		    	AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		    	alert.setTitle(getString(R.string.conexion_error));
		    	alert.setMessage(getString(R.string.conexion_error2));
		    	alert.setPositiveButton(getString(R.string.accept),null);
		    	alert.show();
		    }
		    
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		    	// Once a link is followed, the view uses a wide viewport, normal layout and a
		    	// fixed user-agent string for the remaining pages.
		    	noticiaView.getSettings().setUseWideViewPort(true);
		    	noticiaView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		    	noticiaView.getSettings().setUserAgentString("Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0");
		        // A request that arrives while loadingFinished is false means the previous load
		        // turned into another URL, so it is marked as a redirect.
		        if( !loadingFinished ) {
		            redirect = true;
		        }
		 
		        loadingFinished = false;
		        
			    // La primera vez se carga la version movil de la pagina (sin esquema ni www)
			    String s = url.replaceFirst("^\\w+://(www\\.)?", "");
			    if(first)
			    	view.loadUrl("http://m."+s);
			    else
			    	view.loadUrl(url);
			    first = false;
			    
			    // La carga ya esta pedida: el WebView no carga tambien la url original
			    return true;
		    }
		    
		    @Override
		    public void onPageStarted(WebView view, String url, Bitmap favicon) {
		        loadingFinished = false;
		    }
		    
		    @Override
		    public void onPageFinished(WebView view, String url) {
		        // After a redirect, loadingFinished stays false and redirect is cleared, so the
		        // finish of the final page then sets loadingFinished to true.
		        if( !redirect ){
		        	loadingFinished = true;
		        }

		        if( !loadingFinished || redirect ){
		            redirect = false;
		        }
		    }
		});
				
		// The download starts last, because its onPostExecute writes into noticiaView and bar,
		// which are set up above.
		descargarCuerpoNoticia();		
	}
		
	/**
	 * With a malformed or null URL_RSS, no task starts, so the progress bar stays visible and the
	 * WebView stays empty.
	 */
	private void descargarCuerpoNoticia(){
		try {
			cuerpoNoticia = new DescargaCuerpoNoticia();
			cuerpoNoticia.execute(new URL(URL_RSS));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}	
	}

	@Override
	public void onPause() {
		// Pauses the WebView's own processing before the fragment pauses.
		noticiaView.onPause();
	    super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// La descarga no termina sobre un fragmento que ya no esta en la actividad
		if (cuerpoNoticia != null)
			cuerpoNoticia.cancel(true);
	}
	
	/**
	 * Downloads and parses the feed off the UI thread and returns the matching item's body as a
	 * Spanned. onPostExecute then renders it on the UI thread.
	 */
	private class DescargaCuerpoNoticia extends AsyncTask<URL, String, Spanned>{
		/**
		 * Written by doInBackground on the worker thread and read by onPostExecute to choose
		 * between the dialog and the page.
		 */
		Boolean error = false;
		
		@Override
		protected Spanned doInBackground(URL... params) {
			boolean tituloObtenido = false;
			// Starts as an empty Spanned, so a feed with no matching item gives a blank page
			// instead of null.
			Spanned cuerpo_noticia = Html.fromHtml("", null, null);
			InputStream in = null;
			
			try {
				URL rssUrl = params[0];
				
				XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
				XmlPullParser parser = parserCreator.newPullParser();
	    
				in = rssUrl.openStream();
				parser.setInput(in, null);
				int parserEvent = parser.getEventType();

				while(parserEvent != XmlPullParser.END_DOCUMENT && !tituloObtenido){
					switch(parserEvent){
						case XmlPullParser.START_TAG:
							// nextText consumes the title text. The match is by containment, so a
							// stored title of "Zelda" also matches "Zelda review", and the first
							// such title wins. A null titulo makes contains throw, which ends in
							// the error dialog.
							if(parser.getName().equalsIgnoreCase("title") && parser.nextText().contains(titulo)){
								// Busca el cuerpo dentro del item de la noticia
								boolean itemCerrado = false;
								// The inner scan stops at the body, at the closing item tag, or at
								// the end of the document, so the body is not taken from a later
								// item.
								while(parserEvent != XmlPullParser.END_DOCUMENT && !tituloObtenido && !itemCerrado){
									switch(parserEvent){
										case XmlPullParser.START_TAG:
											// getName returns the prefixed name here because a
											// parser from XmlPullParserFactory is not
											// namespace-aware by default.
											if(parser.getName().equalsIgnoreCase("content:encoded")){
												cuerpo_noticia= Html.fromHtml(parser.nextText(), null, null);
												tituloObtenido = true;
											}
											break;
										case XmlPullParser.END_TAG:
											if(parser.getName().equalsIgnoreCase("item")){
												itemCerrado = true;
											}
											break;
									}
									parserEvent = parser.next();
								}
							}
							break;
					}
					parserEvent = parser.next();
				}
			} catch (Exception e) {
				error = true;
			} finally {
				try {
					if (in != null)
						in.close();
				} catch (IOException e) {}
			}
			
			return cuerpo_noticia;
		}
		
		
		@Override
		protected void onPostExecute(Spanned result) {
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
				try{
					// From KitKat the images are limited to 100% width. Older WebViews get the
					// device-width rule.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) 
						noticiaView.loadData(getHtmlData(Html.toHtml(result)), "text/html","UTF-8");
					else
						noticiaView.loadData(getHtmlDataBeforeKitKat(Html.toHtml(result)), "text/html","UTF-8");
					
					// The bar is hidden only when the body was loaded. On error it stays visible
					// behind the dialog.
					bar.setVisibility(View.GONE);
				} catch(Exception e){}
			}
		}
		
		/**
		 * Wraps the body in a full page whose style limits images to the view width, keeps their
		 * aspect ratio, centres them and adds space below each one.
		 */
		private String getHtmlData(String bodyHTML) {
		    String head = "<head><style>img{max-width: 100%; width:auto; height: auto; margin: 0 auto; display: block; padding-bottom: 8pt;}</style></head>";
		    return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
		}
		
		/**
		 * Same wrapper as getHtmlData, but the image width is limited with device-width for
		 * pre-KitKat WebViews.
		 */
		private String getHtmlDataBeforeKitKat(String bodyHTML) {
		    String head = "<head><style>img{max-width: device-width; margin: 0 auto; display: block; padding-bottom: 8pt;}</style></head>";
		    return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
		}

	}
}
