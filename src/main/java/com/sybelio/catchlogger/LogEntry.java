/*
 * Mutable record of one log line: level, tag, message and extra text, all kept as strings.
 */
package com.sybelio.catchlogger;

public class LogEntry {

    /**
     * Fields start empty and setters ignore null, so getters never return null; passing null to
     * update or the constructor keeps a field's current value.
     */
    private String level = "";

    private String tag = "";

    private String message = "";

    private String extra = "";

    public LogEntry(String level, String tag, String message, String extra) {
        update(level, tag, message, extra);
    }

    public void setLevel(String level) {
        if (level != null) {
            this.level = level;
        }
    }

    public void setTag(String tag) {
        if (tag != null) {
            this.tag = tag;
        }
    }

    public void setMessage(String message) {
        if (message != null) {
            this.message = message;
        }
    }

    public void setExtra(String extra) {
        if (extra != null) {
            this.extra = extra;
        }
    }

    /**
     * Used by the constructor as well, so construction follows the same null-skipping rule.
     */
    public void update(String level, String tag, String message, String extra) {
        setLevel(level);
        setTag(tag);
        setMessage(message);
        setExtra(extra);
    }

    public String getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }
}
