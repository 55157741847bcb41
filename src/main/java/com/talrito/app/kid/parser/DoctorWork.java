/*
 * Turns a doctor-schedule XML string into a list of four-int rows: clinic id, time, week and that
 * clinic's price in hundredths. One pull-parse pass fills a six-slot price table from the
 * pricelist section. Each DoctorScheduleChildVO element then copies its clinic's price from that
 * table, so the pricelist must come before the schedule entries or their price stays 0. Any XML or
 * read error makes the method return null.
 */
package com.talrito.app.kid.parser;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DoctorWork {
	public List<int[]> getWorkTime(String input1) {
		List<int[]> datas = null;
		int[] data = null;
		// Set between the pricelist start and end tags; it decides whether a clinicID tag names a
		// price slot or a schedule row's clinic.
		boolean isPricelist = false;
		int clinicID = 0;
		int[] price = null;
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
			xmlPullParser.setInput(new StringReader(input1));
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					datas = new ArrayList<int[]>();
					price = new int[6];
					break;
				case XmlPullParser.START_TAG:
					if ("pricelist".equals(xmlPullParser.getName())) {
						isPricelist = true;
					} else if (isPricelist
							&& "clinicID".equals(xmlPullParser.getName())) {
						clinicID = Integer.valueOf(xmlPullParser.nextText());
					} else if ("price".equals(xmlPullParser.getName())) {
						// A price seen before any clinicID is dropped. The last clinicID read
						// picks the slot, even one read outside the pricelist, so clinicID 3
						// writes price[2].
						if (clinicID != 0) {
							// Scaled by 100 and rounded, so "12.5" becomes 1250.
							price[clinicID - 1] = (int) Math.round(Double
									.valueOf(xmlPullParser.nextText()) * 100);
						}
					} else if ("DoctorScheduleChildVO".equals(xmlPullParser
							.getName())) {
						data = new int[4];
					} else if (!isPricelist
							&& "clinicID".equals(xmlPullParser.getName())) {
						data[0] = Integer.valueOf(xmlPullParser
								.nextText());
						data[3] = price[Integer
								.valueOf(data[0]) - 1];
					} else if ("time".equals(xmlPullParser.getName())) {
						data[1] = Integer.valueOf(xmlPullParser
								.nextText());
					} else if ("week".equals(xmlPullParser.getName())) {
						data[2] = Integer.valueOf(xmlPullParser
								.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("pricelist".equals(xmlPullParser.getName())) {
						isPricelist = false;
					} else if ("DoctorScheduleChildVO".equals(xmlPullParser
							.getName())) {
						// A row is added only at its closing tag, after its clinicID, time and
						// week children have been read.
						datas.add(data);
						data = null;
					}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}

		} catch (XmlPullParserException e) {
			datas = null;
			e.printStackTrace();
		} catch (IOException e) {
			datas = null;
			e.printStackTrace();
		}
		return datas;
	}
}
