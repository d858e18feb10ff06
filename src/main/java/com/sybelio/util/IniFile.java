/*
 * Parses an ini file once, in the constructor, into a flat map keyed "section.key", which getValue
 * then looks up. Nothing is read from disk afterwards.
 */
package com.sybelio.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 读取 ini 文件（UTF-8）：[节] 下的 键=值 行，; 或 # 开头的行是注释。
 */
public class IniFile {

    /** "节.键" -> 值 */
    private final Map<String, String> values = new HashMap<String, String>();

    public IniFile(String path) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
        try {
            String section = "";
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("[") && line.endsWith("]")) {
                    // Later keys go under this section until the next header, and keys that come
                    // before any header are stored as ".key".
                    section = line.substring(1, line.length() - 1).trim();
                } else if (line.length() > 0 && !line.startsWith(";") && !line.startsWith("#")) {
                    int eq = line.indexOf('=');
                    // The line is split at the first '=', so "a=b=c" stores key "a" with value
                    // "b=c". A line with no '=' or nothing before it is skipped, and a repeated
                    // key keeps its last value.
                    if (eq > 0) {
                        values.put(section + "." + line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                    }
                }
            }
        } finally {
            reader.close();
        }
    }

    /**
     * @return 值，没有时为 null
     */
    public String getValue(String section, String key) {
        return values.get(section + "." + key);
    }
}
