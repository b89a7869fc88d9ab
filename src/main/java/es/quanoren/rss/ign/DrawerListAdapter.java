/*
 * Backs a two-level expandable navigation list. The header strings are the groups, and a map from
 * each header to its list of child strings gives the children. Group rows show the header with an
 * expand or collapse icon that depends on whether the group is open. Child rows show the entry
 * text and an icon chosen by comparing the group and child text with string resources and fixed
 * platform names. Both row kinds reuse recycled views through holder objects stored as the view
 * tag.
 */
package es.quanoren.rss.ign;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class DrawerListAdapter extends BaseExpandableListAdapter {
	private Context context;
	private int selectedItemPosition = -1;
	private List<String> listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<String, List<String>> listDataChild;

	/**
	 * Keeps the given list and map as passed. Every header must be a key in the map, or
	 * getChildrenCount and getChild throw a NullPointerException when they call a method on the
	 * missing list.
	 */
	public DrawerListAdapter(Context context, List<String> listDataHeader,
			HashMap<String, List<String>> listChildData) {
		this.context = context;
		this.listDataHeader = listDataHeader;
		this.listDataChild = listChildData;
	}

	/**
	 * Only records the position. It does not ask the list to redraw.
	 */
	public void selectItem(int position) {
		selectedItemPosition = position;
	}
	
	public boolean areAllItemsSelectable() {
        return false;
    }

	@Override
	public int getGroupCount() {

		return this.listDataHeader.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Maps the group position to its header string, then to that header's child list. For
		// example, if group 0 has the header whose map entry holds four strings, this returns 4.
		return this.listDataChild.get(this.listDataHeader.get(groupPosition))
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.listDataHeader.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.listDataChild.get(this.listDataHeader.get(groupPosition))
				.get(childPosition);
	}

	/**
	 * Ids are plain positions, so child ids repeat from one group to the next. This matches
	 * hasStableIds returning false.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Holds a child row's views, found once at inflation, so a recycled row is rebound without
	 * calling findViewById again.
	 */
	static class ViewHolder {
		TextView name;
		ImageView imageView;
	}
	
	static class GroupViewHolder {
		TextView title;
		ImageView image;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final GroupViewHolder viewHolder;
		final String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent means the XML root's layout parameters are not applied.
			// The list sets the row's layout when it adds the row.
			convertView = infalInflater.inflate(R.layout.drawer_section, null);
			viewHolder = new GroupViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.list_header_title);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.imagen_header);
			convertView.setTag(viewHolder);
		} else {
			// Relies on convertView having been inflated by this method, so its tag is a
			// GroupViewHolder.
			viewHolder = (GroupViewHolder) convertView.getTag();
		}
		viewHolder.title.setText(headerTitle);
		ImageView imageView = viewHolder.image;
		// An open group shows the collapse icon and a closed group shows the expand icon. The icon
		// is reset on every bind because the row may be a recycled one from a group in the other
		// state.
		if (isExpanded)
        {
			imageView.setImageResource(R.drawable.navigation_collapse);
        }
		else
        {
			imageView.setImageResource(R.drawable.navigation_expand);
        }

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View view,
			ViewGroup parent) {
		String childText = (String) getChild(groupPosition, childPosition);
		final String groupText = (String) getGroup(groupPosition);
		final ViewHolder viewHolder;
		if (view == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = infalInflater.inflate(R.layout.drawer_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) view.findViewById(R.id.name_d);
			viewHolder.imageView = (ImageView) view.findViewById(R.id.imagen_drawer);
			view.setTag(viewHolder);
		} else {
			// Works only because every child row is inflated above with a ViewHolder as its tag.
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.name.setText(childText);
		ImageView imageView = viewHolder.imageView;
		// Pick the icon from the group (platform) and the child entry
		if (groupText.equals(context.getString(R.string.cat_news))) {

			// Inside the news group, the icon depends only on which of the four resource strings
			// the child text equals.
			if(childText.equals(context.getString(R.string.quicknews)))
				imageView
				.setImageResource(R.drawable.social_forward);
			else if(childText.equals(context.getString(R.string.globalnews)))
				imageView
				.setImageResource(R.drawable.location_web_site);
			else if(childText.equals(context.getString(R.string.localnews)))
				imageView
				.setImageResource(R.drawable.location_place);
			else if(childText.equals(context.getString(R.string.forum)))
				imageView.setImageResource(R.drawable.social_group);
			
		} else if (groupText.equals("PS4")
				&& childText.equals(context.getString(R.string.articles))) {
			// PS4, PS3, PC and WiiU are compared case-sensitively. Xbox One, Xbox 360, PS Vita and
			// DS-3DS are lower-cased first, so a header of "PS VITA" matches but "ps4" does not.
			imageView.setImageResource(R.drawable.ps4);
		} else if (groupText.equals("PS3")
				&& childText.equals(context.getString(R.string.articles))) {
			imageView.setImageResource(R.drawable.ps3);
		} else if (groupText.toLowerCase().equals(
				"xbox one")
				&& childText.equals(context.getString(R.string.articles))) {
			imageView
			.setImageResource(R.drawable.xbox1);
		} else if (groupText.toLowerCase().equals(
				"xbox 360")
				&& childText.equals(context.getString(R.string.articles))) {
			imageView
			.setImageResource(R.drawable.xbox360);
		} else if (groupText.equals("PC")
				&& childText.equals(context.getString(R.string.articles))) {
			imageView.setImageResource(R.drawable.pc);
		} else if (groupText.equals("WiiU")
				&& childText.equals(context.getString(R.string.articles))) {
			imageView.setImageResource(R.drawable.wiiu);
		} else if (groupText.toLowerCase().equals(
				"ps vita")
				&& childText.equals(context.getString(R.string.articles))) {
			imageView
			.setImageResource(R.drawable.psvita);
		} else if (groupText.toLowerCase().equals(
				"ds-3ds")
				&& childText.equals(context.getString(R.string.articles))) {
			imageView.setImageResource(R.drawable.ds);
		}else if(childText.equals("Video"))
		{
			// These child names are checked in any group, but only after every earlier branch has
			// failed. So the articles entry under PS4 gets the PS4 icon and never reaches this
			// check.
			imageView.setImageResource(R.drawable.av_play);
		}
		else if(childText.equals("PodCast"))
		{
			imageView.setImageResource(R.drawable.hardware_headphones);
		}
		else if(childText.equals(context.getString(R.string.reviews)))
		{
			imageView.setImageResource(R.drawable.hardware_gamepad);
		}
		return view;
	}
	
	@Override
	public void registerDataSetObserver(DataSetObserver observer) 
	{ 
		// Only passes the observer to the base adapter.
		super.registerDataSetObserver(observer);
		}
}
