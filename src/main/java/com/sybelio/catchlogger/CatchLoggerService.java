/*
 * Service that floats a log window over other apps and takes log entries as start intents.
 * onCreate builds and attaches the window, and each onStartCommand acts on an OPERATION extra.
 * STATUS_START creates two FileLoggers under the given path and reposts the save message to the
 * handler. STATUS_LOG appends the entry to the list adapter and, while logEnabled is set, also
 * writes it through fileLogger. STATUS_FLUSH cancels the pending save message. The handler and
 * button listeners are built with this service and share its package-private state.
 */
package com.sybelio.catchlogger;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.sybelio.library.R;
import com.sybelio.log.FileLogger;
import com.sybelio.log.model.LogLevel;
import com.sybelio.util.PreferenceUtils;

public class CatchLoggerService extends Service {
	final static LogLevel consoleLevel = LogLevel.verbose;
	private final static LogLevel fileLevel = LogLevel.verbose;
	public final static int ONE_SEC = 1000;
	public final static int MIN_SAVE_ROWS = 10;

	public final static int STATUS_START = 100;
	public final static int STATUS_FLUSH = 101;
	public final static int STATUS_LOG = 102;

	public static final String OPERATION = "operation";
	public static final String LOGGER_PATH = "logger_path";
	public static final String LOGENTRY_LEVEL = "loginfo_level";
	public static final String LOGENTRY_TIME = "loginfo_time";
	public static final String LOGENTRY_TAG = "loginfo_tag";
	public static final String LOGENTRY_MESSAGE = "loginfo_message";

	private static final String CONSOLE_PREFIX = "remotelog_c_";
	private static final String FILE_PREFIX = "remotelog_be_";

	private static final String REMOTE_LOG_SETTING = "setting";
	private static final String REMOTE_LOG_WIN_SIZE = "remote_log_window_status";

	private static final String SAVE_TIP = "SBegin";
	private static final String CLOSE_TIP = "SEnd";

	private static final int HANDLE_SAVE_LOG = 200;

	/**
	 * 保存日志提示
	 */
	private static final String TIP_SAVE_ERROR = "保存日志失败,请检查SD卡";
	private static final String TIP_SAVE_SUCCESS = "保存日志成功";
	private static final String TIP_SAVE_ERROR2 = "保存日志失败,没有日志可保存";
	private static final String TIP_SAVE_START = "保存日志开始...";

	/**
	 * Both loggers stay null until a STATUS_START intent reaches initLoggers, which is why
	 * onDestroy checks fileLogger before flushing.
	 */
	FileLogger consoleLogger = null;
	FileLogger fileLogger = null;
	LogLevel filterLevel = LogLevel.verbose;
	private ListView listView = null;

	private Button logButton = null;

	private Button filterButton = null;
	LinearLayout rootView = null;
	private Button saveCurrentButton = null;
	Button saveBeginEndButton = null;

	WindowManager.LayoutParams layoutParams = null;
	WindowManager windowManager = null;
	private HorizontalScrollView horizontalScroll;
	boolean attached = false;
	LogListAdapter adapter = null;
	/**
	 * Starts false, so STATUS_LOG entries go only to the on-screen list until it is set.
	 */
	boolean logEnabled = false;

	private void initLoggers(Intent intent) {
		final String loggerPath = intent.getStringExtra(LOGGER_PATH);
		consoleLogger = new FileLogger(loggerPath, CONSOLE_PREFIX);
		fileLogger = new FileLogger(loggerPath, FILE_PREFIX);

		consoleLogger.setLevel(consoleLevel);
		fileLogger.setLevel(fileLevel);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initViews();
	}

	@Override
	public void onDestroy() {
		// The window added in initViews has to be detached before the service goes away;
		// windowManager was set when onCreate ran initViews.
		windowManager.removeView(this.rootView);
		if (fileLogger != null)
			fileLogger.flush();
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new StatusHandler(this);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent carries no operation, so nothing is done and START_NOT_STICKY is returned.
		if (intent == null)
			return START_NOT_STICKY;

		// An intent without an OPERATION extra is treated as STATUS_START.
		final int op = intent.getIntExtra(OPERATION, STATUS_START);

		switch (op) {
		case STATUS_FLUSH:
			// This only cancels a queued save message; it does not flush fileLogger.
			handler.removeMessages(HANDLE_SAVE_LOG);
			break;
		case STATUS_LOG:

			 String level = intent.getStringExtra(LOGENTRY_LEVEL);
			 String time = intent.getStringExtra(LOGENTRY_TIME);
			 String tag = intent.getStringExtra(LOGENTRY_TAG);
			 String message = intent.getStringExtra(LOGENTRY_MESSAGE);

			final LogEntry entry = new LogEntry(level, time, tag, message);

			// adapter is already built here, because onCreate runs before any onStartCommand.
			adapter.addLog(entry);
			if (logEnabled) {
				fileLogger.log(LogLevel.fromString(entry.getLevel()), entry.getTag(),
						entry.getMessage(), entry.getExtra());
			}
			break;
		case STATUS_START:
			initLoggers(intent);
			// Removing before sending means repeated STATUS_START intents do not queue extra
			// copies of the save message.
			handler.removeMessages(HANDLE_SAVE_LOG);
			handler.sendEmptyMessage(HANDLE_SAVE_LOG);
			break;
		default:
			break;
		}
		// Asks the system to restart the service with the last intent redelivered if its process
		// is killed.
		return START_REDELIVER_INTENT;
	}

