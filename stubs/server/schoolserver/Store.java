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
		JSONObject seedJson = (JSONObject) resolve(new JSONObject(new String(Files.readAllBytes(seed.toPath()), "UTF-8")));
		timeKeys = seedJson.getJSONObject("timeKeys");
		JSONArray names = seedJson.getJSONArray("files");
		for (int i = 0; i < names.length(); i++) {
			files.put(names.getString(i), SchoolServer.png(names.getString(i).hashCode()));
		}
		JSONObject seedTables = seedJson.getJSONObject("tables");
		for (Iterator<String> it = seedTables.keys(); it.hasNext();) {
			String name = it.next();
			List<JSONObject> rows = table(name);
			JSONArray seedRows = seedTables.getJSONArray(name);
			for (int i = 0; i < seedRows.length(); i++) {
				rows.add(seedRows.getJSONObject(i));
			}
		}
		weeks();
	}

	private Object resolve(Object value) throws Exception {
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			List<String> keys = new ArrayList<String>();
			for (Iterator<String> it = object.keys(); it.hasNext();) {
				keys.add(it.next());
			}
			for (String k : keys) {
				object.put(k, resolve(object.get(k)));
			}
		} else if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			for (int i = 0; i < array.length(); i++) {
				array.put(i, resolve(array.get(i)));
			}
		} else if (value instanceof String) {
			Matcher m = DATE_TOKEN.matcher((String) value);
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
		return value;
	}

	/** One week row per seven days of each term, numbered from 1, Sunday to Saturday. */
	private void weeks() throws Exception {
		List<JSONObject> weekRows = table("course.weekinfointer.web");
		for (JSONObject term : table("course.term.app")) {
			Calendar c = Calendar.getInstance();
			c.setTime(DAY.parse(term.getString("termStart")));
			for (int n = 1; DAY.format(c.getTime()).compareTo(term.getString("termEnd")) <= 0; n++) {
				String beg = DAY.format(c.getTime());
				c.add(Calendar.DATE, 6);
				weekRows.add(obj("infoId", weekRows.size() + 1, "weekNumber", n, "weekStart", beg, "weekEnd", DAY.format(c.getTime()),
						"weekYear", c.get(Calendar.YEAR), "weekTerm", term.get("termId")));
				c.add(Calendar.DATE, 1);
			}
		}
	}

	List<JSONObject> table(String name) {
		List<JSONObject> rows = tables.get(name);
		if (rows == null) {
			tables.put(name, rows = new ArrayList<JSONObject>());
		}
		return rows;
	}

	/**
	 * Copies of the rows that match every non-empty value the caller sent under a key the rows have,
	 * newer than begTime and older than endTime, newest first, for a table with a time key.
	 */
	List<JSONObject> rows(String name, JSONObject biz) throws Exception {
		List<JSONObject> all = table(name), out = new ArrayList<JSONObject>();
		final String timeKey = timeKeys.optString(name, null);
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
			if (timeKey != null && (!beg.isEmpty() && r.optString(timeKey).compareTo(beg) <= 0 || !end.isEmpty() && r.optString(timeKey).compareTo(end) >= 0)) {
				continue;
			}
			out.add(copy(r));
		}
		if (timeKey != null) {
			Collections.sort(out, (a, b) -> b.optString(timeKey).compareTo(a.optString(timeKey)));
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
		int size = biz.optInt("pageSize"), number = Math.max(1, biz.optInt("pageNum", biz.optInt("pageNo", 1)));
		if (size <= 0) {
			return rows;
		}
		return rows.subList(Math.min(rows.size(), (number - 1) * size), Math.min(rows.size(), number * size));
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
		List<JSONObject> rows = where(name, kv);
		return rows.isEmpty() ? null : rows.get(0);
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
		JSONObject object = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			object.put((String) kv[i], kv[i + 1]);
		}
		return object;
	}

	static JSONObject copy(JSONObject row) throws Exception {
		return new JSONObject(row.toString());
	}

	static String now() {
		return TIME.format(new java.util.Date());
	}
}
