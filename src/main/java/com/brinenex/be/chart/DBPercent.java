package com.brinenex.be.chart;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Calendar;

public class DBPercent extends SQLiteOpenHelper{
/**
 * Changing this number triggers onUpgrade on existing installs.
 */
private static final int VERSION_DB = 1;
private static String LOG_TAG = "myLogs";

public static final String DATABASE_NAME = "graphics";
public static final String TABLE_NAME = "graph_percent";

public static final String COLUMN_NAME_ID = "_id";
public static final String COLUMN_NAME_YEAR = "year";
public static final String COLUMN_NAME_MONTH = "month";
public static final String COLUMN_NAME_DAY = "day";
public static final String COLUMN_NAME_HOUR = "hour";
public static final String COLUMN_NAME_MINUTE = "minute";
public static final String COLUMN_NAME_SECOND = "second";
public static final String COLUMN_NAME_PERCENT = "percent";

	public DBPercent(Context context) {
		super(context, DATABASE_NAME, null, VERSION_DB);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		 Log.d(LOG_TAG, "--- onCreate database ---");
		 // Column names here must match the COLUMN_NAME_ constants, since addLine and the graph
		 // read rows by those names.
		 db.execSQL("create table graph_percent (" +
					"_id integer primary key autoincrement, " +	
					"year integer, " +
					"month integer, " +
					"day integer, " +
					"hour integer, " +
					"minute integer, " +
					"second integer, " +
					"percent integer" +
					 ");");
	}
	
	/**
	 * With VERSION_DB at 1 nothing runs here; raising the version without filling this in leaves
	 * the old table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}   
	
	/**
	 * Month is stored as given; ServiceNotification passes a 1 to 12 month, and ViewGraphics2
	 * subtracts 1 when rebuilding a Calendar, so both sides must keep that convention.
	 */
	public void addLine(SQLiteDatabase db, int year, int month, int day, 
			int hour, int minute, int second, int percent)
	{
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_NAME_YEAR, year);
		cv.put(COLUMN_NAME_MONTH, month);
		cv.put(COLUMN_NAME_DAY, day);
		cv.put(COLUMN_NAME_HOUR, hour);
		cv.put(COLUMN_NAME_MINUTE, minute);
		cv.put(COLUMN_NAME_SECOND, second);
		cv.put(COLUMN_NAME_PERCENT, percent);
		
