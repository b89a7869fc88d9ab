/*
 * Inflates the same global_news layout that the news page uses, so GlobalNewsFragment.loadPage
 * finds its WebView and progress bar there and points them at the forum address.
 */
package es.quanoren.rss.ign.forum;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.quanoren.rss.ign.R;
import es.quanoren.rss.ign.globalnews.GlobalNewsFragment;

/** Muestra el foro, la primera direccion de R.array.forum */
public class ForumFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.global_news, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRetainInstance(true);
		// getView() is only set once onCreateView has returned, so the page can be loaded here;
		// the WebView that loadPage returns is not kept.
		GlobalNewsFragment.loadPage(this, getResources().getStringArray(R.array.forum)[0]);
	}
}
