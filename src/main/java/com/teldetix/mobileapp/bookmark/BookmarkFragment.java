/*
 * Shows saved bookmarks from six local tables in an expandable list, one group per table, in the
 * order of mTables. On every resume, setListViewItems reloads all six tables through
 * LoadDataController and builds a new adapter over the result. The group positions TRACK to ROUTE
 * must therefore match both mTables and the bookmark_group_title array. Each child row carries its
 * group and child position in its tag. A tap opens the matching tracking, office or schedule
 * screen, and a long press toggles a delete button that removes the record from its table and from
 * the shared list. The header button opens tracking search.
 */
package com.teldetix.mobileapp.bookmark;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.db.LoadDataController;
import com.teldetix.mobileapp.db.TableController;
import com.teldetix.mobileapp.db.TableFactory;
import com.teldetix.mobileapp.office.OfficeFragment;
import com.teldetix.mobileapp.schedule.SchedulePortFragment;
import com.teldetix.mobileapp.schedule.ScheduleRouteDetailFragment;
import com.teldetix.mobileapp.schedule.ScheduleSailingFragment;
import com.teldetix.mobileapp.schedule.ScheduleVesselFragment;
import com.teldetix.mobileapp.tracking.TrackDetailFragment;
import com.teldetix.mobileapp.tracking.TrackSearchFragment;
import com.teldetix.mobileapp.util.CheckBookmarkStart;
import com.teldetix.mobileapp.util.TextUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class BookmarkFragment extends BaseFragment {
	// Table index constants
	private final int TRACK = 0;
	/**
	 * Each group constant equals the index of its table name in mTables, so mTables[groupPosition]
	 * names the table behind any row.
	 */
	private final int OFFICE = 1;
	private final int VESSEL = 2;
	private final int PORT = 3;
	private final int SAILING = 4;
	private final int ROUTE = 5;
	private LoadDataController mDataController;
	private ExpandableListView mExpandableListView;
	private BaseExpandableListAdapter mAdapter;
	/**
	 * One inner list per table, in mTables order. Each row is a map read by "title", "date" and
	 * "index". The adapter holds this same object, so a removal here changes what it shows.
	 */
	private ArrayList<ArrayList<HashMap<String, String>>> mBookmarkList;
	/**
	 * Group order is fixed here. For example, a row in group 3 (PORT) is read from and deleted in
	 * PORT_SCHEDULE.
	 */
	private String[] mTables = { "TRACK", "OFFICE", "VESSEL_SCHEDULE",
			"PORT_SCHEDULE", "SAILING_SCHEDULE", "ROUTE_SCHEDULE" };

	public BookmarkFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.bookmark_main, container,
				false);

		// INVISIBLE hides the back button but keeps its space in the header.
		v.findViewById(R.id.btn_back).setVisibility(View.INVISIBLE);
		v.findViewById(R.id.btn_track).setOnClickListener(
				headerBtnClickListener);
		((TextView) v.findViewById(R.id.txt_title))
				.setText(R.string.bookmark);
		((LinearLayout) v.findViewById(R.id.frame))
				.setOnTouchListener(new View.OnTouchListener() {

					// Returning true consumes every touch that reaches the frame itself.
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});

		mExpandableListView = (ExpandableListView) v
				.findViewById(R.id.bookmark_list);
		// Removes the built-in group indicator; getGroupView draws its own arrow instead.
		mExpandableListView.setGroupIndicator(null);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume means the list reflects the tables each time the fragment
		// returns to the front.
		setListViewItems();

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		DisplayMetrics display = getActivity().getResources()
				.getDisplayMetrics();
		int width = display.widthPixels;
		// Indicator bounds run from 60dp short of the screen's right edge to the edge itself, both
		// in pixels.
		mExpandableListView
				.setIndicatorBounds(width - TextUtil.dipToPixel(getActivity(), 60), width);
	}

	OnClickListener headerBtnClickListener = new OnClickListener() {
		BaseFragment frag = null;

		@Override
		public void onClick(View v) {

			// Opens tracking search under the tag "Tracking".
			frag = TrackSearchFragment.newInstance();
			mAddFragmentCallback.addFragment(frag, "Tracking");
		}
	};

	public void setListViewItems() {

		mDataController = new LoadDataController(getActivity());
		try {
			// One call returns all six groups. If it throws, mBookmarkList keeps its previous
			// value. The controller is closed in finally either way.
			mBookmarkList = mDataController.select(mTables);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			mDataController.close();
		}

		String[] groupItems = getActivity().getResources().getStringArray(
				R.array.bookmark_group_title);
		// A new adapter is built on each reload instead of updating the old one.
		mAdapter = new BookmarkExpandableListAdapter(getActivity(), groupItems,
				mBookmarkList);
		mExpandableListView.setAdapter(mAdapter);
	}

	/**
	 * Custom ExpandableListAdapter class
	 */
	private class BookmarkExpandableListAdapter extends BaseExpandableListAdapter {

		private String[] mGroupItems;
		/**
		 * The same list object as mBookmarkList, so the delete handler's removal and
		 * notifyDataSetChanged stay in step.
		 */
		private ArrayList<ArrayList<HashMap<String, String>>> mChildItems;
		private LayoutInflater mInflater;

		public BookmarkExpandableListAdapter(Context context,
				String[] groupItems,
				ArrayList<ArrayList<HashMap<String, String>>> childItems) {
			mGroupItems = groupItems;
			mChildItems = childItems;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return mChildItems.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused, so the listeners
			// and tag set below always belong to this position.
			View v = null;
			if (groupPosition == SAILING) {
				v = mInflater.inflate(R.layout.bookmark_child_item02, parent,
						false);
				String titleStr = mChildItems.get(groupPosition)
						.get(childPosition).get("title");
				// Sailing titles must contain an underscore. Origin is the text before the first
				// one and destination the text after the last one, so "A_B_C" gives "A" and "C".
				String origin = titleStr.substring(0, titleStr.indexOf("_"));
				String dest = titleStr.substring(titleStr.lastIndexOf("_") + 1,
						titleStr.length());

				TextView originTitle = (TextView) v
						.findViewById(R.id.bookmark_origin_title);
				TextView destTitle = (TextView) v
						.findViewById(R.id.bookmark_dest_title);

				originTitle.setText(origin);
				destTitle.setText(dest);

			} else {
				v = mInflater.inflate(R.layout.bookmark_child_item01, parent,
						false);
				TextView title = (TextView) v
						.findViewById(R.id.bookmark_title);
				title.setText(mChildItems.get(groupPosition).get(childPosition)
						.get("title"));
			}

			// Only the last child gets the d02 background. With three children, child 2 gets d02
			// and children 0 and 1 get d01.
			if (mChildItems.get(groupPosition).size() == childPosition + 1) {
				v.setBackgroundResource(R.drawable.bookmark_depth3_list_d02_btn);
			} else {
				v.setBackgroundResource(R.drawable.bookmark_depth3_list_d01_btn);
			}
			final TextView index = (TextView) v.findViewById(R.id.bookmark_index);
			final TextView date = (TextView) v.findViewById(R.id.bookmark_date);

			// Two-digit, one-based list number
			String indexStr = String.valueOf(childPosition + 1);
			// Single digits get a leading zero: child 4 shows "05", child 11 shows "12".
			if (indexStr.length() <= 1) {
				indexStr = "0" + indexStr;
			}

			index.setText(indexStr);
			date.setText(mChildItems.get(groupPosition).get(childPosition)
					.get("date"));
			final int groupIndex = groupPosition;
			final int childIndex = childPosition;
			Button del = (Button) v.findViewById(R.id.bookmark_delete);
			// Deletes by the row's "index" value from the table for its group. Only on success is
			// the row removed from the shared list and the view refreshed. The controller is
			// closed whether or not the delete succeeded.
			del.setOnClickListener(new OnClickListener() {
				TableController tableController = null;

				@Override
				public void onClick(View v) {
					tableController = TableFactory.createTableController(
							getActivity(), mTables[groupIndex]);
					boolean isSuccessDeleted = tableController
							.delete(new String[] { mChildItems.get(groupIndex)
									.get(childIndex).get("index") });
					if (isSuccessDeleted) {
						// Removing by position shifts later children down. The refresh rebinds
						// every row, so each delete button captures its new position.
						mBookmarkList.get(groupIndex).remove(childIndex);
						notifyDataSetChanged();
						Toast.makeText(getActivity(), "Bookmark is removed",
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(
								getActivity(),
								"Failed to add due to network problem.",
								Toast.LENGTH_LONG).show();
					}
					tableController.close();
				}

			});
			// The click and long-click listeners are shared by all rows; they find the row through
			// the view passed in and its tag.
			v.setOnLongClickListener(longClickListener);
			v.setOnClickListener(clickListener);
			v.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Down and move apply the pressed colours and the a-series backgrounds. Any
					// other action, such as up or cancel, restores the idle colours and the
					// d-series backgrounds.
					if (event.getAction() != MotionEvent.ACTION_DOWN
							&& event.getAction() != MotionEvent.ACTION_MOVE) {
						if (groupPosition == SAILING) {
							((TextView) v.findViewById(R.id.bookmark_origin_title))
									.setTextColor(Color.parseColor("#555555"));
							((TextView) v.findViewById(R.id.bookmark_dest_title))
									.setTextColor(Color.parseColor("#555555"));
						} else {
							((TextView) v.findViewById(R.id.bookmark_title))
									.setTextColor(Color.parseColor("#555555"));
						}
						index.setTextColor(Color.parseColor("#999999"));
						date.setTextColor(Color.parseColor("#e44040"));
						// Uses the same last-child rule as the background chosen when the row was
						// built.
						if (mChildItems.get(groupPosition).size() == childPosition + 1) {
							v.setBackgroundResource(R.drawable.bookmark_depth3_list_d02_btn);
						} else {
							v.setBackgroundResource(R.drawable.bookmark_depth3_list_d01_btn);
						}
					} else {
						if (groupPosition == SAILING) {
							((TextView) v.findViewById(R.id.bookmark_origin_title))
									.setTextColor(Color.parseColor("#3b3b3b"));
							((TextView) v.findViewById(R.id.bookmark_dest_title))
									.setTextColor(Color.parseColor("#3b3b3b"));
						} else {
							((TextView) v.findViewById(R.id.bookmark_title))
									.setTextColor(Color.parseColor("#3b3b3b"));
						}
						index.setTextColor(Color.parseColor("#6b6b6b"));
						date.setTextColor(Color.parseColor("#9f2d2d"));

						if (mChildItems.get(groupPosition).size() == childPosition + 1) {
							// last
							v.setBackgroundResource(R.drawable.bookmark_depth3_list_a02_btn);
						} else {
							v.setBackgroundResource(R.drawable.bookmark_depth3_list_a01_btn);
						}

					}
					// Returning false leaves the event unconsumed, so the click and long-click
					// listeners still fire.
					return false;
				}
			});
			// clickListener reads these two positions to find which bookmark was tapped.
			HashMap<String, Integer> tag = new HashMap<String, Integer>();
			tag.put("groupPosition", groupPosition);
			tag.put("childPosition", childPosition);
			v.setTag(tag);

			return v;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return mChildItems.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mGroupItems[groupPosition];
		}

		@Override
		public int getGroupCount() {
			return mGroupItems.length;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View v = mInflater.inflate(R.layout.bookmark_group_item, parent,
					false);
			TextView title = (TextView) v.findViewById(R.id.bookmark_group_title);
			// The group name is followed by its child count, so a group with three bookmarks reads
			// "name (3)".
			title.setText(mGroupItems[groupPosition] +" (" + mChildItems.get(groupPosition).size() + ")");
			
			ImageView lv_bookmark_group_arrow = (ImageView) v
					.findViewById(R.id.lv_bookmark_group_arrow);

			// An expanded group gets the "on" background, white text and an up arrow. A collapsed
			// one gets the "off" background, grey text and a down arrow.
			if (isExpanded) {
				v.setBackgroundResource(R.drawable.list_btn_on_bg);
				title.setTextColor(Color.parseColor("#ffffff"));
				lv_bookmark_group_arrow.setImageResource(R.drawable.arrow_up_white);
			} else {
				v.setBackgroundResource(R.drawable.list_btn_off_bg);
				title.setTextColor(Color.parseColor("#555555"));
				lv_bookmark_group_arrow.setImageResource(R.drawable.arrow_down_gray);
			}

			return v;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are bare positions, which shift after a delete.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	/**
	 * Nothing is stored, because onResume rebuilds the whole list from the tables.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {

	}
	/**
	 * Each long press flips the row's delete button between GONE and VISIBLE.
	 */
	OnLongClickListener longClickListener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			Button del = (Button) v.findViewById(R.id.bookmark_delete);
			if (del.getVisibility() == View.GONE) {
				del.setVisibility(View.VISIBLE);
			} else {
				del.setVisibility(View.GONE);
			}

			// Returning true marks the long press as handled, so releasing it does not also fire
			// clickListener.
			return true;
		}
	};

	OnClickListener clickListener = new OnClickListener() {
		// These fields live on the single shared listener and are overwritten on each click.
		int groupPosition;
		int childPosition;
		String index = "";
		BaseFragment frag = null;
		TableController tableController = null;

		@SuppressWarnings("rawtypes")
		@Override
		public void onClick(View v) {
			HashMap<String, Integer> tag = (HashMap) v.getTag();

			// A view without a position tag is ignored.
			if (tag != null) {
				groupPosition = tag.get("groupPosition");
				childPosition = tag.get("childPosition");

				switch (groupPosition) {
				case TRACK:
					String blNo = mBookmarkList.get(groupPosition)
							.get(childPosition).get("title");
					// The tracking number is the text after the title's last space. A title with
					// no space is used whole, because lastIndexOf returns -1 and substring(0)
					// keeps everything.
					blNo = blNo.substring(blNo.lastIndexOf(" ") + 1);
					
					log.info("bookmark blNo :  " + blNo);
					
					frag = TrackDetailFragment.newInstance(blNo);
					mAddFragmentCallback.addFragment(frag, "Track");

					break;

				case OFFICE:
					tableController = TableFactory.createTableController(
							getActivity(), mTables[groupPosition]);

					HashMap<String, String> hm = null;
					// The record is looked up only when the row's index is non-empty. Without it,
					// or if the select fails, hm stays null.
					String check_bookmark_string = mBookmarkList
							.get(groupPosition).get(childPosition).get("index");
					try {
						if (check_bookmark_string != null) {
							if (check_bookmark_string.length() > 0) {
								hm = tableController
										.select(new String[] { check_bookmark_string });
							}
						}
					} catch (SQLException e) {
						e.printStackTrace();
					} finally {
						tableController.close();
					}

					// City and nation go through CheckBookmarkStart, since OfficeFragment is
					// created here without arguments. The start flag is set even when hm is null,
					// so earlier city and nation values then remain.
					if (hm != null) {
						CheckBookmarkStart.setCity(hm.get("city"));
						CheckBookmarkStart.setNation(hm.get("nation"));
					}

					CheckBookmarkStart.setOffice_bm_start(true);
					frag = new OfficeFragment();
					mAddFragmentCallback.addFragment(frag, "Office");
					break;
				case VESSEL:
					tableController = TableFactory.createTableController(
							getActivity(), mTables[groupPosition]);
					index = mBookmarkList.get(groupPosition)
							.get(childPosition).get("index");
					try {
						HashMap<String, String> values = tableController
								.select(new String[] { index });

						// A missing or empty record opens nothing, and the tap has no visible
						// effect.
						if (values != null && values.size() > 0) {
							frag = ScheduleVesselFragment.newInstance(values);
							mAddFragmentCallback.addFragment(frag,
									"ScheduleVessel");
						}
					} catch (SQLException e) {
						e.printStackTrace();
					} finally {
						tableController.close();
					}
					break;
				case PORT:
					tableController = TableFactory.createTableController(
							getActivity(), mTables[groupPosition]);
					index = mBookmarkList.get(groupPosition)
							.get(childPosition).get("index");
					// The port title shown on the next screen comes from the list row. Port code,
					// week and year come from the stored record.
					String title = mBookmarkList.get(groupPosition)
							.get(childPosition).get("title");

					try {
						HashMap<String, String> values = tableController
								.select(new String[] { index });

						if (values != null && values.size() > 0) {
							String portCode = values.get("portCode");
							String week = values.get("week");
							String year = values.get("year");
							frag = SchedulePortFragment.newInstance(portCode,
									title, week, year);
							mAddFragmentCallback
									.addFragment(frag, "SchedulePort");
						}
					} catch (SQLException e) {
						e.printStackTrace();
					} finally {
						tableController.close();
					}
					break;
				case SAILING:
					tableController = TableFactory.createTableController(
							getActivity(), mTables[groupPosition]);
					index = mBookmarkList.get(groupPosition)
							.get(childPosition).get("index");
					try {
						HashMap<String, String> values = tableController
								.select(new String[] { index });

						if (values != null && values.size() > 0) {
							frag = ScheduleSailingFragment.newInstance(values);
							mAddFragmentCallback.addFragment(frag,
									"ScheduleSailing");
						}
					} catch (SQLException e) {
						e.printStackTrace();
					} finally {
						tableController.close();
					}
					break;
				case ROUTE:
					tableController = TableFactory.createTableController(
							getActivity(), mTables[groupPosition]);
					index = mBookmarkList.get(groupPosition)
							.get(childPosition).get("index");
					try {
						HashMap<String, String> values = tableController
								.select(new String[] { index });

						if (values != null && values.size() > 0) {
							// The route passed on is the record's own "title" value, together with
							// its "week".
							String route = values.get("title");
							String week = values.get("week");
							frag = ScheduleRouteDetailFragment.newInstance(
									route, week);
							mAddFragmentCallback.addFragment(frag,
									"ScheduleRouteDetail");
						}
					} catch (SQLException e) {
						e.printStackTrace();
					} finally {
						tableController.close();
					}
					break;
				}
			}
		}
	};
}
