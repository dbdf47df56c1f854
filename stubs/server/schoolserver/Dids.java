// Stand-in of the school's server: what each did (and optCode) does with the stored rows.
package schoolserver;

import static schoolserver.Store.copy;
import static schoolserver.Store.now;
import static schoolserver.Store.obj;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

final class Dids {
	static final String USERS = "users", LIFE = "share.lifecontact.app", COM = "share.lifecontactdetail.app",
			SIGN = "sign.main.app", SIGNED = "sign.detail.app", ACT = "chairman.activity.app",
			REMARK = "chairman.activitycommon.app", JOIN = "chairman.myactivity.app", QUESTION = "chairman.question.app",
			REPLY = "chairman.question.reply";
	final Store store;
	final Random random = new Random();

	Dids(Store store) {
		this.store = store;
	}

	static JSONObject code(int n) throws Exception {
		return obj("returnCode", String.valueOf(n));
	}

	static JSONObject ok(Object data) throws Exception {
		return code(1).put("data", data instanceof List ? new JSONArray((List<?>) data) : data);
	}

	JSONObject user(Object id) {
		return store.first(USERS, "userId", id);
	}

	static JSONObject profile(JSONObject u) throws Exception {
		JSONObject profile = copy(u);
		profile.remove("password");
		return profile;
	}

	JSONObject login(JSONObject biz) throws Exception {
		JSONObject u = store.first(USERS, "userCode", biz.optString("username"));
		if (u == null) {
			return code(103);
		}
		return u.optString("password").equals(biz.optString("password")) ? ok(profile(u)) : code(102);
	}

	JSONObject handle(String did, JSONObject biz) throws Exception {
		String op = biz.optString("optCode");
		switch (did) {
		case "base.version":
			List<JSONObject> versions = store.rows(did, biz);
			return versions.isEmpty() ? code(0) : ok(versions.get(versions.size() - 1));
		case "base.user.web":
			return user(op, biz);
		case "base.infopub.app":
			List<JSONObject> info = store.rows(did, biz);
			return info.isEmpty() && !biz.optString("infoId").isEmpty() ? code(0) : ok(Store.page(info, biz));
		case "base.regist":
			return regist(biz);
		case "base.updatepassword":
			JSONObject u = store.first(USERS, "userCode", biz.optString("userName"));
			if (u == null) {
				return code(102);
			}
			if (!u.optString("password").equals(biz.optString("oldPassword"))) {
				return code(101);
			}
			u.put("password", biz.optString("password"));
			return code(1);
		case "base.feedback":
			store.add(did, "fdbId", copy(biz).put("fdbTime", now()));
			return code(1);
		case "course.phrase.app":
			if (!"1".equals(op)) {
				break;
			}
			if (store.first(did, "userId", biz.opt("userId"), "courseId", biz.opt("courseId"), "termId", biz.opt("termId")) != null) {
				return code(102);
			}
			store.add(did, "phraseId", copy(biz));
			return code(101);
		case "getcourse.courseinfo.web":
			return jwxt(biz);
		case LIFE:
			return "1".equals(op) ? publish(biz) : ok(Store.page(posts(biz), biz));
		case "share.lifecontactinter.web":
			JSONArray counts = new JSONArray();
			for (JSONObject post : posts(biz)) {
				counts.put(obj("infoId", post.opt("infoId"), "countCom", post.opt("countCom"), "countZan", post.opt("countZan")));
			}
			return ok(counts);
		case COM:
			return comment(op, biz);
		case SIGN:
			return sign(op, biz);
		case SIGNED:
			if ("1".equals(op)) {
				JSONObject signed = store.first(SIGNED, "smId", biz.optString("smId"), "studentId", biz.optString("studentId"));
				if (signed == null) {
					return code(0);
				}
				signed.put("signState", "1");
				return code(1);
			}
			break;
		case ACT:
			return ok(Store.page(activities(biz), biz));
		case REMARK:
			return remark(op, biz);
		case JOIN:
			String id = biz.optString("activityId"), status = biz.optString("myActivityStatus");
			JSONObject join = store.first(JOIN, "activityId", id, "userId", biz.optString("userId"));
			if ("2".equals(status) && join != null && "2".equals(join.optString("myActivityStatus"))) {
				return code(102);
			}
			if (join == null) {
				store.add(JOIN, "myActivityId", obj("activityId", id, "userId", biz.optString("userId"), "myActivityStatus", status));
			} else {
				join.put("myActivityStatus", status);
			}
			return code(1);
		case QUESTION:
			return question(op, biz);
		}
		if (!store.tables.containsKey(did)) {
			return code(-2);
		}
		return ok(Store.page(store.rows(did, biz), biz));
	}

