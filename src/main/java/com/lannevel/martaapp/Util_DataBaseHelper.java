/*
 * Copies a prepackaged SQLite database from the app's assets into the app's databases folder when
 * no readable copy is there, then answers read-only queries about routes, stations, street car
 * stops and paths, and bus and rail schedules. Most query methods open their own read-only
 * connection to DB_PATH + DB_NAME and store it in the shared myDataBase field. They walk a Cursor
 * into a list, array, string or count, and close the connection in finally. The Cursor-returning
 * schedule methods leave both the cursor and its connection open for the caller. Queries expect
 * the file to exist, which createDataBase ensures; it also resets DB_PATH from the context.
 * Methods that build lists, arrays, strings or counts catch any Exception, so callers get whatever
 * was collected, often empty or null, instead of an error.
 */
package com.lannevel.martaapp;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends SQLiteOpenHelper for its open and upgrade callbacks and for getReadableDatabase and
 * getWritableDatabase, which create the database file. The query methods bypass the helper and
 * open the file directly by path.
 */
public class Util_DataBaseHelper extends SQLiteOpenHelper {

	// The Android's default system path of your application database.
	private static String DB_PATH = "/data/data/com.lannevel.martaapp/databases/";

	/**
	 * Serves both as the asset name copied from and as the file name in the databases folder, so
	 * the two must match.
	 */
	private static String DB_NAME = "marta_schedule_android093025.sqlite";

	/**
	 * Shared by every query method, each of which overwrites it with a fresh connection; close()
	 * reaches only the connection assigned last.
	 */
	private SQLiteDatabase myDataBase;

