/*
 * Parses weather XML into a WeatherInfo and saves it. startDocument creates a fresh WeatherInfo,
 * startElement fills it from the attributes of the wind, atmosphere and condition elements, and
 * endDocument saves it through WeatherDao under the current date. Matching uses localName, which
 * SAX fills only when the parser processes namespaces, so prefixed tags match by their local part.
 * windLevel and describeCondition turn the wind speed and condition code into fixed text.
 */
package com.zalnenex.pai.weather;

import android.content.Context;

import com.zalnenex.pai.data.WeatherInfo;
import com.zalnenex.pai.database.WeatherDao;
import com.zalnenex.pai.util.DateUtils;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 分析接受到的天气XML内容，获取对应的天气信息
 */
public class WeatherXmlHandler extends DefaultHandler {
	/**
	 * Non-null only after startDocument, which SAX calls before any startElement.
	 */
	private WeatherInfo weather;
	/**
	 * Holds the local name of the most recently started element until any end tag clears it.
	 */
	private String currentElement;
	private Context context;
	public WeatherXmlHandler(Context context){
		this.context = context;
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		String temp = new String(ch,start,length);
		if("yweather:atmosphere".equals(currentElement)){
			
		}
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
                             Attributes attributes) {
		currentElement = localName;
		if("wind".equals(currentElement)){
			weather.wind = windLevel(attributes.getValue("speed"));
		}else if("atmosphere".equals(currentElement)){
			// getValue returns null for a missing attribute, which produces the text "null%" or
			// "nullkm".
			weather.humidity = attributes.getValue("humidity")+"%";
			weather.visibility = attributes.getValue("visibility")+"km";
		}else if("condition".equals(currentElement)){
			weather.temperature = attributes.getValue("temp");
			weather.weather = describeCondition(attributes.getValue("code"));
		}
	}
	
	@Override
	public void startDocument() {
		weather = new WeatherInfo();
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) {
		currentElement = null;
	}
	
	@Override
	public void endDocument() {
        // Runs once per parse. If no matching elements appeared, the saved WeatherInfo holds only
        // its defaults.
        WeatherDao.saveWeather(context, weather, DateUtils.getCurrentDate());
	}

    /**
     * 风力描述
     * @param degree 风速
     */
    private String windLevel(String degree){
	    String wind="";
        // Float.parseFloat throws on a null or non-numeric speed. For example, "18" divided by 3.6
        // gives 5.0, which falls in the band above 3.3 and up to 5.4.
        Float wind_speed=(Float.valueOf(Float.parseFloat(degree)))/(float)3.6;
        // Upper bounds are inclusive, so exactly 1.5 lands in the lower band, and exactly 32.6 is
        // taken by the band before the last branch. A NaN speed fails every test and returns an
        // empty string.
        if(wind_speed<0.3){
            wind="\u65e0\u98ce";

        }else if(wind_speed>=0.3 && wind_speed<=1.5){
            wind="\u4e00\u7ea7";

        }else if(wind_speed>1.5 && wind_speed<=3.3){
            wind="\u4e8c\u7ea7";

        }else if(wind_speed>3.3 && wind_speed<=5.4){
            wind="\u4e09\u7ea7";

        }else if(wind_speed>5.4 && wind_speed<=7.9){
            wind="\u56db\u7ea7";

        }else if(wind_speed>7.9 && wind_speed<=10.7){
            wind="\u4e94\u7ea7";

        }else if(wind_speed>10.7 && wind_speed<=13.8){
            wind="\u516d\u7ea7";

        }else if(wind_speed>13.8 && wind_speed<=17.1){
            wind="\u4e03\u7ea7";

        }else if(wind_speed>17.1 && wind_speed<=20.7){
            wind="\u516b\u7ea7";

        }else if(wind_speed>20.7 && wind_speed<=24.4){
            wind="\u4e5d\u7ea7";

        }else if(wind_speed>24.4 && wind_speed<=28.4){
            wind="\u5341\u7ea7";

        }else if(wind_speed>28.4 && wind_speed<=32.6){
            wind="\u5341\u4e00\u7ea7";

        }else if(wind_speed>=32.6){
            wind="\u5341\u4e8c\u7ea7";

        }
        return wind;
	}

    /**
     * 天气状况描述
     */
	private String describeCondition(String code){
		// parseInt throws NumberFormatException on null or non-integer input. Codes outside 0 to
		// 47 return an empty string, and some codes share a description, such as 11 and 12 or 41
		// and 43.
		int status = Integer.parseInt(code);
		String condition = "";
		switch(status){
		case 0:
			condition = "龙卷风";break;
		case 1:
			condition = "热带风暴";break;
		case 2:
			condition = "飓风";break;
		case 3:
			condition = "雷暴雨";break;
		case 4:
			condition = "雷雨";break;
		case 5:
			condition = "雨夹雪";break;
		case 6:
			condition = "雨夹冰雹";break;
		case 7:
			condition = "雪夹冰雹";break;
		case 8:
			condition = "冻毛毛雨";break;
		case 9:
			condition = "毛毛雨";break;
		case 10:
			condition = "冻雨";break;
		case 11:
			condition = "阵雨";break;
		case 12:
			condition = "阵雨";break;
		case 13:
			condition = "小雪";break;
		case 14:
			condition = "小雪骤雨";break;
		case 15:
			condition = "风雪";break;
		case 16:
			condition = "雪";break;
		case 17:
			condition = "冰雹";break;
		case 18:
			condition = "雨夹雪";break;
		case 19:
			condition = "尘";break;
		case 20:
			condition = "雾";break;
		case 21:
			condition = "霾";break;
		case 22:
			condition = "黑烟";break;
		case 23:
			condition = "狂风";break;
		case 24:
			condition = "大风";break;
		case 25:
			condition = "寒冷";break;
		case 26:
			condition = "多云";break;
		case 27:
			condition = "夜间大部多云";break;
		case 28:
			condition = "日间大部多云";break;
		case 29:
			condition = "夜间局部多云";break;
		case 30:
			condition = "日间局部多云";break;
		case 31:
			condition = "夜间晴朗";break;
		case 32:
			condition = "晴";break;
		case 33:
			condition = "夜间晴朗";break;
		case 34:
			condition = "日间晴朗";break;
		case 35:
			condition = "雨夹雹";break;
		case 36:
			condition = "热";break;
		case 37:
			condition = "局部雷暴雨";break;
		case 38:
			condition = "零星雷暴雨";break;
		case 39:
			condition = "零星雷暴雨";break;
		case 40:
			condition = "零星暴雨";break;
		case 41:
			condition = "大雪";break;
		case 42:
			condition = "零星暴雪";break;
		case 43:
			condition = "大雪";break;
		case 44:
			condition = "部分多云";break;
		case 45:
			condition = "雷阵雨";break;
		case 46:
			condition = "阵雪";break;
		case 47:
			condition = "局部雷阵雨";break;
		}
		return condition;
	}
}
