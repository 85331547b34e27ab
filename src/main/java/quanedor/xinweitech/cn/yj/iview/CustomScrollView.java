/*
 * Horizontal scroll view that keeps its touch gestures from being taken by an outer container, and
 * reports scroll offsets to one optional listener. On intercept it asks its grandparent not to
 * intercept; each scroll change is forwarded after the standard handling.
 */
package quanedor.xinweitech.cn.yj.iview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CustomScrollView extends HorizontalScrollView
{
	double srcX;
	private ScrollViewListener scrollViewListener=null;
	
	public CustomScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	private boolean touchScrollLayout(MotionEvent event)
	{
		// 可见区域
		Rect rect = new Rect();
		this.getLocalVisibleRect(rect);
		this.getGlobalVisibleRect(rect);
		// 触摸到的坐标
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (rect.contains(x, y))
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		// Asks the view two levels up to stop intercepting for the current gesture. This needs the
		// view to have a grandparent when it is touched.
		getParent().getParent().requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(event);
	}
	
	@Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {  
        super.onScrollChanged(l, t, oldl, oldt);  
  
        // Called after the superclass update with the new and old horizontal (l, oldl) and
        // vertical (t, oldt) offsets. With no listener set, nothing is reported.
        if (scrollViewListener != null) {  
           scrollViewListener.onScrollChanged(l, t, oldl, oldt);  
        }  
    } 
	
	public void setScrollViewListener(ScrollViewListener scrollViewListener) {  
        this.scrollViewListener = scrollViewListener;  
    }   

	public interface ScrollViewListener {  
        void onScrollChanged(int l, int t, int oldl, int oldt);  
    }  

}
