/*
 * Lists stop groups, each shown by its first entry's stop name plus the distinct route names of
 * all its entries. In NearbyStops mode rows show a distance and an add button that saves the
 * group's first stop as a favorite. In MyStops mode the distance area is removed, and a remove
 * button deletes the group and rewrites the whole saved stop list. Both buttons find their group
 * through the row position stored as a view tag.
 */
package tw.valnolix.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;

import tw.valnolix.bus.BusResources;
import tw.valnolix.bus.model.StopEntry;
import tw.valnolix.bus.model.StopGroup;
import tw.valnolix.bus.util.FavoriteStore;

public class StopGroupAdapter extends BaseAdapter {
	
	public enum StopListMode {
		MyStops,
		NearbyStops,
	}
	
	
	private ArrayList<StopGroup> groups;
	private Context context;
	private LayoutInflater inflater;
	private StopListMode mode;

	public StopGroupAdapter(Context context, ArrayList<StopGroup> groups, StopListMode mode) {
		this.groups   = groups;
		this.context  = context;
		this.inflater = LayoutInflater.from(context);
		this.mode     = mode;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int itemIndex) {
		return groups.get(itemIndex);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	View.OnClickListener addStopClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			ImageButton button    = (ImageButton) v;
			 // The size check guards against a tag left from an earlier bind after the list
			 // shrank; empty groups are ignored.
			 int groupIndex = (Integer)button.getTag(BusResources.Id.TAG_DATA);
			if(groups.size() > groupIndex) {
				StopGroup group = groups.get(groupIndex);
				
				if(!group.isEmpty()) {
					StopEntry stopEntry = group.getFirst();
					
					FavoriteStore.addMyStop(context, stopEntry);
				}
			}
		}
	};
	
	View.OnClickListener removeStopClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			ImageButton button    = (ImageButton) v;
			int groupIndex = (Integer)button.getTag(BusResources.Id.TAG_DATA);
			// groupIndex is a primitive int, so this removes by position, not by value.
			groups.remove(groupIndex);
			
			String myStops = "";
			for(StopGroup group : groups) {
				if(!group.isEmpty()) {
					StopEntry stopEntry = group.getFirst();
					
					// Each non-empty group contributes its first stop's id and name with these
					// separators, so stop 12 named A gives "12_,A_|".
					myStops += stopEntry.stopId+"_,"+stopEntry.stopName+"_|";
				}
			}
			
			FavoriteStore.saveMyStops(context, myStops);
			
			notifyDataSetChanged();
		}
	};

	public View getView(int position, View convertView, ViewGroup parent) {
		 if (convertView == null) {
			convertView = inflater.inflate(BusResources.Layout.list_item_stop_group, parent, false);
		 }

		 StopGroup group = groups.get(position);
		 
		 TextView txtStopName = (TextView)convertView.findViewById(BusResources.Id.stopName);
		 txtStopName.setText(group.getFirst().stopName);
		
		 HashSet<String> routeNameExists = new HashSet<String>();
		 
		 StringBuilder sb = new StringBuilder();
		 
		 // Route names are joined with " , " in first-seen order and repeats are skipped, so
		 // entries on routes 1, 2, 1 give "1 , 2".
		 for(StopEntry stop : group) {
			 if(!routeNameExists.contains(stop.routeName)) {
				 if(sb.length() == 0) {
					 sb.append(stop.routeName);
				 } else {
					 sb.append(" , ");
					 sb.append(stop.routeName);
				 }
				 routeNameExists.add(stop.routeName);
			 }
		 }
		 
		 TextView txtRouteList = (TextView)convertView.findViewById(BusResources.Id.routeList);
		 txtRouteList.setText(sb.toString());
		 
		 if(mode == StopListMode.NearbyStops) {
			 TextView txtDistance = (TextView)convertView.findViewById(BusResources.Id.distance);
			 // The distance is shown with one decimal place followed by the meters unit.
			 txtDistance.setText(String.format("%.1f 公尺", group.getFirst().distance));
			 
			 ImageButton btnAdd = (ImageButton)convertView.findViewById(BusResources.Id.btnStick);
			 btnAdd.setOnClickListener(addStopClickListener);
			 btnAdd.setTag(BusResources.Id.TAG_DATA, position);
			 btnAdd.setImageResource(BusResources.Drawable.icon_add);
		 } else {
			 LinearLayout distanceLayout = (LinearLayout)convertView.findViewById(BusResources.Id.distanceLayout);
			 // A recycled row may already have lost this layout, so a null lookup is skipped.
			 if(distanceLayout != null) {
				 ViewGroup parentLayout = (ViewGroup)distanceLayout.getParent();
				 parentLayout.removeView(distanceLayout);
			 }
			 
			 ImageButton btnRemove = (ImageButton)convertView.findViewById(BusResources.Id.btnStick);
			 btnRemove.setOnClickListener(removeStopClickListener);
			 btnRemove.setTag(BusResources.Id.TAG_DATA, position);
			 btnRemove.setImageResource(BusResources.Drawable.icon_remove);
		 }
		 
		 return convertView;
	}
}