		 // Insert failures are not reported; insert returns -1 and the row is silently dropped.
		 db.insert(TABLE_NAME, null, cv);
	}
	
	
	
	/**
	 * Logs every stored row through printLog and closes the cursor itself.
	 */
	public void readAllLine(SQLiteDatabase db)
	{
		Cursor c = db.query(TABLE_NAME, null, null, null, null, null, null);
		
		printLog(c);
		c.close();
	}
	//Get a row string from the cursor
	public void printLog(Cursor c)
	{
		// ставим позицию курсора на первую строку выборки
	     // если в выборке нет строк, вернется false
	     if (c.moveToFirst()) {

	       // количество столбцов в выборке
	       int clmnCount = c.getColumnCount();
	       // Each line is the column values joined with a trailing dash, for example
	       // "5-2024-3-1-10-15-0-80-".
	       do {
	    	 String resultString = "";
	         // получаем значения по номерам столбцов и пишем все в лог
	         for (int i = 0; i < clmnCount; i++)
	        	 resultString += c.getString(i) + "-";
	         Log.d(LOG_TAG, resultString);
	         // переход на следующую строку
	         // а если следующей нет (текущая - последняя), то false - выходим из цикла
	       } while (c.moveToNext());
	     }
	}
	
	/**
	 * Returns the rows stored from begin to end, both minutes included, ordered as SQLite returns
	 * them, with the cursor already on the first row or past the end when none is in the range.
	 */
	public Cursor getCurrGraph(SQLiteDatabase db, Calendar begin, Calendar end)
	{
		// this hand-built filter is not run, as it leaves the stored day, month and year unchecked;
		// the query below compares each row's minute with those of begin and end instead
		String query = "SELECT day, month, year, hour, minute, percent" +
				" FROM " + TABLE_NAME +
				" WHERE " +
				begin.get(Calendar.DAY_OF_MONTH) + " = " + end.get(Calendar.DAY_OF_MONTH) + 
				" AND " + begin.get(Calendar.MONTH) + " = " + end.get(Calendar.MONTH) + 
				" AND " + begin.get(Calendar.YEAR) + " = " + end.get(Calendar.YEAR) + 
				" AND hour = " + begin.get(Calendar.HOUR_OF_DAY) + 
				" AND minute > " + begin.get(Calendar.MINUTE)  +
				" OR " + begin.get(Calendar.DAY_OF_MONTH) + " = " + end.get(Calendar.DAY_OF_MONTH) + 
				" AND " + begin.get(Calendar.MONTH) + " = " + end.get(Calendar.MONTH) + 
				" AND " + begin.get(Calendar.YEAR) + " = " + end.get(Calendar.YEAR) + 
				" AND hour = " + end.get(Calendar.HOUR_OF_DAY) + 
				" AND minute < " + end.get(Calendar.MINUTE) + 
				" OR " + begin.get(Calendar.DAY_OF_MONTH) + " = " + end.get(Calendar.DAY_OF_MONTH) + 
				" AND " + begin.get(Calendar.MONTH) + " = " + end.get(Calendar.MONTH)  +
				" AND " + begin.get(Calendar.YEAR) + " = " + end.get(Calendar.YEAR) +
				" AND hour < " + end.get(Calendar.HOUR_OF_DAY) + 
				" AND hour > " + begin.get(Calendar.HOUR_OF_DAY) +
				" OR " + begin.get(Calendar.DAY_OF_MONTH) + " != " + end.get(Calendar.DAY_OF_MONTH) + 
				" AND " + begin.get(Calendar.MONTH) + " = " + end.get(Calendar.MONTH) + 
				" AND " + begin.get(Calendar.YEAR) + " = " + end.get(Calendar.YEAR) + 
				" AND " + begin.get(Calendar.DAY_OF_MONTH) + " = day" +
				" AND hour > " + begin.get(Calendar.HOUR_OF_DAY) +
				" OR " + begin.get(Calendar.DAY_OF_MONTH) + " != " + end.get(Calendar.DAY_OF_MONTH) + 
				" AND " + begin.get(Calendar.MONTH) + " = " + end.get(Calendar.MONTH) + 
				" AND " + begin.get(Calendar.YEAR) + " = " + end.get(Calendar.YEAR) + 
				" AND " + end.get(Calendar.DAY_OF_MONTH) + " = day" +
				" AND hour < " + end.get(Calendar.HOUR_OF_DAY) +
				" OR " + begin.get(Calendar.DAY_OF_MONTH) + " != " + end.get(Calendar.DAY_OF_MONTH) + 
				" AND " + begin.get(Calendar.MONTH) + " = " + end.get(Calendar.MONTH) + 
				" AND " + begin.get(Calendar.YEAR) + " = " + end.get(Calendar.YEAR) + 
				" AND " + begin.get(Calendar.DAY_OF_MONTH) + " = day" + 
				" AND hour = " + begin.get(Calendar.HOUR_OF_DAY) +
				" AND minute >= " + begin.get(Calendar.MINUTE) + 
				" OR " + begin.get(Calendar.DAY_OF_MONTH) + " != " + end.get(Calendar.DAY_OF_MONTH) + 
				" AND " + begin.get(Calendar.MONTH) + " = " + end.get(Calendar.MONTH) + 
				" AND " + begin.get(Calendar.YEAR) + " = " + end.get(Calendar.YEAR) + 
				" AND " + end.get(Calendar.DAY_OF_MONTH) + " = day" +
				" AND hour = " + end.get(Calendar.HOUR_OF_DAY) +
				" AND minute <= " + end.get(Calendar.MINUTE) +
				" OR " + begin.get(Calendar.DAY_OF_MONTH) + " != " + end.get(Calendar.DAY_OF_MONTH) + 
				" AND " + begin.get(Calendar.MONTH) + " = " + end.get(Calendar.MONTH) + 
				" AND " + begin.get(Calendar.YEAR) + " = " + end.get(Calendar.YEAR) + 
				" AND " + begin.get(Calendar.DAY_OF_MONTH) + " < day" +
				" AND " + end.get(Calendar.DAY_OF_MONTH) + " < day"
				;
		 // The caller must close this cursor; the helper can be closed before the cursor is read
		 // because the cursor keeps its own window.
		 Cursor cursor = db.query(TABLE_NAME, null,
				 "(((year * 100 + month) * 100 + day) * 100 + hour) * 100 + minute"
				 + " BETWEEN CAST(? AS INTEGER) AND CAST(? AS INTEGER)",
				 new String[]{minuteStamp(begin), minuteStamp(end)}, null, null, null);
		 cursor.moveToFirst();
		 return cursor;
	}

	/** The minute as the query above builds it from a row, e.g. "202403011015"; month runs 1 to 12. */
	private static String minuteStamp(Calendar c)
	{
		return String.valueOf((((c.get(Calendar.YEAR) * 100L + c.get(Calendar.MONTH) + 1) * 100
				+ c.get(Calendar.DAY_OF_MONTH)) * 100 + c.get(Calendar.HOUR_OF_DAY)) * 100 + c.get(Calendar.MINUTE));
	}
}
