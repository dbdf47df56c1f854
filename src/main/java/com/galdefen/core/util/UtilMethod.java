/*
 * Gathers static helpers the screens share: one progress dialog held in a static field, bean
 * copies and JSON conversion, com and zan counts, week labels, class-name arrays and shrinking
 * pictures to JPEG files. The methods keep no other state and do not call one another, except
 * initWeekList using weekToWeekStr.
 */
package com.galdefen.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galdefen.business.school.course.domian.CourseBean;
import com.galdefen.business.sys.domian.ClassBean;
import com.galdefen.business.sys.domian.LifeCommentBean;
import com.galdefen.business.sys.domian.LifeContactBean;
import com.galdefen.core.Common;
import com.galdefen.core.widget.dialog.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UtilMethod {

	/**
	 * The one dialog at a time: showProgressDialog builds a new one only when none is showing, and
	 * dismissProgressDialog always clears this field.
	 */
	private static LoadingDialog progressDialog;

	public static void showProgressDialog(Context context) {
		if (progressDialog != null && progressDialog.isShowing()) {
			return;
		}
		progressDialog = new LoadingDialog(context);
		progressDialog.show();
	}

	public static void dismissProgressDialog(Context context) {
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Cleared even when the dialog was not showing, so the next showProgressDialog builds a
		// fresh dialog for its own context.
		progressDialog = null;
	}

	/**
	 * Copies only these nine fields into a new CourseBean, so setters called on the copy leave the
	 * given bean unchanged.
	 */
	public static CourseBean returnCourseBean(CourseBean bean) {
		CourseBean copy = new CourseBean();
		copy.setCtId(bean.getCtId());
		copy.setClassId(bean.getClassId());
		copy.setWeekStart(bean.getWeekStart());
		copy.setWeekEnd(bean.getWeekEnd());
		copy.setTerm(bean.getTerm());
		copy.setCreator(bean.getCreator());
		copy.setDetailId(bean.getDetailId());
		copy.setWeekLesson(bean.getWeekLesson());
		copy.setClassName(bean.getClassName());
		return copy;
	}

	/**
	 * Splits on commas, so "a,b" gives [a, b] and null or "" gives an empty list; String.split
	 * drops trailing empty pieces, so "a,b," also gives two items.
	 */
	public static ArrayList<String> strToArrayList(String str) {
		ArrayList<String> list = new ArrayList<String>();
		if (str != null && str.length() > 0) {
			list.addAll(Arrays.asList(str.split(",")));
		}
		return list;
	}

	/**
	 * Returns [com, zan] as strings, counting comType 1 as com and 2 as zan and ignoring other
	 * types; a null list gives ["0", "0"]. The list from Arrays.asList is fixed-size.
	 */
	public static List<String> getComAndZanCount(List<LifeCommentBean> listBean) {
		int com = 0;
		int zan = 0;
		if (listBean != null) {
			for (LifeCommentBean bean : listBean) {
				if (bean.getComType() == 1) {
					com++;
				} else if (bean.getComType() == 2) {
					zan++;
				}
			}
		}
		return Arrays.asList(String.valueOf(com), String.valueOf(zan));
	}

	/**
	 * Takes the counts from the first entry whose infoId matches and stops there; with no match, a
	 * null array or non-object entries, both stay 0, and optInt gives 0 for a missing key.
	 */
	public static List<String> getComAndZanCount(JSONArray counts, int infoId) {
		int com = 0;
		int zan = 0;
		for (int i = 0; counts != null && i < counts.length(); i++) {
			JSONObject obj = counts.optJSONObject(i);
			if (obj != null && obj.optInt("infoId") == infoId) {
				com = obj.optInt("countCom");
				zan = obj.optInt("countZan");
				break;
			}
		}
		return Arrays.asList(String.valueOf(com), String.valueOf(zan));
	}

	public static String weekToWeekStr(int week) {
		return "第" + week + "周";
	}

	/**
	 * initWeekList(3) gives the labels for weeks 1, 2 and 3; zero or a negative count gives an
	 * empty list.
	 */
	public static List<String> initWeekList(int weekNumber) {
		List<String> list = new ArrayList<String>();
		for (int i = 1; i <= weekNumber; i++) {
			list.add(weekToWeekStr(i));
		}
		return list;
	}

	/**
	 * Returns null rather than an empty array for a null or empty list, so callers must check for
	 * null.
	 */
	public static String[] listToArrayClass(List<ClassBean> list) {
		if (list == null || list.isEmpty()) {
			return null;
		}
		String[] array = new String[list.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = list.get(i).getClassName();
		}
		return array;
	}

	/**
	 * The opt getters fall back to defaults for absent keys instead of throwing, so a partial
	 * object still yields a bean.
	 */
	public static LifeContactBean jsonToLifeContactBean(JSONObject obj) {
		LifeContactBean bean = new LifeContactBean();
		bean.setInfoId(obj.optInt("infoId"));
		bean.setInfoType(obj.optInt("infoType"));
		bean.setInfoTitle(obj.optString("infoTitle"));
		bean.setInfoContent(obj.optString("infoContent"));
		bean.setInfoImages(obj.optString("infoImages"));
		bean.setInfoCreator(obj.optString("infoCreator"));
		bean.setInfoTime(obj.optString("infoTime"));
		bean.setInfoStatus(obj.optInt("infoStatus"));
		bean.setInfoCreatorName(obj.optString("infoCreatorName"));
		// The creator image comes from the userPic key, not an infoCreatorImg key.
		bean.setInfoCreatorImg(obj.optString("userPic"));
		bean.setCountCom(obj.optInt("countCom"));
		bean.setCountZan(obj.optInt("countZan"));
		return bean;
	}

	public static String replaceFile(String html) {
		// Makes root-relative sources absolute: src="/a.png" becomes src=" followed by COMMON_IP
		// and "/a.png"; null html gives an empty string.
		return html == null ? "" : html.replace("src=\"/", "src=\"" + Common.COMMON_IP + "/");
	}

	/**
	 * Writes a downscaled JPEG copy at quality 80 and returns its path; if the picture cannot be
	 * decoded or anything throws, the original path comes back instead.
	 */
	public static String comPressNewPath(String path, String idx) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// This first pass reads only the dimensions into opts, without allocating pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			int sample = 1;
			// Doubles the sample size until the longer side fits within 1280: for 4000x3000,
			// 4000/1 and 4000/2 are too big, 4000/4 = 1000 fits, so sample is 4.
			while (Math.max(opts.outWidth, opts.outHeight) / sample > 1280) {
				sample *= 2;
			}
			// Fresh options, because the bounds-only flag must be off for the real decode.
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
			if (bitmap == null) {
				return path;
			}
			// Current milliseconds plus idx keeps names apart when several pictures are compressed
			// in one go.
			File file = new File(FileUtil.dir(), System.currentTimeMillis() + "_" + idx + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			// Recycled once written, since only the file is kept.
			bitmap.recycle();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return path;
		}
	}

	/**
	 * pathList must not be null; each path becomes a File without any check that it exists.
	 */
	public static File[] pathListToFile(ArrayList<String> pathList) {
		File[] files = new File[pathList.size()];
		for (int i = 0; i < files.length; i++) {
			files[i] = new File(pathList.get(i));
		}
		return files;
	}

	/**
	 * Whitespace-only text counts as empty.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
