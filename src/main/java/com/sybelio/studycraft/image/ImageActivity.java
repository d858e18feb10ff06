/*
 * Full-screen pager for images given as parallel url and thumbnail url lists in the launching
 * intent, with one bar button that saves or deletes depending on EXTRA_BUTTON_FUNC. onCreate
 * builds one ImageItem per url, tagged with that url, and ImagePagerAdapter hands those views to
 * the ViewPager. showCurrentImage applies the cached thumbnail for currentIndex and requests the
 * full file from CacheResource, whose observer callbacks load it into the current item and update
 * the percentage. Urls that do not start with http count as local files, which hides the page
 * indicators and shows the button at once. finish returns the url list as the activity result.
 */
package com.sybelio.studycraft.image;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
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
import com.sybelio.studycraft.view.ToastUtil;
import com.sybelio.util.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class ImageActivity extends BaseActivity implements GetResourcesObserver {

    public static final String EXTRA_URL = "smblog.extra.url";

    public static final String EXTRA_THUMB_URL = "smblog.extra.thumb_url";

    public static final String EXTRA_BEGIN_POSITION = "smblog.extra.begin_postion";

    public static final String EXTRA_GLOBAL_VISIBLE_RECT = "smblog.extra.globalvisiblerect";

    /**
     * Read as an int: 1 selects delete, and any other value, including the default -1, selects
     * save.
     */
    public static final String EXTRA_BUTTON_FUNC = "smblog.extra.button_func";

    private static final String JPG_SUFFIX = ".jpg";

    private static final String GIF_SUFFIX = ".gif";

    private TagLogger log = new TagLogger("ImageActivity");

    private final static int DEFAULT_DELAY = 300;

    private final static int AUTO_HIDE_DELAY = 5000;

    /**
     * 动画的持续时间
     */
    private final int animDuration = 500;

    /**
     * Set after the first thumbnail is applied, so only that first load is animated.
     */
    private Boolean loaded = false;

    private RelativeLayout rootLayout;

    private Rect globalVisibleRect;

    ViewPager viewPager;

    private ImageView saveButton;

    TextView loadingView;

    private TextView indexView;

    private ViewGroup operationBar;

    /**
     * 正在加载的进度百分比
     */
    private String progressText = "0";

    /**
     * Replaced in onCreate by detectSource, which looks only at the first url.
     */
    ImageSource source = ImageSource.FromUrl;

    private ImageAction action = ImageAction.AsSave;

    /**
     * Read from the intent; thumbUrls is indexed by the same currentIndex, so it must be at least
     * as long as urls.
     */
    ArrayList<String> urls;

    private ArrayList<String> thumbUrls;

    /**
     * Parallel to urls: item i is tagged with urls.get(i).
     */
    ArrayList<ImageItem> items;

    private ImageItem currentItem;

    /**
     * Package-visible page index that showCurrentImage and the indicator highlight read.
     */
    int currentIndex;

    File currentFile;

    private int beginPosition = 0;

    private final Animation showAnimation = new AlphaAnimation(0, 1);

    private final Animation hideAnimation = new AlphaAnimation(1, 0);

    private ViewGroup pageIndexContainer;

    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private final Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    /**
     * The count comes from urls and the views from items; with no getItemPosition override, a
     * data-set change leaves existing pages where they are.
     */
    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            final ImageItem item = items.get(position);

            // Reused views still attached here are detached first, because adding a view that has
            // a parent throws.
            if (container.equals(item.getParent())) {
                container.removeView(item);
            }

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

    /**
     * Posted by showLoading(true) after DEFAULT_DELAY and cancelled by showLoading(false) and by a
     * completed download.
     */
    private final Runnable hideLoadingTask = new ShowViewRunnable(this);

    private final View.OnClickListener saveClickListener = new SaveClickListener(this);

    PathListener pathListener;

    @Override
    public void onResourcesCompleted(String resourceUrl, CompletedResource resource) {
        log.debug("onResourcesCompleted" + resourceUrl);
        String urlInfo = "" + resourceUrl;
        // Only the current item's download is handled: its file is loaded and recorded, and the
        // save button appears only in save mode; a download that finishes after the user paged
        // away is not applied.
        if (urlInfo.equals(currentItem.getTag())) {
            if (action == ImageAction.AsSave) {
                saveButton.setVisibility(View.VISIBLE);
            }

            currentFile = resource.getCompleteFile();
            if (currentItem != null) {
                currentItem.loadFile(resource.getCompleteFile(), false);
            }
            logger.debug("Image load completed: " + resourceUrl);

            progressText = "100";
            rootLayout.removeCallbacks(hideLoadingTask);
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
	public void onResourcesError(String resourceUrl, ErrorInfo errorInfo) {
		// Skipped while finishing, so no toast appears for a viewer that is closing.
		if(!isFinishing()){
			log.warn("Image load failed: " + resourceUrl);
			
			ToastUtil.showShortToast("加载失败").show();
			showLoading(false);
		}
	}

    @Override
    public void onProgress(int progress, String url) {
        String urlInfo = "" + url;
        if (urlInfo.equals(currentItem.getTag())) {
            progressText = "" + progress;
            loadingView.setText(progress + "%");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The display size fixes the content view's size and is passed to every ImageItem as its
        // source dimensions.
        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        int height = this.getWindowManager().getDefaultDisplay().getHeight();
        LayoutInflater factory = LayoutInflater.from(this);
        View imageLayout = factory.inflate(R.layout.image_activity, null);
        setContentView(imageLayout, new ViewGroup.LayoutParams(width, height));
        globalVisibleRect = (Rect) getIntent().getParcelableExtra(EXTRA_GLOBAL_VISIBLE_RECT);

        loadingView = (TextView) findViewById(R.id.loadingImage);
        saveButton = (ImageView) findViewById(R.id.imageSaveBtn);
        indexView = (TextView) findViewById(R.id.img_num);
        viewPager = (ViewPager) findViewById(R.id.imageViewPager);
        urls = getIntent().getStringArrayListExtra(EXTRA_URL);
        thumbUrls = getIntent().getStringArrayListExtra(EXTRA_THUMB_URL);
        // Must run after urls is read, since detectSource inspects its first entry.
        source = detectSource();
        action = ImageAction.fromCode(getIntent().getIntExtra(EXTRA_BUTTON_FUNC, -1));
        beginPosition = getIntent().getIntExtra(EXTRA_BEGIN_POSITION, 0);

        rootLayout = (RelativeLayout) findViewById(R.id.imageroot);
        pageIndexContainer = (ViewGroup) findViewById(R.id.imagePageIndex);

        showAnimation.setDuration(animDuration);
        hideAnimation.setDuration(animDuration);

        operationBar = (ViewGroup) findViewById(R.id.opbar);

        ((ImageView) findViewById(R.id.imageCloseBtn)).setOnClickListener(new ImageBackListener(this));

        int size = urls.size();

        pageIndexContainer.removeAllViews();
        int h = StringUtils.dipToPx(this, 2.0f);
        for (int i = 0; i < size; i++) {
            View v = new View(this);
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(0, h, 1);
            v.setLayoutParams(layout);
            pageIndexContainer.addView(v, layout);
        }

        // Indicators are hidden for a single image or for local files; local files show the button
        // at once because no download will arrive to reveal it.
        if (size == 1 || source == ImageSource.FromLocalStorage) {
            pageIndexContainer.setVisibility(View.GONE);
        }

        if (source == ImageSource.FromLocalStorage) {
            saveButton.setVisibility(View.VISIBLE);
        }

        items = new ArrayList<ImageItem>();
        for (int i = 0; i < size; i++) {
            ImageItem item = new ImageItem(this);
            item.setSourceRect(globalVisibleRect, width, height);
            item.setTag(urls.get(i));
            item.setOnClickListener(itemClickListener);
            items.add(item);
        }


        updateIndex();

        // In delete mode the same button gets the delete icon and ImageDeleteListener instead of
        // the save listener.
        if (action == ImageAction.AsSave) {
            saveButton.setOnClickListener(saveClickListener);
        } else {
            saveButton.setImageResource(R.drawable.upload_delete);
            saveButton.setOnClickListener(new ImageDeleteListener(this));
        }

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ImagePageChangeListener(this));
        viewPager.setCurrentItem(beginPosition);
        // Only url sources start loading here.
        if (source == ImageSource.FromUrl) {
            showCurrentImage();
        }
    }

    public interface PathListener {
        void onPathReady(String path);
    }

    public enum ImageAction {
        AsSave(0),

        AsDelete(1);

        int code = 0;

        ImageAction(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Only code 1 maps to AsDelete; every other code gives AsSave.
         */
        public static ImageAction fromCode(int code) {
            return code == 1 ? ImageAction.AsDelete : ImageAction.AsSave;
        }
    }

    /**
     * The result is stored before every finish, so the back key, the close button and image taps
     * all return the list.
     */
    @Override
    public void finish() {
        nextRequestCode();
        super.finish();
    }

    /**
     * Returns RESULT_OK with urls, as the list stands at that moment, under "key_extra_images".
     */
    private void nextRequestCode() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("key_extra_images", urls);
        setResult(RESULT_OK, intent);
    }

    enum ImageSource {
        FromUrl,

        FromLocalStorage
    }

    private ImageSource detectSource() {
        // A null or empty list counts as FromUrl; otherwise only the first url is checked, by
        // lowercase prefix "http", which also covers https, so "/sdcard/a.jpg" gives
        // FromLocalStorage.
        if (urls == null || urls.size() <= 0 || urls.get(0).toLowerCase().startsWith("http")) {
            return ImageSource.FromUrl;
        } else {
            return ImageSource.FromLocalStorage;
        }
    }

    final void updateIndex() {

        indexView.setText((currentIndex + 1) + "/" + items.size());
    }

    private void applyFile(File file, Boolean animated) {
        if (file != null) {
            currentFile = file;
            if (currentItem != null) {
                currentItem.loadFile(file, animated);
            }
        }
    }

    final void toggleControls() {
        rootLayout.removeCallbacks(hideControlsTask);

        // Cancels any pending auto-hide, then shows the bar with a new 5-second timer or hides it.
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
        // Reposts only while the bar is visible, so no hide task waits on a hidden bar.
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
        // Cancels the pending loading and auto-hide tasks so neither runs after destruction.
        showLoading(false);
        operationBar.removeCallbacks(hideControlsTask);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private int getControlsVisibility() {
        return operationBar != null ? operationBar.getVisibility() : View.GONE;
    }

    /**
     * Loads the page at currentIndex: highlights its indicator, makes its ImageItem current,
     * resets and shows "0%", hides save in save mode, applies the cached thumbnail (animated only
     * the first time) and requests the full file. currentIndex must be valid in urls, thumbUrls,
     * items and the indicator views.
     */
    final void showCurrentImage() {

        for (int i = 0; i < items.size(); i++) {
            pageIndexContainer.getChildAt(i).setBackgroundColor(0xA6000000);
        }

        int highLighter = currentIndex;
        pageIndexContainer.getChildAt(highLighter).setBackgroundColor(0xFF58CED0);

        currentItem = items.get(currentIndex);

        progressText = "0";
        // The loading view is shown at once here, unlike showLoading(true), which only posts the
        // delayed task.
        loadingView.setText(progressText + "%");
        loadingView.setVisibility(View.VISIBLE);

        if (action == ImageAction.AsSave) {
            saveButton.setVisibility(View.GONE);
        }

        File locFile = CacheResource.getInstance().getCacheFile(thumbUrls.get(currentIndex));
        if (!loaded) {
            applyFile(locFile, true);
            loaded = true;
        } else {
            applyFile(locFile, false);
        }
        showLoading(true);
        CacheResource.getInstance().getCacheResource(this, urls.get(currentIndex));
    }

    private void showLoading(boolean show) {
        if (show) {
            rootLayout.postDelayed(hideLoadingTask, DEFAULT_DELAY);
        } else {
            rootLayout.removeCallbacks(hideLoadingTask);
            loadingView.setVisibility(View.GONE);
        }
    }

    public void setPathListener(PathListener listener) {
        pathListener = listener;
    }
}
