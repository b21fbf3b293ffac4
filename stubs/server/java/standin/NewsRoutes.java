/*
 * Part of the stand-in for the app's server: news lists by tag, news detail, banners by tag, and collecting
 * (collect/joinCollect).
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.obj;
import static standin.StandInServer.ok;
import static standin.StandInServer.route;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import standin.StandInServer.Reply;
import standin.StandInServer.Req;
import standin.Store.Banner;
import standin.Store.Collect;
import standin.Store.News;
import standin.Store.User;

final class NewsRoutes {

	private NewsRoutes() {
	}

	static void register() {
		route("news/getTagNewsList", NewsRoutes::newsList);
		route("news/newDetail", NewsRoutes::newsDetail);
		route("ContentOperation/operationImgByTag", NewsRoutes::banners);
		route("collect/joinCollect", NewsRoutes::joinCollect);
	}

	static Map<String, Object> newsJson(News n) {
		return obj("id", n.id, "newId", n.id, "title", n.title, "newsTag", n.tag, "source", n.source, "titlePic",
				n.source, "newsLocation", n.newsLocation, "content", n.content, "newsType", n.newsType, "fabuDate",
				n.fabuDate, "publishDate", n.fabuDate, "newsDate", n.fabuDate, "accessQuantity", n.accessQuantity,
				"status", 1, "cityId", 286);
	}

	private static Store s() {
		return StandInServer.store();
	}

	/** Newest first; with style less_than only the news published before refreshDate (yyyy-MM-dd HH:mm:ss). */
	private static Reply newsList(Req q) {
		long before = Long.MAX_VALUE;
		if ("less_than".equals(q.p("style")) && !q.p("refreshDate").isEmpty()) {
			try {
				before = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(q.p("refreshDate")).getTime() + 999;
			} catch (ParseException e) {
				return fail("refreshDate格式不正确");
			}
		}
		List<News> all = new ArrayList<News>();
		for (News n : s().news) {
			if (n.tag.equals(q.p("newsTag")) && n.fabuDate <= before) {
				all.add(n);
			}
		}
		all.sort(Comparator.comparingLong((News n) -> n.fabuDate).reversed());
		List<Object> list = new ArrayList<Object>();
		for (News n : StandInServer.page(all, q)) {
			list.add(newsJson(n));
		}
		int size = Math.max(1, q.i("pageSize", 10));
		return ok("获取成功", obj("pageCount", (all.size() + size - 1) / size, "listNews", list));
	}

	private static Reply newsDetail(Req q) {
		for (News n : s().news) {
			if (String.valueOf(n.id).equals(q.p("newId"))) {
				n.accessQuantity++;
				return ok("获取成功", newsJson(n));
			}
		}
		return fail("新闻不存在");
	}

	private static Reply banners(Req q) {
		List<Object> list = new ArrayList<Object>();
		for (Banner b : s().banners) {
			if (b.tag.equals(q.p("tag"))) {
				list.add(obj("id", b.id, "title", b.title, "contentText", b.contentText, "releaseTime", b.releaseTime,
						"img", b.img, "newsID", b.newsID, "tag", b.tag, "state", 1, "type", 1));
			}
		}
		return ok("获取成功", list);
	}

	/** Collects a news item, guide, institution, regulation or city style item once per user. */
	private static Reply joinCollect(Req q) {
		User u = s().user(q.p("userId"));
		if (u == null) {
			return fail("请先登录");
		}
		int collectId = q.i("collectId", -1);
		if (collectId < 0 || q.p("type").isEmpty()) {
			return fail("收藏参数不正确");
		}
		for (Collect c : s().collects) {
			if (c.userId == u.id && c.collectId == collectId && c.type.equals(q.p("type"))) {
				return fail("您已经收藏过了");
			}
		}
		Collect c = new Collect();
		c.id = s().nextId();
		c.userId = u.id;
		c.collectId = collectId;
		c.title = q.p("title");
		c.type = q.p("type");
		c.addTime = System.currentTimeMillis();
		s().collects.add(0, c);
		return ok("收藏成功", null);
	}
}
