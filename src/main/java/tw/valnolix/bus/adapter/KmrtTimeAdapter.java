/*
 * List adapter for metro stations, each row a string map holding the station name and number plus
 * train info fields. getView fills a recycled or new row, colors the station number by the line
 * chosen at construction, and picks the train text from trainInfoMode. Destinations and waiting
 * times are formatted through the two static helpers.
 */
package tw.valnolix.bus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import tw.valnolix.bus.BusResources;

public class KmrtTimeAdapter extends BaseAdapter {

	public enum LineColor {
		RED, ORANGE,
	}
	
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> stations;
	LineColor lineColor;

	public KmrtTimeAdapter(Context context, ArrayList<HashMap<String, String>> stations, LineColor lineColor) {
		inflater = LayoutInflater.from(context);
		this.stations = stations;
		this.lineColor = lineColor;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(BusResources.Layout.list_item_kmrt_time, parent, false);
		
		}
		HashMap<String, String> station = stations.get(position);
		TextView stationName = (TextView)convertView.findViewById(BusResources.Id.stationName);
		TextView stationNumber = (TextView)convertView.findViewById(BusResources.Id.stationNumber);
		stationName.setText(station.get("stationName"));
		stationNumber.setText(station.get("stationNumber"));
		// Any line other than RED, that is ORANGE, gets the orange color.
		if(lineColor == LineColor.RED){
			stationNumber.setTextColor(Color.parseColor("#FF4444"));
		}else{
			stationNumber.setTextColor(Color.parseColor("#E58942"));
		}
		TextView trainInfo = (TextView)convertView.findViewById(BusResources.Id.trainInfo);
		// trainInfoMode must be present; a missing key throws. Values other than Hidden, Updating
		// and NoData show the full two-direction text.
		if(station.get("trainInfoMode").equals("Hidden")){
			// Visibility is set in every branch because a recycled row may have been hidden while
			// showing an earlier station.
			trainInfo.setVisibility(View.GONE);
		}else if(station.get("trainInfoMode").equals("Updating")) {
			trainInfo.setVisibility(View.VISIBLE);
			trainInfo.setText("更新中，請稍候");
		}else if(station.get("trainInfoMode").equals("NoData")) {
			trainInfo.setVisibility(View.VISIBLE);
			trainInfo.setText(station.get("trainInfo"));
		}else{
			trainInfo.setText(
					"往 " + formatDestination(station.get("trainDest1")) + "：下班車 "
						+  formatTrainTime(station.get("trainTime1"))
						+ " / 下下班 " + formatTrainTime(station.get("nextTrain1")) + "\n"
					+ "往 " + formatDestination(station.get("trainDest2")) + "：下班車 "
						+  formatTrainTime(station.get("trainTime2"))
						+ " / 下下班 " + formatTrainTime(station.get("nextTrain2")));
			trainInfo.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
	
	static String formatDestination(String dest){
		if(dest.length()==2){
			return dest.charAt(0) + "\u3000" + dest.charAt(1);
		}else{
			return dest;
		}
	}
	
	/**
	 * Maps feed codes to fixed phrases: "0" is arriving now, "e" is last train gone, "--" is not
	 * yet departed, and empty is no data. Anything else gets the minutes suffix, so "5" becomes "5
	 * 分". A null time throws on the first equals.
	 */
	static String formatTrainTime(String time){
		if(time.equals("0")){
			return "即將進站";
		}else{
			if(time.equals("e")){
				return "末班駛離";
			}else{
				if(time.equals("--")){
					return "尚未發車";
				}else{
					if(time.equals("")){
						return "無資料";
					}else{
						return time + " 分";
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		return stations.size();
	}

	@Override
	public Object getItem(int position) {
		return stations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
