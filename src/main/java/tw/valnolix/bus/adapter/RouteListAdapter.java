/*
 * Lists routes with their name, endpoints, region label and a pin button that toggles the route in
 * a favorites set loaded from FavoriteStore. The button carries its RouteInfo as a view tag set in
 * getView. The click listener updates both the route's flag and the stored favorites before
 * redrawing.
 */
package tw.valnolix.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;

import tw.valnolix.bus.BusResources;
import tw.valnolix.bus.model.RouteInfo;
import tw.valnolix.bus.util.FavoriteStore;

public class RouteListAdapter extends BaseAdapter{
	
	private Context context;
	private ArrayList<RouteInfo> routes;
	private LayoutInflater inflater;
	HashSet<String> favorites;

	public RouteListAdapter(Context context, ArrayList<RouteInfo> routes,
			int resource) {
		super();
		this.context = context;
		this.routes = routes;
		this.inflater  = LayoutInflater.from(context);
		this.favorites = FavoriteStore.getFavoriteRoutes(context);
	}
	
	/**
	 * Indexed directly by RouteInfo.region, so a region outside 0 to 10 throws; empty entries show
	 * a blank label.
	 */
	final String[] regionNames = {"", "台北", "新北", "桃園", "", "台中", "", "台南", "高雄", "", "客運"};

	@Override
	public int getCount() {
		return routes.size();
	}

	@Override
	public Object getItem(int index) {
		return routes.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}
	
	View.OnClickListener stickClickListener = new View.OnClickListener(){
		
		@Override
		public void onClick(View v) {
			 ImageButton button = (ImageButton) v;
			 RouteInfo routeInfo = (RouteInfo)button.getTag(BusResources.Id.TAG_DATA);
			 String favoriteKey = null;
			 // routes without a numeric id are keyed by their code
			 if(routeInfo.routeId == -1 && routeInfo.routeCode != null)
			 {
				 // For example, region 8 with code "A1" gives "8,A1", while the branch below gives
				 // "8,100" for route id 100.
				 favoriteKey = String.format("%d,%s", routeInfo.region, routeInfo.routeCode);
			 }
			 else
			 {
				 favoriteKey = String.format("%d,%d", routeInfo.region, routeInfo.routeId);
			 }
			if(routeInfo.isFavorite){
				routeInfo.isFavorite = false;
				favorites.remove(favoriteKey);
			}else{
				routeInfo.isFavorite = true;
				favorites.add(favoriteKey);
			}
			// The whole set is written back as one string with a trailing bar, so {"8,100","8,A1"}
			// becomes "8,100|8,A1|" in HashSet iteration order. It is then reread so the set
			// matches what was stored.
			String favoriteStore = "";
			for(String favorite : favorites){
				favoriteStore += favorite + "|";
			}
			FavoriteStore.saveFavoriteRoutes(context, favoriteStore);
			favorites = FavoriteStore.getFavoriteRoutes(context);
			// Redraws rows so each pin icon follows the isFavorite flag just changed.
			notifyDataSetChanged();
		}
		
	};
	
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(BusResources.Layout.list_item_route_list, parent, false);
		}
		RouteInfo routeInfo = routes.get(position);
		TextView txtRouteName = (TextView)convertView.findViewById(BusResources.Id.routeName);
		txtRouteName.setText(routeInfo.routeName);
		
		TextView txtRouteOD = (TextView)convertView.findViewById(BusResources.Id.routeOD);
		
		// A description wins; otherwise departure and destination are shown, or the destination
		// alone when there is no departure.
		if(routeInfo.routeDescription != null){
			txtRouteOD.setText(routeInfo.routeDescription);
		}else{
			if(routeInfo.departure != null){
				txtRouteOD.setText(routeInfo.departure+" - "+routeInfo.destination);
			}else{
				txtRouteOD.setText("往 "+" "+routeInfo.destination);
			}
		}
		
		TextView txtRegion = (TextView)convertView.findViewById(BusResources.Id.txtRegion);
		if(routeInfo.region == 0 && routeInfo.regionName != null)
			txtRegion.setText(routeInfo.regionName);
		else
			txtRegion.setText(regionNames[routeInfo.region]);
		
		ImageButton btnStick = (ImageButton)convertView.findViewById(BusResources.Id.btnStick);
		
		btnStick.setOnClickListener(stickClickListener);
		// The tag is rewritten on every bind because a recycled row would otherwise keep a
		// previous route.
		btnStick.setTag(BusResources.Id.TAG_DATA, routeInfo);
		
		if(routeInfo.isFavorite){
			btnStick.setImageResource(BusResources.Drawable.icon_stick);
		}else{
			btnStick.setImageResource(BusResources.Drawable.icon_unstick);
		}
		
		return convertView;
	}
	
}
