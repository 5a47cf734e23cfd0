/*
 * Downloads an HTML fragment wrapped in XML from the URL in the UberInfoURL string resource and
 * shows it in a WebView, next to the same popup navigation menu the map screen uses. onCreate
 * builds the menu, logs analytics, starts LongRunningGetIO and configures the WebView. The task
 * fetches the text off the UI thread and keeps only printable ASCII. onPostExecute hands the text
 * to getXmlFromUrl, which parses it with getDomElement and takes the text of the first htmlData
 * element. An empty or unparsable download loads an empty page and raises an alert dialog.
 */
package com.lannevel.martaapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class New_UberInfo extends Activity {
		/**
		 * Same id scheme as the map screen; the menu items use only ID_UP and ID_DOWN, so titles
		 * decide navigation.
		 */
		private static final int ID_UP = 1;
		private static final int ID_DOWN = 2;
		private static final int ID_SEARCH = 3;
		private static final int ID_INFO = 4; 
		ListView list;
		EditText mEdit;
		ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
		Intent intent;
		TextView txtRiderAlert;
		
	  /** Called when the activity is first created. */
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.new_uberinfo);
	    ProgressDialog pg = new ProgressDialog(this);
    	pg.setMessage("Loading Data...");
    	pg.setCancelable(false);
    	PopupMenu();
    	LoadAnalytics();
        
	    // The WebView settings below are in place before the page loads: onPostExecute is posted
	    // to the main thread and cannot run until onCreate returns.
	    new LongRunningGetIO().execute(1L); // getting XML; onPostExecute loads it
	    WebView webView = (WebView)findViewById(R.id.web_view);
	    webView.requestFocus();
	    webView.getSettings().setLightTouchEnabled(true);
	    // JavaScript and geolocation are enabled for whatever the downloaded fragment contains.
	    webView.getSettings().setJavaScriptEnabled(true);
	    webView.getSettings().setGeolocationEnabled(true);
	    webView.setSoundEffectsEnabled(true);
	    webView.setWebChromeClient(new WebChromeClient() {
	        @Override
	        public void onProgressChanged(WebView view, int progress) {
	        
	        }
	    });
	  }
	  
	  private class LongRunningGetIO extends AsyncTask<Long, Void, String> {
		  
   	   /**
   	    * Returns true only when an active network exists and reports connected. With no active
   	    * network the info is null, the request is skipped and the task returns "".
   	    */
   	   public boolean checkOnlineState() {
      		ConnectivityManager cm =
      			(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
      		NetworkInfo netInfo = cm.getActiveNetworkInfo();
      		if (netInfo != null && netInfo.isConnected()) {
      		return true;
      		}
      		return false;
      	}
	   
	   /**
	    * Reads the stream in 4096-byte chunks until read returns a non-positive count; end of
	    * stream is -1. n starts at 1 so the loop body runs at least once. Each chunk is decoded
	    * with the platform default charset.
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
			
			HttpContext localContext = new BasicHttpContext();
		    HttpGet httpGet = new HttpGet(getString(R.string.UberInfoURL));
		    // These headers ask caches along the way for a fresh copy rather than a stored one.
		    httpGet.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
		    httpGet.setHeader("Pragma", "no-cache");
		    String text = "";
		    // Gives up after 3000 ms trying to connect, or after 5000 ms waiting for data on the
		    // socket.
		    int timeoutConnection = 3000;
		    int timeoutSocket = 5000;
		    HttpParams httpParams = new BasicHttpParams();
		  	HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
		  	HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
		  	HttpClient client = new DefaultHttpClient(httpParams);
	    	
	    	try {
	    		// When offline, text stays "" and onPostExecute treats it as a failed download.
	    		if (checkOnlineState())
	    		{
		    		HttpResponse response = client.execute(httpGet, localContext);
		    		HttpEntity entity = response.getEntity();
		            // The filter below keeps only 0x20 to 0x7e, so tabs and line breaks go too:
		            // "<a>\r\n\t<b>" becomes "<a><b>".
		            text = getASCIIContentFromEntity( entity );
		            //Remove all non-ASCII characters from the response message.
		            text = text.replaceAll("[^\\x20-\\x7e]", "");
	    		}

		    } catch (Exception e) {  
		    	            
		    }
		    
			// Any exception inside the try is caught before text is reassigned, so a failed
			// request or read reaches getXmlFromUrl as "".
			return text;
		}

		/**
		 * Runs on the UI thread, which both loadData and the alert dialog in getXmlFromUrl
		 * require.
		 */
		@Override
		protected void onPostExecute(String xml) {
			((WebView) findViewById(R.id.web_view)).loadData(getXmlFromUrl(xml), "text/html", "UTF-8");
		}
	  }
	  
	  // Takes the download of LongRunningGetIO; an empty or unreadable one shows the dialog.
	  public String getXmlFromUrl(String xml) {
	    	// An empty string skips parsing, and getDomElement returns null when parsing fails, so
	    	// both cases reach the else branch.
	    	Document doc = xml.equals("") ? null : getDomElement(xml); // getting DOM element
	    	if (doc != null)
	    	{
	    		 // Only the first htmlData element is used. getTextContent joins only text, so the
	    		 // HTML must be escaped or in CDATA inside the XML to arrive with its tags.
	    		 xml=doc.getElementsByTagName("htmlData").item(0).getTextContent();

	    	}
	    	else
	    	{
	    		xml = "";
	    		// The dialog is built on the parent activity's context, so getParent() must be
	    		// non-null when a download fails.
	    		AlertDialog.Builder builder = new AlertDialog.Builder(this.getParent());
			    builder.setMessage("Your device may have connection problem, please retry later.");
			    builder.setTitle("Alerts");
			    builder.setPositiveButton("OK", null);                          
			    builder.setCancelable(true);
			    builder.create().show();
	    	}
	    	    
	        // return XML
	        return xml;
	  }
	  
	  /**
	   * Returns null when no DocumentBuilder can be made or when parsing throws SAXException or
	   * IOException; otherwise it returns the parsed document.
	   */
	  public Document getDomElement(String xml){
	        
		  DocumentBuilder db = null;
	        try {
	  
	            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	  
	            db = dbf.newDocumentBuilder();
	   
	        } catch (ParserConfigurationException e) {
	            return null;
	        }
	        Document doc = null;
	        try { 
	  
	            InputSource is = new InputSource();
	            // A character stream is read as characters, so this encoding does not change how
	            // the string is decoded.
	            is.setEncoding("UTF-8");
	            is.setCharacterStream(new StringReader(xml));
	            doc = db.parse(is); 
	  
	            } catch (SAXException e) {

	            } catch (IOException e) {

	            }
	            return doc;
	  }
	  
	/**
	 * Same event as the map screen but under this screen's item name; it runs each time the
	 * activity is created.
	 */
	private void LoadAnalytics() {
		
		FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);

		Bundle params = new Bundle();
		params.putString(FirebaseAnalytics.Param.ITEM_NAME, "MARTA Connect");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        analytics.setAnalyticsCollectionEnabled(true);
        analytics.setSessionTimeoutDuration(300000);
	    
	}
	
	/**
	 * Same five-item menu as the map screen, except the fourth item has a different title and
	 * opens New_Breeze_Home.
	 */
	private void PopupMenu(){
		PopupMenu_ActionItem appInfo = new PopupMenu_ActionItem(ID_DOWN, "App Info",  getResources().getDrawable(R.drawable.popupmenu_appinfo));
		PopupMenu_ActionItem contactUs = new PopupMenu_ActionItem(ID_UP, "Contact us",  getResources().getDrawable(R.drawable.popupmenu_contact));
		PopupMenu_ActionItem tripPlanner = new PopupMenu_ActionItem(ID_UP, "Trip Planner",  getResources().getDrawable(R.drawable.popupmenu_tripplanner));
		PopupMenu_ActionItem breezecard = new PopupMenu_ActionItem(ID_UP, "Breeze Card",  getResources().getDrawable(R.drawable.popupmenu_breeze));
		PopupMenu_ActionItem uberinfo = new PopupMenu_ActionItem(ID_UP, "MARTA Connect",  getResources().getDrawable(R.drawable.martaconnect3030));
		
		//use setSticky to toggle action item behavior
		contactUs.setSticky(true);
		appInfo.setSticky(true);
		
		final PopupMenu_QuickAction quickAction = new PopupMenu_QuickAction(this, 1);
		quickAction.addActionItem(appInfo);
		quickAction.addActionItem(contactUs);
		quickAction.addActionItem(tripPlanner);
		quickAction.addActionItem(breezecard);
		quickAction.addActionItem(uberinfo);

		//setup the action item click listener
		quickAction.setOnActionItemClickListener(new PopupMenu_QuickAction.OnActionItemClickListener() {			
			@Override
			public void onItemClick(PopupMenu_QuickAction source, int pos, int actionId) {
					PopupMenu_ActionItem actionItem = quickAction.getActionItem(pos);
					
					//here we can filter which action item was clicked with pos or actionId parameter
					if (actionId == ID_SEARCH) {
						Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
					} else if (actionId == ID_INFO) {
						Toast.makeText(getApplicationContext(), "I have no info this time", Toast.LENGTH_SHORT).show();
					} else {
						String title = actionItem.getTitle();  //getTitle is view (e.g. menu text)
						if (title.toString().equals("App Info")){
							Intent intent = new Intent(New_UberInfo.this, New_AppInfo.class);
					    	((TabGroupActivity) getParent()).startChildActivity("BusScheduleInfo1", intent);
					    }else if (title.toString().equals("Contact us")){
					    	Intent intent = new Intent(New_UberInfo.this, New_Contactus.class);
					    	((TabGroupActivity) getParent()).startChildActivity("Contactus", intent);
					    }
					   	else if (title.toString().equals("Settings")){
					    	Intent intent = new Intent(New_UberInfo.this, New_Settings.class);
					    	((TabGroupActivity) getParent()).startChildActivity("Settings", intent);
					    }
					   	else if(title.toString().equals("Trip Planner"))
					   	{
			        		Intent intent = new Intent(New_UberInfo.this, New_Tripplanner.class);
					    	((TabGroupActivity) getParent()).startChildActivity("TripPlanner", intent);
					    	}
					    	else if(title.toString().equals("Trip Planner"))
					    	   	{
							        		Intent intent = new Intent(New_UberInfo.this, New_Tripplanner.class);
							    	((TabGroupActivity) getParent()).startChildActivity("TripPlanner", intent);
					   }
					   	else if(title.equals("Breeze Card"))
					   	{
					   		Intent intent = new Intent(New_UberInfo.this, New_Breeze_Home.class);
					   		((TabGroupActivity) getParent()).startChildActivity("New_Breeze_Home", intent);
	
					   	}
					   	else if(title.toString().equals("MARTA Connect"))
					   	{
					   		// Picking the last item here starts another instance of this same
					   		// activity under tag "New_UberInfo", which runs the download again.
					   		Intent intent = new Intent(New_UberInfo.this, New_UberInfo.class);
					   		((TabGroupActivity) getParent()).startChildActivity("New_UberInfo", intent);
	
					   	}
					   	// Dismissed after any title branch, whether or not a title matched; the
					   	// toast branches leave the menu open.
					   	quickAction.dismiss();
					}		
			}			
		});
		
		ImageButton btnShowPopUp = (ImageButton) findViewById(R.id.button);
		btnShowPopUp.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				quickAction.show (v);
			}
		});	
	}
}
