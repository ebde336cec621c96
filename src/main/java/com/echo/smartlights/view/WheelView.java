/*
 * Draws the adapter's items around a current item and turns vertical touch into movement. Drags
 * and flings add pixels to scrollOffset through doScroll, which turns each whole item height into
 * a change of currentItem through setCurrentItem, so listeners hear every step. A fling runs on
 * scroller, polled by scrollHandler about every 16 ms until it ends, and settle then snaps to the
 * nearest item. onDraw places the text from currentItem and scrollOffset together, so
 * setCurrentItem clears the offset and doScroll puts any leftover back afterwards.
 */
package com.echo.smartlights.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.echo.smartlights.adapter.ArrayWheelAdapter;
import com.echo.smartlights.ble.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of the adapter's items with the current item in the middle. Dragging and
 * flinging scroll it, and it settles on an item when the touch ends. Each change of the current
 * item, by code or by touch, is told to the changing listeners.
 */
public class WheelView extends View {
	/** Item heights in dp: normal and compact (setSmall). */
	private static final int ITEM_HEIGHT_DP = 40;
	private static final int SMALL_ITEM_HEIGHT_DP = 28;
	private static final int MSG_SCROLL = 1;

	private ArrayWheelAdapter<?> viewAdapter;
	private int visibleItems = 5;
	private boolean cyclic = false;
	private int currentItem = 0;
	/** Pixels the items are moved from their resting place, positive downwards. */
	private int scrollOffset = 0;
	private boolean scrollEnabled = true;
	private boolean small = false;
	private int lastTouchY;
	private int lastScrollerY;
	private VelocityTracker velocityTracker;
	private Scroller scroller;
	private Paint textPaint;
	private Paint markPaint;
	/**
	 * Called in the order they were added, once per change of item, including each step of a drag.
	 */
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private Handler scrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// computeScrollOffset returns false once the fling is over or was force-finished; the
			// wheel then settles and no further message is posted.
			if (!scroller.computeScrollOffset()) {
				setScrolling(false);
				return;
			}
			int y = scroller.getCurrY();
			// The scroller reports a position measured from the fling's start, so only the
			// difference since the last poll is passed on; lastScrollerY is zeroed before each
			// fling to match its start at 0.
			doScroll(y - lastScrollerY);
			lastScrollerY = y;
			sendEmptyMessageDelayed(MSG_SCROLL, 16);
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		markPaint = new Paint();
		markPaint.setColor(Color.rgb(0, 129, 14));
		markPaint.setStyle(Paint.Style.STROKE);
		markPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		viewAdapter = adapter;
		// The current item is kept if the new adapter still has it, else it goes back to 0 without
		// telling the listeners.
		if (currentItem >= getItemCount()) {
			currentItem = 0;
		}
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** Whether touch may scroll the wheel. */
	public void setScroll(boolean enabled) {
		scrollEnabled = enabled;
	}

	/**
	 * setScrolling(false) ends the wheel's scrolling: a fling stops and the wheel settles on its
	 * current item.
	 */
	public void setScrolling(boolean scrolling) {
		if (!scrolling) {
			scrollHandler.removeMessages(MSG_SCROLL);
			scroller.forceFinished(true);
			settle();
		}
	}

	/** The compact wheel: lower items and smaller text. */
	public void setSmall(boolean small) {
		this.small = small;
		requestLayout();
		invalidate();
	}

