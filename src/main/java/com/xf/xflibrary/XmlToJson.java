/*
 * Parses XML with Android's pull parser into nested JSONObjects, keeping a stack of open elements
 * so each start tag is added to its parent. The bottom of the stack is an empty holder, so the
 * result wraps the root element: <a x="1"/> gives {"a":{"x":"1"}}. Any parse failure comes out as
 * IllegalArgumentException.
 */
package com.xf.xflibrary;

import android.util.Xml;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

/** XML as JSON: an element is an object of its attributes, children (repeated ones an array) and "content". */
public class XmlToJson {
	private final JSONObject json;

	private XmlToJson(JSONObject json) {
		this.json = json;
	}

	public JSONObject toJson() {
		return json;
	}

	public static class Builder {
		private final String xml;

		public Builder(String xml) {
			this.xml = xml;
		}

		public XmlToJson build() {
			Deque<JSONObject> open = new ArrayDeque<>();
			open.push(new JSONObject());
			try {
				XmlPullParser p = Xml.newPullParser();
				p.setInput(new StringReader(xml));
				for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
					if (e == XmlPullParser.START_TAG) {
						JSONObject element = new JSONObject();
						for (int i = 0; i < p.getAttributeCount(); i++) {
							element.put(p.getAttributeName(i), p.getAttributeValue(i));
						}
						// accumulate turns the first child into an array when a second child of
						// the same name arrives: <a><b/><b/></a> gives {"a":{"b":[{},{}]}}.
						open.peek().accumulate(p.getName(), element);
						open.push(element);
					} else if (e == XmlPullParser.END_TAG) {
						open.pop();
					} else if (e == XmlPullParser.TEXT && !p.getText().trim().isEmpty()) {
						// Whitespace-only text is skipped; a later text run in the same element
						// replaces the earlier one.
						open.peek().put("content", p.getText().trim());
					}
				}
			} catch (Exception e) {
				throw new IllegalArgumentException(e);
			}
			return new XmlToJson(open.pop());
		}
	}
}
