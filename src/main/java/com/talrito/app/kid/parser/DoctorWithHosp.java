/*
 * Builds a list of department maps from an XML string of section elements containing doctor
 * elements, using a pull parser. Starting a section creates a map holding its id and name plus a
 * fresh doctor list. Starting a doctor fills a Doctor from its id, name, pos and strong
 * attributes. The matching end tags append the doctor to the current section's list, then store
 * that list under "doctors" and add the section to the result. The parsing state lives in instance
 * fields that each call overwrites.
 */
package com.talrito.app.kid.parser;

import com.talrito.app.kid.beans.Doctor;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DoctorWithHosp {
	private List<Map<String, Object>> deptList;
	private Map<String, Object> dept;
	private List<Doctor> doctors;
	private Doctor doctor;
	
	public List<Map<String, Object>>  getDoctor(String xml){
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
			xmlPullParser.setInput(new StringReader(xml));
			int eventType = xmlPullParser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT){
				switch(eventType){
					case XmlPullParser.START_DOCUMENT:
						deptList = new ArrayList<Map<String,Object>>();
						break;
					case XmlPullParser.START_TAG:
						if("section".equals(xmlPullParser.getName())){
							dept = new HashMap<String, Object>();
							// The section's id and name are read by attribute position, not by
							// name, so they must be its first and second attributes.
							dept.put("id", xmlPullParser.getAttributeValue(0));
							dept.put("name", xmlPullParser.getAttributeValue(1));
							doctors = new ArrayList<Doctor>();
						} else if("doctor".equals(xmlPullParser.getName())){
							doctor = new Doctor();
							for(int i=0;i<xmlPullParser.getAttributeCount();i++){
								if("id".equals(xmlPullParser.getAttributeName(i))){
									doctor.setId(xmlPullParser.getAttributeValue(i));
								} else if("name".equals(xmlPullParser.getAttributeName(i))){
									doctor.setName(xmlPullParser.getAttributeValue(i));
								} else if("pos".equals(xmlPullParser.getAttributeName(i))){
									doctor.setPos(xmlPullParser.getAttributeValue(i));
								} else if("strong".equals(xmlPullParser.getAttributeName(i))){
									doctor.setStrong(xmlPullParser.getAttributeValue(i));
								}
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if("doctor".equals(xmlPullParser.getName())){
							doctors.add(doctor);
							doctor = null;
						} else if("section".equals(xmlPullParser.getName())){
							dept.put("doctors", doctors);
							doctors = null;
							deptList.add(dept);
							dept = null;
						}
						break;
				}
				eventType = xmlPullParser.next();
			}
			
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// After a parse or read error, the list holds only the sections whose end tag was already
		// reached.
		return deptList;
		
	}
}