	/**
	 * Kept for the asset manager, the database path lookup and deleteDatabase in onUpgrade.
	 */
	private final Context myContext;
	private static final int DATABASE_VERSION = 3;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 * 
	 * @param context
	 */
	public Util_DataBaseHelper(Context context) {

		// The helper compares this version number, 1, with the version stored in the file it opens
		// to decide whether onCreate, onUpgrade or neither runs.
		super(context, DB_NAME, null, 1);
		this.myContext = context;
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */
	public void createDataBase() throws IOException {

		// The databases folder of this context, where the helper itself creates the file; set here
		// because a screen may construct the helper before it has a base context.
		DB_PATH = myContext.getDatabasePath(DB_NAME).getParent() + "/";
		// A successful read-only open is taken as proof the file is there; any SQLiteException
		// from the open counts as missing and leads to a fresh copy.
		boolean dbExist = checkDataBase();
		if (dbExist) {
			Log.d("New_StreetCarRealTime", "in onUpgrade 'Create Database'");
			// Opening through the helper when the file exists lets it run its version check and
			// onOpen.
			this.getWritableDatabase();
		} else {
			// Opening through the helper first creates the file in the databases folder, which
			// copyDataBase then overwrites byte for byte with the asset.
			this.getReadableDatabase();
			try {
				copyDataBase();
			} catch (IOException e) {
				// The IOException is rethrown as an Error, which callers that catch only Exception
				// will not catch.
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {

		SQLiteDatabase checkDB = null;

		try {

			String myPath = DB_PATH + DB_NAME;
			// checkDB stays null when the open throws, which is what makes the method return
			// false.
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

		} catch (SQLiteException e) {

			// database doesn't exist yet.

		}

		if (checkDB != null) {

			// Closed at once because only whether the open succeeded matters here.
			checkDB.close();

		}

		return checkDB != null ? true : false;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transfering bytestream.
	 */
	private void copyDataBase() throws IOException {

		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;
		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);
		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		// Copies in chunks of up to 1024 bytes until read returns -1; for example, a 2500-byte
		// asset is written as 1024, 1024 and 452 bytes.
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	/**
	 * Stores a read-only connection in myDataBase. A later query method overwrites the field with
	 * its own connection, after which close() no longer reaches this one.
	 */
	public void openDataBase() throws SQLException {

		// Open the database
		String myPath = DB_PATH + DB_NAME;
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READONLY);

	}

	/**
	 * Closes the last connection held in myDataBase, then lets the helper close the connection it
	 * cached when createDataBase opened it.
	 */
	@Override
	public synchronized void close() {

		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}
	
	@Override 
    public void onOpen (SQLiteDatabase db) {
		super.onOpen(db);
		// Runs for each connection the helper opens and switches it out of write-ahead logging.
		db.disableWriteAheadLogging();
	}

	/**
	 * Empty: the tables and rows come from the asset copied by copyDataBase, not from statements
	 * run here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		Log.d("New_StreetCarRealTime", "in onUpgrade. Old is: " + oldVersion
				+ " New is: " + newVersion);

		// Deletes the whole file when the stored version is lower. Nothing copies it back here, so
		// the next createDataBase finds it missing and copies the asset again.
		if (newVersion > oldVersion) {
			myContext.deleteDatabase(DB_NAME);
		}
	}

	/**
	 * Builds one entry per Route row from LineAbbr, a space-dash-space, then LineName; for
	 * example, abbreviation 12 and name Main give "12 - Main".
	 */
	public ArrayList<String> GetRoutes() throws SQLException {

		ArrayList<String> routes = new ArrayList<String>();

		Cursor cursor = null;

		try {

			String myPath = DB_PATH + DB_NAME;

			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
			cursor = myDataBase.rawQuery("select * from Route", null);

			// moveToFirst is false on an empty result, so a table with no rows yields an empty
			// list rather than an error.
			if (cursor != null && cursor.moveToFirst()) {

				do {

					routes.add(cursor.getString(cursor
							.getColumnIndex("LineAbbr"))
							+ " - "
							+ cursor.getString(cursor
									.getColumnIndex("LineName")));

				} while (cursor.moveToNext());
			}

		} catch (Exception ex) {

			// On any error the list returned keeps only the rows added before the failure.
			if (myDataBase != null)
				myDataBase.close();

		} finally {

			// The cursor is closed before the connection it reads from.
			if (cursor != null)
				cursor.close();

			if (myDataBase != null)
				myDataBase.close();

		}

		return routes;

	}

	/**
	 * Returns [LineAbbr, LineName] from the first matching Route row; both slots stay null when no
	 * row matches or the query fails.
	 */
	public String[] GetRouteInfo(String routeAbbr) throws SQLException {

		String[] routeInfo = new String[2];
		Cursor cursor = null;

		try {

			String myPath = DB_PATH + DB_NAME;

			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
			// routeAbbr is inserted without quotes, so a value such as A1 is read as a column
			// name. The statement then fails and the method returns two nulls.
			cursor = myDataBase.rawQuery("SELECT * FROM Route WHERE LineAbbr="
					+ routeAbbr, null);

			if (cursor != null && cursor.moveToFirst()) {

				routeInfo[0] = cursor.getString(cursor
						.getColumnIndex("LineAbbr"));
				routeInfo[1] = cursor
						.getString(cursor.getColumnIndex("LineName"));

			}

		} catch (Exception ex) {

			if (myDataBase != null)
				myDataBase.close();

		} finally {

			if (cursor != null)
				cursor.close();

			if (myDataBase != null)
				myDataBase.close();

		}

		return routeInfo;

	}

	/**
	 * Returns [stationnumber, stationidentifier] from the first StationInfo row whose station
	 * equals the bound name exactly; nulls when none matches.
	 */
	public String[] GetStationIdentifierInfo(String stationName)
			throws SQLException {

		String[] stationIdentifierInfo = new String[2];
		Cursor cursor = null;

		try {

			String myPath = DB_PATH + DB_NAME;

			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
			cursor = myDataBase.rawQuery(
					"SELECT * FROM StationInfo WHERE station=?",
					new String[] { stationName });

			if (cursor != null && cursor.moveToFirst()) {

				stationIdentifierInfo[0] = cursor.getString(cursor
						.getColumnIndex("stationnumber"));
				stationIdentifierInfo[1] = cursor.getString(cursor
						.getColumnIndex("stationidentifier"));

			}

		} catch (Exception ex) {

			if (myDataBase != null)
				myDataBase.close();

		} finally {

			if (cursor != null)
				cursor.close();

			if (myDataBase != null)
				myDataBase.close();

		}

		return stationIdentifierInfo;

	}

	// ==============================================
	// Street car
	// ==============================================

	public ArrayList<String> GetStreetCarRoutes() throws SQLException {

		// Collects the Route column of StreetCarRoutes rows with isactive = 1, in the order the
		// query returns them.
		ArrayList<String> streetCarRoutes = new ArrayList<String>();

		Cursor cursor = null;

		try {

			String myPath = DB_PATH + DB_NAME;

			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
			cursor = myDataBase.rawQuery(
					"SELECT * FROM StreetCarRoutes where isactive = 1", null);

			if (cursor != null && cursor.moveToFirst()) {

				do {

					streetCarRoutes.add(cursor.getString(cursor
							.getColumnIndex("Route")));

				} while (cursor.moveToNext());
			}

		} catch (Exception ex) {

			if (myDataBase != null)
				myDataBase.close();

		} finally {

			if (cursor != null)
				cursor.close();

			if (myDataBase != null)
				myDataBase.close();

		}

		return streetCarRoutes;
	}

	/**
	 * The subquery finds the route's id by its trimmed name. If no route has that name it yields
	 * NULL, RouteID = NULL matches nothing, and the list comes back empty.
	 */
	public ArrayList<String> GetStreetCarDirection(String streetCarRoute)
			throws SQLException {

		ArrayList<String> streetCarDirection = new ArrayList<String>();

		Cursor cursor = null;

		try {

			String myPath = DB_PATH + DB_NAME;

			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
			cursor = myDataBase
					.rawQuery(
							"SELECT * FROM StreetCarDirections where RouteID= (select id from StreetCarRoutes where Route=?)",
							new String[] { streetCarRoute.trim() });

			if (cursor != null && cursor.moveToFirst()) {

				do {

					streetCarDirection.add(cursor.getString(cursor
							.getColumnIndex("DirName")));

				} while (cursor.moveToNext());
			}

		} catch (Exception ex) {

			if (myDataBase != null)
				myDataBase.close();

		} finally {

			if (cursor != null)
				cursor.close();
			if (myDataBase != null)
				myDataBase.close();

		}

		return streetCarDirection;
	}

	/**
	 * Returns titles of the stops linked to the named direction of the named route.
	 */
	public ArrayList<String> GetStreetCarStops(String streetCarRoute,
			String streetCarDirection) throws SQLException {

		ArrayList<String> streetCarStops = new ArrayList<String>();

		Cursor cursor = null;

		try {

			String myPath = DB_PATH + DB_NAME;

			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

			cursor = myDataBase
					.rawQuery(
							"SELECT * FROM StreetCarDirections where RouteID= (select id from StreetCarRoutes where Route=?)",
							new String[] { streetCarRoute.trim() });
			cursor.close();
			
			// The join walks a stop, then its StreetCarStopDirection link (SID, DID), then the
			// direction (DirID, RouteID), then the route. It keeps stops whose direction name and
			// route name both match. Here the route name is bound as given, without the trim used
			// in GetStreetCarDirection.
			cursor = myDataBase.rawQuery("select ss.* from Streetcarstops ss inner join StreetCarStopDirection scd on ss.id = scd.SID \n"
					+ "inner join StreetCarDirections scd1 on scd.DID = scd1.DirID \n"
					+ "inner join StreetCarRoutes scr on scd1.Routeid = scr.id\n"
					+ "where scd1.DirName=? and scr.Route= ?",
					new String[] { streetCarDirection, streetCarRoute });

			if (cursor != null && cursor.moveToFirst()) {

				do {

					streetCarStops.add((cursor.getString(cursor
							.getColumnIndex("Title"))));

				} while (cursor.moveToNext());
			}

		} catch (Exception ex) {

			if (myDataBase != null)
				myDataBase.close();

		} finally {

			if (cursor != null)
				cursor.close();

			if (myDataBase != null)
				myDataBase.close();

		}

		return streetCarStops;
	}

	/**
	 * Titles of the stops that follow the given stop in the given direction;
	 * holds only the direction itself when there are none.
	 */
	public ArrayList<String> GetStreetCarAfterStops(String streetCarRoute,
			String streetCarDirection, String streetCarStop)
			throws SQLException {

		ArrayList<String> afterStreetStop = new ArrayList<String>();
		Cursor cursor = null;

		try {

			String myPath = DB_PATH + DB_NAME;

			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
			// Stop-direction links are ordered by their id. The inner part finds the link id of
			// the given stop title in the direction with that DirTitle. The outer part picks stops
			// whose links have a larger id in the same direction; for example, links 4, 5 and 6
			// with the stop at link 5 return the stop of link 6.
			String CommandText = "select * from StreetCarStops where id in (select SID from StreetCarStopDirection "
					+ "where id > (select id from StreetCarStopDirection where DID=(Select DirID from StreetCarDirections where DirTitle = ?"
					+ ")  and SID=(select ID from streetcarstops where title = ?"
					+ ")) "
					+ "and DID=(Select DirID from StreetCarDirections where DirTitle = ?))";

			// The direction is bound twice, for the inner and outer direction lookups, with the
			// stop title between them to follow the placeholder order.
			cursor = myDataBase.rawQuery(CommandText, new String[] {
					streetCarDirection, streetCarStop, streetCarDirection });

			if (cursor != null && cursor.moveToFirst()) {

				do {

					afterStreetStop.add((cursor.getString(cursor
							.getColumnIndex("Title"))));

				} while (cursor.moveToNext());
			}

			if (afterStreetStop.size() == 0) {

				afterStreetStop.add(streetCarDirection);
			}

		} catch (Exception ex) {

			if (myDataBase != null)
				myDataBase.close();

		} finally {

			if (cursor != null)
				cursor.close();

			if (myDataBase != null)
				myDataBase.close();

		}

		return afterStreetStop;

	}

	/**
	 * Loads every StreetCarStops row into a Class_StreetCarStops, passing ID as an int and then
	 * Title, Tag, Lat, Lon and StopID as strings, in that argument order.
	 */
	public List<Class_StreetCarStops> GetStreetCarStops() throws SQLException {

		List<Class_StreetCarStops> streetCarStops = new ArrayList<Class_StreetCarStops>();

		Cursor cursor = null;

		try {

			String myPath = DB_PATH + DB_NAME;

			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

			cursor = myDataBase.rawQuery("select * from StreetCarStops ", null);

			if (cursor != null && cursor.moveToFirst()) {

				do {

					streetCarStops.add(new Class_StreetCarStops(cursor
							.getInt(cursor.getColumnIndex("ID")), cursor
							.getString(cursor.getColumnIndex("Title")), cursor
							.getString(cursor.getColumnIndex("Tag")), cursor
							.getString(cursor.getColumnIndex("Lat")), cursor
							.getString(cursor.getColumnIndex("Lon")), cursor
							.getString(cursor.getColumnIndex("StopID"))));

				} while (cursor.moveToNext());
			}

		} catch (Exception ex) {

			if (myDataBase != null)
				myDataBase.close();

		} finally {

			if (cursor != null)
				cursor.close();

			if (myDataBase != null)
				myDataBase.close();

		}

		return streetCarStops;
	}

	/**
	 * Returns the StopID of the first stop whose Title equals the argument exactly, or "" when
	 * nothing matches.
	 */
	public String GetStreetCarStopID(String stopTitle)
			throws SQLException {

		String stopId = "";
		Cursor cursor = null;

		try {

			String myPath = DB_PATH + DB_NAME;

			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

			String CommandText = "select StopID from StreetCarStops where Title =?";

			cursor = myDataBase.rawQuery(CommandText,
					new String[] { stopTitle });

			if (cursor != null && cursor.moveToFirst()) {

				stopId = cursor.getString(cursor
						.getColumnIndex("StopID"));

			}

		} catch (Exception ex) {

			if (myDataBase != null)
				myDataBase.close();

			// Returning from catch still runs finally, which closes the cursor and the connection.
			return "";

		} finally {

			if (cursor != null)
				cursor.close();

			if (myDataBase != null)
				myDataBase.close();

		}

		return stopId;
	}

	/**
	 * Returns each StreetCarTrace point of the given path as one string joined by SQLite's ||
	 * operator; for example, Lat 10.5 and Lon -20.25 give "10.5,-20.25".
	 */
	public List<String> GetStreetCarPath(int streetCarRoute)
			throws SQLException {

		List<String> streetCarPath = new ArrayList<String>();
		Cursor cursor = null;

		try {

			String myPath = DB_PATH + DB_NAME;

			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
			String CommandText = "select Lat || \",\" || Lon as value from StreetCarTrace where path="
					+ streetCarRoute;

			cursor = myDataBase.rawQuery(CommandText, null);

			if (cursor != null && cursor.moveToFirst()) {

				do {

					streetCarPath.add((cursor.getString(0)));

				} while (cursor.moveToNext());
			}

		} catch (Exception ex) {

			if (myDataBase != null)
				myDataBase.close();

		} finally {

			if (cursor != null)
				cursor.close();

			if (myDataBase != null)
				myDataBase.close();

		}

		return streetCarPath;
	}

	// ==============================================
	// Bus
	// ==============================================

	public ArrayList<String> GetDirections(String Route) throws SQLException {

		// Collects each distinct direction value of the bound bus route from busschedule; repeated
		// values collapse through DISTINCT.
		ArrayList<String> directions = new ArrayList<String>();

		Cursor cursor = null;

		try {

			String myPath = DB_PATH + DB_NAME;

			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

			String CommandText = "select distinct direction from busschedule where route =  ?";

			cursor = myDataBase.rawQuery(CommandText, new String[] { Route });

			if (cursor != null && cursor.moveToFirst()) {

				do {

					directions.add(cursor.getString(0));

				} while (cursor.moveToNext());
			}

		} catch (Exception ex) {

			if (myDataBase != null)
				myDataBase.close();

		} finally {

			// Unlike the street car methods, this one closes the connection before the cursor.
			if (myDataBase != null)
				myDataBase.close();

			if (cursor != null)
				cursor.close();

		}

		return directions;

	}

	/**
	 * Returns [ID, Title] of the first stop linked to the given direction id, with ID read as a
	 * string. Both slots stay null when no stop is linked or the query fails.
	 */
	public String[] GetStreetCarDestinations(String directionID)
			throws SQLException {

		String[] destinations = new String[2];
		Cursor cursor = null;

		try {

			String myPath = DB_PATH + DB_NAME;

			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
			cursor = myDataBase
					.rawQuery(
							"SELECT * FROM StreetCarStops where id in ( select SID from StreetCarStopDirection where DID ="
									+ directionID + ")", null);

			if (cursor != null && cursor.moveToFirst()) {

				destinations[0] = cursor.getString(cursor.getColumnIndex("ID"));
				destinations[1] = cursor.getString(cursor
						.getColumnIndex("Title"));

			}

		} catch (Exception ex) {

			if (myDataBase != null)
				myDataBase.close();

		} finally {

			if (cursor != null)
				cursor.close();

			if (myDataBase != null)
				myDataBase.close();

		}

		return destinations;
	}

	/**
	 * The second argument is bound to TRIPID and the first, blockId, to BLOCKID. The result is ""
	 * when no row matches or on any error.
	 */
	public String GetRTBDirection(String blockId, String trip) throws SQLException {

		String directionName = "";

		Cursor cursor = null;

		try {

			String myPath = DB_PATH + DB_NAME;

			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

			String CommandText = "select DIRECTIONNAME from BusTripDirections where TRIPID=? and BLOCKID=?";

			cursor = myDataBase.rawQuery(CommandText, new String[] { trip, blockId });

			if (cursor != null && cursor.moveToFirst()) {

				directionName = cursor.getString(cursor.getColumnIndex("DIRECTIONNAME"));

			}

		} catch (Exception ex) {

			if (myDataBase != null)
				myDataBase.close();

			return "";

		} finally {

			if (cursor != null)
				cursor.close();

			if (myDataBase != null)
				myDataBase.close();

		}

		return directionName;

	}

	// Reads the RouteByStation asset but always returns an empty list.
	public ArrayList<String> GetBusRoutesByStation(String station)
			throws SQLException {

		ArrayList<String> busRoutes = new ArrayList<String>();

		try {

			readTextFile(myContext.getAssets().open("RouteByStation.xml"));

		} catch (Exception ex) {

		}

		return busRoutes;
	}

	/**
	 * Reads the stream fully into memory in 1024-byte chunks and decodes it with the platform
	 * default charset. On an IOException it returns whatever was read so far.
	 */
	private String readTextFile(InputStream inputStream) {

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

		byte buf[] = new byte[1024];
		int len;

		try {

			while ((len = inputStream.read(buf)) != -1) {
				outputStream.write(buf, 0, len);
			}

			outputStream.close();
			inputStream.close();
		} catch (IOException e) {
		}

		return outputStream.toString();
	}

	/**
	 * Returns NODEABBR for each distinct (SEQUENCE, NODEABBR) pair, sorted by SEQUENCE, so a node
	 * that appears at two sequences is listed twice.
	 */
	public ArrayList<String> GetTimpointsAbbr(String Route, String Direction,
			String SID) throws SQLException {

		ArrayList<String> timpointsAbbr = new ArrayList<String>();

		Cursor cursor = null;

		try {

			String myPath = DB_PATH + DB_NAME;

			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

			// Route goes inside single quotes, while SID and Direction go in without quotes. A
			// value for either of those two that is not a number or column name makes the query
			// fail, and the list comes back empty.
			String CommandText = "SELECT distinct SEQUENCE, NODEABBR as NODEABBR FROM "
					+ "BUSSCHEDULE WHERE ROUTE='"
					+ Route
					+ "' and Serviceid="
					+ SID
					+ " and direction ="
					+ Direction
					+ " ORDER BY SEQUENCE ASC";

			cursor = myDataBase.rawQuery(CommandText, null);

			if (cursor != null && cursor.moveToFirst()) {

				do {

					timpointsAbbr.add(cursor.getString(cursor
							.getColumnIndex("NODEABBR")));

				} while (cursor.moveToNext());

			}

		} catch (Exception ex) {

			if (myDataBase != null)
				myDataBase.close();

		} finally {

			if (myDataBase != null)
				myDataBase.close();

			if (cursor != null)
				cursor.close();

		}

		return timpointsAbbr;

	}

	/**
	 * Returns "nodename - nodeabbr" strings in SEQUENCE order for the route, service and
	 * direction.
	 */
	public String[] GetTimpointsWithAbbr(String Route, String Direction,
			String SID) throws SQLException {

		String[] timpointsWithAbbr = null;

		Cursor cursor = null;

		try {

			String myPath = DB_PATH + DB_NAME;

			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

			String CommandText = " SELECT distinct sequence,nodename as NN,nodeabbr as NA FROM BUSSCHEDULE WHERE ROUTE='"
					+ Route
					+ "' AND SERVICEID="
					+ SID
					+ " AND DIRECTION="
					+ Direction
					+ " ORDER BY SEQUENCE ASC";

			cursor = myDataBase.rawQuery(CommandText, null);

			// getCount gives the number of distinct rows, so the array is filled exactly; for
			// example, 3 rows fill indexes 0 to 2. An error before this line leaves the method
			// returning null.
			timpointsWithAbbr = new String[cursor.getCount()];

			if (cursor != null && cursor.moveToFirst()) {

				int i = 0;
				do {
					timpointsWithAbbr[i] = (cursor.getString(cursor
							.getColumnIndex("NN")) + " - " + cursor
							.getString(cursor.getColumnIndex("NA")));
					i++;

				} while (cursor.moveToNext());

			}

		} catch (Exception ex) {

			if (myDataBase != null)
				myDataBase.close();

		} finally {

			if (myDataBase != null)
				myDataBase.close();

			if (cursor != null)
				cursor.close();

		}

		return timpointsWithAbbr;

	}

	/**
	 * Counts distinct SEQUENCE values for the bus route, service and direction. The result is a
	 * single aggregate row, and 0 is returned when the query fails.
	 */
	public int GetTimpointsCount(String Route, String Direction, String SID)
			throws SQLException {

		int timcount = 0;

		Cursor cursor = null;

		try {

			String myPath = DB_PATH + DB_NAME;

			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

			String CommandText = "SELECT Count(Distinct SEQUENCE) AS TIMEPOINT FROM BUSSCHEDULE WHERE ROUTE='"
					+ Route
					+ "' AND SERVICEID="
					+ SID
					+ " AND DIRECTION="
					+ Direction + " ORDER BY SEQUENCE ASC";

			cursor = myDataBase.rawQuery(CommandText, null);

			if (cursor != null && cursor.moveToFirst()) {

				timcount = cursor.getInt(cursor.getColumnIndex("TIMEPOINT"));
			}

		} catch (Exception ex) {

			if (myDataBase != null)
				myDataBase.close();

			return 0;

		} finally {

			if (myDataBase != null)
				myDataBase.close();

			if (cursor != null)
				cursor.close();

		}

		return timcount;

	}

	/**
	 * Rail counterpart that counts distinct NODENAME values in RailSchedule. Here Route is
	 * inserted unquoted as well.
	 */
	public int GetLineTimpointsCount(String Route, String Direction,
			String SID) throws SQLException {

		int timcount = 0;

		Cursor cursor = null;

		try {

			String myPath = DB_PATH + DB_NAME;

			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

			String CommandText = "SELECT Count(Distinct NODENAME) AS TIMEPOINT FROM RailSchedule WHERE ROUTE="
					+ Route
					+ " AND SERVICEID="
					+ SID
					+ " AND DIRECTION="
					+ Direction;

			cursor = myDataBase.rawQuery(CommandText, null);

			if (cursor != null && cursor.moveToFirst()) {

				timcount = cursor.getInt(cursor.getColumnIndex("TIMEPOINT"));
			}

		} catch (Exception ex) {

			if (myDataBase != null)
				myDataBase.close();

			return 0;

		} finally {

			if (myDataBase != null)
				myDataBase.close();

			if (cursor != null)
				cursor.close();

		}

		return timcount;

	}

	/**
	 * Returns a live cursor of (trip, timepoint) rows ordered by trip and then Sequence, so each
	 * trip's times come together in stop order. The caller owns the cursor and must close it; its
	 * connection is left in myDataBase.
	 */
	public Cursor GetBusSchedule(String Route, String Direction, String SID)
			throws SQLException {

		String myPath = DB_PATH + DB_NAME;

		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READONLY);
		String CommandText = "SELECT trip,timepoint FROM BUSSCHEDULE WHERE ROUTE='"
				+ Route
				+ "' AND SERVICEID="
				+ SID
				+ " AND DIRECTION="
				+ Direction + " order by trip,Sequence";

		return myDataBase.rawQuery(CommandText, null);

	}

	/**
	 * Also returns an open cursor. The route is compared after trim, and Direction is quoted here,
	 * so it is matched as text rather than as a number.
	 */
	public Cursor GetBusTripComments(String Route, String Direction, String SID)
			throws SQLException {

		String myPath = DB_PATH + DB_NAME;

		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READONLY);
		return myDataBase
				.rawQuery(
						"select SERVICEID, DIRECTION, TRIP, COMMENTTEXT, COMMENTSYMBOL from BusTripComments where trim(route)='"
								+ Route + "' AND SERVICEID=" + SID
								+ " AND DIRECTION='" + Direction
								+ "' order by TRIP", null);
	}

	/**
	 * Open cursor of each distinct comment text and symbol pair for the route, service and
	 * direction, with the same trimmed-route and quoted-direction matching as GetBusTripComments.
	 */
	public Cursor GetDistinctBusComments(String Route, String Direction,
			String SID) throws SQLException {

		String myPath = DB_PATH + DB_NAME;

		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READONLY);

		return myDataBase
				.rawQuery(
						"select Distinct COMMENTTEXT, COMMENTSYMBOL from BusTripComments where trim(route)='"
								+ Route + "' " + " AND SERVICEID=" + SID
								+ " AND DIRECTION='" + Direction
								+ "' order by TRIP", null);

	}

	/**
	 * Rail version of GetBusSchedule: an open cursor of (trip, timepoint) from railSchedule,
	 * ordered by trip only, with Route unquoted.
	 */
	public Cursor GetLineSchedule(String Route, String Direction, String SID)
			throws SQLException {

		String myPath = DB_PATH + DB_NAME;

		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READONLY);

		String CommandText = "SELECT trip,timepoint FROM railSchedule WHERE ROUTE="
				+ Route
				+ " AND SERVICEID="
				+ SID
				+ " AND DIRECTION="
				+ Direction + " order by trip";

		return myDataBase.rawQuery(CommandText, null);

	}