	/** 4: the user's profile; 10: the parents who named this student as their child; 1: saves. */
	JSONObject user(String op, JSONObject biz) throws Exception {
		JSONObject u = user(biz.optString("userId"));
		if (u == null) {
			return code(0);
		}
		if ("10".equals(op)) {
			List<JSONObject> parents = new ArrayList<JSONObject>();
			for (JSONObject parent : store.where(USERS, "text2", u.optString("userSudyNo"))) {
				if (!u.optString("userSudyNo").isEmpty() && parent != u) {
					parents.add(profile(parent));
				}
			}
			return ok(parents);
		}
		if ("1".equals(op) && biz.has("childNo")) {
			if (store.first(USERS, "userType", 1, "userSudyNo", biz.optString("childNo"), "userName", biz.optString("childName")) == null) {
				return code(109);
			}
			u.put("userName", biz.optString("userName")).put("text1", biz.optString("childName"))
					.put("text2", biz.optString("childNo")).put("text3", biz.optString("relationShip"));
		} else if ("1".equals(op)) {
			for (Iterator<String> it = biz.keys(); it.hasNext();) {
				String k = it.next();
				if (!k.matches("optCode|isNeedSend|userId|userCode|password")) {
					u.put(k, biz.get(k));
				}
			}
		}
		return ok(profile(u));
	}

	/** A code for {emailPath1}; a new password for {userCode}; else a new account for {userName}. */
	JSONObject regist(JSONObject biz) throws Exception {
		if (biz.has("emailPath1")) {
			return ok(obj("code", String.format("%06d", random.nextInt(1000000))));
		}
		if (biz.has("userCode")) {
			JSONObject u = store.first(USERS, "userCode", biz.optString("userCode"));
			if (u == null) {
				return code(103);
			}
			u.put("password", biz.optString("password"));
			return code(1);
		}
		if (store.first(USERS, "userCode", biz.optString("userName")) != null) {
			return code(102);
		}
		store.add(USERS, "userId", obj("userCode", biz.optString("userName"), "password", biz.optString("password"),
				"userType", biz.optInt("userType"), "userName", "", "userNick", ""));
		return code(1);
	}

	/** Academic system: type 4 checks the account, 1 timetable, 2 scores, 3 exams. */
	JSONObject jwxt(JSONObject biz) throws Exception {
		String name = biz.optString("username");
		JSONObject account = store.first("jwxt.user", "username", name);
		if (account == null || !account.optString("password").equals(biz.optString("password"))) {
			return code(102);
		}
		if (!account.optString("role").equals("2".equals(biz.optString("role")) ? "2" : "1")) {
			return code(103).put("data", "账号身份不符").put("msg", "账号身份不符");
		}
		String[] tables = { "", "jwxt.timetable", "jwxt.score", "jwxt.exam", "" };
		int type = biz.optInt("type");
		if (type < 1 || type > 4) {
			return code(-2);
		}
		JSONArray out = new JSONArray();
		for (JSONObject r : store.where(tables[type], "username", name)) {
			out.put(copy(r));
			out.getJSONObject(out.length() - 1).remove("username");
		}
		return ok(type == 4 ? "" : out);
	}

	/** Posts with their counts; userId is the author, replyUserId someone who commented. */
	List<JSONObject> posts(JSONObject biz) throws Exception {
		JSONObject query = copy(biz);
		if (query.has("userId")) {
			query.put("infoCreator", query.remove("userId"));
		}
		String replier = biz.optString("replyUserId");
		List<JSONObject> out = store.rows(LIFE, query);
		for (Iterator<JSONObject> it = out.iterator(); it.hasNext();) {
			JSONObject post = it.next();
			Object id = post.opt("infoId");
			if (!replier.isEmpty() && store.first(COM, "infoId", id, "comType", 1, "comUser", replier) == null) {
				it.remove();
				continue;
			}
			post.put("countCom", store.where(COM, "infoId", id, "comType", 1).size());
			post.put("countZan", store.where(COM, "infoId", id, "comType", 2).size());
		}
		return out;
	}

	JSONObject publish(JSONObject biz) throws Exception {
		JSONObject post = copy(biz), u = user(biz.optString("infoCreator"));
		post.remove("optCode");
		store.add(LIFE, "infoId", post.put("infoTime", now()).put("userPic", u == null ? "" : u.optString("userPicture")));
		return code(1);
	}

