/*
 * Shows a city's weather on one line. setCity shows the bare city name at once, fetches the
 * weather on a new thread and posts the final text to the main thread.
 */
package tw.valnolix.bus.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import org.json.JSONObject;

import java.net.URLEncoder;

import tw.valnolix.bus.activity.BaseActivity;

/**
 * Shows the weather of a city, fetched from the weather service.
 */
public class WeatherView extends TextView {

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCity(final String city) {
        setText(city);
        new Thread() {
            @Override
            public void run() {
                String text;
                try {
                    // The city is URL-encoded as UTF-8 for the query string. For example, weather
                    // Sunny and temperature 28 show the city, then Sunny, then 28°C.
                    JSONObject weather = new JSONObject(BaseActivity.httpGet(BaseActivity.SERVICE + "/weather?city=" + URLEncoder.encode(city, "UTF-8")));
                    text = city + "  " + weather.getString("weather") + "  " + weather.getInt("temperature") + "°C";
                } catch (Exception e) {
                    text = city + "  無法取得天氣資訊";
                }
                final String shown = text;
                // The text is posted through the main looper rather than the view, since the view
                // may not be attached yet. Each call starts its own thread, and the last reply to
                // arrive wins.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        setText(shown);
                    }
                });
            }
        }.start();
    }
}