	/**
	 * Same query as GetLineSchedule with DISTINCT added, so a repeated (trip, timepoint) pair
	 * comes back once.
	 */
	public Cursor GetStreetcarSchedule(String Route, String Direction,
			String SID) throws SQLException {

		String myPath = DB_PATH + DB_NAME;

		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READONLY);

		String CommandText = "SELECT distinct trip,timepoint FROM railSchedule WHERE ROUTE="
				+ Route
				+ " AND SERVICEID="
				+ SID
				+ " AND DIRECTION="
				+ Direction + " order by trip";

		return myDataBase.rawQuery(CommandText, null);

	}

	/**
	 * Collects distinct station names of one rail route, limited to rows with ServiceId 5.
	 */
	public ArrayList<String> GetTrainStationsByLine(String Route)
			throws SQLException {

		ArrayList<String> stations = new ArrayList<String>();

		Cursor cursor = null;

		try {

			String myPath = DB_PATH + DB_NAME;

			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

			String CommandText = "select distinct nodename from railschedule where route="
					+ Route + " and ServiceId=5 order by id";

			cursor = myDataBase.rawQuery(CommandText, null);

			if (cursor != null && cursor.moveToFirst()) {

				do {

					stations.add(cursor.getString(cursor
							.getColumnIndex("NODENAME")));

				} while (cursor.moveToNext());
			}

		} catch (Exception ex) {

			if (myDataBase != null)
				myDataBase.close();

		} finally {

			if (myDataBase != null)
				myDataBase.close();

			if (cursor != null)
				cursor.close();

		}

		return stations;

	}

	/**
	 * Uses the same ServiceId 5 filter across every route and lists each station name once, sorted
	 * by NodeName.
	 */
	public ArrayList<String> GetAllTrainStations() throws SQLException {

		ArrayList<String> stations = new ArrayList<String>();

		Cursor cursor = null;

		try {

			String myPath = DB_PATH + DB_NAME;

			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

			String CommandText = "select distinct nodename from railschedule where ServiceId=5 order by NodeName";

			cursor = myDataBase.rawQuery(CommandText, null);

			if (cursor != null && cursor.moveToFirst()) {

				do {

					stations.add(cursor.getString(cursor
							.getColumnIndex("NODENAME")));

				} while (cursor.moveToNext());
			}

		} catch (Exception ex) {

			if (myDataBase != null)
				myDataBase.close();

		} finally {

			if (myDataBase != null)
				myDataBase.close();

			if (cursor != null)
				cursor.close();

		}

		return stations;

	}

	/**
	 * Overload that filters by the given service and direction instead of the fixed ServiceId;
	 * Route, SID and Direction are all inserted unquoted.
	 */
	public ArrayList<String> GetTrainStationsByLine(String Route,
			String Direction, String SID) throws SQLException {

		ArrayList<String> stations = new ArrayList<String>();

		Cursor cursor = null;

		try {

			String myPath = DB_PATH + DB_NAME;

			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

			String CommandText = "select distinct nodename as NODENAME from railschedule WHERE ROUTE="
					+ Route
					+ " and Serviceid="
					+ SID
					+ " and direction ="
					+ Direction + " order by id";

			cursor = myDataBase.rawQuery(CommandText, null);

			if (cursor != null && cursor.moveToFirst()) {

				do {

					stations.add(cursor.getString(cursor
							.getColumnIndex("NODENAME")));

				} while (cursor.moveToNext());
			}

		} catch (Exception ex) {

			if (myDataBase != null)
				myDataBase.close();

		} finally {

			if (myDataBase != null)
				myDataBase.close();

			if (cursor != null)
				cursor.close();

		}

		return stations;

	}

	/**
	 * Returns the timepoint of each railschedule row whose station name contains Station, for the
	 * route, service and direction, ordered by id.
	 */
	public ArrayList<String> GetStationSchedule(String Route, String Direction,
			String SID, String Station) throws SQLException {

		ArrayList<String> schedule = new ArrayList<String>();

		Cursor cursor = null;

		try {

			String myPath = DB_PATH + DB_NAME;

			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

			// Station is wrapped in % on both sides, so a value like "Park" matches any node name
			// that contains it.
			String CommandText = "select timepoint from railschedule WHERE ROUTE="
					+ Route
					+ " and Serviceid="
					+ SID
					+ " and direction ="
					+ Direction
					+ " AND NODENAME like '%"
					+ Station
					+ "%' order by id";

			// Any station name containing "Dome" is replaced by a pattern that matches node names
			// containing either Dome or Omni.
			if (Station.contains("Dome")) {
				CommandText = "select timepoint from railschedule WHERE ROUTE="
						+ Route
						+ " and Serviceid="
						+ SID
						+ " and direction ="
						+ Direction
						+ " AND (NODENAME like '%Dome%' or NODENAME like '%Omni%') order by id";
			}

			cursor = myDataBase.rawQuery(CommandText, null);

			if (cursor != null && cursor.moveToFirst()) {

				do {

					schedule.add((cursor.getString(0)));

				} while (cursor.moveToNext());

			}

		} catch (Exception ex) {

			if (myDataBase != null)
				myDataBase.close();

		} finally {

			if (myDataBase != null)
				myDataBase.close();

			if (cursor != null)
				cursor.close();

		}

		return schedule;

	}

	/**
	 * Reads every row of the table named R plus the route, so route 12 reads table R12.
	 */
	public ArrayList<Double[]> GetRouteMapCoord(String route) throws SQLException {

		ArrayList<Double[]> busStopCoord = new ArrayList<Double[]>();

		Cursor cursor = null;

		try {

			String myPath = DB_PATH + DB_NAME;

			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

			String CommandText = "select * from R" + route;

			cursor = myDataBase.rawQuery(CommandText, null);

			if (cursor != null && cursor.moveToFirst()) {

				do {

					// Columns are read by position, so the table's first four columns are taken as
					// numbers and returned as [column 1, column 0, column 3, column 2].
					busStopCoord
							.add(new Double[] { cursor.getDouble(1),
									cursor.getDouble(0), cursor.getDouble(3),
									cursor.getDouble(2) });

				} while (cursor.moveToNext());

			}

			cursor.close();

		} catch (Exception ex) {

			if (myDataBase != null)
				myDataBase.close();

		} finally {

			if (myDataBase != null)
				myDataBase.close();

		}

		return busStopCoord;

	}

	public ArrayList<String> GetLinesByStation(String station)
			throws SQLException {

		ArrayList<String> lines = new ArrayList<String>();

		Cursor cursor = null;

		try {

			String myPath = DB_PATH + DB_NAME;

			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
			// For names containing "Dome", rows are matched on Dome, Omni or GWCC, and no route is
			// excluded in this branch.
			if (station.contains("Dome")) {
				cursor = myDataBase
						.rawQuery(
								"SELECT distinct route FROM railschedule where nodename like '%Dome%' or nodename like '%Omni%' "
										+ "or nodename like '%GWCC%'", null);
			} else if (station.contains("Hamilton E. Holmes")) {
				// Names containing "Hamilton E. Holmes" are matched against the form without the
				// period and also against Dome rows.
				cursor = myDataBase
						.rawQuery(
								"SELECT distinct route FROM railschedule where nodename like '%Dome%' "
										+ "or nodename like '%Hamilton E Holmes%'",
								null);
			} else {
				// Other names use a bound %name% pattern and leave out route '4'.
				cursor = myDataBase.rawQuery(
						"SELECT distinct route FROM railschedule where nodename like ? and Route != '4'",
						new String[] { "%" + station + "%" });
			}

			if (cursor != null && cursor.moveToFirst()) {

				do {

					lines.add(cursor.getString(0));

				} while (cursor.moveToNext());

			}

		} catch (Exception ex) {

			if (myDataBase != null)
				myDataBase.close();

		} finally {

			if (myDataBase != null)
				myDataBase.close();

			if (cursor != null)
				cursor.close();

		}

		return lines;

	}

	/**
	 * Returns an open cursor of the distinct directions of a rail route and service; the caller
	 * closes it.
	 */
	public Cursor GetLineDirections(String Route, String SID)
			throws SQLException {

		String myPath = DB_PATH + DB_NAME;

		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READONLY);

		String CommandText = "SELECT distinct direction FROM railSchedule WHERE ROUTE="
				+ Route
				+ " AND SERVICEID="
				+ SID
				+ " order by trip";

		return myDataBase.rawQuery(CommandText, null);

	}

	/**
	 * Bound-parameter version over every service of the route, copied into a list instead of
	 * handed back as a cursor.
	 */
	public ArrayList<String> GetLineDirections(String Route)
			throws SQLException {

		ArrayList<String> directions = new ArrayList<String>();

		Cursor cursor = null;

		try {

			String myPath = DB_PATH + DB_NAME;

			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
			cursor = myDataBase
					.rawQuery(
							"select distinct direction from railschedule where route = ?",
							new String[] { Route });

			if (cursor != null && cursor.moveToFirst()) {

				do {

					directions.add(cursor.getString(cursor
							.getColumnIndex("Direction")));

				} while (cursor.moveToNext());
			}

		} catch (Exception ex) {

			if (myDataBase != null)
				myDataBase.close();

		} finally {

			if (myDataBase != null)
				myDataBase.close();

			if (cursor != null)
				cursor.close();

		}

		return directions;

	}

	/**
	 * Lists the route's directions that serve a station whose name equals Station exactly, unlike
	 * the substring match in GetStationSchedule.
	 */
	public ArrayList<String> GetLineDirectionsByStation(String Route,
			String Station) throws SQLException {

		ArrayList<String> directions = new ArrayList<String>();

		Cursor cursor = null;

		try {

			String myPath = DB_PATH + DB_NAME;

			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
			cursor = myDataBase
					.rawQuery(
							"select distinct direction from railschedule where route = ? and nodename =?",
							new String[] { Route, Station });

			if (cursor != null && cursor.moveToFirst()) {

				do {

					directions.add(cursor.getString(cursor
							.getColumnIndex("DIRECTION")));

				} while (cursor.moveToNext());
			}

		} catch (Exception ex) {

			if (myDataBase != null)
				myDataBase.close();

		} finally {

			if (myDataBase != null)
				myDataBase.close();

			if (cursor != null)
				cursor.close();

		}

		return directions;

	}

}
