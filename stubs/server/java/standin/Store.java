/*
 * The server stand-in's in-memory data (part of the stand-in for the app's server): seeded from the JSON files
 * in stubs/server/data, then changed by what the app sends while the stand-in runs.
 */
package standin;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Store {

	public static class User {
		public int id;
		public String phone, password, nickName, email, iconPic;
		public int gender = -1;
		public long addDate;
	}

	public static class News {
		public int id, accessQuantity;
		public String title, tag, source, newsLocation, content, newsType;
		public long fabuDate;
		int minutesAgo;
	}

	public static class Banner {
		public int id, newsID;
		public String tag, title, img, contentText;
		public long releaseTime;
		int minutesAgo;
	}

	public static class Img {
		public String url;
		public int width, height;
	}

	public static class Post {
		public int id, userId;
		public String content, location, dType;
		public List<Img> pics = new ArrayList<Img>();
		public long addTime;
		int minutesAgo;
	}

	public static class Comment {
		public int id, dynamicId, dynamicUserId, userId, yourUserId, type;
		public String content;
		public long addTime;
		int minutesAgo;
	}

	public static class Praise {
		public int id, userId, dynamicId;
		public long time;
	}

	public static class Follow {
		public int meId, youId;
		public long addTime;
	}

	public static class Collect {
		public int id, userId, collectId;
		public String title, type;
		public long addTime;
	}

	public static class Complaint {
		public int id, userId, type, status, cityId;
		public String title, content, location, result;
		public long commitDate;
	}

	public static class Snapshot {
		public int id, userId, cityId;
		public String content, location, result, dealState;
		public List<Img> pics = new ArrayList<Img>();
		public long addDate;
		int minutesAgo;
	}

	public static class Version {
		public int id, downloadTime;
		public String versionNumber, name, updateInfo, downloadUrl, updateDate, updatePacketSize;
	}

	/** Seed files, read as they are. */
	static class Seed {
		List<User> users;
		List<News> news;
		List<Banner> banners;
		List<JsonObject> guideTypes, guides, institutions, regulationTypes, regulations, cityStyles;
		List<Post> posts;
		List<Comment> comments;
		List<Praise> praises;
		List<Follow> follows;
		List<Snapshot> snapshots;
		List<Version> versions;
	}

	public final List<User> users = new ArrayList<User>();
	public final List<News> news = new ArrayList<News>();
	public final List<Banner> banners = new ArrayList<Banner>();
	public List<JsonObject> guideTypes, guides, institutions, regulationTypes, regulations, cityStyles;
	public final List<Post> posts = new ArrayList<Post>();
	public final List<Comment> comments = new ArrayList<Comment>();
	public final List<Praise> praises = new ArrayList<Praise>();
	public final List<Follow> follows = new ArrayList<Follow>();
	public final List<Collect> collects = new ArrayList<Collect>();
	public final List<Complaint> complaints = new ArrayList<Complaint>();
	public final List<Snapshot> snapshots = new ArrayList<Snapshot>();
	public final List<Version> versions = new ArrayList<Version>();
	/** Reports, feedback: the parameters as sent. */
	public final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();
	public final List<Map<String, String>> opinions = new ArrayList<Map<String, String>>();
	/** Last verification code sent per phone. */
	public final Map<String, String> codes = new HashMap<String, String>();
	/** Uploaded files by path below /Civic_JN/ (e.g. "files/dynamic/up1001.jpg"). */
	public final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	/** Image paths the seed data names, with their sizes: served as generated PNGs. */
	public final Map<String, int[]> seededImages = new HashMap<String, int[]>();

	private int mSeq = 1000;

	int nextId() {
		return ++mSeq;
	}

	static File dataDir() {
		String prop = System.getProperty("standin.data");
		if (prop != null) {
			return new File(prop);
		}
		File f = new File("stubs/server/data");
		if (f.isDirectory()) {
			return f;
		}
		try {
			// target*/test-classes -> project root
			File classes = new File(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			return new File(classes.getParentFile().getParentFile(), "stubs/server/data");
		} catch (Exception e) {
			return f;
		}
	}

	static Store seeded() {
		File dir = dataDir();
		Seed seed = new Seed();
		try {
			for (File f : dir.listFiles((d, n) -> n.endsWith(".json"))) {
				Seed part = StandInServer.GSON.fromJson(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8),
						Seed.class);
				merge(seed, part);
			}
		} catch (IOException | NullPointerException e) {
			throw new IllegalStateException("stand-in seed data not readable in " + dir.getAbsolutePath(), e);
		}
		Store s = new Store();
		long now = System.currentTimeMillis();
		for (User u : seed.users) {
			u.addDate = now - 30L * 24 * 3600 * 1000;
			s.users.add(u);
			s.seedImage(u.iconPic, 64, 64);
		}
		for (News n : seed.news) {
			n.fabuDate = now - n.minutesAgo * 60000L;
			s.news.add(n);
			if (n.source != null) {
				for (String p : n.source.split(",")) {
					s.seedImage(p, 240, 160);
				}
			}
		}
		for (Banner b : seed.banners) {
			b.releaseTime = now - b.minutesAgo * 60000L;
			s.banners.add(b);
			s.seedImage(b.img, 360, 214);
		}
		s.guideTypes = seed.guideTypes;
		s.guides = seed.guides;
		s.institutions = seed.institutions;
		s.regulationTypes = seed.regulationTypes;
		s.regulations = seed.regulations;
		s.cityStyles = seed.cityStyles;
		for (JsonObject c : seed.cityStyles) {
			s.seedImage(c.has("source") ? c.get("source").getAsString() : null, 240, 160);
		}
		for (Post p : seed.posts) {
			p.addTime = now - p.minutesAgo * 60000L;
			s.posts.add(p);
			for (Img i : p.pics) {
				s.seedImage(i.url, i.width, i.height);
			}
		}
		for (Comment c : seed.comments) {
			c.addTime = now - c.minutesAgo * 60000L;
			s.comments.add(c);
		}
		for (Praise p : seed.praises) {
			p.time = now - 3600000L;
			s.praises.add(p);
		}
		for (Follow f : seed.follows) {
			f.addTime = now - 3600000L;
			s.follows.add(f);
		}
		for (Snapshot sn : seed.snapshots) {
			sn.addDate = now - sn.minutesAgo * 60000L;
			s.snapshots.add(sn);
			for (Img i : sn.pics) {
				s.seedImage(i.url, i.width, i.height);
			}
		}
		s.versions.addAll(seed.versions);
		return s;
	}

	private static void merge(Seed into, Seed part) {
		into.users = join(into.users, part.users);
		into.news = join(into.news, part.news);
		into.banners = join(into.banners, part.banners);
		into.guideTypes = join(into.guideTypes, part.guideTypes);
		into.guides = join(into.guides, part.guides);
		into.institutions = join(into.institutions, part.institutions);
		into.regulationTypes = join(into.regulationTypes, part.regulationTypes);
		into.regulations = join(into.regulations, part.regulations);
		into.cityStyles = join(into.cityStyles, part.cityStyles);
		into.posts = join(into.posts, part.posts);
		into.comments = join(into.comments, part.comments);
		into.praises = join(into.praises, part.praises);
		into.follows = join(into.follows, part.follows);
		into.snapshots = join(into.snapshots, part.snapshots);
		into.versions = join(into.versions, part.versions);
	}

	private static <T> List<T> join(List<T> a, List<T> b) {
		List<T> out = new ArrayList<T>();
		if (a != null) {
			out.addAll(a);
		}
		if (b != null) {
			out.addAll(b);
		}
		return out;
	}

	private void seedImage(String path, int w, int h) {
		if (path != null && !path.isEmpty()) {
			seededImages.put(path, new int[] { w, h });
		}
	}

	// ---- look-ups shared by the routes ----

	public User user(String id) {
		try {
			return user(Integer.parseInt(id.trim()));
		} catch (NumberFormatException | NullPointerException e) {
			return null;
		}
	}

	public User user(int id) {
		for (User u : users) {
			if (u.id == id) {
				return u;
			}
		}
		return null;
	}

	public User userByPhone(String phone) {
		for (User u : users) {
			if (u.phone.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	public Post post(String id) {
		for (Post p : posts) {
			if (String.valueOf(p.id).equals(id == null ? null : id.trim())) {
				return p;
			}
		}
		return null;
	}

	public boolean follows(int meId, int youId) {
		for (Follow f : follows) {
			if (f.meId == meId && f.youId == youId) {
				return true;
			}
		}
		return false;
	}

	public int fansCount(int userId) {
		int n = 0;
		for (Follow f : follows) {
			n += f.youId == userId ? 1 : 0;
		}
		return n;
	}

	public int interestCount(int userId) {
		int n = 0;
		for (Follow f : follows) {
			n += f.meId == userId ? 1 : 0;
		}
		return n;
	}

	static JsonObject byId(List<JsonObject> list, String field, String value) {
		for (JsonObject o : list) {
			if (o.has(field) && o.get(field).getAsString().equals(value == null ? null : value.trim())) {
				return o;
			}
		}
		return null;
	}

	static List<JsonObject> where(List<JsonObject> list, String field, String value) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : list) {
			if (o.has(field) && o.get(field).getAsString().equals(value == null ? null : value.trim())) {
				out.add(o);
			}
		}
		return out;
	}
}
