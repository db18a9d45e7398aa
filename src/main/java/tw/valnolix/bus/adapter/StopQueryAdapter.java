/*
 * Lists the routes serving a stop, one StopEntry per row, showing the route name, the direction
 * toward its destination and an estimated-time view fed the whole entry.
 */
package tw.valnolix.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tw.valnolix.bus.BusResources;
import tw.valnolix.bus.model.StopEntry;
import tw.valnolix.bus.view.EstTimeView;

public class StopQueryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<StopEntry> stops;
	
	public StopQueryAdapter(Context context, List<StopEntry> stops) {
		this.stops = stops;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return stops.size();
	}

	@Override
	public Object getItem(int position) {
		return stops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when given; every field is set on each bind so no earlier
		// entry's text remains.
		if(convertView == null) {
			convertView = inflater.inflate(BusResources.Layout.list_item_stop_query, parent, false);
		}
		
		// set the routeName textView
        StopEntry stop = stops.get(position);
        TextView txtRouteName = (TextView)convertView.findViewById(BusResources.Id.routeName);
        txtRouteName.setText(stop.routeName);
        
        // set the direction textView
        TextView txtDirection = (TextView)convertView.findViewById(BusResources.Id.direction);
        // The direction reads as toward the destination, with two spaces after the prefix.
        txtDirection.setText("往  "+ stop.destination);
        
        EstTimeView estTimeView = (EstTimeView)convertView.findViewById(BusResources.Id.estTime);
        estTimeView.setStop(stop);
		
		return convertView;
	}

}
