/*
 * Full-screen pager that shows the images passed in the launching intent as ImagePagerItem
 * parcels. A header shows the position, an optional caption and a delete icon for deletable
 * entries. onCreate builds one ImageItem per entry, tagged with its full-size url, and
 * ImagePagerAdapter hands those same views to the ViewPager. Selecting a page applies the cached
 * thumbnail, then asks CacheResource for the full image; the GetResourcesObserver callbacks match
 * the reported url against item tags to load the file and to update or hide the loading
 * percentage. Delete results arrive as EventCenter events, subscribed in onCreate and unsubscribed
 * in onDestroy, and a successful delete removes the current entry from both parallel lists.
 */
package com.sybelio.studycraft.image;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.activity.BaseActivity;
import com.sybelio.download.CacheResource;
import com.sybelio.download.CompletedResource;
import com.sybelio.download.GetResourcesObserver;
import com.sybelio.error.ErrorInfo;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExamImageActivity extends BaseActivity implements GetResourcesObserver, EventCenter.EventSubscriber {

    /**
     * Intent extra keys shared with callers; of these, onCreate reads only the visible rect, page
     * data, begin position and the delete flag, and the delete flag defaults to true when absent.
     */
    public static final String EXTRA_URL = "smblog.extra.url";

    public static final String EXTRA_THUMB_URL = "smblog.extra.thumb_url";

    public static final String EXTRA_BEGIN_POSITION = "smblog.extra.begin_postion";

    public static final String EXTRA_GLOBAL_VISIBLE_RECT = "smblog.extra.globalvisiblerect";
    
    public static final String EXTRA_PAGE_DATA="key_intent_data";
    
    public static final String EXTRA_DEL_NEED_NET="key_del_need_net";

    private static final String JPG_SUFFIX = ".jpg";

    private static final String GIF_SUFFIX = ".gif";

    private TagLogger log = new TagLogger("ImageActivity");

    private final static int AUTO_HIDE_DELAY = 5000;

    /**
     * 动画的持续时间
     */
    private final int animDuration = 500;

    /**
     * Becomes true after the first page's thumbnail is applied, so only that first thumbnail loads
     * with animation and later page changes load without it.
     */
    private Boolean loaded = false;

    private static final int ANIM_DELAY = 300;

    private Rect globalVisibleRect;

    private ViewPager viewPager;
    
    private RelativeLayout rootLayout;

    private ImageButton saveButton;

    TextView loadingView;

    private TextView indexView;

    private ViewGroup operationBar;

    private CommonHeaderView headerView;
    
    /**
     * 正在加载的进度百分比
     */
    private String progressText = "0";

    /**
     * Parallel to pagerItems: index i in both lists refers to the same image, and onEvent removes
     * from both at the same index to keep them aligned.
     */
    List<ImageItem> items = new ArrayList<ImageItem>();

    private ImageItem currentItem;

    /**
     * Index of the page whose header, caption and delete target are shown; package-visible, so
     * other classes in this package can read or set it, and onEvent deletes at this index.
     */
    int currentIndex;

    List<ImagePagerItem> pagerItems = new ArrayList<ImagePagerItem>();
    
    /**
     * 是否需要联网删除
     */
    boolean needNet=true;
    
    /*
     * 当前加载完成的文件
     */
    File completeFile;
    
    private int beginPosition = 0;

    /**
     * Fade-in and fade-out for the operation bar; onCreate gives both animDuration, so each lasts
     * 500 ms.
     */
    private final Animation showAnimation = new AlphaAnimation(0, 1);

    private final Animation hideAnimation = new AlphaAnimation(1, 0);

    private ViewGroup pageIndexContainer;
    
    TextView commentView;
    
    /**
     * Dismissed by onEvent as soon as either delete result arrives, whether the delete succeeded
     * or failed.
     */
    Dialog dialog;

    /**
     * Tapping any image closes the viewer.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }

    };

    /**
     * Posted on rootLayout by scheduleHide so the bar hides itself after AUTO_HIDE_DELAY (5 s).
     */
    private final Runnable hideControlsTask = new Runnable() {

        @Override
        public void run() {
            hideControls();
        }

    };

    /**
     * Serves the prebuilt ImageItem views from items rather than creating new ones, while the page
     * count comes from pagerItems, so both lists must keep the same size.
     */
    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pagerItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Once a delete removes a view from items, indexOf returns -1 and POSITION_NONE makes
            // the pager destroy that page on notifyDataSetChanged; surviving views report their
            // new index, e.g. after deleting index 1 of three, the old third view reports 1.
            int index = items.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            final ImageItem item = items.get(position);

            // ImageItem views are reused, so a view still attached to this container is detached
            // first; adding a view that already has a parent would throw IllegalStateException.
            if (container.equals(item.getParent())) {
                container.removeView(item);
            }

            // Only the current page's children are made invisible before it is added; other pages
            // keep their children's visibility as it is.
            if (position == currentIndex) {
                int count = item.getChildCount();
                for (int i = 0; i < count; i++) {
                    View v = item.getChildAt(i);
                    v.setVisibility(View.INVISIBLE);
                }
            }

            container.addView(item);
            return item;
        }
    }

    PagerAdapter pagerAdapter = new ImagePagerAdapter();

    private final View.OnClickListener saveClickListener = new ExamSaveClickListener(this);

    /**
     * A null file, e.g. a thumbnail that is not in the cache, is ignored and leaves both the item
     * and completeFile unchanged.
     */
    private void applyFile(File file, Boolean animated) {
        if (file != null) {
            completeFile = file;
            if (currentItem != null) {
                currentItem.loadFile(file, animated);
            }
        }
    }

    @Override
    public void onResourcesCompleted(String resourceUrl, CompletedResource resource) {
        log.debug("onResourcesCompleted" + resourceUrl);
        // Concatenating with "" turns a null url into "null", so the equals call below cannot
        // throw.
        String urlInfo = "" + resourceUrl;
        
        // Every item whose tag equals the url gets the file, not only the current one, so a
        // download that finishes after the user paged away still fills its page.
        for(int i=0;i<items.size(); i++){
        	ImageItem item = items.get(i);
        	if(item != null && StringUtils.isEqual(resourceUrl, (String) item.getTag())){
        		item.loadFile(resource.getCompleteFile(), false);
        	}
        }
        
        // Only the current page's completion reveals the save button, records completeFile and
        // stops the loading indicator.
        if (urlInfo.equals(currentItem.getTag())) {
        	saveButton.setVisibility(View.VISIBLE);
        	completeFile =  resource.getCompleteFile();
            logger.debug("Image load completed: " + resourceUrl);

            progressText = "100";
            // Cancelling the delayed task keeps it from showing the indicator again after it is
            // hidden here.
            rootLayout.removeCallbacks(hideLoadingTask);
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResourcesError(String resourceUrl, ErrorInfo errorInfo) {
        // Skipped while finishing, so no toast appears for a viewer that is closing.
        if (!isFinishing()) {
            log.warn("Image load failed: " + resourceUrl);

            ToastUtil.showShortToast("加载失败").show();
            showLoading(false);
        }
    }

    @Override
    public void onProgress(int progress, String url) {
        String urlInfo = "" + url;
        // Progress reported for pages other than the current one is ignored.
        if (urlInfo.equals(currentItem.getTag())) {
            progressText = "" + progress;
            loadingView.setText(progress + "%");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.exam_image_activity);

        needNet=getIntent().getBooleanExtra(EXTRA_DEL_NEED_NET, true);
        globalVisibleRect = (Rect) getIntent().getParcelableExtra(EXTRA_GLOBAL_VISIBLE_RECT);

        loadingView = (TextView) findViewById(R.id.loadingImage);
        saveButton = (ImageButton)findViewById(R.id.imageSaveBtn);
        indexView = (TextView) findViewById(R.id.img_num);
        viewPager = (ViewPager) findViewById(R.id.imageViewPager);
        headerView = (CommonHeaderView) findViewById(R.id.class_upload_head);
        headerView.setHeaderBackgroundColor(R.color.class_upload_images_head_bg_color);
        headerView.findViewById(R.id.common_header_line).setBackgroundColor(getResources().getColor(R.color.class_upload_images_head_bg_color));
        headerView.setRightIcon(R.drawable.upload_delete);
        headerView.setVisibility(View.VISIBLE);
        // The intent list replaces the empty default; the rest of onCreate assumes it is non-null
        // and that beginPosition is a valid index into it.
        pagerItems = getIntent().getParcelableArrayListExtra(EXTRA_PAGE_DATA);
        beginPosition = getIntent().getIntExtra(EXTRA_BEGIN_POSITION, 0);

        rootLayout = (RelativeLayout)findViewById(R.id.imageroot);
        rootLayout.setBackgroundColor(0xFF2D2D2D);

        pageIndexContainer = (ViewGroup) findViewById(R.id.imagePageIndex);
        pageIndexContainer.setVisibility(View.GONE);

        commentView = (TextView) findViewById(R.id.comment);

        showAnimation.setDuration(animDuration);
        hideAnimation.setDuration(animDuration);

        operationBar = (ViewGroup) findViewById(R.id.opbar);

        ((Button) findViewById(R.id.imageCloseBtn)).setOnClickListener(new ExamBackListener(this));

        // Indicator strip: one 2dp-high view per image, width 0 with weight 1 so all share the row
        // equally, e.g. four images take a quarter each.
        int size = pagerItems.size();

        pageIndexContainer.removeAllViews();
        int h = StringUtils.dipToPx(this, 2.0f);
        for (int i = 0; i < size; i++) {
            View v = new View(this);
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(0, h, 1);
            v.setLayoutParams(layout);
            pageIndexContainer.addView(v, layout);
        }
        if (size == 1) {
            pageIndexContainer.setVisibility(View.GONE);
        }


        // Each ImageItem is tagged with its full-size url; the download callbacks find their page
        // by comparing the reported url with this tag.
        for (int i = 0; i < size; i++) {
            ImageItem item = new ImageItem(this);
            item.setSourceRect(globalVisibleRect, 0, 0);
            item.setTag(pagerItems.get(i).url);
            item.setOnClickListener(itemClickListener);
            item.setBackgroundColor(0xFF2D2D2D);
            items.add(item);
        }

        // Both header updates read the lists and currentIndex, so they must run after the items
        // are built.
        updateIndex();
        nextRequestCode();
        
        saveButton.setOnClickListener(saveClickListener);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ExamPageChangeListener(this));
        viewPager.setCurrentItem(beginPosition);
        // Called directly so the starting page's thumbnail and full-size download are requested
        // during creation.
        onPageSelected(beginPosition);
        
        headerView.setOnHeaderClickListener(new ExamHeaderListener(this));
        
        // Subscribed last; onDestroy unsubscribes from the same two codes.
        registerObservers();
    }

    /**
     * Refreshes the header for currentIndex: the title is the 1-based position over the count,
     * e.g. index 2 of 5 gives "3/5"; the right-hand delete icon shows only for a deletable entry;
     * the caption shows only when the title is non-empty, as title, marker, newline, subtitle,
     * with taps handled by ExamDescToggleListener.
     */
    final void nextRequestCode() {
    	int n = currentIndex+1;
    	String text = "" + n + "/" + pagerAdapter.getCount();
    	headerView.setCenterTitle(text);
    	ImagePagerItem pagerItem = pagerItems.get(currentIndex);
    	if(pagerItem.deletable){
    		headerView.setLeftAndRightVisibility(View.VISIBLE, View.VISIBLE);
    	} else {
    		headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
    	}
    	// 显示对应图片的描述
    	if(!StringUtils.isEmpty(pagerItem.title)){
	    	commentView.setVisibility(View.VISIBLE);
	        commentView.setText(pagerItem.title + "∧ \n" + pagerItem.subtitle);
	        commentView.setOnClickListener(new ExamDescToggleListener(this, pagerItem));
    	}else{
    		commentView.setVisibility(View.GONE);
    		commentView.setOnClickListener(null);
    	}
    }

    final void updateIndex() {

        // Same 1-based position text, e.g. index 0 of 3 gives "1/3", counted from items.
        indexView.setText((currentIndex + 1) + "/" + items.size());
    }

    /**
     * Cancels any pending auto-hide before flipping; showing starts a new 5-second timer, and
     * hiding leaves none pending.
     */
    final void toggleControls() {
        rootLayout.removeCallbacks(hideControlsTask);

        if (getControlsVisibility() != View.VISIBLE) {
            showControls();
        } else {
            hideControls();
        }
    }

    private void showControls() {
        if (operationBar != null) {
            operationBar.startAnimation(showAnimation);

            setControlsVisibility(View.VISIBLE);
            scheduleHide(AUTO_HIDE_DELAY);
        }
    }

    private void hideControls() {
        if (operationBar != null) {
            operationBar.startAnimation(hideAnimation);

            setControlsVisibility(View.GONE);
        }
    }

    private void scheduleHide(int millis) {
        rootLayout.removeCallbacks(hideControlsTask);
        // Reposts only while the bar is visible, so no hide task waits on a bar that is already
        // hidden.
        if (operationBar.getVisibility() == View.VISIBLE) {
            rootLayout.postDelayed(hideControlsTask, millis);
        }
    }

    private void setControlsVisibility(int visibility) {
        if (operationBar != null) {
            operationBar.setVisibility(visibility);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending loading and auto-hide tasks and drops the event subscriptions before
        // destruction, so none of them runs against a destroyed activity.
        showLoading(false);
        operationBar.removeCallbacks(hideControlsTask);
        unregisterObservers();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private int getControlsVisibility() {
        // A missing bar counts as hidden, so toggleControls would call showControls, which then
        // does nothing.
        return operationBar != null ? operationBar.getVisibility() : View.GONE;
    }



    /**
     * Resets every indicator to the dim color, highlights the selected one, makes that page's
     * ImageItem current, applies its cached thumbnail, hides save until the full image arrives and
     * requests the full-size url. It does not change currentIndex, and position must be valid both
     * in items and among the indicator views.
     */
    final void onPageSelected(int position) {

        for (int i = 0; i < items.size(); i++) {
            pageIndexContainer.getChildAt(i).setBackgroundColor(0xA6000000);
        }

        int highLighter = position;
        pageIndexContainer.getChildAt(highLighter).setBackgroundColor(0xFF58CED0);
        currentItem = items.get(position);

        progressText = "0";
        File locFile = CacheResource.getInstance().getCacheFile(pagerItems.get(position).thumbUrl);
        if (!loaded) {
            applyFile(locFile, true);
            loaded = true;
        } else {
            applyFile(locFile, false);
        }
		saveButton.setVisibility(View.GONE);
        showLoading(true);
        CacheResource.getInstance().getCacheResource(this, pagerItems.get(position).url);
    }

    /**
     * Despite its name this shows the loading view; showLoading(true) posts it with ANIM_DELAY
     * (300 ms), so an image that completes within that time never flashes the indicator.
     */
    private final Runnable hideLoadingTask = new Runnable() {
        @Override
        public void run() {
            loadingView.setVisibility(View.VISIBLE);
        }
    };

    private void showLoading(boolean show) {
        if (show) {
            rootLayout.postDelayed(hideLoadingTask, ANIM_DELAY);
        } else {
            rootLayout.removeCallbacks(hideLoadingTask);
            loadingView.setVisibility(View.GONE);
        }
    }
    
    private void registerObservers() {
    	EventCenter.subscribe(EventCodes.ANSWER_PHOTO_DELETED, this);
    	EventCenter.subscribe(EventCodes.ANSWER_PHOTO_DELETE_FAILED, this);
    }

    private void unregisterObservers() {
    	EventCenter.unsubscribe(EventCodes.ANSWER_PHOTO_DELETED, this);
    	EventCenter.unsubscribe(EventCodes.ANSWER_PHOTO_DELETE_FAILED, this);
    }

	@Override
	public void onEvent(EventCenter.Event event) {
		// Events that arrive while the activity is finishing are dropped.
		if(isFinishing()){
			return;
		}
		
		if(dialog!=null && dialog.isShowing()){
			dialog.dismiss();
		}
		
		switch(event.code){
			case EventCodes.ANSWER_PHOTO_DELETED:
				// Deleting the only image clears the list and closes the viewer, since no page
				// would remain; otherwise the current entry is removed from both lists at the same
				// index, the adapter refresh drops its view through getItemPosition, and the
				// header is recomputed.
				if(pagerItems.size()==1){
					pagerItems.clear();
					finish();
				}else{
					pagerItems.remove(currentIndex);
					items.remove(currentIndex);
					pagerAdapter.notifyDataSetChanged();
					nextRequestCode();
				}
			break;
			case EventCodes.ANSWER_PHOTO_DELETE_FAILED:
				
			break;
		}
	}
	
    /**
     * Parcelable description of one page: thumbnail and full urls, whether it can be deleted, and
     * its caption texts. Defaults are "" and true, so an item built with the no-argument
     * constructor has no null strings.
     */
    public static class ImagePagerItem implements Parcelable {
        public String note = "";

        public String thumbUrl = "";

        public String url = "";

        public boolean deletable = true;
        
        public String subtitle = "";
        
        public String title = "";
        
        public ImagePagerItem() {	
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them, with the boolean
         * carried as 1 or 0; changing the order in only one of the two methods shifts every later
         * field.
         */
        ImagePagerItem(Parcel in){
            thumbUrl = in.readString();
            url = in.readString();
            deletable = in.readInt() == 1;
            subtitle = in.readString();
            note = in.readString();
            title = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcelable requires this public static CREATOR field, and EXTRA_PAGE_DATA lists are
         * unparceled through it.
         */
        public final static Parcelable.Creator<ImagePagerItem> CREATOR = new ExamImagePagerItemCreator();

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(thumbUrl);
            dest.writeString(url);
            dest.writeInt(deletable ? 1 : 0);
            dest.writeString(subtitle);
            dest.writeString(note);
            dest.writeString(title);
        }

    }
}
