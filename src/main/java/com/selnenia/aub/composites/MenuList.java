/*
 * A ListView that hides part of its list behind a transparent spacer row and slides it into view
 * or back out. setAdapter only stores the adapter and raises a flag. The real attach waits for
 * onSizeChanged, once the height is known, where a spacer of height minus visibleHeight is added
 * as a header for bottom or a footer for top. up and down then scroll by that spacer height after
 * a delay. setVisibleHeight and setDirection must be called before that size change to take
 * effect.
 */
package com.selnenia.aub.composites;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

public class MenuList extends ListView{
	
	public static final int top=0;
	public static final int bottom=1;
	
	/**
	 * Defaults to bottom, so the spacer becomes a header unless setDirection(top) is called first.
	 */
	private int direction=bottom;
	private RelativeLayout extraView;
	private int visibleHeight;
	private int height;
	private ListAdapter adapter;
	private boolean recycle;
	private int extraHeight;

	public MenuList(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
	}

	public MenuList(Context context) {
		this(context, null);
	}
	
	public void setVisibleHeight(int height)
	{
		this.visibleHeight=height;
	}
	
	public RelativeLayout getExtraView()
	{
		return extraView;
	}
	
	public int getVisibleHeight()
	{
		return this.visibleHeight;
	}
	
	public void setDirection(int d)
	{
		this.direction=d;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// The adapter is attached only once the real height is known, so the spacer can fill the hidden part.
		if(this.recycle)
		{
			this.height=h;
			// Example: h=800 and visibleHeight=200 give a 600-pixel spacer; if visibleHeight was
			// never set, it is 0 and the spacer fills the whole view.
			this.extraHeight=height-visibleHeight;
			extraView=new RelativeLayout(this.getContext());
			extraView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			extraView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT,extraHeight));
			if(direction==bottom)
				addHeaderView(extraView,null,false);
			else
				addFooterView(extraView, null, false);
			// Calls the ListView version directly, because the override below only stores the
			// adapter.
			super.setAdapter(this.adapter);
			if(direction==top)
				this.setSelection(adapter.getCount());
			// Clearing the flag stops later size changes from adding a second spacer.
			this.recycle=false;
		}
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		// Defers attaching, since the spacer height needs the measured height first.
		this.recycle=true;
		this.adapter=adapter;
	}
	
	public interface OnMenuOpened
	{
		public void onOpened();
	}
	
	public interface OnMenuClosed
	{
		public void onClosed();
	}
	
	public void up(long delay,final OnMenuOpened l)
	{
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Scrolls over 800 ms; the listener is called right after the scroll starts, not
				// when it ends.
				smoothScrollBy(extraHeight, 800);
				if(l!=null)
					l.onOpened();
			}
		}, delay);
	}
	
	public void up(long delay)
	{
		this.up(delay,null);
	}
	
	public void down(long delay,final OnMenuClosed l)
	{
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				smoothScrollBy(-extraHeight, 800);
				if(l!=null)
					l.onClosed();
			}
		}, delay);
	}
	
	public void down(long delay)
	{
		this.down(delay,null);
	}

}
