/*
 * Lets the user reorder the seven quick-menu entries and saves the new order. onCreateView reads
 * the saved slot indices from PreferencesManager. It then labels buttons allmenu_menu01 to
 * allmenu_menu07 with the matching names from the all_menu_item array. Tapping a button selects it
 * and records it in mItemIndex; the up and down buttons swap its label with its neighbour's and
 * move the highlight along with it. The button labels are the only record of the order, so onPause
 * maps each label back to its array index and saves the seven indices.
 */
package com.teldetix.mobileapp.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.teldetix.mobileapp.BaseFragment;
import com.teldetix.mobileapp.R;
import com.teldetix.mobileapp.data.QuickMenuData;
import com.teldetix.mobileapp.tracking.TrackSearchFragment;
import com.teldetix.mobileapp.util.PreferencesManager;

import java.util.ArrayList;
import java.util.Arrays;

public class SettingAllmenuFragment extends BaseFragment{

	private PreferencesManager mPreferencesManager;
	/**
	 * Index into mBtnList of the selected slot; it starts at 0, and the up and down checks keep it
	 * within 0 to mBtnList.size()-1.
	 */
	private int mItemIndex;
	/**
	 * Holds every menu name from the array while the view is built; the up and down handlers later
	 * clear it and reuse it for the seven labels in their new order.
	 */
	private ArrayList<String> mMenuItems;
	/**
	 * The seven slot buttons in screen order; a button's position in this list equals its tag.
	 */
	private ArrayList<Button> mBtnList;

	public static SettingAllmenuFragment newInstance(int index){
		SettingAllmenuFragment f = new SettingAllmenuFragment();

		Bundle b = new Bundle();
		b.putInt("index", index);

		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.all_menu, null);
		v.findViewById(R.id.btn_back).setOnClickListener(headerBtnClickListener);
		v.findViewById(R.id.btn_track).setOnClickListener(headerBtnClickListener);
		((TextView)v.findViewById(R.id.txt_title)).setText(R.string.all_menu_title);

		v.findViewById(R.id.menu_up).setOnClickListener(buttonClickListener);
		v.findViewById(R.id.menu_down).setOnClickListener(buttonClickListener);

		String[] items = getResources().getStringArray(R.array.all_menu_item);
		mMenuItems = new ArrayList<String>(Arrays.asList(items));

		mBtnList = new ArrayList<Button>();

		mPreferencesManager = PreferencesManager.getInstance();
		QuickMenuData data = mPreferencesManager.loadAllMenuProperties(getActivity());

		// One saved array index per slot; each must be a valid index into all_menu_item, or the
		// get() call below throws.
		int[] position = new int[7];
		position[0] = data.getQuickMenu01();
		position[1] = data.getQuickMenu02();
		position[2] = data.getQuickMenu03();
		position[3] = data.getQuickMenu04();
		position[4] = data.getQuickMenu05();
		position[5] = data.getQuickMenu06();
		position[6] = data.getQuickMenu07();

