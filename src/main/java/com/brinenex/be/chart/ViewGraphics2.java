/*
 * Draws a scrollable four-hour chart of stored battery charge. Each onDraw measures the view,
 * derives the grid spacing and turns the accumulated horizontal drag into a time window. It then
 * fills the area under the charge line for rows read from DBPercent in that window, and draws
 * percent rows, hour columns, a red marker and the date text. onTouchEvent records the drag
 * offsets that onDraw reads and requests a redraw. initializationRes must supply the date TextView
 * before the first draw.
 */
package com.brinenex.be.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brinenex.be.R;

import java.util.Calendar;

/**ViewGraphics2 - the view that draws the battery charge graph**/

public class ViewGraphics2 extends View{
	/**
	 * Sets the label text size and also scales the top and left grid margins: with 32,
	 * marginTopLine is 21.
	 */
	private int textPersentSize = 32;
	//Drawing Line text percent
	private String[] persent = new String[]{"100%","90%","80%","70%"," 60%","50%","40%","30%","20%","10%", "0%"};
	private Paint pTextPercent, pLineRed, pGraphGreen;
	private int widthView;
	private int heightView;
	private int marginTopLine;
	private int marginLeftLine;
	private int spanGorizontalLine;
	private int spanVerticalLine;
	private int displHour;
	
	private DBPercent dbPercent;
	private Context ctx;
	
	private Calendar rightDisplayCal;
	private Calendar leftDisplayCal;
	
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus 1, since Sunday is 1.
	 */
	private String[] week = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
	/**
	 * Indexed directly by Calendar.MONTH, which runs 0 to 11.
	 */
	private String[] months = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
	private TextView tvDate;
	
	//Dragging graphics 
	private boolean drag = false;
	private float touchX = 0;
	/**
	 * Pixel offset of the drag in progress; on release it is added to allDragX, the total of
	 * finished drags. Positive totals move the window to earlier times.
	 */
	private float currDragX = 0;
	private float allDragX = 0;
	public ViewGraphics2(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		
		pGraphGreen =  new Paint();
	    pGraphGreen.setColor(ctx.getResources().getColor(R.color.color_graphics));

		pTextPercent = new Paint();
		pTextPercent.setColor(Color.WHITE);
		
		pLineRed = new Paint();
		pLineRed.setColor(Color.RED);
	}
	
	public void initializationRes(TextView _tvDate)
	{
		tvDate = _tvDate;
	}
	
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
			Calendar c = Calendar.getInstance();
			// Width and height are read on every draw, so the grid follows size changes.
			getSizesGraphics();
			
			int marginLeftText = widthView / 72;
			int marginTopText = textPersentSize;
			marginTopLine = textPersentSize * 2 / 3;
			marginLeftLine = textPersentSize * 2 + marginLeftText * 3;
			
			// Eleven rows for the eleven labels; the grid spans ten of them, from 100% at
			// marginTopLine down to 0%.
			spanGorizontalLine = heightView / persent.length;
			// One column per hour across the plot width, so the four columns show four hours.
			spanVerticalLine = (widthView - marginLeftLine) / 4;
			/**Offset of the grid minutes**/
			float spanMinute = ((spanVerticalLine / 60f) * (c.get(Calendar.MINUTE)));
			// Drag converted from pixels to minutes, plus 2: with 240-pixel columns, a 480-pixel
			// drag gives 122.
			int shiftedTimeMin = (int)((allDragX + currDragX) * 60 / spanVerticalLine) + 2;
			rightDisplayCal = Calendar.getInstance();
			// The window runs from 210 minutes before now to 30 minutes after, both shifted back
			// by the drag, so it covers 240 minutes, the four columns of the plot.
			rightDisplayCal.add(Calendar.MINUTE, (30 - shiftedTimeMin));
			
			leftDisplayCal = Calendar.getInstance();
			leftDisplayCal.add(Calendar.MINUTE, (-210 - shiftedTimeMin));
			
			Log.d("myLogs", "leftTime = " + leftDisplayCal.get(Calendar.DAY_OF_MONTH)+"-"+leftDisplayCal.get(Calendar.HOUR_OF_DAY)+"-"+leftDisplayCal.get(Calendar.MINUTE)+
					", rightTime = " +rightDisplayCal.get(Calendar.DAY_OF_MONTH)+"-"+rightDisplayCal.get(Calendar.HOUR_OF_DAY)+"-"+rightDisplayCal.get(Calendar.MINUTE));