	/** 1 comments or praises (once); 3 a post's comments or a user's; 6 those on the user's posts. */
	JSONObject comment(String op, JSONObject biz) throws Exception {
		String uid = biz.optString("userId");
		if ("1".equals(op)) {
			if ("2".equals(biz.optString("comType"))
					&& store.first(COM, "infoId", biz.opt("infoId"), "comType", 2, "comUser", biz.opt("comUser")) != null) {
				return code(102);
			}
			JSONObject com = copy(biz), u = user(biz.optString("comUser"));
			com.remove("optCode");
			store.add(COM, "comId", com.put("comTime", now()).put("comUserimg", u == null ? "" : u.optString("userPicture")));
			return code(101);
		}
		JSONObject query = copy(biz);
		query.remove("userId");
		if ("3".equals(op) && !uid.isEmpty()) {
			query.put("comUser", uid);
		}
		List<JSONObject> out = store.rows(COM, query);
		for (Iterator<JSONObject> it = out.iterator(); it.hasNext();) {
			JSONObject com = it.next(), post = store.first(LIFE, "infoId", com.opt("infoId"));
			if ("6".equals(op) && (post == null || !uid.equals(post.optString("infoCreator")) || uid.equals(com.optString("comUser")))) {
				it.remove();
			} else if (post != null) {
				com.put("infoContent", post.opt("infoContent")).put("infoImages", post.opt("infoImages")).put("statusFrom", post.opt("infoType"))
						.put("infoCreator", post.opt("infoCreator")).put("text3", post.opt("infoCreator")).put("text4", post.opt("infoCreatorName"));
			}
		}
		return ok(Store.page(out, biz));
	}

	/** 1 starts a roll call of the chosen classes; 3 a teacher's calls; 11 a student's. */
	JSONObject sign(String op, JSONObject biz) throws Exception {
		if ("1".equals(op)) {
			JSONObject teacher = user(biz.optString("teacherId")), room = store.first("school.room.app", "roomId", biz.optString("roomId")),
					course = store.first("course.courseinfo.web", "courId", biz.optString("courseId"));
			JSONObject call = store.add(SIGN, "smId", obj("teacherId", biz.opt("teacherId"), "teacherName", teacher == null ? "" : teacher.optString("userName"),
					"courseId", biz.opt("courseId"), "courseName", course == null ? "" : course.optString("courName"),
					"roomId", biz.opt("roomId"), "roomName", room == null ? "" : room.optString("roomName"),
					"beaconId", room == null ? "" : room.optString("beaconId"), "classId", biz.optString("classId"), "rmTime", now()));
			List<String> names = new ArrayList<String>();
			for (String cid : biz.optString("classId").split(",")) {
				JSONObject cls = store.first("course.classinfo.app", "classId", cid.trim());
				String cname = cls == null ? "" : cls.optString("className");
				names.add(cname);
				for (JSONObject student : store.where(USERS, "userType", 1, "userClassId", cid.trim())) {
					store.add(SIGNED, "sdId", obj("smId", call.get("smId"), "studentId", student.get("userId"), "studentName", student.optString("userName"),
							"stuNo", student.optString("userSudyNo"), "className", cname, "signState", "0"));
				}
			}
			call.put("className", String.join(",", names));
			return code(1);
		}
		List<JSONObject> out = new ArrayList<JSONObject>();
		if ("11".equals(op)) {
			for (JSONObject call : store.rows(SIGN, new JSONObject())) {
				JSONObject signed = store.first(SIGNED, "smId", call.opt("smId"), "studentId", biz.optString("studentId"));
				if (signed != null && call.optString("courseName").contains(biz.optString("courseName"))
						&& call.optString("teacherName").contains(biz.optString("teacherName"))) {
					out.add(call.put("status", signed.optString("signState")));
				}
			}
		} else {
			for (JSONObject call : store.rows(SIGN, biz)) {
				out.add(call.put("qxNo", store.where(SIGNED, "smId", call.opt("smId"), "signState", "0").size()));
			}
		}
		return ok(Store.page(out, biz));
	}

