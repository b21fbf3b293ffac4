/*
 * Part of the stand-in for the app's server: image uploads and images (files/...), the share/* pages the
 * app's WebViews and share links open, and the packages the app downloads (its own update and the partner
 * apps: /apk/JNtravel.apk, /app/healthCare.apk, /serviceProxy/downloadServlet).
 */
package standin;

import static standin.StandInServer.route;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.StandInServer.Reply;
import standin.StandInServer.Req;
import standin.StandInServer.Upload;
import standin.Store.Comment;
import standin.Store.Img;
import standin.Store.News;
import standin.Store.Post;

/**
 * Serves uploaded and seeded images, HTML share pages and package downloads for StandInServer.
 * upload keeps the multipart bytes in the store's uploads map under dir plus a generated name, and
 * answers that name with the size imageSize reads from the PNG IHDR or the first JPEG
 * start-of-frame segment, or 100x100; pictures later looks the same keys up to fill sizes missing
 * or not numeric in picWidth and picHeight. An upload with no bytes gets an empty text reply. file
 * answers a stored upload as is, a seeded image as a solid-colour PNG of at most 64 by 64 whose
 * colour comes from the key's hash, and otherwise not found. packageFile answers a zip with one
 * README entry under the package-archive type. The share pages escape &, < and > in every stored
 * value they insert and answer 404 with a notice when the item is missing.
 */
final class FileRoutes {

	private FileRoutes() {
	}

	static void register() {
		StandInServer.prefix("files/", FileRoutes::file);
		route("share/newsView", FileRoutes::newsPage);
		route("share/dynamicDetails", FileRoutes::postPage);
		route("share/guideView", q -> jsonPage(Store.byId(s().guides, "id", q.p("guideId")), "name", "办事指南"));
		route("share/govDivisionView",
				q -> jsonPage(Store.byId(s().institutions, "id", q.p("govDivisionId")), "divName", "办事机构"));
		route("share/govRegulationView",
				q -> jsonPage(Store.byId(s().regulations, "id", q.p("govRegulationId")), "title", "政策法规"));
		route("share/cityStyleView",
				q -> jsonPage(Store.byId(s().cityStyles, "id", q.p("cityStyleId")), "title", "城市风采"));
		route("/apk/JNtravel.apk", q -> packageFile(q.path));
		route("/app/healthCare.apk", q -> packageFile(q.path));
		route("/serviceProxy/downloadServlet", q -> packageFile(q.path));
	}

	private static Store s() {
		return StandInServer.store();
	}

	// ---- uploads and images ----

	/**
	 * Stores the multipart file "imgFile" under dir and answers its "name,width,height" (in brackets for the
	 * dynamic and snapshot uploads, whose parser strips the first and last character).
	 */
	static Reply upload(Req q, String dir, boolean bracketed) {
		Upload u = q.files.get("imgFile");
		if (u == null && !q.files.isEmpty()) {
			u = q.files.values().iterator().next();
		}
		if (u == null || u.bytes.length == 0) {
			return Reply.text("");
		}
		String ext = u.fileName != null && u.fileName.lastIndexOf('.') > 0
				? u.fileName.substring(u.fileName.lastIndexOf('.')).toLowerCase() : ".jpg";
		String name = "up" + s().nextId() + ext;
		s().uploads.put(dir + name, u.bytes);
		int[] size = imageSize(u.bytes);
		String text = name + "," + size[0] + "," + size[1];
		return Reply.text(bracketed ? "[" + text + "]" : text);
	}

	/** The images of a post or snapshot from imgPic, picWidth, picHeight (lists joined by ","). */
	static List<Img> pictures(Req q, String dir) {
		List<Img> list = new ArrayList<Img>();
		String[] names = q.p("imgPic").split(",");
		String[] widths = q.p("picWidth").split(",");
		String[] heights = q.p("picHeight").split(",");
		for (int i = 0; i < names.length; i++) {
			String name = names[i].trim();
			if (name.isEmpty()) {
				continue;
			}
			Img img = new Img();
			img.url = dir + name;
			byte[] stored = s().uploads.get(img.url);
			int[] size = stored != null ? imageSize(stored) : new int[] { 100, 100 };
			img.width = i < widths.length ? parse(widths[i], size[0]) : size[0];
			img.height = i < heights.length ? parse(heights[i], size[1]) : size[1];
			list.add(img);
		}
		return list;
	}

