/*
 * Binds a list of feed items to list rows, where a null entry marks an ad slot. getItemViewType
 * maps null to type 1, which inflates admob_row and loads a banner, and any other entry to type 0,
 * which inflates news_row with title, author and a reformatted date. Null rows report isEnabled
 * false, and QuickNewsFragment checks this before acting on a click. The list is public and held
 * by reference: QuickNewsFragment fills it and calls notifyDataSetChanged.
 */
package es.quanoren.rss.ign.quicknews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import es.quanoren.rss.ign.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NewsAdapter extends BaseAdapter {
	/**
	 * The same list object the fragment fills. It may hold null entries as ad slots.
	 */
	public ArrayList<New> news;
	private Context context;
	/**
	 * Only the banner of the most recently created ad row is kept here.
	 */
	private AdView adView;
	/**
	 * Parses the feed's English pubDate text, with day name, month name, seconds and zone offset.
	 */
	private SimpleDateFormat dt;
	/**
	 * Output format: drops seconds and zone and uses the device locale for the day and month
	 * names.
	 */
	private SimpleDateFormat stringFormat;

	public NewsAdapter(Context context, ArrayList<New> news){
		this.news = news;
		this.context = context;
		dt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
    	stringFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm", Locale.getDefault());
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Example: for the list [item, null, item], positions 0 and 2 give type 0 and position 1
		// gives type 1.
		return (news.get(position) == null) ? 1 : 0;
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		TextView titulo;
		TextView autor;
		TextView fecha;
	    final int tipoFila = getItemViewType(position);
	    New noticia = news.get(position);
    	ViewGroup viewGroup;
	    
	    switch (tipoFila) {
	        case 1:
	            // A new ad layout is inflated on every call. When a row is recycled, that layout
	            // is discarded and convertView is returned as it is, so an ad request is made only
	            // for rows that were not recycled.
	            viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.admob_row, null);

	            if (convertView == null) {
	            	adView = (AdView)viewGroup.findViewById(R.id.adView);
	    		     AdRequest adRequest = new AdRequest.Builder().build();
	    		     adView.loadAd(adRequest);
	                view = viewGroup;
	            } 
	            break;
	        default:
            	// News rows are always inflated again, and any recycled convertView is ignored.
            	viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.news_row, null);
            	titulo = (TextView) viewGroup.findViewById(R.id.titulo);
            	fecha = (TextView) viewGroup.findViewById(R.id.fecha);
            	autor = (TextView) viewGroup.findViewById(R.id.autor);
            	view = viewGroup;
            	
            	titulo.setText(noticia.getTitulo());
        		autor.setText(noticia.getAutor());
        		
        		try{
        			// If pubDate does not match dt's pattern, the date view keeps whatever the
        			// layout gave it.
        			Date date = dt.parse(noticia.getFecha());
        			String fechaFormato = stringFormat.format(date);
        			fecha.setText(fechaFormato);
        		}
        		catch(ParseException pe){}
	            break;
	    }
		return view;
	}

	@Override
    public boolean isEnabled(int position) {
        // Ad rows are disabled, so the list does not treat them as clickable items.
        return news.get(position)!=null;
    }
	
	@Override
	public int getCount() {
		return news.size();
	}
	
	@Override
	public Object getItem(int position) {
		return news.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change when ad slots or items are inserted before a row.
		return position;
	}
}