		// Runs i from 1 to 7 to build the ids allmenu_menu01 to allmenu_menu07, which the layout
		// must define; the tag holds the zero-based slot, so i=1 gives tag 0.
		for(int i=1;i<=position.length;i++){
			int btnResourceId = getActivity().getResources().getIdentifier("allmenu_menu0"+i, "id", getActivity().getPackageName());
			Button btn = (Button)v.findViewById(btnResourceId);
			btn.setText(mMenuItems.get(position[i-1]));
			btn.setTag(i-1);
			btn.setOnClickListener(menuBtnClickListener);
			mBtnList.add(btn);
		}
		return v;
	}

	View.OnClickListener buttonClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v){
			switch(v.getId()){

			case R.id.menu_up:
				// The top slot cannot move up.
				if(mItemIndex - 1 < 0){
					return;
				}else{
					// Rebuilds the labels with the selected one and the one above it swapped: with
					// mItemIndex 3 and labels A,B,C,D,… the list becomes A,B,D,C,… and the
					// selection moves to 2.
					mMenuItems.clear();
					for(int i=0; i<mBtnList.size();i++){

						// Each branch restyles one of the pair; together they give slot
						// mItemIndex-1 white text and an active background, and slot mItemIndex
						// grey text and an inactive one. Slots 0 and 4 use the list01 drawables
						// and the rest use list02.
						if(i==mItemIndex - 1){
							mMenuItems.add(mBtnList.get(mItemIndex).getText().toString());

							mBtnList.get(mItemIndex).setTextColor(Color.parseColor("#555555"));
							if(mItemIndex - 1 == 0 || mItemIndex - 1 == 4){
								mBtnList.get(mItemIndex - 1).setBackgroundResource(R.drawable.allmenu_list01_a_btn);	
							}else{
								mBtnList.get(mItemIndex - 1).setBackgroundResource(R.drawable.allmenu_list02_a_btn);
							}

						}else if(i==mItemIndex){
							mMenuItems.add(mBtnList.get(mItemIndex - 1).getText().toString());

							mBtnList.get(mItemIndex - 1).setTextColor(Color.WHITE);
							if(mItemIndex == 0 || mItemIndex == 4){
								mBtnList.get(mItemIndex).setBackgroundResource(R.drawable.allmenu_list01_d_btn);	
							}else{
								mBtnList.get(mItemIndex).setBackgroundResource(R.drawable.allmenu_list02_d_btn);
							}

						}else{
							mMenuItems.add(mBtnList.get(i).getText().toString());
						}
					}
					// Applies the rebuilt order; at this point mMenuItems has exactly
					// mBtnList.size() entries.
					for(int j=0; j<mMenuItems.size();j++){
						mBtnList.get(j).setText(mMenuItems.get(j));
					}
					mItemIndex = mItemIndex - 1;
					return;
				}

			case R.id.menu_down:
				// Moves only when a slot exists below, mirroring menu_up: mItemIndex 2 with labels
				// A,B,C,D gives A,B,D,C and a selection of 3.
				if(mItemIndex + 1 < mBtnList.size()){
					mMenuItems.clear();
					for(int i=0; i<mBtnList.size();i++){
						if(i==mItemIndex){
							mMenuItems.add(mBtnList.get(mItemIndex + 1).getText().toString());

							mBtnList.get(mItemIndex + 1).setTextColor(Color.WHITE);
							if(mItemIndex + 1 == 0 || mItemIndex + 1 == 4){
								mBtnList.get(mItemIndex + 1).setBackgroundResource(R.drawable.allmenu_list01_a_btn);	
							}else{
								mBtnList.get(mItemIndex + 1).setBackgroundResource(R.drawable.allmenu_list02_a_btn);
							}

						}else if(i==mItemIndex + 1){
							mMenuItems.add(mBtnList.get(mItemIndex).getText().toString());

							mBtnList.get(mItemIndex).setTextColor(Color.parseColor("#555555"));
							if(mItemIndex == 0 || mItemIndex == 4){
								mBtnList.get(mItemIndex).setBackgroundResource(R.drawable.allmenu_list01_d_btn);	
							}else{
								mBtnList.get(mItemIndex).setBackgroundResource(R.drawable.allmenu_list02_d_btn);
							}

						}else{
							mMenuItems.add(mBtnList.get(i).getText().toString());
						}
					}
					for(int j=0; j<mMenuItems.size();j++){
						mBtnList.get(j).setText(mMenuItems.get(j));
					}
					mItemIndex = mItemIndex + 1;
					return;
				}else{
					return;
				}
			}
		}
	};

	View.OnClickListener menuBtnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v){
			// Tags are set in onCreateView to the slot index, so parsing yields 0 to 6.
			String tag = v.getTag().toString();
			if(tag == null){
				return;
			}
			int position = Integer.parseInt(tag);

			// Styles every slot: the tapped one gets white text and an active background, the
			// others grey and inactive, with the same slot 0 and 4 drawable rule as the move
			// buttons.
			for(int i=0; i<mBtnList.size();i++){
				if(i==position){
					mBtnList.get(i).setTextColor(Color.WHITE);
					if(i == 0 || i == 4){
						mBtnList.get(i).setBackgroundResource(R.drawable.allmenu_list01_a_btn);	
					}else{
						mBtnList.get(i).setBackgroundResource(R.drawable.allmenu_list02_a_btn);
					}
				}else{
					mBtnList.get(i).setTextColor(Color.parseColor("#555555"));
					if(i == 0 || i == 4){
						mBtnList.get(i).setBackgroundResource(R.drawable.allmenu_list01_d_btn);	
					}else{
						mBtnList.get(i).setBackgroundResource(R.drawable.allmenu_list02_d_btn);
					}

				}
				mItemIndex = position;
			}
		}
	};

	/**
	 * Matches each slot's label against the full array and passes the matching index j to that
	 * slot's setter. If several array entries equal the label, the last one wins; if none does,
	 * that slot's setter is not called.
	 */
	private void saveMenuSetting(){
		QuickMenuData data = new QuickMenuData();
		String[] items = getResources().getStringArray(R.array.all_menu_item);

		int[] position = new int[7];

		for(int i=0;i<position.length;i++){
			String btnText = mBtnList.get(i).getText().toString();
			log.info("btnText" + btnText);
			for(int j=0;j<items.length;j++){
				String itemText = items[j];
				log.info("itemText" + itemText);
				if(btnText.equals(itemText)){
					log.info("Menu : "+j);
					switch(i){
					case 0 :
						data.setQuickMenu01(j);
						break;
					case 1 : 
						data.setQuickMenu02(j);
						break;
					case 2 : 
						data.setQuickMenu03(j);
						break;
					case 3 : 
						data.setQuickMenu04(j);
						break;
					case 4 : 
						data.setQuickMenu05(j);
						break;
					case 5 : 
						data.setQuickMenu06(j);
						break;
					case 6 : 
						data.setQuickMenu07(j);
						break;
					}
				}
			}
		}
		mPreferencesManager.saveAllMenuProperties(getActivity(), data);
	}

	@Override
	public void onDestroyView(){
		super.onDestroyView();
		log.info("onDestroyView");
	}
	@Override
	public void onPause(){
		super.onPause();
		log.info("onPause");
		// Saving on pause stores the order whenever the screen is left or sent to the background.
		saveMenuSetting();
	}

	/**
	 * Back pops this fragment off the back stack; track opens TrackSearchFragment, tagged
	 * "Tracking", through the callback inherited from BaseFragment.
	 */
	View.OnClickListener headerBtnClickListener = new View.OnClickListener(){
		BaseFragment frag = null;
		@Override
		public void onClick(View v){
			switch(v.getId()){
			case R.id.btn_back:
				getFragmentManager().popBackStack();
				break;
			case R.id.btn_track:
				frag = TrackSearchFragment.newInstance();
				mAddFragmentCallback.addFragment(frag, "Tracking");
				break;
			}
		}
	};
}