	public int getItemCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * A cyclic wheel wraps an index past either end; a wheel that is not cyclic ignores it.
	 * animated makes no difference: the wheel is set at once.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Wraps in either direction: with 10 items, -1 gives 9 and 12 gives 2.
			index = ((index % count) + count) % count;
		}
		// Listeners hear only of a real change, with old and new index; setting the same item
		// leaves any scrollOffset as it is.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			scrollOffset = 0;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemHeight() {
		return (int) ((small ? SMALL_ITEM_HEIGHT_DP : ITEM_HEIGHT_DP) * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for visibleItems rows, at least one: 5 rows of 40 dp want 200 dp, which resolveSize
		// cuts down if the parent allows less.
		int height = getItemHeight() * Math.max(visibleItems, 1);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemCount();
		int itemHeight = getItemHeight();
		int centerY = getHeight() / 2;
		canvas.drawColor(Color.WHITE);
		textPaint.setTextSize(itemHeight * 0.5f);
		// One row beyond the visible ones is drawn on each side, so a row sliding in during a
		// scroll is already there: 5 visible gives i from -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic && count > 0) {
				index = ((index % count) + count) % count;
			}
			// On a wheel that is not cyclic, indexes past either end are skipped and leave blank
			// rows at its ends.
			if (viewAdapter == null || index < 0 || index >= count) {
				continue;
			}
			textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			textPaint.setFakeBoldText(i == 0);
			// Moving the baseline by half of ascent plus descent centres the glyphs on the row's
			// middle line.
			float y = centerY + i * itemHeight + scrollOffset - (textPaint.ascent() + textPaint.descent()) / 2;
			canvas.drawText(viewAdapter.getItemText(index).toString(), getWidth() / 2f, y, textPaint);
		}
		canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2, markPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes the event even when the wheel can't scroll.
		if (!isEnabled() || !scrollEnabled || getItemCount() == 0) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Keeps the parent from intercepting the rest of the gesture, so a vertical drag
				// isn't taken over.
				getParent().requestDisallowInterceptTouchEvent(true);
				scrollHandler.removeMessages(MSG_SCROLL);
				scroller.forceFinished(true);
				lastTouchY = (int) event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				int y = (int) event.getY();
				doScroll(y - lastTouchY);
				lastTouchY = y;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Velocity is in pixels per second; a fling needs more than four item heights per
				// second, 160 px/s for 40 px items, otherwise the wheel settles at once.
				velocityTracker.computeCurrentVelocity(1000);
				int velocity = (int) velocityTracker.getYVelocity();
				velocityTracker.recycle();
				velocityTracker = null;
				if (Math.abs(velocity) > getItemHeight() * 4) {
					lastScrollerY = 0;
					// The bounds leave the fling room in both directions; doScroll does the
					// clamping for a wheel that is not cyclic.
					scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
					scrollHandler.sendEmptyMessage(MSG_SCROLL);
				} else {
					setScrolling(false);
				}
				break;
		}
		return true;
	}

	/**
	 * Moves the items by delta pixels; each whole item height passed moves the current item, one
	 * up for a drag downwards. A wheel that is not cyclic stops at its ends.
	 */
	private void doScroll(int delta) {
		int itemHeight = getItemHeight();
		scrollOffset += delta;
		// Integer division truncates toward zero, so only whole item heights move the item, in
		// either direction.
		int steps = scrollOffset / itemHeight;
		if (steps != 0) {
			int count = getItemCount();
			int target = currentItem - steps;
			if (!cyclic) {
				target = Math.max(0, Math.min(count - 1, target));
			}
			int moved = currentItem - target;
			// At 40 px items, offset 30 plus delta 55 is 85: two steps toward earlier items with 5
			// px left over. When clamping at an end shortened the move, the leftover is dropped so
			// the wheel rests at its end.
			int leftover = moved == steps ? scrollOffset - steps * itemHeight : 0;
			// setCurrentItem clears scrollOffset, so the leftover is put back after it.
			setCurrentItem(target);
			scrollOffset = leftover;
		}
		invalidate();
	}

	/** Snaps to the nearest item once the touch or fling is over. */
	private void settle() {
		int itemHeight = getItemHeight();
		if (Math.abs(scrollOffset) > itemHeight / 2) {
			// Past half an item the rest of the way to the next item is scrolled: 25 px of 40 adds
			// 15, reaching 40 and one step; -25 adds -15. At exactly half or less the wheel
			// springs back.
			doScroll(scrollOffset > 0 ? itemHeight - scrollOffset : -itemHeight - scrollOffset);
		}
		// After a whole step doScroll has already left 0; otherwise this drops the small offset.
		scrollOffset = 0;
		invalidate();
	}
}
