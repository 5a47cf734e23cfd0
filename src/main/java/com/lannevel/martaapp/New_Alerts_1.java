/*
 * Shows transit service alerts in five expandable groups and refreshes them once a minute.
 * onCreate starts a LongRunningGetIO download and a Timer. Each Timer tick is posted through a
 * Handler to the main thread, where it starts another download unless stopTImer is set. Each
 * download fetches the alerts text off the main thread. Its onPostExecute hands that text to
 * getXmlFromUrl, which clears and refills the five list fields in place and then notifies the
 * adapter. The adapter reads those same list objects through listDataChild, so the lists must be
 * changed in place rather than replaced.
 */
package com.lannevel.martaapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class New_Alerts_1 extends Activity {

    Intent i;
    ListView list;
    ExpandableListView expListView;
    /**
     * Created in onCreate; onPostExecute calls notifyDataSetChanged on it after each successful
     * rebuild so the view redraws from the refilled lists.
     */
    ExpandableListAdapter listAdapter;

    /**
     * Maps each header string to the list shown under it; filled once by prepareListData, so its
     * keys are exactly the header texts.
     */
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;

    /**
     * These five lists stay the same objects for the life of the screen: listDataChild holds
     * references to them and getXmlFromUrl clears and refills them, so assigning a new list to one
     * of these fields would cut it off from the adapter.
     */
    List<String> BusAlerts = new ArrayList<>();
    List<String> RailAlerts = new ArrayList<>();
    List<String> StreetcarAlerts = new ArrayList<>();
    List<String> RestroomAlerts = new ArrayList<>();
    List<String> EscEleAlerts = new ArrayList<>();

    private static final int ID_UP = 1;
    private static final int ID_DOWN = 2;
    private static final int ID_SEARCH = 3;
    private static final int ID_INFO = 4;
    ListView busList;
    ListView railList;
    ListView streetcarList;
    ListView restroomList;

    /**
     * Written in onDestroy and read on the main thread by each timer tick before it starts a
     * download.
     */
    boolean stopTImer = false;
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_alerts_1);

        expListView =(ExpandableListView) findViewById(R.id.lvExp);


        // This first download is queued before prepareListData and the adapter exist. Its
        // onPostExecute is delivered on the main thread, which cannot run it until onCreate
        // returns, so listAdapter is set by then.
        new LongRunningGetIO().execute(1L);

        // Created on the main thread, so runnables posted from the Timer's background thread run
        // on the main thread, where AsyncTask expects execute to be called.
        final android.os.Handler handler = new android.os.Handler();

        // refresh the alerts every minute
        timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {

            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        // The download runs in the background; a bad response is dropped in
                        // onPostExecute, and the lists may then hold a partial refresh.
                        try {
                            if (!stopTImer) {
                                new LongRunningGetIO().execute(1L);
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }
        };

        // A delay of 0 makes the first tick fire at once, then one every 60000 ms, which is 60
        // seconds.
        timer.schedule(doAsynchronousTask, 0, 60000);

        // Must run before the adapter is constructed on the next line, since the adapter is given
        // the header list and map that this builds.
        prepareListData();
        listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);

        // setting list adapter
        expListView.setAdapter(listAdapter);
    }

    // The minute's refresh ends with the screen; a refresh already posted then does nothing.
    @Override
    protected void onDestroy() {
        stopTImer = true;
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Header order sets group position: 0 bus, 1 train, 2 streetcar, 3 escalator and elevator, 4
     * restroom. The map values are the list fields themselves, so later refills show through the
     * adapter.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        listDataHeader.add("Bus Alerts");
        listDataHeader.add("Train Alerts");
        listDataHeader.add("Streetcar Alerts");
        listDataHeader.add("Escalator Elevator Alerts");
        listDataHeader.add("Restroom Alerts");

        // Adding child data
        listDataChild.put(listDataHeader.get(0), BusAlerts); // Header, Child data
        listDataChild.put(listDataHeader.get(1), RailAlerts);
        listDataChild.put(listDataHeader.get(2), StreetcarAlerts);
        listDataChild.put(listDataHeader.get(3), EscEleAlerts);
        listDataChild.put(listDataHeader.get(4), RestroomAlerts);

    }

    /**
     * Takes the background download that LongRunningGetIO hands on, parses it as JSON and rebuilds
     * the five lists. An empty result shows a connection dialog and leaves the lists unchanged.
     */
    public void getXmlFromUrl(String response) throws JSONException {

        // doInBackground returns an empty string both when offline and when the request throws, so
        // either case lands in the dialog branch.
        if (!response.isEmpty()) {

            JSONArray jsonArray = new JSONArray(response);

            // Clearing happens only after the top-level array has parsed, so malformed JSON at
            // that level leaves the old alerts on screen.
            BusAlerts.clear();
            RailAlerts.clear();
            StreetcarAlerts.clear();
            RestroomAlerts.clear();
            EscEleAlerts.clear();

            for( int i=0; i<jsonArray.length(); i++ ) {
                JSONObject alertGroup = jsonArray.getJSONObject(i);

                // Turning data into a string and parsing it again accepts it either as a nested
                // JSON array or as a string holding array text.
                JSONArray groupAlerts = new JSONArray(alertGroup.get("data").toString());
                for(int j=0;j<groupAlerts.length();j++){

                    Boolean expired = true;
                    // parse reads only as much text as the pattern needs, so seconds or a zone
                    // suffix after the minutes are ignored. The time is read in the device's
                    // default time zone.
                    SimpleDateFormat expiryFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
                    try {
                        // An unparseable expiryDate throws ParseException, caught below, so only
                        // that alert is skipped. A missing key throws JSONException instead, which
                        // leaves the method.
                        Date expiryDate = expiryFormat.parse(groupAlerts.getJSONObject(j).getString("expiryDate"));

                        // only alerts that have not expired yet are shown
                        if(new Date().before(expiryDate))
                            expired = false;
                        else
                            expired = true;

                        if(expired==false) {
                            // The shown text keeps the raw expiryDate string, not the parsed date.
                            // Example: desc "Route delayed" in a group with typeId 4 becomes
                            // "Route delayed", a newline, then "Expires: " and the raw string,
                            // added to EscEleAlerts.
                            String alertText = groupAlerts.getJSONObject(j).getString("desc") + "\n" + "Expires: " + groupAlerts.getJSONObject(j).getString("expiryDate");
                            // typeId is compared as text, so a number 4 and a string "4" both
                            // match. 1 is bus, 2 rail, 3 streetcar, 4 or 5 escalator and elevator,
                            // 6 restroom; any other value drops the alert.
                            if (jsonArray.getJSONObject(i).get("typeId").toString().equals("1"))
                                BusAlerts.add(alertText);
                            else if (jsonArray.getJSONObject(i).get("typeId").toString().equals("2"))
                                RailAlerts.add(alertText);
                            else if (jsonArray.getJSONObject(i).get("typeId").toString().equals("3"))
                                StreetcarAlerts.add(alertText);
                            else if (jsonArray.getJSONObject(i).get("typeId").toString().equals("4") || jsonArray.getJSONObject(i).get("typeId").toString().equals("5"))
                                EscEleAlerts.add(alertText);
                            else if (jsonArray.getJSONObject(i).get("typeId").toString().equals("6"))
                                RestroomAlerts.add(alertText);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

            }

            // Runs after all groups, so a list whose alerts were all expired, unparseable or of an
            // unmatched type still shows one placeholder line.
            if(BusAlerts.size()==0)
                BusAlerts.add("No service advisories at this time.");
            if(RailAlerts.size()==0)
                RailAlerts.add("No service advisories at this time.");
            if(StreetcarAlerts.size()==0)
                StreetcarAlerts.add("No service advisories at this time.");
            if(EscEleAlerts.size()==0)
                EscEleAlerts.add("No service advisories at this time.");
            if(RestroomAlerts.size()==0)
                RestroomAlerts.add("No service advisories at this time.");
        }else{

            // The builder uses the hosting parent activity as its context.
            AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
            builder.setMessage("Your device may have connection problem, please retry later.");
            builder.setTitle("Alerts");
            builder.setPositiveButton("OK", null);
            builder.setCancelable(true);
            builder.create().show();
        }
    }

    /**
     * Builds one display line per XML element whose id attribute is not "0": location, description
     * and expiry, labelled Expired when now is after the expiry and Expires otherwise, so an
     * expiry equal to now reads Expires. The result is never empty; with no lines it holds the
     * placeholder.
     */
    private List<String> GetAlerts(NodeList nl){
        List<String> alerts = new ArrayList<>();
        for (int i = 0; i < nl.getLength(); i++) {
            Element e = (Element) nl.item(i);
            String description = getValue(e, "desc");
            String location = getValue(e, "location");
            if(!e.getAttribute("id").equalsIgnoreCase("0")) {
                // Cuts the expires text at its last hyphen and turns T into a space, so text
                // shaped like date, T, time, hyphen, offset becomes the "yyyy-MM-dd HH:mm:ss"
                // shape. A missing expires tag reads as "", and then substring(0, -1) throws.
                String dateStr = getValue(e, "expires").substring(0, getValue(e, "expires").lastIndexOf("-")).replace("T", " ");
                DateFormat formatter;
                Date date ;
                formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    date = formatter.parse(dateStr);
                    if(new Date().after(date))
                        alerts.add(location + " - " + description + " Expired: " + dateStr);
                    else
                        alerts.add(location + " - " + description + " Expires: " + dateStr);
                } catch (ParseException e1) {
                    // Any parse failure ends the whole call as an unchecked exception, so no
                    // partial list is returned.
                    throw new IllegalArgumentException(e1);

                }
            }
        }
        if(alerts.size()==0){
            alerts.add("No service advisories at this time.");
        }
        return alerts;
    }


    /**
     * Sorts the given list in place and returns that same list.
     */
    protected ArrayList<HashMap<String, String>> setListOrderByExpiry(ArrayList<HashMap<String, String>> list) {

        // sorts by expiry date, latest first
        Collections.sort(list, new Comparator<HashMap<String, String>>() {


            DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            @Override
            public int compare(HashMap<String, String> first,
                               HashMap<String, String> second) {
                try {
                    // Parsing second before first reverses natural date order, which puts the
                    // latest first; for example, 12:00 sorts ahead of 10:00 on the same day. Each
                    // Expires value may start with "Expires: " or "Expired: ", and the rest must
                    // match the pattern or the sort stops with IllegalArgumentException.
                    Date d1 = f.parse(second.get("Expires").replace("Expires: ", "").replace("Expired: ", ""));
                    Date d2 = f.parse(first.get("Expires").replace("Expires: ","").replace("Expired: ",""));

                    return d1.compareTo(d2);
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        });

        return list;
    }

    /**
     * Returns null on any configuration, parse or read failure, so callers must check before use.
     * When the feature above is accepted, input with a DOCTYPE fails to parse and also gives null.
     */
    public Document getDomElement(String xml){
        Document doc = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // refuse DOCTYPE declarations so no external entities get resolved
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // the platform parser does not support this feature
        }
        try {

            DocumentBuilder db = dbf.newDocumentBuilder();

            InputSource is = new InputSource();
            is.setEncoding("UTF-8");
            is.setCharacterStream(new StringReader(xml));
            doc = db.parse(is);

        } catch (ParserConfigurationException e) {
            return null;
        } catch (SAXException e) {
            return null;
        } catch (IOException e) {
            return null;
        }

        return doc;
    }

    /**
     * Getting node value
     */
    public String getValue(Element item, String str) {
        // Searches all descendants of item, not only direct children, and takes the first match in
        // document order. With no match, item(0) is null and the result is "".
        NodeList n = item.getElementsByTagName(str);
        return this.getElementValue(n.item(0));
    }

    /**
     * Returns the value of the first direct text child, or "" when elem is null or has none. CDATA
     * sections and text inside nested elements are not TEXT_NODE children here, so they are
     * skipped.
     */
    public final String getElementValue( Node elem ) {
        Node child;
        if( elem != null){
            if (elem.hasChildNodes()){
                for( child = elem.getFirstChild(); child != null; child = child.getNextSibling() ){
                    if( child.getNodeType() == Node.TEXT_NODE  ){
                        return child.getNodeValue();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Fetches the alerts text on a background thread; the Long argument is never read. Each run
     * builds its own HttpClient and shuts it down, so runs share no connection state.
     */
    private class LongRunningGetIO extends AsyncTask<Long, Void, String> {
        public boolean checkOnlineState() {

            ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // True only when an active network exists and reports connected; no active network
            // gives null here and so false.
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
            return false;
        }

        /**
         * Reads the stream in 4096-byte chunks until read returns 0 or -1 at end of stream; n
         * starts at 1 only so that the loop is entered. Each chunk is decoded with the platform
         * default charset.
         */
        protected String getASCIIContentFromEntity(HttpEntity entity)
                throws IllegalStateException, IOException {
            InputStream in = entity.getContent();
            StringBuffer out = new StringBuffer();
            int n = 1;
            while (n > 0) {
                byte[] b = new byte[4096];
                n = in.read(b);
                if (n > 0)
                    out.append(new String(b, 0, n));
            }
            return out.toString();
        }

        @Override
        protected String doInBackground(Long... params) {
            // Stays "" when offline or when anything in the request throws, and getXmlFromUrl
            // treats "" as a connection failure.
            String text = "";
            BasicHttpContext localContext = new BasicHttpContext();
            String url = getString(R.string.AlertsURL);
            HttpGet httpGet = new HttpGet(url);
            // These two headers ask any cache along the way for a fresh response, so each refresh
            // sees current alerts.
            httpGet.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
            httpGet.setHeader("Pragma", "no-cache");

            HttpParams httpParameters = new BasicHttpParams();
            // Set the timeout in milliseconds until a connection is established.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            HttpConnectionParams.setSoTimeout(httpParameters, 5000);

            HttpClient httpClient = new DefaultHttpClient(httpParameters);

            // The character range 0x20 to 0x7e also drops newlines, tabs and any non-ASCII letters
            // in alert text.
            try {
                // keeps only printable ASCII characters of the response
                if(checkOnlineState())
                    text = getASCIIContentFromEntity(httpClient.execute(httpGet, localContext).getEntity()).replaceAll("[^\\x20-\\x7e]", "");
                else
                    text = "";
            } catch (Exception ex) {

            } finally {
                // Runs after both success and failure, releasing this task's client connections.
                httpClient.getConnectionManager().shutdown();
            }
            return text;
        }

        // Runs on the main thread once the download ends, so the screen never waits for it.
        @Override
        protected void onPostExecute(String response) {
            try {
                // A JSONException skips notifyDataSetChanged and is only printed, so the view may
                // not redraw until a later refresh succeeds.
                getXmlFromUrl(response);
                listAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
