/*
 * Pull-parses three kinds of XML response into bean lists: hospitals, doctors, and departments
 * with their diseases. Each method walks the events once. It creates the list at the document
 * start, builds a bean from the attributes of its start tag and adds it to the list at the
 * matching end tag, so element text is never read. On an XML or read error the error is logged and
 * the list built so far is returned, which is null if the error came before parsing began. The
 * methods share no state, so one instance can serve calls in any order.
 */
package com.talrito.app.kid.parser;

import com.talrito.app.base.QLog;
import com.talrito.app.constant.Intro;
import com.talrito.app.kid.beans.Dept;
import com.talrito.app.kid.beans.Disea;
import com.talrito.app.kid.beans.Doctor;
import com.talrito.app.kid.beans.Hospital;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Parser {
	public List<Hospital> getHospital(String input) {
		List<Hospital> datas = null;
		// Non-null only between a hospital start tag that passed the latitude check and its end
		// tag.
		Hospital currentVO = null;
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
			xmlPullParser.setInput(new StringReader(input));
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					datas = new ArrayList<Hospital>();
					break;
				case XmlPullParser.START_TAG:
					if ("hospital".equals(xmlPullParser.getName())) {
						currentVO = new Hospital();
						// Unknown attributes are ignored; the disclaimer attribute is stored as
						// the notice and level as the degree.
						for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
							if ("id".equals(xmlPullParser.getAttributeName(i)))
								currentVO.setId(xmlPullParser
										.getAttributeValue(i));
							else if ("name".equals(xmlPullParser
									.getAttributeName(i)))
								currentVO.setName(xmlPullParser
										.getAttributeValue(i));
							else if ("latitude".equals(xmlPullParser
									.getAttributeName(i)))
								currentVO.setLatitude(xmlPullParser
										.getAttributeValue(i));
							else if ("longtitude".equals(xmlPullParser
									.getAttributeName(i)))
								currentVO.setLongtitude(xmlPullParser
										.getAttributeValue(i));
							else if ("loc".equals(xmlPullParser
									.getAttributeName(i)))
								currentVO.setLoc(xmlPullParser
										.getAttributeValue(i));
							else if ("disclaimer".equals(xmlPullParser
									.getAttributeName(i)))
								currentVO.setNotice(xmlPullParser
										.getAttributeValue(i));
							else if ("level".equals(xmlPullParser
									.getAttributeName(i)))
								currentVO.setDegree(xmlPullParser
										.getAttributeValue(i));
						}
						// When getLatitude() still returns null after the attributes are read, the
						// hospital is discarded here, and the null currentVO keeps its end tag
						// from adding anything.
						if (currentVO.getLatitude() == null) {
							currentVO = null;
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// Because currentVO is cleared after adding, a repeated end tag cannot add the
					// same bean twice.
					if (currentVO != null
							&& "hospital".equals(xmlPullParser.getName())) {
						datas.add(currentVO);
						currentVO = null;
					}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}

		} catch (XmlPullParserException e) {
			// Logged at verbose level and printed; the partial list is still returned.
			QLog.verbose("xml解析错误:"+e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			QLog.verbose("xml读取流错误:"+e.toString());
			e.printStackTrace();
		}
		return datas;
	}

	/**
	 * Uses the same single-pass scheme as getHospital, except that no attribute is required: every
	 * doctor element becomes a Doctor, with disclaimer stored as the hospital notice.
	 */
	public List<Doctor> getDoctor(String input) {
		List<Doctor> datas = null;
		Doctor currentVO = null;
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
			xmlPullParser.setInput(new StringReader(input));
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					datas = new ArrayList<Doctor>();
					break;
				case XmlPullParser.START_TAG:
					if ("doctor".equals(xmlPullParser.getName())) {
						currentVO = new Doctor();
						for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
							if ("id".equals(xmlPullParser.getAttributeName(i)))
								currentVO.setId(xmlPullParser
										.getAttributeValue(i));
							else if ("name".equals(xmlPullParser
									.getAttributeName(i)))
								currentVO.setName(xmlPullParser
										.getAttributeValue(i));
							else if ("section".equals(xmlPullParser
									.getAttributeName(i)))
								currentVO.setSection(xmlPullParser
										.getAttributeValue(i));
							else if ("pos".equals(xmlPullParser
									.getAttributeName(i)))
								currentVO.setPos(xmlPullParser
										.getAttributeValue(i));
							else if ("hosp".equals(xmlPullParser
									.getAttributeName(i)))
								currentVO.setHosp(xmlPullParser
										.getAttributeValue(i));
							else if ("strong".equals(xmlPullParser
									.getAttributeName(i)))
								currentVO.setStrong(xmlPullParser
										.getAttributeValue(i));
							else if ("disclaimer".equals(xmlPullParser
									.getAttributeName(i)))
								currentVO.setHospNotice(xmlPullParser
										.getAttributeValue(i));
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (currentVO != null
							&& "doctor".equals(xmlPullParser.getName())) {
						// All attributes were read at the start tag, so child elements of a doctor
						// are ignored.
						datas.add(currentVO);
						currentVO = null;
					}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}

		} catch (XmlPullParserException e) {
			QLog.verbose("xml解析错误:"+e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			QLog.verbose("xml读取流错误:"+e.toString());
			e.printStackTrace();
		}
		return datas;
	}

	/**
	 * Builds departments with their diseases: each disea start tag makes a Disea, which is
	 * appended to the current department's list at its end tag.
	 */
	public List<Dept> getDept(String input) {
		List<Dept> datas = null;
		Dept currentVO = null;
		// Holds the most recent Disea; it is not cleared after being added.
		Disea disea = null;
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
			xmlPullParser.setInput(new StringReader(input));
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					datas = new ArrayList<Dept>();
					break;
				case XmlPullParser.START_TAG:
					if ("dept".equals(xmlPullParser.getName())) {
						currentVO = new Dept();
						// Each department gets a fresh disease list before its children are read,
						// so the add at the disea end tag has a list to append to.
						currentVO.setDiseaList(new ArrayList<Disea>());
						for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
							if ("id".equals(xmlPullParser.getAttributeName(i)))
								currentVO.setId(xmlPullParser
										.getAttributeValue(i));
							else if ("name".equals(xmlPullParser
									.getAttributeName(i)))
								currentVO.setName(xmlPullParser
										.getAttributeValue(i));
						}
					} else if ("disea".equals(xmlPullParser.getName())) {
						disea = new Disea();
						for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
							if ("id".equals(xmlPullParser.getAttributeName(i))) {
								String diseaId = xmlPullParser
										.getAttributeValue(i);
								disea.setId(diseaId);
								// The intro link comes from Intro.getIntroUri, given the fixed
								// path template and this disease id.
								disea.setIntr(Intro
										.getIntroUri("/xywy/ds/{currentvo.id}.html",
												diseaId));
							} else if ("name".equals(xmlPullParser
									.getAttributeName(i)))
								disea.setName(xmlPullParser
										.getAttributeValue(i));
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// End tags outside a department do nothing, so a disea element that is not
					// inside a dept is dropped.
					if (currentVO != null) {
						if ("dept".equals(xmlPullParser.getName())) {
							datas.add(currentVO);
							currentVO = null;
						} else if ("disea".equals(xmlPullParser.getName())) {
							currentVO.getDiseaList().add(disea);
						}
					}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}

		} catch (XmlPullParserException e) {
			QLog.verbose("xml解析错误:"+e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			QLog.verbose("xml读取流错误:"+e.toString());
			e.printStackTrace();
		}
		return datas;
	}

}