	/** All or (isMyself 1) joined activities, by keyword, with join counts and status as of now. */
	List<JSONObject> activities(JSONObject biz) throws Exception {
		String uid = biz.optString("activityJoinUser"), kw = biz.optString("keyWords"), now = now();
		Calendar c = Calendar.getInstance();
		String today = Store.DAY.format(c.getTime());
		c.add(Calendar.DATE, 1);
		String tomorrow = Store.DAY.format(c.getTime());
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject activity : store.rows(ACT, biz)) {
			Object id = activity.opt("activityId");
			boolean joined = store.first(JOIN, "activityId", id, "userId", uid, "myActivityStatus", 2) != null;
			if ("1".equals(biz.optString("isMyself")) && !joined || !(activity.optString("activityName") + activity.optString("activityContent")).contains(kw)) {
				continue;
			}
			String beg = activity.optString("activityBegtimeTime"), day = beg.length() < 10 ? "" : beg.substring(0, 10);
			activity.put("joinCount", store.where(JOIN, "activityId", id, "myActivityStatus", 2).size()).put("isJoin", joined ? 1 : 0)
					.put("activityDay", day.equals(today) ? 1 : day.equals(tomorrow) ? 2 : 0)
					.put("currentStatus", now.compareTo(activity.optString("activityInEnd")) < 0 ? 1 : now.compareTo(beg) < 0 ? 2
							: now.compareTo(activity.optString("activityEndTime")) <= 0 ? 3 : 4);
			out.add(activity);
		}
		return out;
	}

	/** Counts (selectCount), a remark or like (1; a like once), else the remarks list. */
	JSONObject remark(String op, JSONObject biz) throws Exception {
		String id = biz.optString("commonActivityId");
		if (biz.has("selectCount")) {
			return ok(new JSONArray().put(obj("commonCount", store.where(REMARK, "commonActivityId", id, "commonType", 1).size(),
					"priseCount", store.where(REMARK, "commonActivityId", id, "commonType", 2).size(),
					"isJoin", store.where(JOIN, "activityId", id, "myActivityStatus", 2).size())));
		}
		if (!"1".equals(op)) {
			return ok(Store.page(store.rows(REMARK, biz), biz));
		}
		String uid = biz.optString("comonCreator"), type = biz.optString("commonType");
		if ("2".equals(type) && store.first(REMARK, "commonActivityId", id, "commonType", 2, "commonCreator", uid) != null) {
			return code(102);
		}
		JSONObject u = user(uid);
		String nick = u == null ? "" : u.optString("userNick");
		store.add(REMARK, "commonId", obj("commonActivityId", id, "commonType", type, "commonContent", biz.optString("commonContent"),
				"commonCreator", uid, "commonUpdateTime", now(), "commonStatus", 1, "ext1", biz.optString("commentImage"),
				"commonUsername", nick.isEmpty() && u != null ? u.optString("userName") : nick,
				"commonUserimg", u == null ? "" : u.optString("userPicture"), "unitName", u == null ? "" : u.optString("userClassName")));
		return code(1);
	}

	/** 1 counts a read (saveReadCount) or saves a pending question; 3 lists data[0] {question, questonReply}, a reply only for an answered question. */
	JSONObject question(String op, JSONObject biz) throws Exception {
		if ("1".equals(op) && biz.has("saveReadCount")) {
			JSONObject question = store.first(QUESTION, "questionId", biz.optString("questionId"));
			if (question == null) {
				return code(0);
			}
			question.put("questionReadCount", question.optInt("questionReadCount") + 1);
			return code(1);
		}
		if ("1".equals(op)) {
			JSONObject question = copy(biz), u = user(biz.optString("questionCreatorId"));
			question.remove("optCode");
			String time = now();
			store.add(QUESTION, "questionId", question.put("questionCreateDate", time).put("questionLastUpdateTime", time).put("questionAnswerStatus", "5")
					.put("questionStatus", "1").put("questionReadCount", 0).put("questionUserimg", u == null ? "" : u.optString("userPicture")));
			return code(1);
		}
		String kw = biz.optString("keyWords", biz.optString("KeyWords"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject question : store.rows(QUESTION, biz)) {
			if (question.optString("questionContent").contains(kw)) {
				found.add(question);
			}
		}
		JSONArray questions = new JSONArray(), replies = new JSONArray();
		for (JSONObject question : Store.page(found, biz)) {
			JSONObject type = store.first("chairman.questiontype.app", "questionTypeId", question.opt("questionTypeCode")),
					reply = store.first(REPLY, "questionId", question.opt("questionId"));
			questions.put(question.put("questionTypeName", type == null ? "" : type.optString("questionTypeName")));
			if (reply != null) {
				replies.put(reply);
			}
		}
		return ok(new JSONArray().put(obj("question", questions, "questonReply", replies)));
	}
}
