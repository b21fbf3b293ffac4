/*
 * Part of the stand-in for the app's server: the discover forum (dynamic/*): post lists (by channel, hot,
 * followed), post detail, likes, comments, reports, image upload and publishing a post.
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
import standin.Store.Comment;
import standin.Store.Img;
import standin.Store.Post;
import standin.Store.Praise;
import standin.Store.User;

/**
 * Registers the forum handlers with StandInServer and builds their replies from the shared Store's
 * posts, comments, praises and follows. postJson, commentJson and praiseJson turn records into
 * maps, filling author fields with "" or 0 when a user or post lookup gives null; postSet adds a
 * post's comments newest first, its likes in reverse store order, whether viewerId liked it and,
 * as statusNum, whether the viewer follows the author. List routes keep posts of the requested
 * dType, or every post when dType is empty, order them and hand them to postPage, which pages them
 * with StandInServer.page. hot sorts newest first and then by like count with a stable sort, so
 * equal counts stay newest first. praise toggles: it removes the user's existing like of the post,
 * or adds one, and answers the new count.
 */
final class DiscoverRoutes {

	private DiscoverRoutes() {
	}

	static void register() {
		route("dynamic/attentionFindByType", DiscoverRoutes::byType);
		route("dynamic/hotAttentionFind", DiscoverRoutes::hot);
		route("dynamic/attentionFind", DiscoverRoutes::followed);
		route("dynamic/dynamicDetail", DiscoverRoutes::detail);
		route("dynamic/somePraise", DiscoverRoutes::praise);
		route("dynamic/addComments", DiscoverRoutes::addComment);
		route("dynamic/addReport", DiscoverRoutes::addReport);
		route("dynamic/uploadImg", q -> FileRoutes.upload(q, "files/dynamic/", true));
		route("dynamic/addDynamic", DiscoverRoutes::addDynamic);
	}

	private static Store s() {
		return StandInServer.store();
	}

	// ---- JSON views shared with HomeRoutes ----

	/** Post: the post with its author's name, avatar, phone and email; dynamicPic = image names joined by ",". */
	static Map<String, Object> postJson(Post p) {
		User u = s().user(p.userId);
		StringBuilder names = new StringBuilder();
		for (Img i : p.pics) {
			names.append(names.length() > 0 ? "," : "").append(i.url.substring(i.url.lastIndexOf('/') + 1));
		}
		return obj("id", p.id, "userId", p.userId, "content", p.content, "location", p.location, "addTime", p.addTime,
				"dynamicPic", names.toString(), "nickNameOfUser", u == null ? "" : u.nickName, "iconPicOfUser",
				u == null ? "" : u.iconPic, "phoneOfUser", u == null ? "" : u.phone, "emailOfUser",
				u == null ? "" : u.email);
	}

	/** ImageResource list. */
	static List<Object> images(List<Img> pics, int foreignId, String type, long time) {
		List<Object> list = new ArrayList<Object>();
		int n = 0;
		for (Img i : pics) {
			list.add(obj("id", foreignId * 100 + (++n), "foreignId", foreignId, "width", i.width, "height", i.height,
					"url", i.url, "type", type, "addTime", time));
		}
		return list;
	}

	/** PostComment. */
	static Map<String, Object> commentJson(Comment c) {
		User u = s().user(c.userId);
		Post p = s().post(String.valueOf(c.dynamicId));
		return obj("id", c.id, "dynamicId", c.dynamicId, "dynamicUserId", p == null ? 0 : p.userId, "myUserid",
				c.userId, "yourUserid", c.yourUserId, "content", c.content, "addTime", c.addTime, "nickNameOfUser",
				u == null ? "" : u.nickName, "iconPicOfUser", u == null ? "" : u.iconPic);
	}

	/** PostPraise. */
	static Map<String, Object> praiseJson(Praise pr) {
		User u = s().user(pr.userId);
		Post p = s().post(String.valueOf(pr.dynamicId));
		Map<String, Object> post = p == null ? new HashMap<String, Object>() : postJson(p);
		return obj("id", pr.id, "dynamicId", pr.dynamicId, "idOfDynamic", pr.dynamicId, "useId", pr.userId,
				"userIdOfDynamic", p == null ? 0 : p.userId, "praiseTime", pr.time, "nickNameOfUser",
				u == null ? "" : u.nickName, "iconPicOfUser", u == null ? "" : u.iconPic, "contentOfDynamic",
				post.get("content"), "dynamicPicOfDynamic", post.get("dynamicPic"));
	}

	/** Comments on a post, newest first. */
	static List<Comment> commentsOf(int postId) {
		List<Comment> list = new ArrayList<Comment>();
		for (Comment c : s().comments) {
			if (c.dynamicId == postId) {
				list.add(c);
			}
		}
		list.sort(Comparator.comparingLong((Comment c) -> c.addTime).reversed());
		return list;
	}

	/** Likes of a post, newest first. */
	static List<Praise> praisesOf(int postId) {
		List<Praise> list = new ArrayList<Praise>();
		for (Praise p : s().praises) {
			if (p.dynamicId == postId) {
				list.add(0, p);
			}
		}
		return list;
	}

	/** PostSet: a post as a list row, seen by viewerId (its likes, follow state). */
	static Map<String, Object> postSet(Post p, String viewerId) {
		List<Object> comments = new ArrayList<Object>();
		for (Comment c : commentsOf(p.id)) {
			comments.add(commentJson(c));
		}
		List<Object> praises = new ArrayList<Object>();
		boolean isPraise = false;
		for (Praise pr : praisesOf(p.id)) {
			praises.add(praiseJson(pr));
			isPraise |= String.valueOf(pr.userId).equals(viewerId);
		}
		User viewer = s().user(viewerId);
		return obj("dynamic", postJson(p), "fileList", images(p.pics, p.id, "dynamic", p.addTime), "commentList",
				comments, "commentsCount", comments.size(), "praiseList", praises, "praiseCount", praises.size(),
				"isPraise", isPraise, "statusNum", viewer != null && s().follows(viewer.id, p.userId) ? 1 : 0);
	}

