/*
 * Part of the stand-in for the app's server: the service centre (govserver/*: guides, institutions,
 * regulations, city style), government complaints (govComplaint/addgovComplaint) and city snapshots
 * (snapshot/snapshotList, uploadImg, addSnapshot).
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.obj;
import static standin.StandInServer.ok;
import static standin.StandInServer.route;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import standin.StandInServer.Reply;
import standin.StandInServer.Req;
import standin.Store.Complaint;
import standin.Store.Img;
import standin.Store.Snapshot;
import standin.Store.User;

final class ServiceRoutes {

	/** Complaint types by code, as the app's Complaint.ComplaintType names them. */
	static final String[] COMPLAINT_TYPES = { "投诉举报", "意见建议", "咨询求助" };

	private ServiceRoutes() {
	}

	static void register() {
		route("govserver/serverType", q -> ok("获取成功", obj("list", s().guideTypes)));
		route("govserver/selectByTypeId", q -> ok("获取成功", Store.where(s().guides, "typeId", q.p("typeId"))));
		route("govserver/selectById", q -> one(Store.byId(s().guides, "id", q.p("id")), "办事指南不存在"));
		route("govserver/serverDivision", q -> ok("获取成功", obj("divisionlList", s().institutions)));
		route("govserver/serverDivisionById", q -> one(Store.byId(s().institutions, "id", q.p("id")), "办事机构不存在"));
		route("govserver/regulType", q -> ok("获取成功", obj("list", s().regulationTypes)));
		route("govserver/selectByReulationId",
				q -> ok("获取成功", Store.where(s().regulations, "typeId", q.p("typeId"))));
		route("govserver/selectByRegId", q -> one(Store.byId(s().regulations, "id", q.p("id")), "政策法规不存在"));
		route("govserver/cityStyle",
				q -> ok("获取成功", obj("cityStyleList", Store.where(s().cityStyles, "type", q.p("typeId")))));
		route("govserver/selectCityStyleById",
				q -> one(Store.byId(s().cityStyles, "id", q.p("cityStyleId")), "城市风采不存在"));
		route("govComplaint/addgovComplaint", ServiceRoutes::addComplaint);
		route("snapshot/snapshotList", ServiceRoutes::snapshotList);
		route("snapshot/uploadImg", q -> FileRoutes.upload(q, "files/snapshot/", true));
		route("snapshot/addSnapshot", ServiceRoutes::addSnapshot);
	}

	private static Store s() {
		return StandInServer.store();
	}

	private static Reply one(JsonObject o, String missing) {
		return o == null ? fail(missing) : ok("获取成功", o);
	}

	/** Complaint; the title goes out as the server sends it, its UTF-8 bytes read as ISO-8859-1. */
	static Map<String, Object> complaintJson(Complaint c) {
		User u = s().user(c.userId);
		String title = new String(c.title.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
		return obj("id", c.id, "userId", c.userId, "nickNameOfUser", u == null ? "" : u.nickName, "iconPicOfUser",
				u == null ? "" : u.iconPic, "complaintType",
				c.type >= 0 && c.type < COMPLAINT_TYPES.length ? COMPLAINT_TYPES[c.type] : "", "title", title,
				"content", c.content, "status", c.status, "commitDate", c.commitDate, "result", c.result, "cityId",
				c.cityId, "location", c.location, "divNameOfDivision", "");
	}

	/** SnapshotItem: the snapshot and its status (the same record plus dealState) and its images. */
	static Map<String, Object> snapshotItem(Snapshot sn) {
		User u = s().user(sn.userId);
		Map<String, Object> snap = obj("id", sn.id, "cityId", sn.cityId, "location", sn.location, "useId",
				String.valueOf(sn.userId), "content", sn.content, "result", sn.result, "addDate", sn.addDate,
				"uploadDate", sn.addDate, "isDeleted", 0, "status", sn.result == null || sn.result.isEmpty() ? "0" : "1",
				"nickNameOfU", u == null ? "" : u.nickName, "iconPicOfU", u == null ? "" : u.iconPic);
		Map<String, Object> status = obj();
		status.putAll(snap);
		status.put("dealState", sn.dealState);
		return obj("snapshot", snap, "snapShotStatus", status, "fileList",
				DiscoverRoutes.images(sn.pics, sn.id, "snapshot", sn.addDate));
	}

	static List<Snapshot> snapshotsNewestFirst() {
		List<Snapshot> list = new ArrayList<Snapshot>(s().snapshots);
		list.sort(Comparator.comparingLong((Snapshot sn) -> sn.addDate).reversed());
		return list;
	}

	private static Reply addComplaint(Req q) {
		User u = s().user(q.p("userId"));
		if (u == null) {
			return fail("请先登录");
		}
		if (q.p("title").isEmpty() || q.p("content").isEmpty()) {
			return fail("标题和内容不能为空");
		}
		Complaint c = new Complaint();
		c.id = s().nextId();
		c.userId = u.id;
		c.type = q.i("govComplainType", 0);
		c.title = q.p("title");
		c.content = q.p("content");
		c.location = q.p("location");
		c.cityId = q.i("Program", q.i("program", 286));
		c.result = "";
		c.commitDate = System.currentTimeMillis();
		s().complaints.add(c);
		return ok("提交成功", null);
	}

	private static Reply snapshotList(Req q) {
		List<Object> list = new ArrayList<Object>();
		List<Snapshot> city = new ArrayList<Snapshot>();
		for (Snapshot sn : snapshotsNewestFirst()) {
			if (q.p("program").isEmpty() || q.p("program").equals(String.valueOf(sn.cityId))) {
				city.add(sn);
			}
		}
		for (Snapshot sn : StandInServer.page(city, q)) {
			list.add(snapshotItem(sn));
		}
		return ok("获取成功", obj("snapshotItems", list));
	}

	private static Reply addSnapshot(Req q) {
		User u = s().user(q.p("userId"));
		if (u == null) {
			return fail("请先登录");
		}
		List<Img> pics = FileRoutes.pictures(q, "files/snapshot/");
		if (q.p("content").isEmpty() && pics.isEmpty()) {
			return fail("内容不能为空");
		}
		Snapshot sn = new Snapshot();
		sn.id = s().nextId();
		sn.userId = u.id;
		sn.cityId = q.i("program", 286);
		sn.content = q.p("content");
		sn.location = q.p("address");
		sn.result = "";
		sn.dealState = "待处理";
		sn.pics = pics;
		sn.addDate = System.currentTimeMillis();
		s().snapshots.add(sn);
		return ok("发布成功", null);
	}
}
