/*
 * Hosts the app's navigation: an expandable drawer lists a news group and several platform and
 * media groups, and each child click becomes a numbered position that selectFragment turns into a
 * feed, video or podcast fragment it creates on first use. Fragments are added once to
 * content_frame, tagged with their section title, and are then only hidden and shown, so each
 * keeps its state. mTitle names the visible section and is passed as the tag to hide on the next
 * switch. currentTitle keeps the section to return to when an open article (the extend_new
 * fragment) is closed by the back key or the home button. On every creation the cache directory is
 * cleared of entries modified before that moment.
 */
package es.quanoren.rss.ign;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.TextView;

import es.quanoren.rss.ign.forum.ForumFragment;
import es.quanoren.rss.ign.globalnews.GlobalNewsFragment;
import es.quanoren.rss.ign.localnews.LocalNewsFragment;
import es.quanoren.rss.ign.podcast.PodcastFragment;
import es.quanoren.rss.ign.quicknews.QuickNewsFragment;
import es.quanoren.rss.ign.video.VideoFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Silences lint warnings for calls newer than the minimum API level, such as getActionBar and
 * invalidateOptionsMenu.
 */
@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity {

	/**
	 * Title shown while the drawer is open; it is set only in onCreate, from the activity's label.
	 */
	private CharSequence mDrawerTitle;
	/**
	 * Title of the visible section, written only in onCreate and in setTitle in this class. It
	 * doubles as the tag of the fragment showFragment hides on the next switch, and an empty value
	 * is what onKeyDown treats as an open article.
	 */
	public CharSequence mTitle;
	/**
	 * Section names from nav_options, indexed by the position given to selectFragment; the entry
	 * serves both as action bar title and as fragment tag.
	 */
	private String[] items;
	/**
	 * Tag of the last chosen section, kept apart from mTitle so that section can still be found
	 * after the title has changed for an article; it is saved and restored across recreation.
	 */
	private String currentTitle;

	private DrawerLayout mDrawerLayout;
	/**
	 * Stays null when the layout has no drawer_layout, which is why its uses check mDrawerLayout
	 * or null first.
	 */
	public ActionBarDrawerToggle mDrawerToggle;

	private ExpandableListView navList;
	private DrawerListAdapter adapter;

	/**
	 * Group labels in drawer order; each index must match the outer switch in onChildClick.
	 */
	List<String> listDataHeader;
	/**
	 * Child labels keyed by header text, so two equal headers would share one entry.
	 */
	HashMap<String, List<String>> listDataChild;

	/**
	 * Section fragments, created on first selection and reused afterwards. Field numbers do not
	 * follow positions (frag5 belongs to position 6). After recreation they start null again while
	 * the fragment manager restores the old instances.
	 */
	private Fragment frag1, frag2, frag3, frag4, frag5, frag6, frag7, frag8,
			frag9, frag10, frag11, frag12, frag13, frag14, frag15, frag16,
			frag17, frag18, frag19, frag20, frag21, frag22, frag23, frag24,
			frag25, frag26, frag27, frag28, frag29, frag30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With numDays 0 the cutoff is the current moment, so every cached file modified before
		// this call is deleted before any view is built.
		clearCache(this, 0);
		setContentView(R.layout.activity_main);

		/** Initialize Views */
		navList = (ExpandableListView) findViewById(R.id.left_drawer);
		mTitle = mDrawerTitle = getTitle();

		// Must be loaded before the selectFragment(1) call at the end of onCreate, which indexes
		// it.
		items = getResources().getStringArray(R.array.nav_options);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		/** Create Menu Elements */
		prepareListData();

		// prepareListData has to run first, since the adapter receives its two collections.
		adapter = new DrawerListAdapter(this, listDataHeader, listDataChild);
		navList.setAdapter(adapter);
		// The news group starts expanded.
		navList.expandGroup(0);

		/** Button Click Listeners */
		navList.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {

				// Returning false leaves the click to the list, which expands or collapses the
				// group as usual.
				return false;
			}
		});
		navList.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Turns group and child into a position in items. Groups 1 to 9 use 4 × group + 2
				// + child, e.g. group 2 child 1 gives 11; the news group uses 1 to 4. Indices 5,
				// 9, 13 and so on up to 37 are never produced.
				switch (groupPosition) {
				case 0:
					switch (childPosition) {
					case 0:
						selectFragment(1);
						break;
					case 1:
						selectFragment(2);
						break;
					case 2:
						selectFragment(3);
						break;
					case 3:
						selectFragment(4);
						break;
					}
					break;
				case 1:
					switch (childPosition) {
					case 0:
						selectFragment(6);
						break;
					case 1:
						selectFragment(7);
						break;
					case 2:
						selectFragment(8);
						break;
					}
					break;
				case 2:
					switch (childPosition) {
					case 0:
						selectFragment(10);
						break;
					case 1:
						selectFragment(11);
						break;
					case 2:
						selectFragment(12);
						break;
					}
					break;
				case 3:
					switch (childPosition) {
					case 0:
						selectFragment(14);
						break;
					case 1:
						selectFragment(15);
						break;
					case 2:
						selectFragment(16);
						break;
					}
					break;
				case 4:
					switch (childPosition) {
					case 0:
						selectFragment(18);
						break;
					case 1:
						selectFragment(19);
						break;
					case 2:
						selectFragment(20);
						break;
					}
					break;
				case 5:
					switch (childPosition) {
					case 0:
						selectFragment(22);
						break;
					case 1:
						selectFragment(23);
						break;
					case 2:
						selectFragment(24);
						break;
					}
					break;
				case 6:
					switch (childPosition) {
					case 0:
						selectFragment(26);
						break;
					case 1:
						selectFragment(27);
						break;
					case 2:
						selectFragment(28);
						break;
					}
					break;
				case 7:
					switch (childPosition) {
					case 0:
						selectFragment(30);
						break;
					case 1:
						selectFragment(31);
						break;
					case 2:
						selectFragment(32);
						break;
					}
					break;
				case 8:
					switch (childPosition) {
					case 0:
						selectFragment(34);
						break;
					case 1:
						selectFragment(35);
						break;
					case 2:
						selectFragment(36);
						break;
					}
					break;
				case 9:
					switch (childPosition) {
					case 0:
						selectFragment(38);
						break;
					case 1:
						selectFragment(39);
						break;
					}
					break;
				}
				// Runs for every child click, repeating the close that selectFragment already
				// does.
				if (mDrawerLayout != null)
					mDrawerLayout.closeDrawer(navList);

				return false;
			}
		});

		// Expanding any group other than news collapses the group expanded last, news included;
		// expanding news collapses nothing.
		navList.setOnGroupExpandListener(new OnGroupExpandListener() {

			// Starts at -1 because expandGroup(0) in onCreate ran before this listener was
			// attached, so that expansion was never recorded.
			int previousItem = -1;

			@Override
			public void onGroupExpand(int groupPosition) {
				// Compares the header text, not the index, against cat_news. Trace: expand PS4 (1)
				// → previous becomes 1; expand news → nothing collapses; expand PC (5) → group 0
				// is collapsed.
				if ((groupPosition != previousItem)
						&& !listDataHeader.get(groupPosition).equals(
								getString(R.string.cat_news))) {
					navList.collapseGroup(previousItem);
				}
				// Records the last expanded group even if the user collapses it later.
				previousItem = groupPosition;
			}
		});

		// enable ActionBar app icon to behave as action to toggle nav drawer
		if (mDrawerLayout != null) {
			// The home icon acts as the drawer button only when the layout has a drawer.
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setHomeButtonEnabled(true);

			mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
					R.drawable.ic_drawer, R.string.drawer_open,
					R.string.drawer_close) {

				/** Called when a drawer has settled in a completely closed state. */
				public void onDrawerClosed(View view) {
					// Goes straight to the action bar, bypassing the overridden setTitle, so
					// mTitle keeps the section title while the drawer is open and can be restored
					// here.
					getActionBar().setTitle(mTitle);
					// Makes the system call onPrepareOptionsMenu again.
					invalidateOptionsMenu();
				}

				/** Called when a drawer has settled in a completely open state. */
				public void onDrawerOpened(View drawerView) {
					getActionBar().setTitle(mDrawerTitle);
					invalidateOptionsMenu();
				}
			};

			// Routes drawer events to the toggle, so its open and close callbacks run and its icon
			// follows the drawer.
			mDrawerLayout.setDrawerListener(mDrawerToggle);
		}

		// A fresh start shows the first section. After recreation the fragment manager restores
		// the fragments that were present, and the titles that tag them come back from the state.
		if (savedInstanceState == null) {
			// Position 1 is the first news child; here lastTag is the activity label, so
			// showFragment hides only a fragment that happens to carry that tag.
			selectFragment(1);
		} else {
			currentTitle = savedInstanceState.getString("currentTitle");
			setTitle(savedInstanceState.getCharSequence("title"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys must match those read in onCreate.
		outState.putCharSequence("title", mTitle);
		outState.putString("currentTitle", currentTitle);
	}

	/**
	 * The header order sets the group indices that onChildClick maps to positions, and each child
	 * list's order sets the child indices. One categories list instance is shared by eight
	 * headers, so changing it changes all of them.
	 */
	private void prepareListData() {
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();

		// Adding header data
		listDataHeader.add(getString(R.string.cat_news));
		listDataHeader.add("PS4");
		listDataHeader.add("PS3");
		listDataHeader.add("XBox One");
		listDataHeader.add("XBox 360");
		listDataHeader.add("PC");
		listDataHeader.add("WiiU");
		listDataHeader.add("PS Vita");
		listDataHeader.add("DS-3DS");
		listDataHeader.add("Media");

		// Adding child data
		List<String> news = new ArrayList<String>();
		news.add(getString(R.string.quicknews));
		news.add(getString(R.string.globalnews));
		news.add(getString(R.string.localnews));
		news.add(getString(R.string.forum));

		List<String> categories = new ArrayList<String>();
		categories.add(getString(R.string.articles));
		categories.add(getString(R.string.reviews));
		categories.add("Video");

		List<String> media = new ArrayList<String>();
		media.add("Video");
		media.add("PodCast");

		listDataChild.put(listDataHeader.get(0), news); // Header, Child data
		listDataChild.put(listDataHeader.get(1), categories);
		listDataChild.put(listDataHeader.get(2), categories);
		listDataChild.put(listDataHeader.get(3), categories);
		listDataChild.put(listDataHeader.get(4), categories);
		listDataChild.put(listDataHeader.get(5), categories);
		listDataChild.put(listDataHeader.get(6), categories);
		listDataChild.put(listDataHeader.get(7), categories);
		listDataChild.put(listDataHeader.get(8), categories);
		listDataChild.put(listDataHeader.get(9), media);

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (mDrawerLayout != null) {
			// Aligns the drawer indicator with a drawer state restored after onCreate, which is
			// why this runs in onPostCreate. mDrawerToggle is non-null whenever mDrawerLayout is.
			mDrawerToggle.syncState();
		}
	}

	/**
	 * Shows the target Fragment, hiding the one tagged lastTag (or removing
	 * the extended article when lastTag is empty), and optionally adds the
	 * transaction to the back stack under the new tag
	 */

	public void showFragment(int frameWindow, Fragment frag, String newTag,
			String lastTag, boolean backStatus) {
		FragmentManager fragMan = getSupportFragmentManager();
		FragmentTransaction fragTransaction = fragMan.beginTransaction();

		// A null lastTag hides nothing. selectFragment passes mTitle, the tag of the section on
		// screen, so going from items[1] to items[6] hides the items[1] fragment.
		if (lastTag != null) {
			// An empty tag means an article is open; the extend_new fragment is removed rather
			// than hidden.
			if (lastTag.equals("")) {
				Fragment fragm = fragMan.findFragmentByTag(getString(R.string.extend_new));
				fragTransaction.remove(fragm);
			} else {

				// When lastTag equals newTag, this hide and the show below fall in one transaction
				// and the fragment stays visible.
				Fragment fragm = fragMan.findFragmentByTag(lastTag);
				if (fragm != null)
					fragTransaction.hide(fragm);
			}
		}

		// An already added fragment is only shown again, which keeps its state. Only the first
		// visit adds it to frameWindow under newTag. After recreation the section fields are new,
		// so the fragment that the manager restored under newTag is the one shown.
		Fragment restored = fragMan.findFragmentByTag(newTag);
		if (restored != null)
			frag = restored;
		if (frag.isAdded()) {
			fragTransaction.show(frag);
		} else {
			// The breadcrumb short title is set to the same tag.
			fragTransaction.add(frameWindow, frag, newTag)
					.setBreadCrumbShortTitle(newTag);
		}

		// Every call from selectFragment passes false, so section switches create no back stack
		// entries.
		if (backStatus)
			fragTransaction.addToBackStack(newTag);

		fragTransaction.commit();
	}

	/** Switch case that calls showFragment and sets the action bar title */
	private void selectFragment(int position) {
		// Both branches of each case make the same call; the null check only decides whether a new
		// fragment is built first. A position without a case changes only the title.
		switch (position) {
		case 1:
			if (frag1 == null) {
				// Each fragment receives a feed URL string from resources and this activity.
				frag1 = new QuickNewsFragment(getString(R.string.url_ign_us),
						MainActivity.this);
				showFragment(R.id.content_frame, frag1, items[position],
						mTitle.toString(), false);
			} else {
				showFragment(R.id.content_frame, frag1, items[position],
						mTitle.toString(), false);
			}
			break;
		case 2:
			if (frag2 == null) {
				frag2 = new GlobalNewsFragment();
				showFragment(R.id.content_frame, frag2, items[position],
						mTitle.toString(), false);
			} else {
				showFragment(R.id.content_frame, frag2, items[position],
						mTitle.toString(), false);
			}
			break;
		case 3:
			if (frag3 == null) {
				frag3 = new LocalNewsFragment();
				showFragment(R.id.content_frame, frag3, items[position],
						mTitle.toString(), false);
			} else {
				showFragment(R.id.content_frame, frag3, items[position],
						mTitle.toString(), false);
			}
			break;
		case 4:
			if (frag4 == null) {
				frag4 = new ForumFragment();
				showFragment(R.id.content_frame, frag4, items[position],
						mTitle.toString(), false);
			} else {
				showFragment(R.id.content_frame, frag4, items[position],
						mTitle.toString(), false);
			}
			break;
		case 6:
			if (frag5 == null) {
				frag5 = new QuickNewsFragment(getString(R.string.url_ps4_news),
						MainActivity.this);
				showFragment(R.id.content_frame, frag5, items[position],
						mTitle.toString(), false);
			} else {
				showFragment(R.id.content_frame, frag5, items[position],
						mTitle.toString(), false);
			}
			break;
		case 7:
			if (frag6 == null) {
				frag6 = new QuickNewsFragment(getString(R.string.url_ps4_rev),
						MainActivity.this);
				showFragment(R.id.content_frame, frag6, items[position],
						mTitle.toString(), false);
			} else {
				showFragment(R.id.content_frame, frag6, items[position],
						mTitle.toString(), false);
			}
			break;
		case 8:
			if (frag7 == null) {
				frag7 = new VideoFragment(getString(R.string.url_ps4_vid),
						MainActivity.this);
				showFragment(R.id.content_frame, frag7, items[position],
						mTitle.toString(), false);
			} else {
				showFragment(R.id.content_frame, frag7, items[position],
						mTitle.toString(), false);
			}
			break;
		case 10:
			if (frag8 == null) {
				frag8 = new QuickNewsFragment(getString(R.string.url_ps3_news),
						MainActivity.this);
				showFragment(R.id.content_frame, frag8, items[position],
						mTitle.toString(), false);
			} else {
				showFragment(R.id.content_frame, frag8, items[position],
						mTitle.toString(), false);
			}
			break;
		case 11:
			if (frag9 == null) {
				frag9 = new QuickNewsFragment(getString(R.string.url_ps3_rev),
						MainActivity.this);
				showFragment(R.id.content_frame, frag9, items[position],
						mTitle.toString(), false);
			} else {
				showFragment(R.id.content_frame, frag9, items[position],
						mTitle.toString(), false);
			}
			break;
		case 12:
			if (frag10 == null) {
				frag10 = new VideoFragment(getString(R.string.url_ps3_vid),
						MainActivity.this);
				showFragment(R.id.content_frame, frag10, items[position],
						mTitle.toString(), false);
			} else {
				showFragment(R.id.content_frame, frag10, items[position],
						mTitle.toString(), false);
			}
			break;
		case 14:
			if (frag11 == null) {
				frag11 = new QuickNewsFragment(
						getString(R.string.url_xbox1_news), MainActivity.this);
				showFragment(R.id.content_frame, frag11, items[position],
						mTitle.toString(), false);
			} else {
				showFragment(R.id.content_frame, frag11, items[position],
						mTitle.toString(), false);
			}
			break;
		case 15:
			if (frag12 == null) {
				frag12 = new QuickNewsFragment(getString(R.string.url_xbox1_rev),
						MainActivity.this);
				showFragment(R.id.content_frame, frag12, items[position],
						mTitle.toString(), false);
			} else {
				showFragment(R.id.content_frame, frag12, items[position],
						mTitle.toString(), false);
			}
			break;
		case 16:
			if (frag13 == null) {
				frag13 = new VideoFragment(
						getString(R.string.url_xbox1_vid), MainActivity.this);
				showFragment(R.id.content_frame, frag13, items[position],
						mTitle.toString(), false);
			} else {
				showFragment(R.id.content_frame, frag13, items[position],
						mTitle.toString(), false);
			}
			break;
		case 18:
			if (frag14 == null) {
				frag14 = new QuickNewsFragment(
						getString(R.string.url_xbox360_news), MainActivity.this);
				showFragment(R.id.content_frame, frag14, items[position],
						mTitle.toString(), false);
			} else {
				showFragment(R.id.content_frame, frag14, items[position],
						mTitle.toString(), false);
			}
			break;
		case 19:
			if (frag15 == null) {
				frag15 = new QuickNewsFragment(
						getString(R.string.url_xbox360_rev), MainActivity.this);
				showFragment(R.id.content_frame, frag15, items[position],
						mTitle.toString(), false);
			} else {
				showFragment(R.id.content_frame, frag15, items[position],
						mTitle.toString(), false);
			}
			break;
		case 20:
			if (frag16 == null) {
				frag16 = new VideoFragment(getString(R.string.url_xbox360_vid),
						MainActivity.this);
				showFragment(R.id.content_frame, frag16, items[position],
						mTitle.toString(), false);
			} else {
				showFragment(R.id.content_frame, frag16, items[position],
						mTitle.toString(), false);
			}
			break;
		case 22:
			if (frag17 == null) {
				frag17 = new QuickNewsFragment(getString(R.string.url_pc_news),
						MainActivity.this);
				showFragment(R.id.content_frame, frag17, items[position],
						mTitle.toString(), false);
			} else {
				showFragment(R.id.content_frame, frag17, items[position],
						mTitle.toString(), false);
			}
			break;
		case 23:
			if (frag18 == null) {
				frag18 = new QuickNewsFragment(getString(R.string.url_pc_rev),
						MainActivity.this);
				showFragment(R.id.content_frame, frag18, items[position],
						mTitle.toString(), false);
			} else {
				showFragment(R.id.content_frame, frag18, items[position],
						mTitle.toString(), false);
			}
			break;
		case 24:
			if (frag19 == null) {
				frag19 = new VideoFragment(getString(R.string.url_pc_vid),
						MainActivity.this);
				showFragment(R.id.content_frame, frag19, items[position],
						mTitle.toString(), false);
			} else {
				showFragment(R.id.content_frame, frag19, items[position],
						mTitle.toString(), false);
			}
			break;
		case 26:
			if (frag20 == null) {
				frag20 = new QuickNewsFragment(getString(R.string.url_wii_news),
						MainActivity.this);
				showFragment(R.id.content_frame, frag20, items[position],
						mTitle.toString(), false);
			} else {
				showFragment(R.id.content_frame, frag20, items[position],
						mTitle.toString(), false);
			}
			break;
		case 27:
			if (frag21 == null) {
				frag21 = new QuickNewsFragment(getString(R.string.url_wii_rev),
						MainActivity.this);
				showFragment(R.id.content_frame, frag21, items[position],
						mTitle.toString(), false);
			} else {
				showFragment(R.id.content_frame, frag21, items[position],
						mTitle.toString(), false);
			}
			break;
		case 28:
			if (frag22 == null) {
				frag22 = new VideoFragment(getString(R.string.url_wii_vid),
						MainActivity.this);
				showFragment(R.id.content_frame, frag22, items[position],
						mTitle.toString(), false);
			} else {
				showFragment(R.id.content_frame, frag22, items[position],
						mTitle.toString(), false);
			}
			break;
		case 30:
			if (frag23 == null) {
				frag23 = new QuickNewsFragment(
						getString(R.string.url_ps_vita), MainActivity.this);
				showFragment(R.id.content_frame, frag23, items[position],
						mTitle.toString(), false);
			} else {
				showFragment(R.id.content_frame, frag23, items[position],
						mTitle.toString(), false);
			}
			break;
		case 31:
			if (frag24 == null) {
				frag24 = new QuickNewsFragment(getString(R.string.url_psv_rev),
						MainActivity.this);
				showFragment(R.id.content_frame, frag24, items[position],
						mTitle.toString(), false);
			} else {
				showFragment(R.id.content_frame, frag24, items[position],
						mTitle.toString(), false);
			}
			break;
		case 32:
			if (frag25 == null) {
				frag25 = new VideoFragment(getString(R.string.url_psv_vid),
						MainActivity.this);
				showFragment(R.id.content_frame, frag25, items[position],
						mTitle.toString(), false);
			} else {
				showFragment(R.id.content_frame, frag25, items[position],
						mTitle.toString(), false);
			}
			break;
		case 34:
			if (frag26 == null) {
				frag26 = new QuickNewsFragment(getString(R.string.url_3ds),
						MainActivity.this);
				showFragment(R.id.content_frame, frag26, items[position],
						mTitle.toString(), false);
			} else {
				showFragment(R.id.content_frame, frag26, items[position],
						mTitle.toString(), false);
			}
			break;
		case 35:
			if (frag27 == null) {
				frag27 = new QuickNewsFragment(getString(R.string.url_3ds_rev),
						MainActivity.this);
				showFragment(R.id.content_frame, frag27, items[position],
						mTitle.toString(), false);
			} else {
				showFragment(R.id.content_frame, frag27, items[position],
						mTitle.toString(), false);
			}
			break;
		case 36:
			if (frag28 == null) {
				frag28 = new VideoFragment(getString(R.string.url_3ds_vid),
						MainActivity.this);
				showFragment(R.id.content_frame, frag28, items[position],
						mTitle.toString(), false);
			} else {
				showFragment(R.id.content_frame, frag28, items[position],
						mTitle.toString(), false);
			}
			break;
		case 38:
			if (frag29 == null) {
				frag29 = new VideoFragment(getString(R.string.url_videos),
						MainActivity.this);
				showFragment(R.id.content_frame, frag29, items[position],
						mTitle.toString(), false);
			} else {
				showFragment(R.id.content_frame, frag29, items[position],
						mTitle.toString(), false);
			}
			break;
		case 39:
			if (frag30 == null) {
				frag30 = new PodcastFragment(getString(R.string.url_podcast),
						MainActivity.this);
				showFragment(R.id.content_frame, frag30, items[position],
						mTitle.toString(), false);
			} else {
				showFragment(R.id.content_frame, frag30, items[position],
						mTitle.toString(), false);
			}
			break;
		}
		// Set only after showFragment, so the lastTag read above is still the previous section;
		// setting it first would make lastTag equal newTag and leave the old section visible.
		currentTitle = items[position];
		setTitle(items[position]);
		// Also runs for the selectFragment(1) call made in onCreate.
		if (mDrawerLayout != null)
			mDrawerLayout.closeDrawer(navList);

	}

	// Removes the fragment tagged title, hides all others and shows frag
	public void replaceFragment(Fragment frag, String title) {
		FragmentManager fragMan = getSupportFragmentManager();
		FragmentTransaction fragTransaction = fragMan.beginTransaction();
		Fragment fragm = fragMan.findFragmentByTag(title);
		if (fragm != null) {
			fragTransaction.remove(fragm);
		}
		// Every fragment the manager knows is hidden, including frag, which is then shown again in
		// the same transaction. The list keeps a null slot for each fragment removed before.
		List<Fragment> fragments = fragMan.getFragments();
		for (Fragment f : fragments)
			if (f != null)
				fragTransaction.hide(f);
		// The show comes after the hides in the same transaction, so frag ends visible while all
		// others stay hidden.
		fragTransaction.show(frag);
		fragTransaction.commit();
	}

	/**
	 * Override to set title to mTitle
	 */
	@Override
	public void setTitle(CharSequence title) {
		// Only the action bar changes; super.setTitle is not called, so getTitle keeps returning
		// the activity's label.
		mTitle = title;
		getActionBar().setTitle(mTitle);
	}

	/*
	 * Back key: closes an open article or steps back in the WebView instead
	 * of exiting the app
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent ev) {
		// Three cases: the global news section steps back through its WebView, an empty title
		// closes the article, and anything else uses the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {

			if (mTitle.equals(getString(R.string.globalnews))) {

				// webkit is a static field of GlobalNewsFragment; with no history left the
				// activity finishes.
				if (GlobalNewsFragment.webkit.canGoBack()) {
					GlobalNewsFragment.webkit.goBack(); // goBack() in the
														// WebView
				} else
					finish();
			} else if (mTitle.equals("")) {

				// Same closing path as the home button in onOptionsItemSelected: the article is
				// removed and the section tagged currentTitle shown with its title.
				FragmentManager fragMan = getSupportFragmentManager();
				Fragment frag = fragMan.findFragmentByTag(currentTitle);
				if (frag != null) {
					replaceFragment(frag, getString(R.string.extend_new));
					setTitle(currentTitle);
				}
				// Turning the indicator back on makes the home button toggle the drawer again
				// instead of closing an article.
				if (mDrawerToggle != null)
					mDrawerToggle.setDrawerIndicatorEnabled(true);

			} else
				return super.onKeyDown(keyCode, ev);

		} else
			return super.onKeyDown(keyCode, ev);

		// The key counts as handled in both custom cases, even when no fragment was found under
		// currentTitle.
		return true;

	}

	/**
	 * Returns how many files and directories were deleted, including those in subdirectories.
	 * Cutoff example: numDays 2 deletes entries modified more than 2 × 86,400,000 = 172,800,000 ms
	 * before now; the product is a long because DAY_IN_MILLIS is long.
	 */
	static int clearCacheFolder(final File dir, final int numDays) {

		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				// If listFiles returns null the loop throws; any exception ends the loop and the
				// count reached so far is returned.
				for (File child : dir.listFiles()) {

					// first delete subdirectories recursively
					if (child.isDirectory()) {
						deletedFiles += clearCacheFolder(child, numDays);
					}

					// then delete the files and subdirectories in this dir
					// only empty directories can be deleted, so subdirs have
					// been done first
					if (child.lastModified() < new Date().getTime() - numDays
							* DateUtils.DAY_IN_MILLIS) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch (Exception e) {
			}
		}

		return deletedFiles;
	}

	public static void clearCache(final Context context, final int numDays) {

		final File cache = context.getCacheDir();
		// The deleted count is discarded.
		clearCacheFolder(cache, numDays);

	}

	/**
	 * Action buttons and what they do
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs again each time invalidateOptionsMenu is called from the drawer callbacks.
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item either toggles the drawer or, while an article is open, closes it like the
		// back key.
		if (item.getItemId() == android.R.id.home) {
			if (mDrawerLayout != null) {
				// A disabled indicator is taken to mean an article is open.
				if (mDrawerToggle.isDrawerIndicatorEnabled()) {
					if (mDrawerLayout.isDrawerOpen(navList)) {
						mDrawerLayout.closeDrawer(navList);
					} else
						mDrawerLayout.openDrawer(navList);
				} else {
					FragmentManager fragMan = getSupportFragmentManager();
					Fragment frag = fragMan.findFragmentByTag(currentTitle);
					if (frag != null) {
						replaceFragment(frag, getString(R.string.extend_new));
						setTitle(currentTitle);
						mDrawerToggle.setDrawerIndicatorEnabled(true);
					}
				}
			}
		} else if (item.getItemId() == R.id.action_about) {

			AlertDialog.Builder Box = new AlertDialog.Builder(this);
			Box.setTitle(getString(R.string.menu_acercade));

			String licen = getString(R.string.license);
			// HTML built from the license text plus a premium line whose link target is the
			// play_store string.
			licen += "<br>" + getString(R.string.premium) + "<a href="
					+ getString(R.string.play_store) + "> IGN News Premium</a>";

			TextView tv = new TextView(this);
			// The movement method makes the anchor produced by Html.fromHtml react to taps.
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			tv.setTextColor(getResources().getColor(R.color.Negro));
			// setTextSize with a plain number uses scaled pixels; the padding values are raw
			// pixels.
			tv.setTextSize(16);
			tv.setPadding(8, 2, 2, 2);
			tv.setLinksClickable(true);
			tv.setText(Html.fromHtml(licen));

			Box.setView(tv);
			// A null listener means the button only dismisses the dialog.
			Box.setPositiveButton(R.string.accept, null);
			Box.show();

		}
		// The superclass is called for every item, handled ones included, and its result is
		// returned.
		return super.onOptionsItemSelected(item);
	}
}
