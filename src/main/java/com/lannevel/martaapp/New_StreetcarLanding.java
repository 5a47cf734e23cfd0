/*
 * Builds the streetcar landing screen: a four-entry icon list and a popup menu that each open
 * another screen inside the parent TabGroupActivity, plus a rotating rider-alert banner. onCreate
 * starts LongRunningGetIO, which fetches the alerts XML over TLS with a client that trusts one
 * bundled certificate and stores the text in alertsxml. When that text is not empty,
 * LoadRiderAlerts schedules a 10-minute task. That task runs LoadArray, which filters the XML into
 * menuItems by start and expire dates, and then rotateText, which cycles the banner. Both timer
 * tasks post to the main thread through Handlers and share menuItems, messagecount, currentmessage
 * and the stopTImer flag, which onDestroy sets.
 */
package com.lannevel.martaapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.HttpEntity;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class New_StreetcarLanding extends Activity {
	/**
	 * Action ids given to each PopupMenu_ActionItem; the click listener checks actionId against
	 * ID_SEARCH and ID_INFO before it falls back to matching titles.
	 */
	private static final int ID_UP = 1;
	private static final int ID_DOWN = 2;
	private static final int ID_SEARCH = 3;
	private static final int ID_INFO = 4;
	
	Intent intent;
	ListView list;
	/**
	 * Alerts that are active now, one map per alert with "Title" and "Description" keys; LoadArray
	 * refills it and the rotation task reads it by the index currentmessage.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	TextView txtRiderAlert;	
	TableLayout tbrideralerts;	
	/**
	 * Written on the background thread in doInBackground and read on the main thread by
	 * onPostExecute and LoadArray.
	 */
	String alertsxml = "";
	/**
	 * Set true in onDestroy; both timer ticks and onPostExecute check it so that no new work
	 * touches the views after the screen ends.
	 */
	boolean stopTImer = false;
	Timer timer;
	Timer rotationTimer;
	/**
	 * messagecount mirrors menuItems.size() after each LoadArray; currentmessage is the index the
	 * next rotation tick shows, reset to 0 by rotateText.
	 */
	int messagecount = 0;
	int currentmessage = 0;
	/**
	 * Row labels that the click listener matches by text, so renaming an entry here also means
	 * changing the matching equals check; imageId is parallel to it, index for index.
	 */
	String[] web = {
			"Streetcar Schedule",
            "Next Streetcar Arrivals",
            "System Map",
			"Connecting Stations"
	} ;
	Integer[] imageId = {
			R.drawable.streetcar_icon,
			R.drawable.nextstreetcar_icon,
			R.drawable.systemmap3030,
			R.drawable.connectingstation
	};

	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	this.setContentView(R.layout.new_streetcarlanding);   

		// The adapter pairs web[i] with imageId[i], so both arrays must keep the same length and
		// order.
		ListWithIconArrayAdapter adapter = new ListWithIconArrayAdapter(New_StreetcarLanding.this, web, imageId);

		list = (ListView) findViewById(R.id.list);

		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position indexes web, and the branch is chosen by label rather than
				// by position. Each target starts through the parent TabGroupActivity, so this
				// screen must be hosted by one or the cast throws.
				if (web[position].equals("System Map")) {
					Intent intent = new Intent(New_StreetcarLanding.this, New_Streetcarmap.class);
					((TabGroupActivity)getParent())
							.startChildActivity("New_Streetcarmap", intent);
				}
				else if (web[position].equals("Streetcar Schedule")) {
					Intent intent = new Intent(New_StreetcarLanding.this, New_RailLineInfo.class);
					// New_RailLineInfo receives the line to show as the "LineId" string extra.
					intent.putExtra("LineId", "4");
					((TabGroupActivity)getParent())
							.startChildActivity("New_RailLineScheduleInfo1", intent);
				}
				else if (web[position].equals("Next Streetcar Arrivals")) {
					Intent intent = new Intent(New_StreetcarLanding.this, New_StreetCarRealTime.class);
					((TabGroupActivity)getParent())
							.startChildActivity("New_StreetCarRealTime", intent);
				}
				else if (web[position].equals("Connecting Stations")) {
					Intent intent = new Intent(New_StreetcarLanding.this, New_StreetcarConn.class);
					((TabGroupActivity)getParent())
							.startChildActivity("New_Streetcarconn", intent);
				}
			}
		});

		// The download runs in the background; LongRunningGetIO's onPostExecute checks alertsxml
		// once it ends.
		getXmlFromUrl();

		// These views are looked up after the download starts, yet still before onPostExecute can
		// use them, because AsyncTask delivers onPostExecute on the main thread only after
		// onCreate returns.
		tbrideralerts = (TableLayout)findViewById(R.id.tbRiderAlerts);		
		txtRiderAlert = (TextView)findViewById(R.id.txtMessage);

		PopupMenu();

		LoadAnalytics();
    }

	/**
	 * Logs one SELECT_CONTENT event naming this screen, enables collection and sets a 300000 ms (5
	 * minute) session timeout.
	 */
	private void LoadAnalytics() {
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle params = new Bundle();
		params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Streetcar Landing");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

		mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
		mFirebaseAnalytics.setSessionTimeoutDuration(300000);
	}

    /**
     * Builds the overflow popup with five items and binds it to the action bar ImageButton with id
     * button. The listener dispatches on each item's title, so every title here must match its
     * branch string exactly.
     */
    private void PopupMenu(){
    	final PopupMenu_ActionItem appInfoItem = new PopupMenu_ActionItem(ID_DOWN, "App Info", getResources().getDrawable(R.drawable.popupmenu_appinfo));  	
		final PopupMenu_ActionItem Contactusitem = new PopupMenu_ActionItem(ID_UP, "Contact us", getResources().getDrawable(R.drawable.popupmenu_contact));
		final PopupMenu_ActionItem Tripplanneritem = new PopupMenu_ActionItem(ID_UP, "Trip Planner", getResources().getDrawable(R.drawable.popupmenu_tripplanner));
		final PopupMenu_ActionItem breezecarditem = new PopupMenu_ActionItem(ID_UP, "Breeze Card", getResources().getDrawable(R.drawable.popupmenu_breeze));
		final PopupMenu_ActionItem uberitem = new PopupMenu_ActionItem(ID_UP, "MARTA Connect", getResources().getDrawable(R.drawable.martaconnect3030));
		
		Contactusitem.setSticky(true);
		appInfoItem.setSticky(true);

        final PopupMenu_QuickAction quickAction = new PopupMenu_QuickAction(New_StreetcarLanding.this, 1);
        
        quickAction.addActionItem(appInfoItem); 
        quickAction.addActionItem(Contactusitem);     
        quickAction.addActionItem(Tripplanneritem);
        quickAction.addActionItem(breezecarditem); 
        quickAction.addActionItem(uberitem);
        
        quickAction.setOnActionItemClickListener(new PopupMenu_QuickAction.OnActionItemClickListener() {			
			public void onItemClick(PopupMenu_QuickAction source, int pos,
					int actionId) {				
				// pos is the index in the order the items were added: 0 App Info, 1 Contact us, 2
				// Trip Planner, 3 Breeze Card and 4 the last item.
				PopupMenu_ActionItem actionItem = quickAction.getActionItem(pos);
									
				if (actionId == ID_SEARCH) {
					Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
					return;
				} else if (actionId == ID_INFO) {
					Toast.makeText(getApplicationContext(), "I have no info this time", Toast.LENGTH_SHORT).show();
					return;
				} else {
					// Dispatch is by title text; the id strings passed to startChildActivity are
					// separate keys and need not equal the title.
					String title = actionItem.getTitle(); 
					
					if (title.toString().equals("App Info")){
						Intent intent = new Intent(New_StreetcarLanding.this, New_AppInfo.class);
						((TabGroupActivity)getParent())
						.startChildActivity("BusScheduleInfo1", intent);							
					}						
					else if(title.toString().equals("Contact us")){
						Intent intent = new Intent(New_StreetcarLanding.this, New_Contactus.class);
						((TabGroupActivity)getParent())
						.startChildActivity("Contactus", intent);	
					}
					else if(title.toString().equals("Settings")){	
						Intent intent = new Intent(New_StreetcarLanding.this, New_Settings.class);
						((TabGroupActivity)getParent())
						.startChildActivity("Settings", intent);	
					}
					else if(title.toString().equals("Trip Planner")){	
						Intent intent = new Intent(New_StreetcarLanding.this, New_Tripplanner.class);
						((TabGroupActivity)getParent())
						.startChildActivity("TripPlanner", intent);	
					}
					else if(title.toString().equals("Breeze Card")){
						Intent intent = new Intent(New_StreetcarLanding.this, New_BreezeBalanceCheck.class);
						((TabGroupActivity)getParent())
						.startChildActivity("New_BreezeBalanceCheck", intent);	
					}
					else if(title.toString().equals("MARTA Connect")){
						Intent intent = new Intent(New_StreetcarLanding.this, New_UberInfo.class);
						((TabGroupActivity)getParent())
						.startChildActivity("New_UberInfo", intent);	
					}
				}
				// Runs after every title path, including a title that matches no branch, so the
				// popup always closes there.
				quickAction.dismiss();
			}
		});
        
        ImageButton btnactionbarbutton;
		// quickAction is final so this listener can capture it; each tap shows the same popup
		// anchored to the tapped view.
		btnactionbarbutton = (ImageButton)findViewById(R.id.button);		
		btnactionbarbutton.setOnClickListener(new View.OnClickListener() {  			
			public void onClick(View v) {
				quickAction.show(v);
			}
		});	
    }
    
    /**
     * Shows one active alert every 8 seconds and cycles through menuItems. With 3 alerts the
     * banner shows 0, 1, 2, 0, and so on, wrapping after index messagecount - 1. It replaces the
     * rotation started before it and starts again from the first alert, as the list may have shrunk.
     */
    private void rotateText(){
        // Created on the calling thread, the main thread here, so ticks from the Timer thread post
        // their work back to it and the views are touched only there.
        final Handler handler = new Handler();
        if (rotationTimer != null)
            rotationTimer.cancel();
        rotationTimer = new Timer();
        currentmessage = 0;
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {     
                    	try {                           
                            if(stopTImer == false)                     
                            {  
                            	// With an empty menuItems, get(0) throws and the catch below
                            	// swallows it, so the banner text stays as it was.
                            	HashMap<String, String> map = menuItems.get(currentmessage);
                            	// Description is HTML from the feed; a line break is appended, and
                            	// LinkMovementMethod makes its links tappable.
                            	txtRiderAlert.setText(Html.fromHtml(map.get("Description") + "<br>"));
                            	txtRiderAlert.setMovementMethod(LinkMovementMethod.getInstance());
                            	if(currentmessage == messagecount - 1)
                            		currentmessage = 0;
                            	else 
                            		currentmessage = currentmessage + 1;
                            }     
                    	}
                    	catch (Exception e) {
                    		
                		}
                                 
                    }
                });
            }
        };
        // The first tick runs at once (delay 0), then every 8000 ms.
        rotationTimer.schedule(doAsynchronousTask, 0, 8000); 
    }
    
    /**
     * Every 10 minutes (600 * 1000 ms) this rebuilds the alert list from the alertsxml fetched at
     * creation and restarts the rotation timer. It does not download again.
     */
    private void LoadRiderAlerts(){
        // Same Handler pattern as rotateText: LoadArray and rotateText run on the main thread,
        // where menuItems and the views are touched.
        final Handler handler = new Handler();
        timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {     
                    	try {                           
                            if(stopTImer == false)                     
                            {  
                                // Order matters: LoadArray sets menuItems and messagecount before
                                // rotateText restarts at index 0 with them.
                                LoadArray();
                                rotateText();
                            }     
                    	}
                    	catch (Exception e) {
                    		
                		}
                                 
                    }
                });
            }
        };
        // Delay 0 loads the first alerts as soon as the download ends, then repeats every 600000
        // ms.
        timer.schedule(doAsynchronousTask, 0, 600*1000);
    }

    // The alert timers end with the screen; a tick already posted then does nothing.
    @Override
    protected void onDestroy() {
        stopTImer = true;
        if (timer != null)
            timer.cancel();
        if (rotationTimer != null)
            rotationTimer.cancel();
        super.onDestroy();
    }
    

    /**
     * Parses the XML string into a DOM Document through a StringReader; any configuration, parse
     * or read error returns null instead of throwing.
     */
    public Document getDomElement(String xml){
        Document doc = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
 
            DocumentBuilder db = dbf.newDocumentBuilder();
 
            InputSource is = new InputSource();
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
     * Fills menuItems anew with the alerts active now. start and expire must read "MM/dd/yyyy HH:mm...":
     * the date is the text before the first space, and the hour is the text before the first
     * colon. For example, a time part " 17:30" gives hour 17.
     */
    private void LoadArray() throws ParseException {
    	// Cleared first so that each 10-minute pass rebuilds the list instead of appending
    	// duplicates.
    	menuItems.clear();
    	Document document = getDomElement(alertsxml);
        NodeList nodelist = document.getElementsByTagName("alert");   
        
        // looping through all alert nodes <alert>
        for (int i = 0; i < nodelist.getLength(); i++) {     
        	
   	     	// creating new HashMap
        	HashMap<String, String> map = new HashMap<String, String>();
        	
            Element e = (Element) nodelist.item(i);    
            String sdatetime = getValue(e, "start");   
            // indexOf(" ") keeps the leading space in the time part, and the trim after the colon
            // split removes it. A value with no space makes indexOf return -1, and substring then
            // throws.
            String starttime = sdatetime.substring(sdatetime.indexOf(" "), sdatetime.length());
            String startdate = sdatetime.substring(0, sdatetime.indexOf(" "));
            String Edatetime = getValue(e, "expire");
            String endtime = Edatetime.substring(Edatetime.indexOf(" "), Edatetime.length());
            String enddate = Edatetime.substring(0, Edatetime.indexOf(" "));
            // SimpleDateFormat uses the default time zone, so the parsed dates fall at local
            // midnight, just like dtc.
            SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy");
            try {
            	Date dtend = fmt.parse(enddate); //expiration date
            	Date dtstart = fmt.parse(startdate); //start date
            	Date dt = new Date(); //current date and time
            	// Formats now as MM/dd/yyyy and reparses it to get midnight today.
            	Date dtc = fmt.parse(fmt.format(dt)); //current date without time
            	
            	Calendar c = Calendar.getInstance();
            	// Both parsed dates are midnight. This branch therefore admits alerts whose end
            	// date is after today and whose start date is before today, without checking
            	// hours; an alert starting today is left to the start hour check below.
            	if (dtend.after(dt) && dtstart.before(dtc)){   		                                   
                    map.put("Title", e.getAttribute("title"));
                    map.put("Description", getValue(e, "desc"));               
            		menuItems.add(map);                
                } else if (dtend.equals(dtc)) { //if the alert expires today then check that the expiration hour has not passed
                	// Example: an alert expiring today at hour 17 stays listed while the current
                	// hour is 17 or less, and drops out from 18:00 on.
                	int expiretime = Integer.parseInt(endtime.substring(0, endtime.indexOf(":")).trim());
                	if (expiretime >= c.get(Calendar.HOUR_OF_DAY)) {
	                	map.put("Title", e.getAttribute("title"));
	                    map.put("Description", getValue(e, "desc"));               
	            		menuItems.add(map);  
                	}
                } else if (dtstart.equals(dtc)) { //if the alert starts today then check that the start hour has been reached
                	int starttimeint = Integer.parseInt(starttime.substring(0, starttime.indexOf(":")).trim());
                	// Example: an alert starting today at hour 9 appears from 9:00; at 8:59 the
                	// hour is 8, so it is skipped until a later 10-minute pass.
                	if (starttimeint <= c.get(Calendar.HOUR_OF_DAY)) {
	                	map.put("Title", e.getAttribute("title"));
	                    map.put("Description", getValue(e, "desc"));               
	            		menuItems.add(map);
                	}
                }				                   
            } catch (android.net.ParseException e1) {

                e1.printStackTrace();    
            }
      
        }
        // Read by the wrap test in rotateText; with 0 alerts the table is hidden below.
        messagecount = menuItems.size();
        
        if(menuItems.size()>0)
         	tbrideralerts.setVisibility(View.VISIBLE);
         else
         	tbrideralerts.setVisibility(View.INVISIBLE);
    }
 
    /**
     * Returns the text of the first descendant element with this tag name, or "" when no such
     * element exists.
     */
    public String getValue(Element item, String tagName) {		
        NodeList n = item.getElementsByTagName(tagName);        
        return this.getElementValue(n.item(0));
    }
     
    /**
     * Scans only direct children and returns the value of the first text node, so text inside
     * nested elements or CDATA sections is not seen; a null or childless node gives "".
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

	public void getXmlFromUrl() {
		// Runs LongRunningGetIO off the main thread; the result comes back through onPostExecute.
		new LongRunningGetIO().execute(new Long[]{1L});
	}

	/**
	 * Downloads the alerts XML on a background thread and stores it in the outer alertsxml field
	 * as well as returning it.
	 */
	private class LongRunningGetIO extends AsyncTask<Long, Void, String> {
		private ProgressDialog pdia;
		@Override
	    protected void onPreExecute() {
			super.onPreExecute();
	    }

		/**
		 * Reads the entity stream in 4096-byte chunks until read returns -1 or 0, and decodes each
		 * chunk with the platform default charset.
		 */
		protected String getASCIIContentFromEntity(HttpEntity entity) throws IllegalStateException, IOException {
			InputStream in = entity.getContent();
			StringBuffer out = new StringBuffer();
			int n = 1;
			while (n>0) {
				byte[] b = new byte[4096];
				n =  in.read(b);
				if (n>0) out.append(new String(b, 0, n));
			}
			return out.toString();
		}

		@Override
		protected String doInBackground(Long... params) {
			// get the Keystore
			String keyStoreType = KeyStore.getDefaultType();
			CertificateFactory cf = null;
			try {
				cf = CertificateFactory.getInstance("X.509");
			} catch (CertificateException e) {
				e.printStackTrace();
			}
			// The trust store holds only this bundled raw certificate, under the alias "ca"; the
			// TLS client built below accepts a server only if its chain verifies against it.
			InputStream caInput = getApplicationContext().getResources().openRawResource(R.raw.itsmartacerltatest2025);
			Certificate ca = null;
			KeyStore keyStore = null;
			try {
				try {
					ca = cf.generateCertificate(caInput);
					keyStore = KeyStore.getInstance(keyStoreType);
					// load(null, null) creates an empty keystore so the certificate entry can be
					// added.
					keyStore.load(null, null);
					keyStore.setCertificateEntry("ca", ca);
				} catch (CertificateException e) {
					e.printStackTrace();
				} catch (KeyStoreException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
			} finally {
				try {
					caInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// create a TrustManager that trusts the CAs in the key store
			String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
			TrustManagerFactory tmf = null;
			try {
				tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
				try {
					tmf.init(keyStore);
				} catch (KeyStoreException e) {
					e.printStackTrace();
				}
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}

			// create an SSLContext using the TrustManager that trusts the CAs in the key store
			SSLContext sslContext = null;
			try {
				sslContext = SSLContext.getInstance("TLS");
				try {
					sslContext.init(null, tmf.getTrustManagers(), null);
				} catch (KeyManagementException e) {
					e.printStackTrace();
				}
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}

			// OkHttp's builder needs the socket factory together with its trust manager, so the
			// first one from the factory is cast to X509TrustManager.
			OkHttpClient client = new OkHttpClient.Builder()
					.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager)tmf.getTrustManagers()[0])
					.build();

			// The URL comes from the StreetcarAlertsURL string resource.
			Request request = new Request.Builder()
					.url(getString(R.string.StreetcarAlertsURL))
					.build();
			try {
				Response response = client.newCall(request).execute();
				// On an IOException alertsxml keeps its previous value, "" on first load, so
				// onPostExecute hides the alert table.
				alertsxml = response.body().string();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return alertsxml;
		}

		@Override
	        protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Empty alertsxml means nothing was fetched; the alert table is hidden and no alert timer
			// is started, nor is one once the screen has ended.
			if(alertsxml.length() > 0 && !stopTImer){
				LoadRiderAlerts();
			}
			else{
				tbrideralerts.setVisibility(View.INVISIBLE);
			}
	    }
	}
}
