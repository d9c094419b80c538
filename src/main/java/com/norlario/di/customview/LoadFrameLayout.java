/*
 * Shows one of up to four child views, content, empty, error or loading, by setting the chosen
 * child VISIBLE and every other child GONE. The constructor reads layout ids for the empty, error
 * and loading views from styled attributes. onFinishInflate then takes the first XML child as the
 * content view and inflates and appends each configured extra view. The setters keep each field
 * and the child list in step, so callers switch states through the show methods.
 */
package com.norlario.di.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import app.resources.AttrIds;

public class LoadFrameLayout extends FrameLayout {
    private View contentView, emptyView, errorView, loadingView;

    @LayoutRes
    private int emptyViewLayoutId, errorViewLayoutId, loadingViewLayoutId;

    public LoadFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.primaryAttrs, defStyleAttr, 0);
        try {
            // Values are read by position in AttrIds.primaryAttrs; -1 marks an unset attribute,
            // and onFinishInflate skips inflating that view.
            emptyViewLayoutId = typedArray.getResourceId(0, -1);
            errorViewLayoutId = typedArray.getResourceId(1, -1);
            loadingViewLayoutId = typedArray.getResourceId(2, -1);
        } finally {
            typedArray.recycle();
        }
    }

    private void showOnlyChild(View childToShow) {
        for (int index = 0; index < getChildCount(); index++) {
            View view = getChildAt(index);
            // Children are matched by reference; if the requested view was never set, the argument
            // is null, no child matches and every child becomes GONE.
            if (view == childToShow) {
                view.setVisibility(VISIBLE);
            } else {
                view.setVisibility(GONE);
            }
        }
    }

    public void showContentView() {
        showOnlyChild(contentView);
    }

    public void showEmptyView() {
        showOnlyChild(emptyView);
    }

    public void showErrorView() {
        showOnlyChild(errorView);
    }

    public void showLoadingView() {
        showOnlyChild(loadingView);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This must run before the extra views are added, because they are appended after the XML
        // children; with no XML child this is null.
        contentView = getChildAt(0);

        if (emptyViewLayoutId != -1)
            setEmptyView(emptyViewLayoutId);

        if (errorViewLayoutId != -1)
            setErrorView(errorViewLayoutId);

        if (loadingViewLayoutId != -1)
            setLoadingView(loadingViewLayoutId);

    }

    public void setContentView(@LayoutRes int layoutId) {
        // Inflating against this parent without attaching gives the view FrameLayout layout
        // params; the View overload then adds it and records the field.
        setContentView(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
    }

    public void setContentView(View view) {
        if (contentView != null)
            removeView(contentView);

        if (contentView != view) {
            contentView = view;
            addView(view);
        }
    }


    public void setEmptyView(@LayoutRes int layoutId) {
        setEmptyView(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
    }

    public void setEmptyView(View view) {
        if (emptyView != view) {
            if (emptyView != null)
                removeView(emptyView);

            emptyView = view;
            addView(view);
        }
    }

    public void setErrorView(@LayoutRes int layoutId) {
        setErrorView(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
    }

    public void setErrorView(View view) {
        if (errorView != null)
            removeView(errorView);

        if (errorView != view) {
            errorView = view;
            addView(errorView);
            // The view is added hidden so a new error view does not cover the content until
            // showErrorView is called.
            errorView.setVisibility(View.GONE);
        }
    }

    public void setLoadingView(@LayoutRes int layoutId) {
        setLoadingView(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
    }

    public void setLoadingView(View view) {
        if (loadingView != null)
            removeView(loadingView);

        if (loadingView != view) {
            loadingView = view;
            addView(loadingView);
            loadingView.setVisibility(View.GONE);
        }
    }


}
