/*
 * Tests the charge-history chart that the main screen's button opens. Setup replays that button's
 * intent into a ChartActivity and lays the graph out at 760 by 1000 so drawing has a size. Rows
 * are written straight into DBPercent, then onDraw runs on a bare Canvas whose shadow records
 * every path and line, and touch events drag the graph. The checks cover which rows are drawn, the
 * date label, where hour lines fall against the data, and an empty history.
 */
package com.brinenex.be.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.TextView;

import com.brinenex.be.MainActivity;
import com.brinenex.be.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLegacyPath;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ChartActivityTest {

	private ChartActivity chart;
	private ViewGraphics2 graph;

	@Before
	public void openChartFromMainScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// This click starts ChartActivity, as the next assert checks; the intent is then replayed
		// because Robolectric only records it.
		main.findViewById(R.id.buttonSortBySize).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(ChartActivity.class.getName(), started.getComponent().getClassName());
		chart = Robolectric.buildActivity(ChartActivity.class, started).setup().get();
		graph = (ViewGraphics2) chart.findViewById(R.id.ViewGraphics2);
		// Layout gives the view its 760-pixel width, which the hour width in the grid test is
		// computed from.
		graph.layout(0, 0, 760, 1000);
	}

	/** Stores a row the way ServiceNotification does, minutesAgo before now. */
	private void store(int minutesAgo, int percent) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, -minutesAgo);
		DBPercent dbPercent = new DBPercent(chart);
		SQLiteDatabase db = dbPercent.getWritableDatabase();
		// Calendar months count from 0, so the month is stored plus one, matching what the service
		// test reads back.
		dbPercent.addLine(db, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), percent);
		dbPercent.close();
	}

	/**
	 * Each call draws into a new Canvas, so the recorded paths and lines belong to that one draw.
	 */
	private ShadowLegacyCanvas draw() {
		Canvas canvas = new Canvas();
		graph.onDraw(canvas);
		return (ShadowLegacyCanvas) shadowOf(canvas);
	}

	private static float firstX(ShadowLegacyCanvas canvas, int path) {
		// X of the first point of the given drawn path, used as the graph's horizontal position.
		return ((ShadowLegacyPath) shadowOf(canvas.getDrawnPath(path))).getPoints().get(0).getX();
	}

	private void drag(float from, float to) {
		// Down, one move and up all share y = 500, so the gesture is purely horizontal by to minus
		// from.
		graph.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 500, 0));
		graph.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to, 500, 0));
		graph.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to, 500, 0));
	}

	@Test
	public void drawsStoredRowsShowsDateAndDragsIntoThePast() {
		// Two rows from a day and an hour or half hour ago, and three within the last three hours.
		store(24 * 60 + 60, 90);
		store(24 * 60 + 30, 85);
		store(180, 70);
		store(120, 60);
		store(60, 55);

		ShadowLegacyCanvas canvas = draw();
		// The two rows of yesterday lie outside the window and are not read.
		assertEquals(2, canvas.getPathPaintHistoryCount());
		assertEquals(chart.getResources().getColor(R.color.color_graphics),
				canvas.getDrawnPathPaint(1).getColor());
		Calendar hourAgo = Calendar.getInstance();
		hourAgo.add(Calendar.HOUR, -1);
		assertEquals(new SimpleDateFormat("EEEE, d MMMM yyyy", Locale.ENGLISH).format(hourAgo.getTime()),
				((TextView) chart.findViewById(R.id.tvDate)).getText().toString());
		// Start position before any drag, used as the reference for both drags.
		float newest = firstX(canvas, 1);

		// A drag 200 px to the right moves the path 200 px right, within 6 px, showing older data.
		drag(100, 300);
		assertEquals(newest + 200, firstX(draw(), 1), 6);

		// Dragging 300 px left after 200 right would net minus 100, yet the path only returns to
		// its start, so it can't be pulled past the newest data.
		drag(300, 0);
		assertEquals(newest, firstX(draw(), 1), 6);
	}

	@Test
	public void hourLinesStandWhereTheRowsOfThoseHoursAre() {
		// A zone where the minute of the hour is 15 to 44, so the grid's shift within the hour shows.
		TimeZone zone = TimeZone.getDefault();
		// The UTC minute picks the zone. UTC is used when its minute already lies in 15 to 44;
		// otherwise a half-hour offset zone is used, so for example a UTC minute of 50 becomes 20
		// locally.
		int utcMinute = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.MINUTE);
		TimeZone.setDefault(TimeZone.getTimeZone(utcMinute >= 15 && utcMinute < 45 ? "UTC" : "Asia/Kolkata"));
		try {
			// One row at the start of the current hour, its minutesAgo being the current minute,
			// and one row now.
			store(Calendar.getInstance().get(Calendar.MINUTE), 50);
			store(0, 60);

			ShadowLegacyCanvas canvas = draw();
			// One hour is (760 - 94) / 4 = 166 px wide; the graph runs two minutes behind the grid.
			float minute = 166 / 60f;
			// One minute is 166 / 60, about 2.77 px, so stepping back two minutes, about 5.5 px,
			// from the first path's start gives where the hour line should stand.
			float onTheHour = firstX(canvas, 0) - 2 * minute;
			float nearest = Float.MAX_VALUE;
			for (int i = 0; i < canvas.getLinePaintHistoryCount(); i++) {
				ShadowCanvas.LinePaintHistoryEvent line = canvas.getDrawnLine(i);
				// Only vertical white lines count here: equal start and stop x make a line
				// vertical.
				if (line.startX == line.stopX && line.paint.getColor() == Color.WHITE) {
					nearest = Math.min(nearest, Math.abs(line.startX - onTheHour));
				}
			}
			// The nearest such line must lie within one minute's width of that point.
			assertEquals(0, nearest, minute);
		} finally {
			// The default time zone is process-wide, so it is restored even when an assert fails.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void emptyHistoryStillDrawsGridAndDate() {
		// With no rows no path is drawn, yet more than 11 lines and a non-empty date label still
		// appear.
		ShadowLegacyCanvas canvas = draw();

		assertEquals(0, canvas.getPathPaintHistoryCount());
		assertTrue(canvas.getLinePaintHistoryCount() > 11);
		assertTrue(((TextView) chart.findViewById(R.id.tvDate)).getText().length() > 0);
	}
}
