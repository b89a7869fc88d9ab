package es.quanoren.rss.ign.globalnews;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import es.quanoren.rss.ign.R;

/**
 * Muestra la pagina de noticias de la web. MainActivity recorre el historial
 * de webkit con la tecla atras.
 */
public class GlobalNewsFragment extends Fragment {

	public static WebView webkit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.global_news, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRetainInstance(true);
		webkit = loadPage(this, getString(R.string.url_videogames_news));
	}

	/** Carga url en el WebView del layout global_news y oculta la barra al terminar */
	@SuppressLint("SetJavaScriptEnabled")
	public static WebView loadPage(Fragment frag, String url) {
		final ProgressBar bar = (ProgressBar) frag.getView().findViewById(R.id.progress_bar5);
		WebView web = (WebView) frag.getView().findViewById(R.id.webView);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				bar.setVisibility(View.GONE);
			}
		});
		web.loadUrl(url);
		return web;
	}
}
