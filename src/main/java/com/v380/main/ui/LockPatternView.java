/*
 * Draws a three-by-three grid of dots and turns a drag across them into an ordered list of dots,
 * each used at most once. A press clears the old pattern and tells the listener a pattern has
 * started. Moves add any dot under the finger, and the lift reports either the finished pattern or
 * that nothing was drawn. The wrong mode paints the drawn dots and their links red instead of blue
 * until the pattern is cleared. Static helpers turn a pattern into the digits 0 to 8 and back, so
 * it can be kept as text.
 */
package com.v380.main.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots; a finger drawn across them makes a pattern, reported to the listener when
 * the finger lifts. A pattern is saved as the dots' numbers, row by row from 0 to 8.
 */
public class LockPatternView extends View {

	/** A dot of the grid. */
	public static final class Cell {
		/**
		 * The nine dots are made once and shared. Each position therefore has one instance, so
		 * contains, which falls back to identity here, finds a dot.
		 */
		private static final Cell[] CELLS = new Cell[9];
		static {
			for (int i = 0; i < 9; i++) {
				CELLS[i] = new Cell(i / 3, i % 3);
			}
		}
		final int row, column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		/**
		 * Row and column must each be 0 to 2, or the array index fails; row 1, column 2 gives
		 * index 5.
		 */
		public static Cell of(int row, int column) {
			return CELLS[row * 3 + column];
		}

		public int getRow() { return row; }
		public int getColumn() { return column; }

		@Override
		public String toString() {
			return "(" + row + "," + column + ")";
		}
	}

	public enum DisplayMode {
		Correct, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private final List<Cell> pattern = new ArrayList<Cell>();
	private OnPatternListener listener;
	private boolean inputEnabled = true;
	private DisplayMode displayMode = DisplayMode.Correct;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternView(Context context) {
		super(context);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void clearPattern() {
		pattern.clear();
		displayMode = DisplayMode.Correct;
		invalidate();
	}

	public void enableInput() {
		inputEnabled = true;
	}

	public void disableInput() {
		inputEnabled = false;
	}

	public void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	public static String patternToString(List<Cell> cells) {
		StringBuilder sb = new StringBuilder();
		for (Cell cell : cells) {
			// Each dot becomes one digit, row times three plus column: the top row from left to
			// right, then down the middle column, gives "01247".
			sb.append(cell.row * 3 + cell.column);
		}
		return sb.toString();
	}

	public static List<Cell> stringToPattern(String string) {
		List<Cell> cells = new ArrayList<Cell>();
		for (int i = 0; string != null && i < string.length(); i++) {
			// Each character is read as a digit, so "048" gives (0,0), (1,1), (2,2); a null string
			// gives an empty list.
			int n = string.charAt(i) - '0';
			cells.add(Cell.of(n / 3, n % 3));
		}
		return cells;
	}

	/** The dot under the point, or null when the point is not near one. */
	private Cell cellAt(float x, float y) {
		float w = getWidth() / 3f, h = getHeight() / 3f;
		int column = (int) (x / w), row = (int) (y / h);
		if (row < 0 || row > 2 || column < 0 || column > 2) {
			return null;
		}
		// A touch counts only within 35 percent of the smaller cell side from a dot's centre, so a
		// swipe between dots adds nothing; with 300 by 300 cells the radius is 105.
		float dx = x - (column + 0.5f) * w, dy = y - (row + 0.5f) * h;
		float radius = Math.min(w, h) * 0.35f;
		return dx * dx + dy * dy <= radius * radius ? Cell.of(row, column) : null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!inputEnabled || !isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			clearPattern();
			if (listener != null) {
				listener.onPatternStart();
			}
			addCellAt(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_MOVE:
			addCellAt(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_UP:
			if (listener != null) {
				// A drag that touched no dot is reported as cleared rather than detected.
				if (pattern.isEmpty()) {
					listener.onPatternCleared();
				} else {
					// Listeners get a copy, so the list they keep is not emptied by the next
					// press.
					listener.onPatternDetected(new ArrayList<Cell>(pattern));
				}
			}
			return true;
		default:
			return true;
		}
	}

	private void addCellAt(float x, float y) {
		Cell cell = cellAt(x, y);
		// Passing over a dot already in the pattern does not add it again.
		if (cell != null && !pattern.contains(cell)) {
			pattern.add(cell);
			if (listener != null) {
				listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
			}
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth() / 3f, h = getHeight() / 3f, r = Math.min(w, h) * 0.15f;
		int lit = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(27, 136, 237);
		paint.setStrokeWidth(r / 2);
		paint.setColor(lit);
		// Lines join each pair of consecutive dots and are drawn first, so the circles cover their
		// ends.
		for (int i = 1; i < pattern.size(); i++) {
			Cell a = pattern.get(i - 1), b = pattern.get(i);
			canvas.drawLine((a.column + 0.5f) * w, (a.row + 0.5f) * h, (b.column + 0.5f) * w, (b.row + 0.5f) * h, paint);
		}
		for (int i = 0; i < 9; i++) {
			Cell cell = Cell.of(i / 3, i % 3);
			paint.setColor(pattern.contains(cell) ? lit : Color.LTGRAY);
			canvas.drawCircle((cell.column + 0.5f) * w, (cell.row + 0.5f) * h, r, paint);
		}
	}
}
