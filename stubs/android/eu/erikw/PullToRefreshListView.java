/*
 * Small working replacement for the pull-to-refresh list, which no registry serves: a ListView
 * that calls its OnRefreshListener once when it is pulled down at its top past a threshold and
 * let go, and stays refreshing until onRefreshComplete. It adds no header row, so list positions
 * stay the adapter's.
 */
package eu.erikw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/** How far, in dp, the list must be pulled down to refresh */
	private static final float PULL_DP = 80;

	private OnRefreshListener onRefreshListener;
	private boolean refreshing;
	private float pullStartY = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/** The stand-in shows no header, so there is no last-updated text to show. */
	public void setShowLastUpdatedText(boolean show) {
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pullStartY = atTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			float pull = ev.getY() - pullStartY;
			if (pullStartY >= 0 && !refreshing && onRefreshListener != null
					&& pull > PULL_DP * getResources().getDisplayMetrics().density) {
				refreshing = true;
				onRefreshListener.onRefresh();
			}
			pullStartY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			pullStartY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean atTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}
}
