package com.dravaza.phonehelper.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class OtherGridView extends GridView {
	public OtherGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 
     * 设置不滚动 
     */  
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold. With AT_MOST, the
        // grid measures all its rows at full height and never needs to scroll.
        int expandSpec = MeasureSpec.makeMeasureSpec(  
                Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);  
        super.onMeasure(widthMeasureSpec, expandSpec);   
    } 
}
