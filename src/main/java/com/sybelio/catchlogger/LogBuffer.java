/*
 * Holds captured log entries in per-level lists, with the verbose list acting as the full timeline
 * and each other level keeping its own copy; the selected level decides which list getCount and
 * getEntry read.
 */
package com.sybelio.catchlogger;

import com.sybelio.log.model.LogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogBuffer {

    private Map<LogLevel, List<LogEntry>> entriesByLevel;

    private LogLevel level = LogLevel.verbose;

    public LogBuffer() {
        // Every LogLevel gets a list up front, so get never yields null for a non-null level.
        entriesByLevel = new HashMap<LogLevel, List<LogEntry>>();
        for (LogLevel level : LogLevel.values()) {
            entriesByLevel.put(level, new ArrayList<LogEntry>());
        }
    }

    public List<LogEntry> getEntries(LogLevel level) {
        return entriesByLevel.get(level);
    }

    public void addEntry(LogEntry entry) {
        LogLevel level = LogLevel.fromString(entry.getLevel());
        // verbose列表保存全部日志，其余级别各自再保存一份
        entriesByLevel.get(LogLevel.verbose).add(entry);
        if (level != LogLevel.verbose) {
            entriesByLevel.get(level).add(entry);
        }
    }

    public void removeEntry(int index) {
        // Out-of-range indexes are ignored. The matching level list drops its head entry, which is
        // the same entry when removal happens oldest first at index 0.
        if (entriesByLevel.get(LogLevel.verbose).size() > index) {
            String levelStr = entriesByLevel.get(LogLevel.verbose).get(index).getLevel();
            entriesByLevel.get(LogLevel.verbose).remove(index);
            LogLevel level = LogLevel.fromString(levelStr);
            if (level != LogLevel.verbose) {
                entriesByLevel.get(level).remove(0);
            }
        }
    }

    public void setLevel(LogLevel level) {
        this.level = level;
    }

    public int getCount() {
        // A level without a list, such as after setLevel(null), falls back to the verbose list.
        return (entriesByLevel.get(level) != null) ?
                entriesByLevel.get(level).size() : entriesByLevel.get(LogLevel.verbose).size();
    }

    public LogEntry getEntry(int index) {
        return (entriesByLevel.get(level) != null) ?
                entriesByLevel.get(level).get(index) : entriesByLevel.get(LogLevel.verbose).get(index);
    }
}
