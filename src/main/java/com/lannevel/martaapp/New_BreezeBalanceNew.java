/*
 * Shows the active and pending products for a transit card whose number arrives in the launching
 * intent, and offers a popup menu for moving to other screens. onCreate cleans the card number and
 * starts two background HTTP GETs, one to the products URL and one to the pending-products URL,
 * each made of a string resource followed by the card number. Each response body goes to
 * LoadProducts or LoadPendProducts on the UI thread, which parse it as a JSON array and add table
 * rows of TextViews. Both tasks share the dialog field: LongRunningGetIO creates and shows it, and
 * either task can dismiss it. Menu choices start activities as children of the parent
 * TabGroupActivity.
 */
package com.lannevel.martaapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class New_BreezeBalanceNew extends Activity {
	List<String> productList;
	Map<String, List<String>> productCollection;

	List<String> pendingprodList;
	Map<String, List<String>> pendingprodCollection;
	
	List<String> productchildList;

	ProgressDialog dialog;

	String breezeNo;
	String result = "";

	TextView cardregTV;
	TextView breezetv;
	TextView tvProducts;
	TextView tvPendingProd;
	
	ExpandableListView expListViewProducts1;
	ExpandableListView expListViewProducts;
	LinearLayout layout;
	Intent i;
	ListView list;

	/**
	 * Action ids given to each PopupMenu_ActionItem. The click listener compares actionId against
	 * ID_SEARCH and ID_INFO and routes every other id by the item's title.
	 */
	private static final int ID_UP = 1;
	private static final int ID_DOWN = 2;
	private static final int ID_SEARCH = 3;
	private static final int ID_INFO = 4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Permits every operation on the main thread, so disk or network access there is not
		// flagged; the requests below still run inside AsyncTask.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
	    .permitAll().build();
		StrictMode.setThreadPolicy(policy); 
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.breeze_balancenew);
		// Must come after setContentView, because PopupMenu looks up R.id.button in the inflated
		// layout.
		PopupMenu();
		// The extras and the "BreezeNo" key must be present. All spaces are removed, so "1234
		// 5678" becomes "12345678", and that value is appended to both request URLs.
		breezeNo = getIntent().getExtras().getString("BreezeNo").replace(" ",
				"");

		breezetv = (TextView) findViewById(R.id.textViewRDT1);
		breezetv.setPadding(2, 0, 10, 0);
		breezetv.setText("Card Details: " + breezeNo);

		LoadAnalytics();
		
		// Keep this order. LongRunningGetIO creates the shared dialog in onPreExecute, and
		// LongRunningGetPendingIO only dismisses it, so the pending request relies on the product
		// request having run first. Each hands its download to LoadProducts or LoadPendProducts.
		new LongRunningGetIO().execute(breezeNo.toString());
		new LongRunningGetPendingIO().execute(breezeNo.toString());
	}

	/**
	 * Adds a title row and a column-header row to prodtable, then one row per array element whose
	 * product name lacks "SV Full Fare". The first element also fills the stored-value table and
	 * the registration label.
	 */
	private void LoadProducts(String jsonReturnValue) {
		JSONArray jArray;
		JSONObject product;
		TableLayout tbl = (TableLayout) findViewById(R.id.prodtable);

		TableRow firstProdRow = new TableRow(this);
		firstProdRow.setBackgroundColor(Color.parseColor("#424242"));
		firstProdRow.setBackgroundResource(R.drawable.tablerowborder);

		TextView heading = new TextView(this);
		heading.setText("Active Products on Card");
		heading.setPadding(2, 2, 0, 10);
		heading.setTextColor(Color.WHITE);
		heading.setTextSize(16);

		firstProdRow.addView(heading);
		tbl.addView(firstProdRow);
		
		TableRow secondrow = new TableRow(this);
		secondrow.setBackgroundColor(Color.parseColor("#ffcc00"));
	
		
		TextView namecol = new TextView(this);
		namecol.setText("Product Name");
		namecol.setPadding(2, 0, 10, 0);
		namecol.setTextColor(Color.BLACK);
		namecol.setTextSize(13);
		
		// Width 0 with weight 1.0f gives each header cell an equal share of the row width, and the
		// data rows use the same parameters so their cells line up.
		secondrow.addView(namecol,new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));

		TextView expcol = new TextView(this);
		expcol.setText("Expire Date");
		expcol.setPadding(0, 0, 10, 0);
		expcol.setTextColor(Color.BLACK);
		expcol.setTextSize(15);

		secondrow.addView(expcol,new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		
		TextView remridescol = new TextView(this);
		remridescol.setText("Remaining Rides");
		remridescol.setPadding(0, 0, 10, 0);
		remridescol.setTextColor(Color.BLACK);
		remridescol.setTextSize(15);

		secondrow.addView(remridescol,new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		
		tbl.addView(secondrow);
		
		// An empty download shows only the two header rows.
		try {
			if (jsonReturnValue.length() > 0) {
				jArray = new JSONArray(jsonReturnValue);
				productList = new ArrayList<String>();
				productCollection = new LinkedHashMap<String, List<String>>();
				for (int counter = 0; counter < jArray.length(); counter++) {
					// Each element is re-parsed from its string form. getString throws
					// JSONException when a key is missing, which ends the loop at the catch below
					// and leaves the rows already added on screen.
					product = new JSONObject(jArray.get(counter).toString());
					
					// The empty branch adds no row for names containing "SV Full Fare". The
					// first-element handling after it still runs for such an element.
					if(product.getString("productname").contains("SV Full Fare"))
					{
					}
					else
					{
						TableRow row = new TableRow(this);

						TextView prod = new TextView(this);
						prod.setText(product.getString("productname"));
						prod.setPadding(2, 0, 10, 0);
						prod.setTextColor(Color.WHITE);
						prod.setTextSize(14);

						row.addView(prod,new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
						// A cell is added only for a non-empty expiry, so a rides value that
						// follows an empty expiry lands in the second column.
						if(product.getString("expirydate")!= "null" && product.getString("expirydate").length()>0)
						{
							TextView exp = new TextView(this);
							// Values longer than 11 characters lose their last 6 characters, so a
							// 16-character value shows its first 10. Values of 11 or fewer
							// characters are shown whole.
							if(product.getString("expirydate").length() > 11)
							{
							  exp.setText(product.getString("expirydate").substring(0, product.getString("expirydate").length()-6));
							}
							else
							{
							  exp.setText(product.getString("expirydate"));	
							}
							exp.setPadding(0, 0, 10, 0);
							exp.setTextColor(Color.WHITE);
							exp.setTextSize(14);

							row.addView(exp,new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
						}
					
					if(product.getString("remainingrides")!= "null")
					{	
						TextView ridesleft = new TextView(this);
						ridesleft.setText(product.getString("remainingrides"));
						ridesleft.setPadding(0, 0, 10, 0);
						ridesleft.setTextColor(Color.WHITE);
						ridesleft.setTextSize(14);

						row.addView(ridesleft,new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
					}
						
						// The row is added even when it holds only the name cell.
						tbl.addView(row);
					}
					// The stored value belongs to the card, so it is shown once, from the first element.
					if(product.getString("currentStoreVal").contains("SV Full Fare"))
					{
					}
					else if(counter==0)
					{
					populateStoreValue(product.getString("currentStoreVal"));
					}
					
					if(counter==0)
					{
						// The registration label exists in the layout, and only the first
						// element's "registered" value is shown.
						cardregTV = (TextView) findViewById(R.id.textViewRDT2);
						cardregTV.setPadding(2, 0, 10, 0);
						cardregTV.setText("Registered? " + product.getString("registered"));
					}
					
				}

			}

		} catch (JSONException e) {
			// A parse failure only logs, so the tables keep whatever rows were added before the
			// failure.
			Log.e("MARTAApp","unexpected JSON exception", e);
		}

	}

	/**
	 * Adds a title row and a single value row to storetable. It is called at most once per
	 * LoadProducts run, from the first element.
	 */
	private void populateStoreValue(String storevalue) 
	{
		TableLayout tbl = (TableLayout) findViewById(R.id.storetable);

		TableRow ThirdProdRow = new TableRow(this);
		ThirdProdRow.setBackgroundColor(Color.parseColor("#424242"));
		ThirdProdRow.setBackgroundResource(R.drawable.tablerowborder);

		TextView sheading = new TextView(this);
		sheading.setText("Additional Stored Value");
		sheading.setPadding(2, 2, 0, 10);
		sheading.setTextColor(Color.WHITE);
		sheading.setTextSize(16);

		ThirdProdRow.addView(sheading);
		tbl.addView(ThirdProdRow);
		
		
		TableRow fourthrow = new TableRow(this);
		
		String val=storevalue;
		if(storevalue=="null")
		{
			val="0";
		}
		
		TextView currval = new TextView(this);
		// The text is prefixed with a dollar sign as received, so "12.50" is shown as "Current
		// Stored Value: $12.50".
		currval.setText("Current Stored Value: $" + val);
		currval.setPadding(2, 0, 10, 0);
		currval.setTextColor(Color.WHITE);
		currval.setTextSize(14);
		
		fourthrow.addView(currval,new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));

		tbl.addView(fourthrow);
	}

	/**
	 * Adds a title row and a one-column header to pendprodtable, then one row per element showing
	 * only productname, with no filtering. An empty string from a failed request leaves just the
	 * two header rows.
	 */
	private void LoadPendProducts(String jsonReturnValue) 
	{	
		JSONArray jArray;
		JSONObject product;
		TableLayout tbl = (TableLayout) findViewById(R.id.pendprodtable);

		TableRow secondProdRow = new TableRow(this);
		secondProdRow.setBackgroundColor(Color.parseColor("#424242"));
		secondProdRow.setBackgroundResource(R.drawable.tablerowborder);

		TextView heading = new TextView(this);
		heading.setText("Pending Products to be loaded");
		heading.setPadding(2, 2, 0, 10);
		heading.setTextColor(Color.WHITE);
		heading.setTextSize(16);

		secondProdRow.addView(heading);
		tbl.addView(secondProdRow);
		
		TableRow secondrow = new TableRow(this);
		secondrow.setBackgroundColor(Color.parseColor("#ffcc00"));
		
		TextView namecol = new TextView(this);
		namecol.setText("Product Name");
		namecol.setPadding(2, 0, 10, 0);
		namecol.setTextColor(Color.BLACK);
		namecol.setTextSize(15);

		secondrow.addView(namecol,new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));

		tbl.addView(secondrow);

		try {
			if (jsonReturnValue.length() > 0) {
				jArray = new JSONArray(jsonReturnValue);
				productList = new ArrayList<String>();
				productCollection = new LinkedHashMap<String, List<String>>();
				for (int counter = 0; counter < jArray.length(); counter++) {
					// A missing "productname" throws, which stops adding rows and is logged by the
					// catch.
					product = new JSONObject(jArray.get(counter).toString());
					TableRow row = new TableRow(this);

					TextView prod = new TextView(this);
					prod.setText(product.getString("productname"));
					prod.setPadding(2, 0, 10, 0);
					prod.setTextColor(Color.WHITE);
					prod.setTextSize(14);

					row.addView(prod,new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
					tbl.addView(row);
					
				}

			}

		} catch (JSONException e) {
			Log.e("MARTAApp","unexpected JSON exception", e);
		}
		
	}

	private void LoadAnalytics() {

		// Logs one SELECT_CONTENT event naming this screen each time onCreate runs. It then
		// enables collection and sets the session timeout to 300000 ms, which is five minutes.
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Breeze Balance Check New");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
		mFirebaseAnalytics
		        .setAnalyticsCollectionEnabled(true);
		mFirebaseAnalytics
                .setSessionTimeoutDuration(300000);


	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape is requested when a configuration change is delivered here, and onResume
		// requests portrait again.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	/**
	 * Returns the parent activity when this one is embedded in another, otherwise this activity.
	 * The progress dialog is built on the result.
	 */
	private Context getDialogContext() {
		Context context;
		if (getParent() != null) {
			context = getParent();
		} else {
			context = this;
		}
		return context;
	}

	private class LongRunningGetPendingIO extends  AsyncTask<String, Void, String>
	{

			/**
			 * Reads the body in 4096-byte chunks until read returns no bytes. Each chunk is turned
			 * into a String with the platform default charset and appended.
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
			protected String doInBackground(String... params) {
				HttpClient httpClient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				// The card number is appended to the resource string without any encoding.
				String url = getResources().getString(R.string.GetPendingProdURL) + params[0];
				HttpGet httpGet = new HttpGet(url);
				String text = null;
				try {

					HttpResponse response = httpClient.execute(httpGet,localContext);
					HttpEntity entity = response.getEntity();

					text = getASCIIContentFromEntity(entity);
				} catch (Exception e) {
					// Any failure returns no body, so only the header rows are shown.
					return "";
				} finally {
					// Runs on both the success and the failure path, so the client's connections
					// are released either way.
					httpClient.getConnectionManager().shutdown();
				}

				return text;
			}

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String results) {
				super.onPostExecute(results);
				// Whichever of the two tasks finishes first hides the shared dialog, and the other
				// dismisses it again.
				dialog.dismiss();
				// Runs on the UI thread, so LoadPendProducts can add views directly.
				LoadPendProducts(results);
			}

		}

	
	/**
	 * Fetches the product list off the main thread, shows the shared dialog while waiting and
	 * renders the result through LoadProducts.
	 */
	private class LongRunningGetIO extends AsyncTask<String, Void, String> {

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
		protected String doInBackground(String... params) {
			HttpClient httpClient = new DefaultHttpClient();
			HttpContext localContext = new BasicHttpContext();
			// Same request pattern as LongRunningGetPendingIO, but against the products URL.
			String url = getResources().getString(R.string.GetProductsURL) + params[0];
			HttpGet httpGet = new HttpGet(url);
			String text = null;
			try {

				HttpResponse response = httpClient.execute(httpGet,localContext);
				HttpEntity entity = response.getEntity();

				text = getASCIIContentFromEntity(entity);
			} catch (Exception e) {
				// No body reaches LoadProducts, so only its two header rows are drawn.
				return "";
			} finally {
				httpClient.getConnectionManager().shutdown();
			}

			return text;
		}

		@Override
		protected void onPreExecute() {
			// The dialog is stored in the activity field so LongRunningGetPendingIO can dismiss it as
			// well.
			dialog = new ProgressDialog(getDialogContext());
			dialog.setIndeterminate(false);
		    // Not cancelable, so the user cannot back out of the wait until a task dismisses the
		    // dialog.
		    dialog.setCancelable(false);
			dialog.setMessage("Please wait...!");
			dialog.show();
		}

		@Override
		protected void onPostExecute(String results) {
			super.onPostExecute(results);
			dialog.dismiss();
			// Runs on the UI thread after the dialog is dismissed, with an empty string when the
			// request failed.
			LoadProducts(results);
		}

	}

	
	@Override
	protected void onResume() 
	{
		super.onResume();		
		// Requests portrait again after any landscape request made in onConfigurationChanged.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	//------------------------------------------Pop Up Menu-----------------------------------------------------------------
	
	private void PopupMenu()
	{
		// Builds the menu's five items and attaches them to one PopupMenu_QuickAction. A tap on
		// R.id.button shows the menu and the listener turns a choice into navigation.
		PopupMenu_ActionItem appInfoAction = new PopupMenu_ActionItem(ID_DOWN, "App Info",getResources().getDrawable(R.drawable.popupmenu_appinfo));
        
        PopupMenu_ActionItem contactAction = new PopupMenu_ActionItem(ID_UP, "Contact us", getResources().getDrawable(R.drawable.popupmenu_contact));
        
        PopupMenu_ActionItem trippAction = new PopupMenu_ActionItem(ID_UP, "Trip Planner", getResources().getDrawable(R.drawable.popupmenu_tripplanner));
        
        PopupMenu_ActionItem breezeAction = new PopupMenu_ActionItem(ID_UP, "Breeze Card", getResources().getDrawable(R.drawable.popupmenu_breeze));
        
        PopupMenu_ActionItem martaConnectAction = new PopupMenu_ActionItem(ID_UP, "MARTA Connect", getResources().getDrawable(R.drawable.martaconnect3030));
        
        contactAction.setSticky(true);
        appInfoAction.setSticky(true);
        
 
        final PopupMenu_QuickAction quickAction = new PopupMenu_QuickAction(this, 1);
        
        quickAction.addActionItem(appInfoAction);
        quickAction.addActionItem(contactAction);
        quickAction.addActionItem(trippAction);
        quickAction.addActionItem(breezeAction);
        quickAction.addActionItem(martaConnectAction);
        
 
        //setup the action item click listener
        quickAction.setOnActionItemClickListener(new PopupMenu_QuickAction.OnActionItemClickListener() {			
			@Override
			public void onItemClick(PopupMenu_QuickAction action, int pos,int actionId) {	 			  
               // Resolves the tapped item by position, because the title, not the id, decides
               // where to go.
               PopupMenu_ActionItem actionItem = quickAction.getActionItem(pos);
		 
			//here we can filter which action item was clicked with pos or actionId parameter
			if (actionId == ID_SEARCH) {
				Toast.makeText(getApplicationContext(), "Let's do some search action", Toast.LENGTH_SHORT).show();
				return;
			} else if (actionId == ID_INFO) {
				Toast.makeText(getApplicationContext(), "I have no info this time", Toast.LENGTH_SHORT).show(); 	        
				return;
			} else {		
				// Each recognised title starts its activity as a child of the parent, which must
				// be a TabGroupActivity. The string given to startChildActivity is the child's id
				// within that group.
				String title = actionItem.getTitle();
				
				if(title.equals("App Info"))
				{
					Intent intent = new Intent(New_BreezeBalanceNew.this, New_AppInfo.class);
					((TabGroupActivity) getParent()).startChildActivity("BusScheduleInfo1", intent);
				}
				else if(title.equals("Contact us"))
				{
					Intent intent = new Intent(New_BreezeBalanceNew.this, New_Contactus.class);
					((TabGroupActivity) getParent()).startChildActivity("Contactus", intent);
				}
				else if(title.equals("Settings"))
				{
					Intent intent = new Intent(New_BreezeBalanceNew.this, New_Settings.class);
					((TabGroupActivity) getParent()).startChildActivity("Settings", intent);
				}
				else if(title.equals("Trip Planner"))
				{
					Intent intent = new Intent(New_BreezeBalanceNew.this, New_Tripplanner.class);		
					((TabGroupActivity) getParent()).startChildActivity("TripPlanner", intent);
				}
				
				else if(title.equals("MARTA Connect"))
				{
					Intent intent = new Intent(New_BreezeBalanceNew.this, New_UberInfo.class);		
					((TabGroupActivity) getParent()).startChildActivity("New_UberInfo", intent);
				}
				
				else if(title.equals("Breeze Card"))
				{
					Intent intent = new Intent(New_BreezeBalanceNew.this, New_Breeze_Home.class);
					((TabGroupActivity) getParent()).startChildActivity("New_Breeze_Home", intent);		
				}
			}
			// Reached after the title dispatch only; the two toast branches return before the menu
			// is dismissed.
			quickAction.dismiss();
		}
       });
 
        ImageButton btnMenu = (ImageButton) findViewById(R.id.button);
        btnMenu.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				// The menu is anchored to the tapped button view.
				quickAction.show(v);
				
				
			}
		});
		
	}
  }
