package com.zalnenex.pai.weather;

import android.content.Context;
import android.os.AsyncTask;

import com.zalnenex.pai.util.HttpUtils;

import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;

/**
 * Fetches today's weather feed from the server and stores it through WeatherXmlHandler, whose
 * element checks need a namespace-aware parser.
 */
public class WeatherTask extends AsyncTask<Void, Void, Void> {
	private final Context context;

	public WeatherTask(Context context) {
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			HttpEntity entity = HttpUtils.httpGet(HttpUtils.serverUrl + "/weather", null);
			if (entity != null) {
				SAXParserFactory factory = SAXParserFactory.newInstance();
				factory.setNamespaceAware(true);
				factory.newSAXParser().parse(entity.getContent(), new WeatherXmlHandler(context));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
