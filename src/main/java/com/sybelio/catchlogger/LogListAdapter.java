/*
 * List adapter behind the floating log window. Entries go into a LogBuffer, which also holds the
 * level filter, and each row shows one entry in four text views tinted by its level. addLog trims
 * the buffer once it is over MAX_ITEMS and refreshes the list, and counts and rows are read back
 * through the buffer.
 */
package com.sybelio.catchlogger;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.library.R;
import com.sybelio.log.model.LogLevel;

/**
 * Log显示的Adapter
 */
public class LogListAdapter extends BaseAdapter {
	/**
	 * Owns the entries and the level filter; the adapter keeps no entries of its own.
	 */
	private LogBuffer logBuffer = new LogBuffer();
	private LayoutInflater inflater = null;
	private Context context = null;
	/**
	 * LOG条数
	 */
	private final static int MAX_ITEMS = 200;
	/** 字体默认色 */
	private final static String DEFAULT_COLOR = "#333333";
	/** 字体Debug色 */
	private final static String DEBUG_COLOR = "#0000FF";
	/** 字体Info色 */
	private final static String INFO_COLOR = "#008000";
	/** 字体Warn色 */
	private final static String WARN_COLOR = "#FF6600";
	/** 字体Error色 */
	private final static String ERROR_COLOR = "#FF0000";
	/** 字体特殊色 */
	private final static String SPECIAL_COLOR = "#CC0000";

	public LogListAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	/**
	 * 添加log
	 */
	public synchronized void addLog(LogEntry entry) {
		if (entry != null) {
			// When the buffer reports more than MAX_ITEMS (200) entries, entry 0 is removed before
			// the new entry is added.
			if (logBuffer.getCount() > MAX_ITEMS) {
				logBuffer.removeEntry(0);
			}
			logBuffer.addEntry(entry);
			// notifyDataSetChanged belongs on the main thread; CatchLoggerService calls addLog
			// from onStartCommand, which runs there.
			notifyDataSetChanged(); // 刷新界面
		}
	}

	/**
	 * 设置过滤级别
	 */
	public void setLevelFilter(LogLevel level) {
		logBuffer.setLevel(level);
		// The refresh rebuilds the rows under the new level.
		notifyDataSetChanged();
	}

	public LogBuffer getLogBuffer() {
		return logBuffer;
	}

	@Override
	public int getCount() {
		return logBuffer.getCount();
	}

	@Override
	public Object getItem(int position) {
		return logBuffer.getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so they shift when entry 0 is dropped.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获取到要显示的文本
		LogEntry entry = logBuffer.getEntry(position);
		// A recycled row keeps its ViewHolder in the view's tag, so findViewById runs only when a
		// row is first inflated.
		ViewHolder viewHolder = null;
		// 设置显示的块
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.log_item, null);
			viewHolder.levelView = ((TextView) convertView
					.findViewById(R.id.log_level));
			viewHolder.timeView = ((TextView) convertView
					.findViewById(R.id.log_time));
			viewHolder.tagView = ((TextView) convertView
					.findViewById(R.id.log_tag));
			viewHolder.messageView = ((TextView) convertView
					.findViewById(R.id.log_message));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.levelView.setText(entry.getLevel()); 
		viewHolder.timeView.setText(entry.getTag());
		viewHolder.tagView.setText(entry.getMessage());
		viewHolder.messageView.setText(entry.getExtra());
		// The color comes from matching the level string against each LogLevel name; verbose, or
		// any level that matches none of them, keeps DEFAULT_COLOR. Example: a level equal to
		// LogLevel.warn.getName() tints all four views #FF6600.
		String colorStr = DEFAULT_COLOR;// 默认字体颜色
		if (entry.getLevel().equals(LogLevel.debug.getName())) {
			colorStr = DEBUG_COLOR;
		} else if (entry.getLevel().equals(LogLevel.info.getName())) {
			colorStr = INFO_COLOR;
		} else if (entry.getLevel().equals(LogLevel.warn.getName())) {
			colorStr = WARN_COLOR;
		} else if (entry.getLevel().equals(LogLevel.error.getName())) {
			colorStr = ERROR_COLOR;
		} else if (entry.getLevel().equals(LogLevel.special.getName())) {
			colorStr = SPECIAL_COLOR;
		}

		viewHolder.levelView.setTextColor(Color.parseColor(colorStr));
		viewHolder.timeView.setTextColor(Color.parseColor(colorStr));
		viewHolder.tagView.setTextColor(Color.parseColor(colorStr));
		viewHolder.messageView.setTextColor(Color.parseColor(colorStr));

		return convertView;
	}

	/**
	 * Caches the four text views of one row.
	 */
	private final class ViewHolder {
		public TextView levelView = null;
		public TextView timeView = null;
		public TextView tagView = null;
		public TextView messageView = null;
	}
}