	/** PostSetData for one page of posts, newest first. */
	static Reply postPage(List<Post> posts, Req q) {
		List<Object> list = new ArrayList<Object>();
		for (Post p : StandInServer.page(posts, q)) {
			list.add(postSet(p, q.p("userId")));
		}
		return ok("获取成功", list);
	}

	static List<Post> newestFirst(List<Post> posts) {
		List<Post> list = new ArrayList<Post>(posts);
		list.sort(Comparator.comparingLong((Post p) -> p.addTime).reversed());
		return list;
	}

	// ---- routes ----

	private static Reply byType(Req q) {
		List<Post> list = new ArrayList<Post>();
		for (Post p : s().posts) {
			if (q.p("dType").isEmpty() || q.p("dType").equals(p.dType)) {
				list.add(p);
			}
		}
		return postPage(newestFirst(list), q);
	}

	/** Most liked first, then newest. */
	private static Reply hot(Req q) {
		List<Post> list = new ArrayList<Post>();
		for (Post p : newestFirst(s().posts)) {
			if (q.p("dType").isEmpty() || q.p("dType").equals(p.dType)) {
				list.add(p);
			}
		}
		list.sort(Comparator.comparingInt((Post p) -> praisesOf(p.id).size()).reversed());
		return postPage(list, q);
	}

	/** Posts of the people the user follows. */
	private static Reply followed(Req q) {
		User u = s().user(q.p("userId"));
		List<Post> list = new ArrayList<Post>();
		for (Post p : s().posts) {
			if (u != null && s().follows(u.id, p.userId)
					&& (q.p("dType").isEmpty() || q.p("dType").equals(p.dType))) {
				list.add(p);
			}
		}
		return postPage(newestFirst(list), q);
	}

	private static Reply detail(Req q) {
		Post p = s().post(q.p("dynamicId"));
		if (p == null) {
			return fail("该动态不存在或已删除");
		}
		List<Object> comments = new ArrayList<Object>();
		for (Comment c : commentsOf(p.id)) {
			comments.add(commentJson(c));
		}
		List<Object> praises = new ArrayList<Object>();
		boolean has = false;
		for (Praise pr : praisesOf(p.id)) {
			praises.add(obj("praise", praiseJson(pr)));
			has |= String.valueOf(pr.userId).equals(q.p("userId"));
		}
		return ok("获取成功", obj("dynamic", postJson(p), "commentsList", comments, "praiseList", praises, "fileList",
				images(p.pics, p.id, "dynamic", p.addTime), "haspraise", has));
	}

	/** Likes the post, or takes the like back when the user has liked it already. */
	private static Reply praise(Req q) {
		User u = s().user(q.p("userId"));
		if (u == null) {
			return fail("请先登录");
		}
		Post p = s().post(q.p("dynamicId"));
		if (p == null) {
			return fail("该动态不存在或已删除");
		}
		for (Praise pr : s().praises) {
			if (pr.userId == u.id && pr.dynamicId == p.id) {
				s().praises.remove(pr);
				return Reply.json(obj("success", true, "message", "已取消点赞", "praiseCount", praisesOf(p.id).size()));
			}
		}
		Praise pr = new Praise();
		pr.id = s().nextId();
		pr.userId = u.id;
		pr.dynamicId = p.id;
		pr.time = System.currentTimeMillis();
		s().praises.add(pr);
		return Reply.json(obj("success", true, "message", "点赞成功", "praiseCount", praisesOf(p.id).size()));
	}

	/** A comment on a post (type 1) or a reply to a commenter (type 3, yourUserId). */
	private static Reply addComment(Req q) {
		User u = s().user(q.p("userId"));
		if (u == null) {
			return fail("请先登录");
		}
		Post p = s().post(q.p("dynamicId"));
		if (p == null) {
			return fail("该动态不存在或已删除");
		}
		if (q.p("content").isEmpty()) {
			return fail("评论内容不能为空");
		}
		Comment c = new Comment();
		c.id = s().nextId();
		c.dynamicId = p.id;
		c.dynamicUserId = q.i("dynamicUserId", 0);
		c.userId = u.id;
		c.yourUserId = q.i("yourUserId", 0);
		c.type = q.i("type", 1);
		c.content = q.p("content");
		c.addTime = System.currentTimeMillis();
		s().comments.add(c);
		return ok("评论成功", null);
	}

	private static Reply addReport(Req q) {
		if (s().user(q.p("userId")) == null) {
			return fail("请先登录");
		}
		if (s().post(q.p("reportId")) == null) {
			return fail("该动态不存在或已删除");
		}
		if (q.p("reportType").isEmpty()) {
			return fail("请选择举报类型");
		}
		s().reports.add(new HashMap<String, String>(q.params));
		return ok("举报成功", null);
	}

	private static Reply addDynamic(Req q) {
		User u = s().user(q.p("userId"));
		if (u == null) {
			return fail("请先登录");
		}
		List<Img> pics = FileRoutes.pictures(q, "files/dynamic/");
		if (q.p("content").isEmpty() && pics.isEmpty()) {
			return fail("内容不能为空");
		}
		Post p = new Post();
		p.id = s().nextId();
		p.userId = u.id;
		p.content = q.p("content");
		p.location = q.p("address");
		p.dType = q.p("dType");
		p.pics = pics;
		p.addTime = System.currentTimeMillis();
		s().posts.add(p);
		return ok("发布成功", null);
	}
}
