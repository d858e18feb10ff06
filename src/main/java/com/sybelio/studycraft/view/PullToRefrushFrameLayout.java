/*
 * Gives screens one view that holds a pull-to-refresh list and an error view, and passes list
 * setup, scrolling and listener calls through to the inner ListView. onFinishInflate looks up the
 * two children by ID, so every other method needs inflation to have finished first. A pull from
 * the top updates the last-refreshed label and then calls the PullRefreshListener. Reaching the
 * last row goes to the load-more footer's listener or to one set by setLoadMoreListener. A block
 * of alias methods forwards to the main methods, and invokeMethod calls methods on any object by
 * reflection.
 */
package com.sybelio.studycraft.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sybelio.studycraft.R;
import com.yr.pulltorefresh.library.PullToRefreshBase;
import com.yr.pulltorefresh.library.PullToRefreshListView;
import com.yr.pulltorefresh.library.internal.PullDirection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

/**
 * Wraps a pull-to-refresh list and an error view taken from its own XML children, and receives the
 * list's pull callback through onRefresh(ListView, PullDirection).
 */
public class PullToRefrushFrameLayout extends FrameLayout implements PullToRefreshListView.OnListRefreshListener {

    PullToRefreshListView listView = null;
    CustomErrorInfoView errorView = null;
    /**
     * Receives onRefreshAction(1, 1) on each pull from the start; while it is null, a pull only
     * updates the label.
     */
    PullRefreshListener refreshCallback = null;
    /**
     * Null until addLoadMoreFooter runs, and setLoadMoreStatus does nothing while it is null.
     */
    CustomFooterLoadMoreView footerView = null;

    /**
     * Cleared by hideRefreshTime and never set back in this class, so once hidden the
     * last-refreshed label stays unchanged for the life of this view.
     */
    private boolean showRefreshTime = true;

    public PullToRefrushFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefrushFrameLayout(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

        // Both lookups need children with these IDs in the inflated XML, and the casts fix their
        // types. Every method below uses these fields without a null check.
        listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        errorView = (CustomErrorInfoView) findViewById(R.id.pull_to_refresh_error_view);

        // Registers this layout so that pulls come back to onRefresh(ListView, PullDirection) below.
        listView.setOnRefreshListener(this);
        // A click anywhere on the error view goes to a HeaderRetryClickListener that holds this
        // layout.
        errorView.setOnClickListener(new HeaderRetryClickListener(this));
    }

    public void setErrorType(CustomErrorInfoView.ViewState state) {

        errorView.setViewState(state);
    }

    public void setErrorInfo(CustomErrorInfoView.ViewState state, String tips) {

        errorView.setViewState(state, tips);
    }

    public void showErrorView(boolean isVisiable, String tips) {

        errorView.showError(isVisiable, tips);
    }

    public boolean isErrorShowing() {

        return errorView.isErrorShown();
    }

    public void completeRefresh() {

        listView.onRefreshComplete();
    }