	private void initViews() {
		// 获得LayoutInflater对象
		rootView = (LinearLayout) LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.remote_log_listview, null);

		horizontalScroll = (HorizontalScrollView) rootView
				.findViewById(R.id.log_horizontalscrollview);

		listView = (ListView) rootView.findViewById(R.id.log_listview);
		logButton = (Button) rootView.findViewById(R.id.button_log);
		filterButton = (Button) rootView.findViewById(R.id.button_filter);
		saveCurrentButton = (Button) rootView
				.findViewById(R.id.button_save_current);
		saveBeginEndButton = (Button) rootView
				.findViewById(R.id.button_save_beginend);
		layoutParams = new WindowManager.LayoutParams();
		windowManager = (WindowManager) getApplicationContext()
				.getSystemService(WINDOW_SERVICE);
		// The stored window state defaults to true, so the first run opens the large window.
		applyWindowState(PreferenceUtils.getBoolean(REMOTE_LOG_SETTING,
				REMOTE_LOG_WIN_SIZE, true));
		adapter = new LogListAdapter(this);
		adapter.setLevelFilter(filterLevel);
		listView.setAdapter(adapter);
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The list is three display widths wide inside the horizontal scroll view; for example, a
		// 720-pixel display gives 2160.
		params.width = windowManager.getDefaultDisplay().getWidth() * 3;
		listView.setLayoutParams(params);

		// TYPE_PHONE places the window above applications. NOT_TOUCH_MODAL passes touches outside
		// it to the windows behind, and NOT_FOCUSABLE keeps key input away from it.
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		bindListeners();
		windowManager.addView(this.rootView, layoutParams);
		attached = true;
	}

	private void bindListeners() {
		logButton.setOnTouchListener(new DragListener(this));
		logButton.setOnClickListener(new RemoteLogToggleListener(this));
		filterButton.setOnClickListener(new LevelDialogListener(this));
		saveCurrentButton.setOnClickListener(new ReplayListener(this));
		saveBeginEndButton.setOnClickListener(new RecordToggleListener(this));
	}

	/**
	 * Code 0 toasts that there was no log to save, -1 that saving failed and the SD card should be
	 * checked, and 1 that saving succeeded; any other value shows nothing.
	 */
	void showSaveResult(int result) {
		switch (result) {
		case 0:
			Toast.makeText(getApplicationContext(), TIP_SAVE_ERROR2,
					Toast.LENGTH_SHORT).show();
			break;
		case -1:
			Toast.makeText(getApplicationContext(), TIP_SAVE_ERROR,
					Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(getApplicationContext(), TIP_SAVE_SUCCESS,
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * 根据当前的大小来决定布局的样式,全屏/最小化
	 */
	void applyWindowState(boolean maximize) {
		// Large mode takes the full display width and half its height, so a display 1280 pixels
		// tall gives 640; otherwise the window wraps its content.
		if (maximize) {
			layoutParams.width = windowManager.getDefaultDisplay().getWidth();
			layoutParams.height = windowManager.getDefaultDisplay().getHeight() / 2;
		} else {
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		setControlsVisible(!maximize);
	}

	/**
	 * 刷新Log过滤lev
	 */
	final void refreshFilterLabel() {
		// The null check skips the update before initViews has run. The adapter gets the level
		// first, then the button shows the level's name.
		if (this.filterButton != null) {
			adapter.setLevelFilter(filterLevel);
			this.filterButton.setText(filterLevel.toString()); // 更新文本框显示
		}
	}

	/**
	 * The argument works inversely: true hides the three buttons and the scroll view, and false
	 * shows them. Since applyWindowState passes !maximize, the large window shows them and the
	 * small one keeps only the log button.
	 */
	private void setControlsVisible(boolean visible) {
		filterButton.setVisibility(visible ? View.GONE : View.VISIBLE); // 设置控件的显示
		saveCurrentButton.setVisibility(visible ? View.GONE : View.VISIBLE);
		saveBeginEndButton.setVisibility(visible ? View.GONE : View.VISIBLE);
		horizontalScroll.setVisibility(!visible ? View.VISIBLE : View.GONE);
	}
}
