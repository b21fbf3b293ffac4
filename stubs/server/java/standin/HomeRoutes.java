/*
 * Part of the stand-in for the app's server: the user's own page: profile (user/myInfo, updateInfo,
 * uploadImg), own posts, snapshots, complaints and collections, messages, feedback, and following
 * (interest/*, dynamic/youUserInfo).
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.obj;
import static standin.StandInServer.ok;
import static standin.StandInServer.route;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer.Reply;
import standin.StandInServer.Req;
import standin.Store.Collect;
import standin.Store.Comment;
import standin.Store.Complaint;
import standin.Store.Follow;
import standin.Store.Post;
import standin.Store.Praise;
import standin.Store.Snapshot;
import standin.Store.User;

final class HomeRoutes {

	private static final Map<String, String> COLLECT_TYPE_NAMES = new HashMap<String, String>();

	static {
		COLLECT_TYPE_NAMES.put("news", "新闻");
		COLLECT_TYPE_NAMES.put("guide", "办事指南");
		COLLECT_TYPE_NAMES.put("regdivorce", "办事机构");
		COLLECT_TYPE_NAMES.put("agency", "政策法规");
		COLLECT_TYPE_NAMES.put("cityStyle", "城市风采");
	}

	private HomeRoutes() {
	}

	static void register() {
		route("user/myInfo", HomeRoutes::myInfo);
		route("user/uploadImg", q -> FileRoutes.upload(q, "files/user/", false));
		route("user/updateInfo", HomeRoutes::updateInfo);
		route("dynamic/myDynamicList", HomeRoutes::myPosts);
		route("dynamic/deleteDynamic", HomeRoutes::deletePost);
		route("dynamic/youUserInfo", HomeRoutes::otherUser);
		route("dynamic/getComments", HomeRoutes::commentMessages);
		route("dynamic/getCollects", HomeRoutes::praiseMessages);
		route("systemMessage/getSystemMessages", HomeRoutes::systemMessages);
		route("snapshot/mySnapshotList", HomeRoutes::mySnapshots);
		route("snapshot/deleteSnapshot", HomeRoutes::deleteSnapshot);
		route("govComplaint/getGovComplaint", HomeRoutes::myComplaints);
		route("govComplaint/delComplaint", HomeRoutes::deleteComplaint);
		route("collect/getCollects", HomeRoutes::myCollects);
		route("collect/delCollects", HomeRoutes::deleteCollect);
		route("appopinion/addAppopinion", HomeRoutes::addOpinion);
		route("interest/getMyInterest", q -> followList(q, false));
		route("interest/getMyFans", q -> followList(q, true));
		route("interest/addInterest", HomeRoutes::addInterest);
	}

	private static Store s() {
		return StandInServer.store();
	}

	private static Reply myInfo(Req q) {
		User u = s().user(q.p("userId"));
		if (u == null) {
			return fail("用户不存在");
		}
		return ok("获取成功", obj("user", AccountRoutes.userJson(u), "attentionSize", s().interestCount(u.id),
				"fansSize", s().fansCount(u.id)));
	}

	/** Changes whichever of nickName, sex, email, userPic (an uploaded name under files/user/) is sent. */
	private static Reply updateInfo(Req q) {
		User u = s().user(q.p("userId"));
		if (u == null) {
			return fail("用户不存在");
		}
		if (q.params.containsKey("nickName")) {
			if (q.p("nickName").isEmpty()) {
				return fail("昵称不能为空");
			}
			u.nickName = q.p("nickName");
		}
		if (q.params.containsKey("sex")) {
			int sex = q.i("sex", -1);
			if (sex != 0 && sex != 1) {
				return fail("性别不正确");
			}
			u.gender = sex;
		}
		if (q.params.containsKey("email")) {
			u.email = q.p("email");
		}
		if (q.params.containsKey("userPic")) {
			u.iconPic = "files/user/" + q.p("userPic");
		}
		return ok("修改成功", null);
	}

	private static Reply myPosts(Req q) {
		List<Post> mine = new ArrayList<Post>();
		for (Post p : s().posts) {
			if (String.valueOf(p.userId).equals(q.p("userId"))) {
				mine.add(p);
			}
		}
		return DiscoverRoutes.postPage(DiscoverRoutes.newestFirst(mine), q);
	}

	private static Reply deletePost(Req q) {
		Post p = s().post(q.p("dynamicId"));
		if (p == null) {
			return fail("该动态不存在或已删除");
		}
		s().posts.remove(p);
		s().comments.removeIf(c -> c.dynamicId == p.id);
		s().praises.removeIf(pr -> pr.dynamicId == p.id);
		return ok("删除成功", null);
	}

	/** Another user's page: profile, counts, the viewer's (userId) follow state 0/1/2 as addInterest answers it, their posts. */
	private static Reply otherUser(Req q) {
		User you = s().user(q.p("yourId"));
		if (you == null) {
			return fail("用户不存在");
		}
		User me = s().user(q.p("userId"));
		List<Post> theirs = new ArrayList<Post>();
		for (Post p : s().posts) {
			if (p.userId == you.id) {
				theirs.add(p);
			}
		}
		List<Object> list = new ArrayList<Object>();
		for (Post p : StandInServer.page(DiscoverRoutes.newestFirst(theirs), q)) {
			list.add(DiscoverRoutes.postSet(p, q.p("userId")));
		}
		return ok("获取成功", obj("youInfo", AccountRoutes.userJson(you), "attentionStatus",
				me != null && s().follows(me.id, you.id) ? (s().follows(you.id, me.id) ? 2 : 1) : 0, "dynamicNumItem",
				obj("fansNum", s().fansCount(you.id), "interestNum", s().interestCount(you.id)), "dynamicList", list));
	}

	/** Comments by others on my posts (the dynamicUserId the app sent), and replies to me; newest first. */
	private static Reply commentMessages(Req q) {
		User me = s().user(q.p("myId"));
		if (me == null) {
			return fail("请先登录");
		}
		List<Comment> mine = new ArrayList<Comment>();
		for (Comment c : s().comments) {
			Post p = s().post(String.valueOf(c.dynamicId));
			if (p != null && c.userId != me.id && (c.dynamicUserId == me.id || c.yourUserId == me.id)) {
				mine.add(c);
			}
		}
		mine.sort(Comparator.comparingLong((Comment c) -> c.addTime).reversed());
		List<Object> list = new ArrayList<Object>();
		for (Comment c : StandInServer.page(mine, q)) {
			Post p = s().post(String.valueOf(c.dynamicId));
			Map<String, Object> post = DiscoverRoutes.postJson(p);
			Map<String, Object> comment = DiscoverRoutes.commentJson(c);
			list.add(obj("message", obj("id", c.id, "messageType", 1, "title", c.yourUserId == me.id ? "回复了你" : "评论了你的动态",
					"content", c.content, "iconPicOfUser", comment.get("iconPicOfUser"), "messageStatus", 0, "dynamicId",
					p.id, "dynamicPicOfDynamic", post.get("dynamicPic"), "contentOfDynamic", p.content, "myUserid",
					c.userId, "yourId", me.id, "addTime", c.addTime, "nickNameOfUser", comment.get("nickNameOfUser"),
					"nickNameOfUser1", post.get("nickNameOfUser")), "resourceImg",
					DiscoverRoutes.images(p.pics, p.id, "dynamic", p.addTime), "comments", comment));
		}
		return ok("获取成功", list);
	}

	/** Likes by others on my posts; newest first. */
	private static Reply praiseMessages(Req q) {
		User me = s().user(q.p("myId"));
		if (me == null) {
			return fail("请先登录");
		}
		List<Praise> mine = new ArrayList<Praise>();
		for (Praise pr : s().praises) {
			Post p = s().post(String.valueOf(pr.dynamicId));
			if (p != null && p.userId == me.id && pr.userId != me.id) {
				mine.add(0, pr);
			}
		}
		List<Object> list = new ArrayList<Object>();
		for (Praise pr : StandInServer.page(mine, q)) {
			Post p = s().post(String.valueOf(pr.dynamicId));
			Map<String, Object> praise = DiscoverRoutes.praiseJson(pr);
			list.add(obj("message", obj("id", pr.id, "messageType", 2, "title", "赞了你的动态", "content", "赞了你的动态",
					"iconPicOfUser", praise.get("iconPicOfUser"), "messageStatus", 0, "dynamicId", p.id,
					"dynamicPicOfDynamic", praise.get("dynamicPicOfDynamic"), "contentOfDynamic", p.content,
					"myUserid", pr.userId, "yourId", me.id, "addTime", pr.time, "nickNameOfUser",
					praise.get("nickNameOfUser"), "nickNameOfUser1", me.nickName), "resourceImg",
					DiscoverRoutes.images(p.pics, p.id, "dynamic", p.addTime)));
		}
		return ok("获取成功", list);
	}

	/** System messages: who started following me; newest first. */
	private static Reply systemMessages(Req q) {
		User me = s().user(q.p("myId"));
		if (me == null) {
			return fail("请先登录");
		}
		List<Follow> fans = new ArrayList<Follow>();
		for (Follow f : s().follows) {
			if (f.youId == me.id) {
				fans.add(0, f);
			}
		}
		List<Object> list = new ArrayList<Object>();
		for (Follow f : StandInServer.page(fans, q)) {
			User fan = s().user(f.meId);
			list.add(obj("interestsCount", fans.size(), "msgSysCount", fans.size(), "messageSystem",
					obj("id", f.meId, "type", 3, "title", "新的关注", "content", "关注了你", "status", 0, "userId", me.id,
							"yourId", f.meId, "addTime", f.addTime, "nickNameOfUser", me.nickName, "iconPicOfUser",
							me.iconPic, "nickNameOfYouUser", fan == null ? "" : fan.nickName, "iconPicOfYouUser",
							fan == null ? "" : fan.iconPic, "idOfUser", String.valueOf(me.id), "idOfYouUser",
							String.valueOf(f.meId))));
		}
		return ok("获取成功", list);
	}

	private static Reply mySnapshots(Req q) {
		List<Snapshot> mine = new ArrayList<Snapshot>();
		for (Snapshot sn : ServiceRoutes.snapshotsNewestFirst()) {
			if (String.valueOf(sn.userId).equals(q.p("userId"))) {
				mine.add(sn);
			}
		}
		List<Object> list = new ArrayList<Object>();
		for (Snapshot sn : StandInServer.page(mine, q)) {
			list.add(ServiceRoutes.snapshotItem(sn));
		}
		return ok("获取成功", list);
	}

	private static Reply deleteSnapshot(Req q) {
		boolean removed = s().snapshots.removeIf(sn -> String.valueOf(sn.id).equals(q.p("snapshotId")));
		return removed ? ok("删除成功", null) : fail("该随手拍不存在或已删除");
	}

	private static Reply myComplaints(Req q) {
		List<Complaint> mine = new ArrayList<Complaint>();
		for (Complaint c : s().complaints) {
			if (String.valueOf(c.userId).equals(q.p("userId"))) {
				mine.add(0, c);
			}
		}
		List<Object> list = new ArrayList<Object>();
		for (Complaint c : StandInServer.page(mine, q)) {
			list.add(ServiceRoutes.complaintJson(c));
		}
		return ok("获取成功", list);
	}

	private static Reply deleteComplaint(Req q) {
		boolean removed = s().complaints.removeIf(c -> String.valueOf(c.id).equals(q.p("complaintId")));
		return removed ? ok("删除成功", null) : fail("该投诉不存在或已删除");
	}

	private static Reply myCollects(Req q) {
		User u = s().user(q.p("userId"));
		if (u == null) {
			return fail("请先登录");
		}
		List<Collect> mine = new ArrayList<Collect>();
		for (Collect c : s().collects) {
			if (c.userId == u.id) {
				mine.add(c);
			}
		}
		List<Object> list = new ArrayList<Object>();
		for (Collect c : StandInServer.page(mine, q)) {
			list.add(obj("id", c.id, "collectId", c.collectId, "collectIdYc", String.valueOf(c.collectId), "type",
					c.type, "typeNameOfCtype", COLLECT_TYPE_NAMES.get(c.type), "title", c.title, "titleOfNews", c.title,
					"addTime", c.addTime, "userId", u.id, "phoneOfUs", u.phone, "nickNameOfUs", u.nickName,
					"iconPicOfUs", u.iconPic));
		}
		return ok("获取成功", list);
	}

	private static Reply deleteCollect(Req q) {
		boolean removed = s().collects.removeIf(c -> String.valueOf(c.id).equals(q.p("cId")));
		return removed ? ok("取消收藏成功", null) : fail("该收藏不存在");
	}

	private static Reply addOpinion(Req q) {
		if (q.p("content").isEmpty()) {
			return fail("反馈内容不能为空");
		}
		s().opinions.add(new HashMap<String, String>(q.params));
		return ok("提交成功，感谢您的反馈", null);
	}

	/** Follows of meId (fans=false: the people meId follows; fans=true: the people following meId). */
	private static Reply followList(Req q, boolean fans) {
		User me = s().user(q.p("meId"));
		if (me == null) {
			return fail("用户不存在");
		}
		List<Object> list = new ArrayList<Object>();
		for (Follow f : s().follows) {
			if (fans ? f.youId != me.id : f.meId != me.id) {
				continue;
			}
			User a = s().user(f.meId);
			User b = s().user(f.youId);
			int other = fans ? f.meId : f.youId;
			boolean iFollow = s().follows(me.id, other);
			boolean theyFollow = s().follows(other, me.id);
			list.add(obj("interest", obj("meId", f.meId, "youId", f.youId, "addTime", f.addTime, "nickNameOfUserM",
					a == null ? "" : a.nickName, "iconPicOfUserM", a == null ? "" : a.iconPic, "nickNameOfUser",
					b == null ? "" : b.nickName, "iconPicOfUser", b == null ? "" : b.iconPic), "statusNum",
					iFollow && theyFollow ? 2 : iFollow ? 1 : 0));
		}
		return ok("获取成功", list);
	}

	/** Follows yourId, or stops following when myId follows them already; data = the new state 0/1/2. */
	private static Reply addInterest(Req q) {
		User me = s().user(q.p("myId"));
		if (me == null) {
			return fail("请先登录");
		}
		User you = s().user(q.p("yourId"));
		if (you == null) {
			return fail("用户不存在");
		}
		if (me.id == you.id) {
			return fail("不能关注自己");
		}
		for (Follow f : s().follows) {
			if (f.meId == me.id && f.youId == you.id) {
				s().follows.remove(f);
				return ok("已取消关注", 0);
			}
		}
		Follow f = new Follow();
		f.meId = me.id;
		f.youId = you.id;
		f.addTime = System.currentTimeMillis();
		s().follows.add(f);
		return ok("关注成功", s().follows(you.id, me.id) ? 2 : 1);
	}
}