    public void setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus status) {
        if (footerView != null) {
            footerView.setLoadMoreStatus(status);
        }
    }

    public void setPullDirection(PullDirection direction) {

        listView.setMode(direction);

        // A pull from the start also moves the list back to row 0, which is where such a pull
        // begins.
        if (direction == PullDirection.PULL_FROM_START) {
            ListView lv = listView.getRefreshableView();
            lv.setSelection(0);
        }
    }

    public void scrollToBottom() {
        ListView lv = listView.getRefreshableView();
        // getCount includes header and footer rows. For example, 10 items plus one footer select
        // index 10, which is the footer.
        int listHeight = lv.getCount() - 1;
        // Stacking from the bottom is on only around setSelection and is then turned off, so later
        // layouts stack from the top as usual.
        lv.setStackFromBottom(true);
        lv.setSelection(listHeight);
        lv.setStackFromBottom(false);
    }

    public void scrollToPosition(int position, int top) {
        ListView lv = listView.getRefreshableView();
        lv.setSelectionFromTop(position, top);
    }

    public void setRefreshCallback(PullRefreshListener cb) {

        this.refreshCallback = cb;
    }

    public void setListBackgroundResource(int resid) {

        ListView lv = listView.getRefreshableView();
        lv.setBackgroundResource(resid);
    }

    public void addLoadMoreFooter() {

        // Inflated with no parent, and the layout's root must be a CustomFooterLoadMoreView for
        // the cast to succeed. Each call adds one more footer and points footerView at the newest,
        // so calling init and then enableLoadMore leaves two footers.
        footerView = (CustomFooterLoadMoreView) LayoutInflater.from(getContext()).inflate(R.layout.custom_footer_load_more_layout, null);

        ListView lv = listView.getRefreshableView();
        lv.addFooterView(footerView);
        footerView.setOnClickListener(new FooterRetryClickListener(this));
        // addLoadMoreFooter and setLoadMoreListener both install their last-row handler through
        // this same setter.
        listView.setOnLastItemVisibleListener(new LoadMoreListener(this));

        // The footer starts hidden; callers show it through setLoadMoreStatus.
        footerView.setLoadMoreStatus(CustomFooterLoadMoreView.LoadMoreStatus.enLoadMoreStatusHide);
    }

    public void addFooterView(View v) {
        ListView lv = listView.getRefreshableView();
        lv.addFooterView(v);
    }

    public void addHeaderView(View v) {
        ListView lv = listView.getRefreshableView();
        lv.addHeaderView(v);
    }

    public void addHeaderView(View v, boolean isSelectable) {
        ListView lv = listView.getRefreshableView();
        // Passes null as the header row's data object, and isSelectable decides whether the row
        // can be selected.
        lv.addHeaderView(v, null, isSelectable);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {

        listView.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        listView.setOnItemLongClickListener(listener);
    }

    public void setAdapter(ListAdapter listAdapter) {
        listView.setAdapter(listAdapter);
    }

    public void hideRefreshTime() {

        showRefreshTime = false;
    }

    @Override
    public void onRefresh(ListView listView, PullDirection direction) {

        if (direction == PullDirection.PULL_FROM_START) {
            if (showRefreshTime) {
                // The label is the prefix from resources followed by the current time, formatted
                // for the default locale.
                String label = getResources().getString(R.string.refresh_last_refresh) + new Date().toLocaleString();
                this.listView.setLastUpdatedLabel(label);
            }
            if (refreshCallback != null) {
                // Pulls from the end never reach the callback here, and the two arguments are
                // always the constants 1 and 1.
                this.refreshCallback.onRefreshAction(1, 1);
            }
        }
    }

    public void scrollListTo(Activity activity, int deltaY) {

        this.scrollListOnUiThread(listView.getRefreshableView(), activity, deltaY);

    }

    public void scrollListOnUiThread(final ListView listView, final Activity activity, final int deltaY) {
        // A null list is skipped. Otherwise runOnUiThread runs the runnable at once when called on
        // the UI thread, or queues it when called from another thread.
        if (listView != null) {
            TrackMotionScrollRunnable helper = new TrackMotionScrollRunnable(this, listView, deltaY);
            activity.runOnUiThread(helper);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /** Calls the listener whenever the list's last row comes into view. */
    public void setLoadMoreListener(final OnLoadMoreListener l) {
        // l is called without a null check, so it must be non-null.
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener<ListView>() {
            @Override
            public void onLastItemVisible() {
                l.onLoadMore();
            }
        });
    }

    public void disablePull() {
        // Pulling stays off until setPullDirection or one of its aliases sets a mode again.
        listView.setMode(PullDirection.DISABLED);
    }

    // The other names the screens call the methods above by.
    public void init() { addLoadMoreFooter(); }
    /**
     * Calling this after init adds a second load-more footer, because both call addLoadMoreFooter.
     */
    public void enableLoadMore() { addLoadMoreFooter(); }
    public void onRefreshComplete() { completeRefresh(); }
    public void setOnRefreshActionListener(PullRefreshListener cb) { setRefreshCallback(cb); }
    public void setErrorState(CustomErrorInfoView.ViewState state) { setErrorType(state); }
    /** After a row was added locally: the list shows instead of the empty-state view. */
    public void update() { setErrorType(CustomErrorInfoView.ViewState.SUCCESS); }
    public void setErrorState(CustomErrorInfoView.ViewState state, String tips) { setErrorInfo(state, tips); }
    public void setErrorStateWithMessage(CustomErrorInfoView.ViewState state, String tips) { setErrorInfo(state, tips); }
    public void setMode(PullDirection direction) { setPullDirection(direction); }
    public void setPullMode(PullDirection direction) { setPullDirection(direction); }
    /**
     * Registers l as the list's item-click listener, exactly like setOnItemClickListener.
     */
    public void setOnReloadClickListener(AdapterView.OnItemClickListener l) { setOnItemClickListener(l); }

    /**
     * Looks for methodName with exactly paramaterTypes on owner's class and then its superclasses,
     * stopping before Object. It makes the method accessible and calls it with args. The result is
     * null for a null owner, a method not found, a void method or a call that failed (after
     * printing the stack trace), so callers can't tell these cases apart.
     */
    @SuppressWarnings({ "rawtypes" })
    public Object invokeMethod(Object owner, String methodName, Object[] args, Class[] paramaterTypes) {

        if (owner != null) {

            Method method = null;
            @SuppressWarnings("unchecked")
            Class ownerClass = owner.getClass();

            // 沿继承链向上查找声明的方法
            while (ownerClass != Object.class) {

                try {

                    method = ownerClass.getDeclaredMethod(methodName, paramaterTypes);

                    if (method != null) {
                        break;
                    }

                } catch (NoSuchMethodException e) {

                    // Each miss moves one class up, and so does a SecurityException. For example,
                    // a private method declared on the parent class is found after one
                    // NoSuchMethodException. Reaching Object ends the loop with method still null.
                    ownerClass = ownerClass.getSuperclass();
                } catch (SecurityException e) {

                    ownerClass = ownerClass.getSuperclass();
                }
            }

            if (method != null) {

                // Needed so that private and protected methods can be called.
                method.setAccessible(true);

                try {

                    // An exception thrown inside the called method arrives as
                    // InvocationTargetException, is printed, and ends in a null return.
                    return method.invoke(owner, args);
                } catch (IllegalAccessException e) {

                    e.printStackTrace();
                } catch (IllegalArgumentException e) {

                    e.printStackTrace();
                } catch (InvocationTargetException e) {

                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