			drawGraphics(canvas, leftDisplayCal, rightDisplayCal);
			
			for (int i = 0; i < persent.length; i++) {
				
				//Draw percent text
				canvas.drawText(persent[i], marginLeftText, spanGorizontalLine * i + marginTopText, pTextPercent);
				//Draw horizontal white line
				canvas.drawLine(marginLeftLine, spanGorizontalLine * i + marginTopLine
								, widthView, spanGorizontalLine * i + marginTopLine, pTextPercent);
			
			}
			float xCurrLine;
			
			// Candidate hour lines range far to the left, so lines keep appearing after long
			// drags; only those inside the plot are drawn. With no drag, i = 4 labels the current
			// hour, placed one column minus the current minute's fraction of a column before the
			// right edge.
			for (int i = -750; i<6; i++) {
				//Draw vertical white line
				xCurrLine = marginLeftLine + spanVerticalLine * i + currDragX + allDragX - spanVerticalLine/2 - spanMinute;
				
				if(xCurrLine > marginLeftLine && xCurrLine < widthView)
				{
				canvas.drawLine(xCurrLine, marginTopLine, xCurrLine,
						marginTopLine + spanGorizontalLine * (persent.length - 1), pTextPercent);
				
				/**Draw text**/
				displHour = c.get(Calendar.HOUR_OF_DAY)+i-4;
				
				// Wraps negative hours: -1 gives 23, and -24 gives 24.
				if(displHour < 0)
					displHour = displHour % 24 + 24; 
				
				// 24 is printed as 0:00; it comes from wrapping -24 or from i = 5 when the current
				// hour is 23.
				canvas.drawText(displHour == 24 ? "0:00" : (displHour+":00"), xCurrLine - (marginLeftText * 2),
						marginTopLine + spanGorizontalLine * (persent.length - 1) + marginTopLine * 2, pTextPercent);
				}
				
			}
			// With no drag the red marker sits on the plot's right edge; dragging moves it with
			// the graph.
			xCurrLine = (marginLeftLine + spanVerticalLine * 4 + currDragX + allDragX);
			
			canvas.drawLine(xCurrLine, marginTopLine, xCurrLine,
					marginTopLine + spanGorizontalLine * (persent.length - 1), pLineRed);
			
