/*
 * Lets the reader pick a country from a spinner and opens that country's site outside the app. The
 * spinner's selected position indexes WEBS, so the list in R.array.countries and WEBS must keep
 * the same order and length. On each click the listener looks up the string resource at that index
 * and hands its URL to an ACTION_VIEW intent.
 */
package es.quanoren.rss.ign.localnews;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import es.quanoren.rss.ign.R;

/** Se elige un pais y Go abre su web en el navegador */
public class LocalNewsFragment extends Fragment {

	/** Webs de cada pais, en el orden de R.array.countries */
	private static final int[] WEBS = { R.string.web_uuee, R.string.web_uk,
			R.string.web_africa, R.string.web_asia, R.string.web_australia,
			R.string.web_netherlands, R.string.web_denmark,
			R.string.web_finland, R.string.web_germany, R.string.web_india,
			R.string.web_ireland, R.string.web_italy, R.string.web_middleast,
			R.string.web_norway, R.string.web_spain, R.string.web_russia,
			R.string.web_sweden, R.string.web_turkey };

	/**
	 * Kept as a field so the click listener reads the selection current at click time, not the one
	 * at setup.
	 */
	private Spinner spinner;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.local_news, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRetainInstance(true);

		spinner = (Spinner) getView().findViewById(R.id.spinner1);
		spinner.setAdapter(new ArrayAdapter<CharSequence>(getActivity(),
				R.layout.spinner_item, R.id.tvCust, getResources()
						.getTextArray(R.array.countries)));

		getView().findViewById(R.id.button_go).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(Intent.ACTION_VIEW);
						// A countries array longer than WEBS would throw
						// ArrayIndexOutOfBoundsException here; for example, position 14 gives
						// web_spain.
						i.setData(Uri.parse(getString(WEBS[spinner
								.getSelectedItemPosition()])));
						startActivity(i);
					}
				});
	}
}
