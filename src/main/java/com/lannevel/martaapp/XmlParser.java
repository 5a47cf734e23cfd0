/*
 * Pulls entries from an XML stream: each entry element starts a new record, and the text of its
 * stationame, lineabbr and linename children fills the matching field, which stays empty when that
 * child is missing. The stream is closed when parsing ends, whether it succeeds or throws.
 */
package com.lannevel.martaapp;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads RouteByStation.xml: a list of entries, each naming a station and one bus route serving it
 * (child elements stationame, lineabbr and linename).
 */
public class XmlParser {

    public static class Entry {
        public String stationame = "";
        public String lineabbr = "";
        public String linename = "";
    }

    public List<Entry> parse(InputStream in) throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser detect the encoding from the input.
            parser.setInput(in, null);
            List<Entry> entries = new ArrayList<Entry>();
            Entry entry = null;
            String tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if (tag.equals("entry")) {
                        entry = new Entry();
                        entries.add(entry);
                    }
                } else if (event == XmlPullParser.TEXT && entry != null && tag != null) {
                    if (tag.equals("stationame")) entry.stationame = parser.getText();
                    else if (tag.equals("lineabbr")) entry.lineabbr = parser.getText();
                    else if (tag.equals("linename")) entry.linename = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    // Clearing the tag stops the whitespace between elements from overwriting a
                    // field that was just set.
                    tag = null;
                }
            }
            return entries;
        } finally {
            in.close();
        }
    }
}
