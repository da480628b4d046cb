/*
 * Vertical wheel picker built on ScrollView. setItems pads the list with itemOffset blank entries
 * at each end and fills a LinearLayout with one TextView per entry. The middle visible row is the
 * selection; updateItemColors highlights it and WheelDividerDrawable lines frame it. When a touch
 * ends, WheelScrollCheckTask polls until scrolling stops, and a snap task then aligns to a row,
 * sets selectedIndex and calls notifySelected. selectedIndex always indexes the padded list.
 */
package com.milevia.tytb.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.milevia.tytb.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ScrollView 实现的滚轮选择控件
 * 
 */
public class WheelView extends ScrollView {
	public static final String TAG = WheelView.class.getSimpleName();
	private Context context;
	Runnable scrollCheckTask;
	int lastScrollY;
	int itemOffset = 1;
	/**
	 * The default of 1 equals the default itemOffset, so the first real item starts out selected.
	 */
	int selectedIndex = 1;
	int scrollDelay = 50;
	/**
	 * Stays zero until the first item view is measured in createItemView; the view height and all
	 * row arithmetic derive from it.
	 */
	int itemHeight = 0;
	int viewWidth;
	Paint dividerPaint;
	int[] dividerLines;
	List items;
	private LinearLayout itemContainer;
	int visibleItemCount;
	private OnWheelItemSelectedListener listener;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Rounds to the nearest pixel: 15 dp at density 2.0 gives 30.5, which truncates to 30.
	 */
	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		int px = (int) (dp * scale + 0.5f);
		return px;
	}

	/**
	 * 创建 item view
	 * 
	 * @param itemText
	 *            表项文本
	 * @return TextView
	 */
	private TextView createItemView(String itemText) {
		TextView itemView = new TextView(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		itemView.setLayoutParams(params);
		itemView.setSingleLine(true);
		itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		itemView.setText(itemText);
		itemView.setGravity(Gravity.CENTER);
		int padding = dpToPx(context, 15);
		itemView.setPadding(padding, padding, padding, padding);

		// Only the first item is measured; the container and this view are then sized to
		// visibleItemCount rows, so visibleItemCount must already be set. The cast requires this
		// view to sit in a LinearLayout with layout params already assigned.
		if (0 == itemHeight) {
			itemHeight = CommonUtils.measureHeight(itemView);
			itemContainer
					.setLayoutParams(new LayoutParams(
							LayoutParams.MATCH_PARENT, itemHeight
									* visibleItemCount));

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this
					.getLayoutParams();
			this.setLayoutParams(new LinearLayout.LayoutParams(lp.width,
					itemHeight * visibleItemCount));
		}
		return itemView;
	}

	private void init(Context context) {
		this.context = context;
		this.setVerticalScrollBarEnabled(false);
		this.itemContainer = new LinearLayout(context);
		this.itemContainer.setOrientation(LinearLayout.VERTICAL);
		this.addView(this.itemContainer);
		this.scrollCheckTask = new WheelScrollCheckTask(this);
	}

	private void buildItemViews() {
		this.visibleItemCount = this.itemOffset * 2 + 1;
		for (String itemText : (List<String>) this.items) {
			this.itemContainer.addView(this.createItemView(itemText));
		}
		this.updateItemColors(0);
	}

	private int scrollDirection = -1;
	private static final int SCROLL_DIRECTION_UP = 0;
	private static final int SCROLL_DIRECTION_DOWN = 1;

	private void updateItemColors(int scrollY) {
		// Rounds scrollY to the nearer row to find the middle child. With itemHeight 100 and
		// offset 1, scrollY 160 selects child 3 and scrollY 140 selects child 2.
		int index = scrollY / this.itemHeight + this.itemOffset;
		int remainder = scrollY % this.itemHeight;
		int divided = scrollY / this.itemHeight;
		if ((remainder == 0)) { // exactly
			index = divided + this.itemOffset;
		} else {
			if (remainder > this.itemHeight / 2) {
				index = divided + this.itemOffset + (1);
			}
		}

		int childCount = this.itemContainer.getChildCount();
		for (int i = 0; i < childCount; i++) {
			TextView itemView = (TextView) this.itemContainer.getChildAt(i);

			if (itemView == null) {
				return;
			}

			if (index == i) {
				itemView.setTextColor(Color.parseColor("#0288ce"));
			} else {
				itemView.setTextColor(Color.parseColor("#bbbbbb"));
			}
		}
	}

	/**
	 * Computed on the first call and reused afterwards. With itemHeight 100 and offset 1, the
	 * lines sit at 100 and 200, the top and bottom of the middle row.
	 */
	final int[] getDividerLines() {
		if (dividerLines == null) {
			dividerLines = new int[2];
			dividerLines[0] = itemHeight * itemOffset;
			dividerLines[1] = itemHeight * (itemOffset + 1);
		}
		return dividerLines;
	}

	/**
	 * 通知监听器当前选中项
	 */
	final void notifySelected() {
		if (null != listener) {
			listener.onItemSelected(selectedIndex, (String) items
					.get(selectedIndex));
		}
	}

	public void scheduleScrollCheck() {
		lastScrollY = this.getScrollY();
		this.postDelayed(scrollCheckTask, scrollDelay);
	}

	/**
	 * Call this before setItems: the padding, visibleItemCount and divider positions are all
	 * derived from itemOffset.
	 */
	public void setOffset(int offset) {
		this.itemOffset = offset;
	}

	public void setItems(List list) {
		if (null == items) {
			items = new ArrayList();
		}
		items.clear();
		items.addAll(list);
		itemContainer.removeAllViews();

		// 前面和后面补全
		for (int i = 0; i < itemOffset; i++) {
			// Example with offset 1: a, b becomes blank, a, b, blank, so every real item can reach
			// the middle row.
			items.add(0, "");
			items.add("");
		}

		buildItemViews();
	}

	public String getSelectedItem() {
		return (String) items.get(selectedIndex);
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index + itemOffset;

		this.post(new WheelScrollToRunnable(this, index));
	}

	@Override
	public void fling(int velocityY) {
		// Cuts fling speed to a third (3000 px/s becomes 1000), so the wheel travels less before
		// it snaps.
		super.fling(velocityY / 3);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateItemColors(t);

		if (t > oldt) {
			scrollDirection = SCROLL_DIRECTION_DOWN;
		} else {
			scrollDirection = SCROLL_DIRECTION_UP;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		// The override below ignores the argument; this call rebuilds the divider background for
		// the new width.
		setBackgroundDrawable(null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only a lifted finger starts the settle check. Any fling afterwards is still caught,
		// because the task keeps polling until the position holds.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			scheduleScrollCheck();
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 绘制分割线
	 * 
	 */
	@Override
	public void setBackgroundDrawable(Drawable d) {
		// Before the first size change, the display width is used instead; this cast requires the
		// context to be an Activity.
		if (viewWidth == 0) {
			viewWidth = ((Activity) context).getWindowManager()
					.getDefaultDisplay().getWidth();
		}

		if (null == dividerPaint) {
			dividerPaint = new Paint();
			dividerPaint.setColor(Color.parseColor("#83cde6"));
			dividerPaint.setStrokeWidth(dpToPx(context, 1));
		}

		// Whatever drawable is passed, the background becomes the divider drawable.
		Drawable drawable = new WheelDividerDrawable(this);
		super.setBackgroundDrawable(drawable);
	}

}
