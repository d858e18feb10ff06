/*
 * Server stand-in (stubs/server): JSON for the app's backend replacement. J is a JSON object
 * (insertion-ordered map) with short typed getters; write() prints any J/List/String/Number/
 * Boolean/null tree, parse() reads JSON text (lenient: also the client's "[{...}, {...}]" list text).
 */
package stub.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class J extends LinkedHashMap<String, Object> {

    public static J of(Object... kv) {
        J j = new J();
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    public J with(Object... kv) {
        for (int i = 0; i < kv.length; i += 2) put((String) kv[i], kv[i + 1]);
        return this;
    }

    public J plus(Map<String, ?> m) {
        putAll(m);
        return this;
    }

    /** Copies the named keys from src (absent keys are left out). */
    public J pick(J src, String... keys) {
        for (String k : keys) if (src.containsKey(k)) put(k, src.get(k));
        return this;
    }

    public String s(String k) {
        Object v = get(k);
        return v == null ? "" : v instanceof Double && (Double) v == Math.rint((Double) v) ? "" + ((Double) v).longValue() : v.toString();
    }

    public int i(String k) {
        return (int) l(k);
    }

    public long l(String k) {
        Object v = get(k);
        if (v instanceof Number) return ((Number) v).longValue();
        if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
        try {
            return v == null ? 0 : (long) Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public J add(String k, long d) {
        put(k, l(k) + d);
        return this;
    }

    public J o(String k) {
        Object v = get(k);
        if (v instanceof J) return (J) v;
        J j = new J();
        put(k, j);
        return j;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> list(String k) {
        Object v = get(k);
        if (v instanceof List) return (List<T>) v;
        List<T> l = new ArrayList<>();
        put(k, l);
        return l;
    }

    public List<String> strs(String k) {
        List<String> out = new ArrayList<>();
        for (Object o : list(k)) out.add(o instanceof J ? write(o) : str(o));
        return out;
    }

    static String str(Object o) {
        return o == null ? "" : o instanceof Double && (Double) o == Math.rint((Double) o) ? "" + ((Double) o).longValue() : o.toString();
    }

    @Override
    public String toString() {
        return write(this);
    }

    // ---- writer ----
    public static String write(Object o) {
        StringBuilder b = new StringBuilder();
        write(b, o);
        return b.toString();
    }

    private static void write(StringBuilder b, Object o) {
        if (o == null) {
            b.append("null");
        } else if (o instanceof Map) {
            b.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!first) b.append(',');
                first = false;
                quote(b, e.getKey().toString());
                b.append(':');
                write(b, e.getValue());
            }
            b.append('}');
        } else if (o instanceof Collection) {
            b.append('[');
            boolean first = true;
            for (Object e : (Collection<?>) o) {
                if (!first) b.append(',');
                first = false;
                write(b, e);
            }
            b.append(']');
        } else if (o instanceof Number || o instanceof Boolean) {
            b.append(str(o));
        } else {
            quote(b, o.toString());
        }
    }

    private static void quote(StringBuilder b, String s) {
        b.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                default:
                    if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
            }
        }
        b.append('"');
    }

    // ---- parser ----
    /** Parses JSON text; returns J, List, String, Long, Double, Boolean or null. Throws on bad text. */
    public static Object parse(String text) {
        int[] at = {0};
        Object v = value(text, at);
        skip(text, at);
        if (at[0] != text.length()) throw new IllegalArgumentException("JSON: trailing text at " + at[0]);
        return v;
    }

    /** parse() that gives null instead of throwing. */
    public static Object tryParse(String text) {
        try {
            return text == null || text.isBlank() ? null : parse(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Besides whitespace, a // comment running to the end of the line is skipped here, so text
     * with comments parses, unlike standard JSON.
     */
    private static void skip(String t, int[] at) {
        while (at[0] < t.length()) {
            char c = t.charAt(at[0]);
            if (Character.isWhitespace(c)) at[0]++;
            else if (t.startsWith("//", at[0])) {
                while (at[0] < t.length() && t.charAt(at[0]) != '\n') at[0]++;
            } else break;
        }
    }

    private static Object value(String t, int[] at) {
        skip(t, at);
        if (at[0] >= t.length()) throw new IllegalArgumentException("JSON: unexpected end");
        char c = t.charAt(at[0]);
        if (c == '{') {
            J j = new J();
            at[0]++;
            skip(t, at);
            if (t.charAt(at[0]) == '}') { at[0]++; return j; }
            while (true) {
                skip(t, at);
                // Keys are read with value() and then turned to text, so an unquoted number key
                // such as 12 is accepted as "12", which standard JSON rejects.
                Object k = value(t, at);
                skip(t, at);
                expect(t, at, ':');
                j.put(k.toString(), value(t, at));
                skip(t, at);
                if (t.charAt(at[0]) == ',') { at[0]++; continue; }
                expect(t, at, '}');
                return j;
            }
        }
        if (c == '[') {
            List<Object> l = new ArrayList<>();
            at[0]++;
            skip(t, at);
            if (t.charAt(at[0]) == ']') { at[0]++; return l; }
            while (true) {
                l.add(value(t, at));
                skip(t, at);
                if (t.charAt(at[0]) == ',') { at[0]++; continue; }
                expect(t, at, ']');
                return l;
            }
        }
        if (c == '"') {
            StringBuilder b = new StringBuilder();
            at[0]++;
            while (true) {
                char d = t.charAt(at[0]++);
                if (d == '"') return b.toString();
                if (d != '\\') { b.append(d); continue; }
                char e = t.charAt(at[0]++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 'r': b.append('\r'); break;
                    case 't': b.append('\t'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(t.substring(at[0], at[0] + 4), 16)); at[0] += 4; break;
                    // An unknown escape such as \q keeps just the character after the backslash,
                    // where standard JSON allows only its listed escapes.
                    default: b.append(e);
                }
            }
        }
        int start = at[0];
        while (at[0] < t.length() && ",:]} \t\r\n".indexOf(t.charAt(at[0])) < 0) at[0]++;
        String w = t.substring(start, at[0]);
        switch (w) {
            case "true": return Boolean.TRUE;
            case "false": return Boolean.FALSE;
            case "null": return null;
        }
        try {
            // A word that is all digits goes to Long.parseLong and any other word to
            // Double.parseDouble. So NaN or Infinity parse as numbers, which standard JSON
            // forbids. An integer too large for a long (for example 20 digits) is rejected as a
            // bad word, though the JSON grammar allows any number of digits.
            return w.matches("-?\\d+") ? (Object) Long.parseLong(w) : (Object) Double.parseDouble(w);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("JSON: bad word '" + w + "' at " + start);
        }
    }

    private static void expect(String t, int[] at, char c) {
        if (at[0] >= t.length() || t.charAt(at[0]) != c) throw new IllegalArgumentException("JSON: '" + c + "' expected at " + at[0]);
        at[0]++;
    }
}
