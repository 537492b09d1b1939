package com.dravaza.phonehelper.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 自定义HorizontalScrollView
 */

public class ColumnHorizontalScrollView extends HorizontalScrollView {

	/**
	 * Arrows are hidden when the content fits within visibleWidth. It is 0 until initViews runs,
	 * and initViews must run before the first scroll because both methods dereference mActivity.
	 */
	private int visibleWidth = 0;
	private Activity mActivity;
	private View mContentView, mLeftView, mRightView;
	private ImageView leftArrow, rightArrow;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}



	/**
	 * 根据当前位置显示或隐藏左右箭头
	 */
	public void updateArrows(){
	    if(!mActivity.isFinishing() && mContentView != null){

            // A spec of 0 means UNSPECIFIED with size 0, so the measured width is the natural
            // width of the content rather than the laid-out width.
            this.measure(0, 0);
            if (visibleWidth >= this.getMeasuredWidth()) {
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);
            } else if (this.getScrollX() == 0) {
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.VISIBLE);
            } else if (this.getScrollX() == this.getMeasuredWidth() - visibleWidth) {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.GONE);
            } else {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
            }
        }
    }

	/**
	 * Call this before the view can scroll. onScrollChanged and updateArrows read every field
	 * stored here.
	 */
	public void initViews(Activity activity, int width,  View contentView, ImageView leftArrow, ImageView rightArrow, View leftView, View rightView) {
		this.mActivity = activity;
		visibleWidth = width;
		mContentView = contentView;

		this.leftArrow = leftArrow;
		this.rightArrow = rightArrow;
		this.mLeftView = leftView;
		this.mRightView = rightView;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// updateArrows runs first. The checks below then set the final arrow visibility from the
		// content width and the scroll offset l.
		updateArrows();

		if(mActivity.isFinishing() || mContentView == null || leftArrow == null || rightArrow == null || mLeftView == null || mRightView ==null)
			return;

		// Content that fits keeps both arrows hidden. Else l == 0 is the left edge. The right-edge
		// test needs exact equality: content 800, visibleWidth 300, left view width 0 and right
		// view left 0 match only at l = 500. Any other offset shows both arrows.
        if (mContentView.getWidth() <= visibleWidth) {
			leftArrow.setVisibility(View.GONE);
			rightArrow.setVisibility(View.GONE);
		} else if (l == 0) {
			leftArrow.setVisibility(View.GONE);
			rightArrow.setVisibility(View.VISIBLE);
		} else if (mContentView.getWidth() - l + mLeftView.getWidth()
				+ mRightView.getLeft() == visibleWidth) {
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.GONE);
		} else {
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.VISIBLE);
		}
	}
}
