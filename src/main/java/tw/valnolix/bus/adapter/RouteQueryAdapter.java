/*
 * Lists the stops of a route, handing each StopEntry's estimated time and vehicle display to the
 * custom views in its row.
 */
package tw.valnolix.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import tw.valnolix.bus.BusResources;
import tw.valnolix.bus.model.StopEntry;
import tw.valnolix.bus.view.CarsIdView;
import tw.valnolix.bus.view.EstTimeView;

public class RouteQueryAdapter extends BaseAdapter {
	
	private ArrayList<StopEntry> routes;
	private LayoutInflater inflater;
	/**
	 * Passed to every bound CarsIdView to choose whether vehicles are shown.
	 */
	boolean showCars = false;
	
	public RouteQueryAdapter(Context context, ArrayList<StopEntry> routes){
		this.routes = routes;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return routes.size();
	}

	@Override
	public Object getItem(int position) {
		return routes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 if (convertView == null) {
			 convertView = inflater.inflate(BusResources.Layout.list_item_route_query, parent, false);
		 }
		
		 StopEntry stop = routes.get(position);
		
		 TextView txtStopName = (TextView)convertView.findViewById(BusResources.Id.stopName);
		 txtStopName.setText(stop.stopName);
		
		 EstTimeView estTimeView = (EstTimeView)convertView.findViewById(BusResources.Id.estTime);
		 estTimeView.setStop(stop);
		
		 CarsIdView carsIdView = (CarsIdView)convertView.findViewById(BusResources.Id.carsIdView);
		 carsIdView.setStop(stop,showCars);
		 
		 return convertView;
	}

	/**
	 * Does not refresh the list, so the new value only reaches rows bound afterwards and visible
	 * rows keep the old one until rebound.
	 */
	public void setShowCars(boolean showCars) {
		this.showCars = showCars;
	}
}