	private static int parse(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	private static Reply file(Req q) {
		String key = q.path.substring(StandInServer.BASE.length());
		byte[] stored = s().uploads.get(key);
		if (stored != null) {
			return Reply.bytes(key.endsWith(".png") ? "image/png" : "image/jpeg", stored);
		}
		int[] size = s().seededImages.get(key);
		if (size != null) {
			return Reply.bytes("image/png", png(Math.min(size[0], 64), Math.min(size[1], 64), key.hashCode()));
		}
		return Reply.notFound();
	}

	/** Width and height from a PNG or JPEG header; 100x100 when neither is recognised. */
	static int[] imageSize(byte[] b) {
		if (b.length > 24 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
			return new int[] { int32(b, 16), int32(b, 20) };
		}
		if (b.length > 4 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
			int i = 2;
			while (i + 9 < b.length && (b[i] & 0xff) == 0xff) {
				int marker = b[i + 1] & 0xff;
				int len = ((b[i + 2] & 0xff) << 8) | (b[i + 3] & 0xff);
				if (marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc) {
					int h = ((b[i + 5] & 0xff) << 8) | (b[i + 6] & 0xff);
					int w = ((b[i + 7] & 0xff) << 8) | (b[i + 8] & 0xff);
					return new int[] { w, h };
				}
				i += 2 + len;
			}
		}
		return new int[] { 100, 100 };
	}

	private static int int32(byte[] b, int at) {
		return ((b[at] & 0xff) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
	}

	/** A solid-colour RGB PNG. */
	static byte[] png(int w, int h, int seed) {
		try {
			byte[] row = new byte[1 + w * 3];
			int rgb = 0x406080 + (seed & 0x3f3f3f);
			for (int x = 0; x < w; x++) {
				row[1 + x * 3] = (byte) (rgb >> 16);
				row[2 + x * 3] = (byte) (rgb >> 8);
				row[3 + x * 3] = (byte) rgb;
			}
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			for (int y = 0; y < h; y++) {
				raw.write(row);
			}
			Deflater d = new Deflater();
			d.setInput(raw.toByteArray());
			d.finish();
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			while (!d.finished()) {
				z.write(buf, 0, d.deflate(buf));
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			chunk(out, "IHDR", new byte[] { (byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
					(byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0 });
			chunk(out, "IDAT", z.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(new byte[] { (byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8),
				(byte) data.length });
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.write(new byte[] { (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c });
	}

	// ---- packages ----

	/** A small package (a zip with one note) named after the requested path. */
	static Reply packageFile(String path) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(out);
			zip.putNextEntry(new ZipEntry("README.txt"));
			zip.write(("Stand-in package for " + path + "\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			zip.close();
			return Reply.bytes("application/vnd.android.package-archive", out.toByteArray());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- share pages ----

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Reply page(String title, String body) {
		return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
				+ "content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title)
				+ "</h1>" + body + "</body></html>");
	}

	private static Reply missing() {
		Reply r = page("页面不存在", "<p>内容不存在或已删除</p>");
		r.status = 404;
		return r;
	}

	private static Reply newsPage(Req q) {
		for (News n : s().news) {
			if (String.valueOf(n.id).equals(q.p("newsId"))) {
				StringBuilder b = new StringBuilder("<p>" + esc(n.newsLocation) + "</p>");
				if (n.source != null) {
					for (String img : n.source.split(",")) {
						b.append("<img src=\"/Civic_JN/").append(esc(img.trim())).append("\">");
					}
				}
				return page(n.title, b.append("<p>").append(esc(n.content)).append("</p>").toString());
			}
		}
		return missing();
	}

	private static Reply postPage(Req q) {
		Post p = s().post(q.p("dynamicId"));
		if (p == null) {
			return missing();
		}
		Map<String, Object> post = DiscoverRoutes.postJson(p);
		StringBuilder b = new StringBuilder("<p>" + esc((String) post.get("nickNameOfUser")) + "</p><p>"
				+ esc(p.content) + "</p>");
		for (Img i : p.pics) {
			b.append("<img src=\"/Civic_JN/").append(esc(i.url)).append("\">");
		}
		for (Comment c : DiscoverRoutes.commentsOf(p.id)) {
			b.append("<p>").append(esc((String) DiscoverRoutes.commentJson(c).get("nickNameOfUser"))).append(": ")
					.append(esc(c.content)).append("</p>");
		}
		return page("动态详情", b.toString());
	}

	/** A page listing the text fields of a seeded guide, institution, regulation or city style item. */
	private static Reply jsonPage(JsonObject o, String titleField, String kind) {
		if (o == null) {
			return missing();
		}
		StringBuilder b = new StringBuilder("<p>" + esc(kind) + "</p>");
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			if (!e.getKey().equals(titleField) && e.getValue().isJsonPrimitive()
					&& e.getValue().getAsJsonPrimitive().isString()) {
				b.append("<p>").append(esc(e.getValue().getAsString())).append("</p>");
			}
		}
		return page(o.has(titleField) ? o.get(titleField).getAsString() : kind, b.toString());
	}
}
