// Stand-in of the school's server: its tables of JSON rows in memory, seeded from stubs/server/seed.json.
package schoolserver;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

final class Store {
	static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");
	static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/** Keys that steer a query rather than match a row. */
	static final List<String> CONTROL = Arrays.asList("optCode", "pageNum", "pageNo", "pageSize", "begTime", "endTime");
	/** Keys whose value "0" means "all". */
	static final List<String> ALL0 = Arrays.asList("classId", "questionTypeCode", "infoType");
	static final Pattern DATE_TOKEN = Pattern.compile("@([sm]?)(-?\\d+)(.*)");

	final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	JSONObject timeKeys;
	private int seq;

	/**
	 * Dates in the seed are written relative to today: "@n" is today plus n days, "@sn" this week's
	 * Sunday plus n days (either may be followed by a time), "@mn" now plus n minutes.
	 */
	Store(File seed) throws Exception {
		JSONObject s = (JSONObject) resolve(new JSONObject(new String(Files.readAllBytes(seed.toPath()), "UTF-8")));
		timeKeys = s.getJSONObject("timeKeys");
		JSONArray names = s.getJSONArray("files");
		for (int i = 0; i < names.length(); i++) {
			files.put(names.getString(i), SchoolServer.png(names.getString(i).hashCode()));
		}
		JSONObject t = s.getJSONObject("tables");
		for (Iterator<String> it = t.keys(); it.hasNext();) {
			String name = it.next();
			List<JSONObject> rows = table(name);
			JSONArray a = t.getJSONArray(name);
			for (int i = 0; i < a.length(); i++) {
				rows.add(a.getJSONObject(i));
			}
		}
		weeks();
	}

	private Object resolve(Object v) throws Exception {
		if (v instanceof JSONObject) {
			JSONObject o = (JSONObject) v;
			List<String> keys = new ArrayList<String>();
			for (Iterator<String> it = o.keys(); it.hasNext();) {
				keys.add(it.next());
			}
			for (String k : keys) {
				o.put(k, resolve(o.get(k)));
			}
		} else if (v instanceof JSONArray) {
			JSONArray a = (JSONArray) v;
			for (int i = 0; i < a.length(); i++) {
				a.put(i, resolve(a.get(i)));
			}
		} else if (v instanceof String) {
			Matcher m = DATE_TOKEN.matcher((String) v);
			if (m.matches()) {
				Calendar c = Calendar.getInstance();
				int n = Integer.parseInt(m.group(2));
				if ("m".equals(m.group(1))) {
					c.add(Calendar.MINUTE, n);
					return TIME.format(c.getTime());
				}
				if ("s".equals(m.group(1))) {
					c.add(Calendar.DATE, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
				}
				c.add(Calendar.DATE, n);
				return DAY.format(c.getTime()) + m.group(3);
			}
		}
		return v;
	}

	/** One week row per seven days of each term, numbered from 1, Sunday to Saturday. */
	private void weeks() throws Exception {
		List<JSONObject> w = table("course.weekinfointer.web");
		for (JSONObject t : table("course.term.app")) {
			Calendar c = Calendar.getInstance();
			c.setTime(DAY.parse(t.getString("termStart")));
			for (int n = 1; DAY.format(c.getTime()).compareTo(t.getString("termEnd")) <= 0; n++) {
				String beg = DAY.format(c.getTime());
				c.add(Calendar.DATE, 6);
				w.add(obj("infoId", w.size() + 1, "weekNumber", n, "weekStart", beg, "weekEnd", DAY.format(c.getTime()),
						"weekYear", c.get(Calendar.YEAR), "weekTerm", t.get("termId")));
				c.add(Calendar.DATE, 1);
			}
		}
	}

	List<JSONObject> table(String name) {
		List<JSONObject> t = tables.get(name);
		if (t == null) {
			tables.put(name, t = new ArrayList<JSONObject>());
		}
		return t;
	}

	/**
	 * Copies of the rows that match every non-empty value the caller sent under a key the rows have,
	 * newer than begTime and older than endTime, newest first, for a table with a time key.
	 */
	List<JSONObject> rows(String name, JSONObject biz) throws Exception {
		List<JSONObject> all = table(name), out = new ArrayList<JSONObject>();
		final String tk = timeKeys.optString(name, null);
		String beg = biz.optString("begTime"), end = biz.optString("endTime");
		next: for (JSONObject r : all) {
			for (Iterator<String> it = biz.keys(); it.hasNext();) {
				String k = it.next(), v = biz.optString(k);
				if (CONTROL.contains(k) || v.isEmpty() || "0".equals(v) && ALL0.contains(k) || !anyHas(all, k)) {
					continue;
				}
				if (!v.equals(r.optString(k))) {
					continue next;
				}
			}
			if (tk != null && (!beg.isEmpty() && r.optString(tk).compareTo(beg) <= 0 || !end.isEmpty() && r.optString(tk).compareTo(end) >= 0)) {
				continue;
			}
			out.add(copy(r));
		}
		if (tk != null) {
			Collections.sort(out, (a, b) -> b.optString(tk).compareTo(a.optString(tk)));
		}
		return out;
	}

	private static boolean anyHas(List<JSONObject> rows, String key) {
		for (JSONObject r : rows) {
			if (r.has(key)) {
				return true;
			}
		}
		return false;
	}

	/** The page pageNum (or pageNo) of pageSize rows, or all rows when no pageSize is sent. */
	static List<JSONObject> page(List<JSONObject> rows, JSONObject biz) {
		int size = biz.optInt("pageSize"), p = Math.max(1, biz.optInt("pageNum", biz.optInt("pageNo", 1)));
		if (size <= 0) {
			return rows;
		}
		return rows.subList(Math.min(rows.size(), (p - 1) * size), Math.min(rows.size(), p * size));
	}

	/** The stored rows (not copies) whose keys equal the given values, in pairs key, value. */
	List<JSONObject> where(String name, Object... kv) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		next: for (JSONObject r : table(name)) {
			for (int i = 0; i < kv.length; i += 2) {
				if (!String.valueOf(kv[i + 1]).equals(r.optString((String) kv[i]))) {
					continue next;
				}
			}
			out.add(r);
		}
		return out;
	}

	JSONObject first(String name, Object... kv) {
		List<JSONObject> l = where(name, kv);
		return l.isEmpty() ? null : l.get(0);
	}

	/** Adds the row under the next free id. */
	JSONObject add(String name, String idKey, JSONObject row) throws Exception {
		int id = 0;
		for (JSONObject r : table(name)) {
			id = Math.max(id, r.optInt(idKey));
		}
		table(name).add(row.put(idKey, id + 1));
		return row;
	}

	String saveFile(String original, byte[] data) {
		int dot = original.lastIndexOf('.');
		String name = System.currentTimeMillis() + "_" + (++seq) + (dot < 0 ? "" : original.substring(dot));
		files.put(name, data);
		return name;
	}

	static JSONObject obj(Object... kv) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	static JSONObject copy(JSONObject o) throws Exception {
		return new JSONObject(o.toString());
	}

	static String now() {
		return TIME.format(new java.util.Date());
	}
}