			// Called last because setTextDate moves c backward, and the hour labels above read c.
			setTextDate(c);
	}
	
	public void getSizesGraphics()
	{
		widthView = getWidth();
		heightView = getHeight();
		
		pTextPercent.setTextSize(textPersentSize);
		
	}
	
	public void setTextDate(Calendar c)
	{
		//Set date
		for (int i = 0; i < (allDragX + currDragX)/spanVerticalLine + 1; i++) {
			// Runs once with no drag, plus once per column dragged, counting a part column as
			// whole: a 2.5-column drag steps back 4 hours before the date is read.
			c.add(Calendar.HOUR, -1);
		}
		tvDate.setText(new StringBuilder().append(week[c.get(Calendar.DAY_OF_WEEK) - 1])
				.append(", ").append(c.get(Calendar.DAY_OF_MONTH)).append(" ")
				.append(months[c.get(Calendar.MONTH)]).append(" ")
				.append(c.get(Calendar.YEAR)).toString());

	}
	
	/**Draw the graph from the database**/
	public void drawGraphics(Canvas canvas, Calendar leftTime, Calendar rightTime){
		
		dbPercent = new DBPercent(ctx);
		
		SQLiteDatabase db = dbPercent.getWritableDatabase();
		/**Get the lines from the database**/
		Cursor cursor = dbPercent.getCurrGraph(db, leftTime, rightTime);
		dbPercent.close();
		
		long x1 = 0, y1 = 0, x2 = 0, y2 = 0;
		long currDiffMinut;
		
		Calendar currCalendar;
		
		int colIndxYear = cursor.getColumnIndex(DBPercent.COLUMN_NAME_YEAR);
		int colIndxMonth = cursor.getColumnIndex(DBPercent.COLUMN_NAME_MONTH);
		int colIndxDay = cursor.getColumnIndex(DBPercent.COLUMN_NAME_DAY);
		int colIndxMinute = cursor.getColumnIndex(DBPercent.COLUMN_NAME_MINUTE);
		int colIndxHour = cursor.getColumnIndex(DBPercent.COLUMN_NAME_HOUR);
		int colIndxSecond = cursor.getColumnIndex(DBPercent.COLUMN_NAME_SECOND);
		
		int colIndxPercent = cursor.getColumnIndex(DBPercent.COLUMN_NAME_PERCENT);
		// Y of the 0% row, the floor that every filled area reaches down to.
		int bottom = marginTopLine + spanGorizontalLine * 10;
		
		boolean firstLine = true;
		final short MIN_IN_HOUR = 60;
		
		// False when the window holds no rows, and then nothing is filled. A single row also fills
		// nothing, because areas are drawn between consecutive rows.
		if (cursor.moveToFirst()) 
		 {
			
			//create current calendar
			currCalendar = Calendar.getInstance();
			currCalendar.set(Calendar.YEAR, cursor.getInt(colIndxYear));
			// Rows store months 1 to 12; subtracting 1 gives Calendar's 0-based month.
			currCalendar.set(Calendar.MONTH, cursor.getInt(colIndxMonth) - 1);
			currCalendar.set(Calendar.DAY_OF_MONTH, cursor.getInt(colIndxDay));
			currCalendar.set(Calendar.HOUR_OF_DAY, cursor.getInt(colIndxHour));
			currCalendar.set(Calendar.MINUTE, cursor.getInt(colIndxMinute));
			
			/**period of time from begin point to curr point in minutes**/
			currDiffMinut = (currCalendar.getTimeInMillis() - leftTime.getTimeInMillis()) / (1000 * 60);
			
			Log.d("myLogs", " ----- currDiffMinut = " +currDiffMinut);
			
			// Minutes after the window start become pixels: a row 90 minutes in lands 1.5 columns
			// right of marginLeftLine.
			x1 = ((marginLeftLine + spanVerticalLine * currDiffMinut / MIN_IN_HOUR));
			// Percent 100 lands on marginTopLine, and 50 lands five rows above bottom.
			y1 = marginTopLine + spanGorizontalLine * 10 - spanGorizontalLine * cursor.getInt(colIndxPercent) / 10;
			
			while (cursor.moveToNext())
			{	
				// The first pass keeps the first row as the start point; later passes reuse the
				// previous end point.
				if(firstLine == false)
				{
					x1 = x2;
					y1 = y2;
				}
				
				//create current calendar
				currCalendar = Calendar.getInstance();
				currCalendar.set(Calendar.YEAR, cursor.getInt(colIndxYear));
				currCalendar.set(Calendar.MONTH, cursor.getInt(colIndxMonth) - 1);
				currCalendar.set(Calendar.DAY_OF_MONTH, cursor.getInt(colIndxDay));
				currCalendar.set(Calendar.HOUR_OF_DAY, cursor.getInt(colIndxHour));
				currCalendar.set(Calendar.MINUTE, cursor.getInt(colIndxMinute));
				
				/**period of time from begin point to curr point in minutes**/
				currDiffMinut = (currCalendar.getTimeInMillis() - leftTime.getTimeInMillis()) / (1000 * 60);
				
				x2 = ((marginLeftLine + spanVerticalLine * currDiffMinut / MIN_IN_HOUR));
				y2 = marginTopLine + spanGorizontalLine * 10 - spanGorizontalLine * cursor.getInt(colIndxPercent)/ 10;

				/**Draw grapgics**/
				if(x2 > 0 && x1 < widthView)
				{
					// Each pair of consecutive rows becomes a trapezoid down to the 0% row. The
					// test skips pairs that end at or left of x 0, or that start at or past the
					// view width.
					Path path = new Path();
					path.moveTo(x1, y1);
					path.lineTo(x2, y2);
					path.lineTo(x2, bottom);
					path.lineTo(x1, bottom);
					path.close();
					canvas.drawPath(path, pGraphGreen);
				}
				
				firstLine = false;
			}
	 }
		cursor.close();
	}
	//Touch and move graphics
	public boolean onTouchEvent(MotionEvent event) {
		float evX = event.getX();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			drag = true;
			touchX = evX;
			break;
		case MotionEvent.ACTION_UP:
			drag = false;
			allDragX += currDragX;
			currDragX = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (drag) {
				currDragX = evX - touchX;
				// Stops the total from going negative, so the view never shifts toward later times
				// than its starting position.
				if(allDragX + currDragX < 0)
				{
					currDragX = 0;
					allDragX = 0;
				}
				// Every move redraws, and every redraw queries the database again.
				invalidate();
			}
			break;
		}
		// Returning true keeps this view receiving the gesture, so MOVE and UP events arrive after
		// DOWN.
		return true;
	}
}
