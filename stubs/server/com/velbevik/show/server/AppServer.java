package com.velbevik.show.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velbevik.show.shadows.ShadowRPCClient;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's own server (http://api.showapp.example/app/, which can't be had): a small
 * working replacement on loopback, plain JDK HttpServer and gson. It reads RPCClient's wire format
 * (the Base64 body of {...,"sign":"md5(json + AppSecret)"}, quoted, or as the "parameter" of a
 * multipart upload), checks the sign against the AppSecret stand-in's constant, and answers each
 * Service/<Action> and upload in the JSON that the app's server.data classes read, from an
 * in-memory store that starts from stubs/server/app_server.json and keeps what it is sent
 * (accounts, topics, floors, comments, likes, favourites, follows, scores, messages, feedback,
 * uploads). The files its answers point to (icons, pictures, pages, template zips in the layouts
 * the app unpacks) are made from their names on first request. A bad sign or an unknown action
 * gets {"code":-1}. Request values stay as sent (URL-encoded strings), so they go back the same.
 * start() starts it once on a free loopback port and points the app at it (system properties
 * show.server, show.qq.graph, show.weixin, show.detect); main() runs it alone.
 */
public class AppServer {
	private static final String DATA = "stubs/server/app_server.json";
	private static final Pattern SIGNED = Pattern.compile("\\{(.*),\"sign\":\"([0-9a-f]*)\"\\}", Pattern.DOTALL);
	private static AppServer running;

	/** The base URL the app is pointed at, e.g. http://127.0.0.1:40123/app/ */
	public final String base;
	/** The store: the data file's content as the server has changed it. */
	public final JsonObject data;
	/** Each request the server took, as "Action {json}" (the sign left off; null json for a bad sign). */
	public final List<String> log = new CopyOnWriteArrayList<String>();
	private final HttpServer http;
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Set<String> likes = new HashSet<String>();      // cid/floor/userid (floor 0: the topic)
	private final Set<String> favorites = new HashSet<String>();  // cid>userid
	private final Set<String> follows = new HashSet<String>();    // follower>followed
	private final Map<String, Map<String, Integer>> ratings = new HashMap<String, Map<String, Integer>>(); // mid -> userid -> score
	private final Map<String, List<JsonElement>> replies = new HashMap<String, List<JsonElement>>();  // device uuid -> feedback replies
	private final List<JsonObject> messages = new ArrayList<JsonObject>();
	private int nextId = 100;

	public static synchronized AppServer start() throws IOException {
		if (running == null) {
			running = new AppServer(0);
		}
		System.setProperty("show.server", running.base);
		System.setProperty("show.qq.graph", running.base.replace("/app/", "/qq/"));
		System.setProperty("show.weixin", running.base.replace("/app/", "/wx/"));
		System.setProperty("show.detect", running.base.replace("/app/", "/corekey/?"));
		return running;
	}

	public static String baseUrl() throws IOException {
		return start().base;
	}

	public static synchronized void stop() {
		if (running != null) {
			running.http.stop(0);
			running = null;
		}
	}

	/** Runs the server alone: AppServer [port] (0 or none: a free port); prints its base URL. */
	public static void main(String[] args) throws IOException {
		AppServer server = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("App server at " + server.base + " (run the app with -Dshow.server=" + server.base + ")");
	}

	AppServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/app/";
		String text = new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8);
		data = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
		fillMd5(data);
		for (JsonElement f : data.getAsJsonArray("follows")) {
			follows.add(f.getAsString());
		}
		http.createContext("/", this::handle);
		http.start();
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] in = ex.getRequestBody().readAllBytes();
			String type = "application/json; charset=utf-8";
			byte[] out = null;
			if (path.startsWith("/app/files/")) {
				String name = path.substring(11);
				out = file(name);
				name = name.replaceAll("@\\d+w$", ""); // a sized picture: the type of the picture
				type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
						: name.endsWith(".htm") ? "text/html; charset=utf-8" : name.endsWith(".zip") ? "application/zip" : "text/plain";
			} else if (path.equals("/app/update")) {
				out = bytes(data.get("appupdate").toString()); // the latest version, as the update check reads it
			} else if (path.equals("/qq/user/get_user_info")) {
				out = bytes(data.get("qquser").toString());
			} else if (path.equals("/wx/oauth2/access_token")) {
				// WeChat's sns API: the sign-in code is traded for a token of the one WeChat account
				String code = ex.getRequestURI().getQuery().replaceAll(".*code=([^&]*).*", "$1");
				out = bytes(obj("access_token", "wx-token-" + code, "openid", str(data.getAsJsonObject("wxuser"), "openid")).toString());
			} else if (path.equals("/wx/userinfo") && ex.getRequestURI().getQuery().contains("access_token=wx-token-")) {
				out = bytes(data.get("wxuser").toString());
			} else if (path.startsWith("/app/Service/")) {
				out = rpc(path.substring(13), new String(in, StandardCharsets.UTF_8).trim(), null);
			} else if (path.matches("/app/(UploadUserIcon\\.jsp|UploadImg\\.jsp|upload\\.ashx)")) {
				// one multipart part: the disposition carries parameter="<Base64 body>", then the file
				String ct = ex.getRequestHeaders().getFirst("Content-Type");
				String text = new String(in, StandardCharsets.ISO_8859_1);
				int head = text.indexOf("\r\n\r\n");
				int end = text.lastIndexOf("\r\n--" + ct.substring(ct.indexOf("boundary=") + 9));
				Matcher m = Pattern.compile("parameter=\"([^\"]*)\"").matcher(head < 0 ? "" : text.substring(0, head));
				if (m.find() && end > head) {
					out = rpc(path.substring(5), m.group(1), Arrays.copyOfRange(in, head + 4, end));
				}
			}
			if (out == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private byte[] rpc(String action, String wire, byte[] upload) {
		JsonObject p = null;
		try {
			if (wire.startsWith("\"") && wire.endsWith("\"") && wire.length() > 1) {
				wire = wire.substring(1, wire.length() - 1);
			}
			Matcher m = SIGNED.matcher(new String(Base64.getMimeDecoder().decode(wire), StandardCharsets.UTF_8));
			if (m.matches() && md5(bytes("{" + m.group(1) + "}" + ShadowRPCClient.APP_SECRET)).equals(m.group(2))) {
				p = JsonParser.parseString("{" + m.group(1) + "}").getAsJsonObject();
			}
		} catch (RuntimeException e) {
			p = null;
		}
		log.add(action + " " + p);
		JsonObject r = p == null ? null : answer(action, p, upload);
		if (r == null) {
			r = new JsonObject();
			r.addProperty("code", -1);
			r.addProperty("errmsg", p == null ? "bad sign" : "refused");
		}
		return bytes(r.toString());
	}

	/** The answer to one action, or null for an unknown action or a request that names nothing known. */
	private JsonObject answer(String action, JsonObject p, byte[] upload) {
		String uid = str(p, "userid");
		String cid = str(p, "cid");
		JsonObject me = user(uid);
		JsonObject t = topic(cid);
		int size = num(p, "pagesize");
		switch (action) {
		// home screen, launch, templates, feedback
		case "UpdateDeviceToken2":
			return ok("info", data.get("deviceinfo"));
		case "GetPushMsg":
			return ok("list", data.get("pushmsgs"));
		case "GetMakeupTemplates":
			return ok("ver", data.getAsJsonObject("makeuptemplates").get("ver"), "list", data.getAsJsonObject("makeuptemplates").get("list"));
		case "MakeupList":
			return ok("list", data.get("looks"));
		case "GetHairPromotions":
			return ok("list", data.get("hairpromotions"));
		case "GetHairTemplates":
			return ok("list", data.get("hairtemplates"));
		case "GetTemplates":
			return ok("ver", data.getAsJsonObject("puzzletemplates").get("ver"), "list", data.getAsJsonObject("puzzletemplates").get("list"));
		case "TemplateVersion":
			return ok("ver", data.getAsJsonObject("puzzletemplates").get("ver"));
		case "GetActionResource":
			return ok("list", filter(objs(data.getAsJsonArray("actionresources")), a -> num(a, "actionid") == num(p, "actionid")));
		case "feedback2":
			replies.computeIfAbsent(str(p, "uuid"), k -> new ArrayList<JsonElement>()).add(data.getAsJsonObject("feedback").get("reply"));
			return ok("msg", data.getAsJsonObject("feedback").get("auto"), "auto", 1);
		case "checkreply":
			return ok("num", replies.getOrDefault(str(p, "uuid"), new ArrayList<JsonElement>()).size());
		case "GetReplyList2": {
			List<JsonElement> mine = replies.remove(str(p, "uuid"));
			return ok("lists", mine == null ? new ArrayList<JsonElement>() : mine);
		}
		case "AutoReplyNotify":
			return ok("message", data.getAsJsonObject("feedback").get("notify"));
		case "UserLBS":
		case "TrackLog":
		case "TrackLogList":
		case "DoReport":
		case "UploadCallback":
			return ok(); // kept in the log
		case "upload.ashx":
			return ok("url", store(upload));

		// accounts, follows, scores
		case "AccountSync": {
			JsonObject u = null;
			for (JsonObject o : objs(data.getAsJsonArray("users"))) {
				if (str(p, "openid") != null && str(p, "openid").equals(str(o, "openid")) && Objects.equals(str(p, "source"), str(o, "source"))) {
					u = o;
				}
			}
			boolean first = u == null || !u.has("nickname"); // an account not yet named is new still: its profile form names it
			if (u == null) {
				u = copyOf(p, "openid", "source", "nickname", "icon", "gender", "province", "city", "birday_year", "birday_month", "birday_day");
				u.addProperty("userid", "u" + nextId++);
				u.addProperty("level2", 0);
				u.addProperty("myscore", 0);
				data.getAsJsonArray("users").add(u);
			}
			return ok("userid", str(u, "userid"), "nickname", u.get("nickname"), "isfirst", first ? 1 : 0);
		}
		case "UserProfile": {
			String target = empty(str(p, "targetid")) ? uid : str(p, "targetid");
			JsonObject u = user(target);
			if (u == null) {
				return null;
			}
			JsonObject r = u.deepCopy();
			r.addProperty("code", 1);
			r.addProperty("followers", people(target, 1).size());
			r.addProperty("followings", people(target, 0).size());
			r.addProperty("favorites", favorites.stream().filter(f -> f.endsWith(">" + target)).count());
			r.addProperty("mytopics", topics(o -> target.equals(str(o, "userid"))).size());
			r.addProperty("myparticipants", topics(o -> floors(o, f -> target.equals(str(f, "userid")) && num(f, "isfirst") == 0).size() > 0).size());
			r.addProperty("messages", filter(messages, m -> target.equals(str(m, "to"))).size());
			r.addProperty("newmessages", filter(messages, m -> target.equals(str(m, "to")) && m.get("isnew").getAsBoolean()).size());
			r.addProperty("newfollowers", num(u, "newfollowers"));
			r.addProperty("followed", follows.contains(uid + ">" + target) ? 1 : 0);
			r.addProperty("signin", today().equals(str(done(u), "1001")) ? 1 : 0);
			return r;
		}
		case "UpdateUserProfile": {
			if (me == null) {
				return null;
			}
			for (JsonObject o : objs(data.getAsJsonArray("users"))) {
				if (o != me && str(p, "nickname") != null && str(p, "nickname").equals(str(o, "nickname"))) {
					JsonObject r = ok("errmsg", "This nickname is taken");
					r.addProperty("code", -212);
					return r;
				}
			}
			for (Map.Entry<String, JsonElement> e : p.entrySet()) {
				if (!e.getKey().matches("uuid|gmid|osver|dev|ver|screen|lang|wifi|appkey|userid")) {
					me.add(e.getKey(), e.getValue());
				}
			}
			return ok("myscore", score(me, award(me, "1005")));
		}
		case "UploadUserIcon.jsp": {
			if (me == null) {
				return null;
			}
			String url = store(upload);
			me.addProperty("icon", url);
			return ok("url", url);
		}
		case "DoFollowing": {
			String target = str(p, "targetid");
			if (me == null || user(target) == null) {
				return null;
			}
			if (num(p, "flag") == 1 && follows.add(uid + ">" + target)) {
				user(target).addProperty("newfollowers", num(user(target), "newfollowers") + 1);
			} else if (num(p, "flag") != 1) {
				follows.remove(uid + ">" + target);
			}
			return ok();
		}
		case "MyFollowing": {
			String target = empty(str(p, "targetid")) ? uid : str(p, "targetid");
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (String id : people(target, num(p, "flag"))) {
				JsonObject f = user(id).deepCopy();
				f.addProperty("followed", follows.contains(uid + ">" + id) ? 1 : 0);
				list.add(f);
			}
			if (num(p, "flag") == 1 && me != null && me == user(target)) {
				me.addProperty("newfollowers", 0);
			}
			return ok("list", after(list, "userid", str(p, "preid"), size));
		}
		case "CanSignIn": {
			if (me == null) {
				return null;
			}
			boolean done = today().equals(str(done(me), "1001"));
			boolean kept = done || yesterday().equals(str(done(me), "1001"));
			int points = num(task("1001"), "score");
			return ok("myscore", num(me, "myscore"), "done", done ? 1 : 0, "days", kept ? num(me, "signdays") : 0, "today", points, "nextday", points);
		}
		case "ScoreAdd": {
			int points = me == null ? -1 : award(me, str(p, "taskid"));
			return points < 0 ? null : ok("myscore", score(me, points));
		}
		case "ScoreTaskList": {
			if (me == null) {
				return null;
			}
			List<JsonObject> list = new ArrayList<JsonObject>();
			int todayscore = 0;
			for (JsonObject task : objs(data.getAsJsonArray("tasks"))) {
				JsonObject v = task.deepCopy();
				boolean done = today().equals(str(done(me), str(task, "taskid")));
				v.addProperty("status", done ? 1 : 0);
				todayscore += done ? num(task, "score") : 0;
				list.add(v);
			}
			return ok("todayscore", todayscore, "list", list);
		}
		case "MakeupScore": {
			if (me == null || empty(str(p, "mid"))) {
				return null;
			}
			Map<String, Integer> rated = ratings.computeIfAbsent(str(p, "mid"), k -> new LinkedHashMap<String, Integer>());
			if (rated.containsKey(uid)) {
				JsonObject r = ok("myscore", score(me, 0));
				r.addProperty("code", -211);
				return r;
			}
			rated.put(uid, num(p, "score"));
			return ok("myscore", score(me, award(me, "2004")));
		}

		// college: lists
		case "CourseList": {
			List<JsonObject> list = topics(o -> num(o, "lecture") == 1 && (num(p, "ishot") == 0 || num(o, "ishot") == 1));
			return ok("totalnum", list.size(), "list", views(after(list, "cid", str(p, "preid"), size), uid), "trybanner", data.get("trybanner"));
		}
		case "BannerList":
			return ok("list", filter(objs(data.getAsJsonArray("banners")), b -> num(b, "flag") == num(p, "flag")));
		case "GroupList": {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject g : objs(data.getAsJsonArray("groups"))) {
				JsonObject v = g.deepCopy();
				v.addProperty("likes", topics(o -> str(g, "gid").equals(str(o, "gid"))).stream().mapToInt(o -> likeCount(str(o, "cid"), 0)).sum());
				list.add(v);
			}
			return ok("list", list);
		}
		case "ArticleList": {
			List<JsonObject> list = topics(o -> num(o, "gid") == num(p, "gid") && num(p, "gid") != 0);
			int sort = num(p, "sort");
			if (sort == 0) {
				list.sort(Comparator.comparing((JsonObject o) -> -num(o, "isessence")));
			} else if (sort == 1) {
				list.sort(Comparator.comparing((JsonObject o) -> lastDate(o)).reversed());
			}
			JsonObject rule = null;
			for (JsonObject g : objs(data.getAsJsonArray("groups"))) {
				rule = num(g, "gid") == num(p, "gid") ? g.getAsJsonObject("rule") : rule;
			}
			return ok("totalnum", list.size(), "rule", rule, "list", views(after(list, "cid", str(p, "preid"), size), uid));
		}
		case "TryList": {
			List<JsonObject> list = views(after(topics(o -> num(o, "probation") == 1), "cid", str(p, "preid"), size), uid);
			for (JsonObject v : list) {
				boolean applied = floors(topic(str(v, "cid")), f -> uid != null && uid.equals(str(f, "userid")) && num(f, "isfirst") == 0).size() > 0;
				v.addProperty("status", str(v, "overdate").compareTo(now()) < 0 ? -1 : applied ? 1 : 0);
			}
			return ok("list", list, "serverdate", now());
		}
		case "MyTopics": {
			String target = empty(str(p, "targetid")) ? uid : str(p, "targetid");
			int flag = num(p, "flag");
			List<JsonObject> list = topics(o -> flag == 0 ? String.valueOf(target).equals(str(o, "userid"))
					: flag == 1 ? follows.contains(target + ">" + str(o, "userid"))
					: flag == 2 ? favorites.contains(str(o, "cid") + ">" + target)
					: floors(o, f -> String.valueOf(target).equals(str(f, "userid")) && num(f, "isfirst") == 0).size() > 0);
			return ok("list", views(after(list, "cid", str(p, "preid"), size), uid));
		}
		case "MyMessages": {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject m : filter(messages, m -> uid != null && uid.equals(str(m, "to")))) {
				JsonObject v = m.deepCopy();
				v.add("author", author(str(m, "from"), uid));
				list.add(0, v);
				m.addProperty("isnew", false);
			}
			return ok("list", after(list, "messageid", str(p, "preid"), size));
		}

		// college: a topic's floors and comments
		case "CourseInfo2":
		case "MyParticipation":
		case "RedirectFloors": {
			if (t == null) {
				return null;
			}
			int mode = action.equals("CourseInfo2") ? num(p, "flag") : 0;
			List<JsonObject> all = floors(t, f -> mode != 1 || str(t, "userid").equals(str(f, "userid")));
			if (mode == 2) {
				all = filter(all, f -> !images(f).isEmpty());
			} else if (mode == 3) {
				Collections.reverse(all);
			}
			List<JsonObject> mine = filter(all, f -> uid != null && uid.equals(str(f, "userid")));
			int at = -1;
			int pre = action.equals("CourseInfo2") ? num(p, "preid") : action.equals("RedirectFloors") ? num(p, "id")
					: mine.isEmpty() ? -1 : num(mine.get(0), "floorid");
			for (int i = 0; i < all.size(); i++) {
				at = num(all.get(i), "floorid") == pre ? i : at;
			}
			int n = size > 0 ? size : all.size();
			boolean back = action.equals("CourseInfo2") && at >= 0 && num(p, "direction") != 0;
			int from = back ? Math.max(0, at - n) : action.equals("CourseInfo2") ? at + 1 : Math.max(at, 0);
			int to = back ? at : Math.min(all.size(), from + n);
			boolean end = back ? from == 0 : to >= all.size();
			List<JsonObject> page = new ArrayList<JsonObject>();
			for (JsonObject f : all.subList(from, to)) {
				page.add(floorView(t, f, uid));
			}
			JsonObject r = ok("end", end ? 1 : 0, "sections", page, "courseinfo", view(t, uid));
			if (action.equals("MyParticipation")) {
				r.add("sectionids", json(mine.stream().map(f -> num(f, "floorid")).collect(Collectors.toList())));
			}
			return r;
		}
		case "SectionInfo": {
			JsonObject f = floor(t, num(p, "sectionid"));
			return f == null ? null : ok("list", floorView(t, f, null).get("list"), "author", author(str(f, "userid"), null), "adddate", f.get("adddate"));
		}
		case "CommentList": {
			JsonObject f = floor(t, num(p, "sectionid"));
			if (f == null) {
				return null;
			}
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject c : objs(f.getAsJsonArray("comments"))) {
				list.add(commentView(c, uid));
			}
			return ok("list", after(list, "commentid", str(p, "preid"), size));
		}
		case "WriteComment": {
			JsonObject f = floor(t, num(p, "sectionid"));
			if (f == null || me == null) {
				return null;
			}
			JsonObject c = copyOf(p, "userid", "content");
			c.addProperty("commentid", String.valueOf(nextId++));
			c.addProperty("adddate", now());
			f.getAsJsonArray("comments").add(c);
			tell(str(f, "userid"), 0, t, f, c);
			for (JsonObject o : objs(f.getAsJsonArray("comments"))) {
				if (str(o, "commentid").equals(str(p, "commentid")) && !str(o, "userid").equals(str(f, "userid"))) {
					tell(str(o, "userid"), 1, t, f, c);
				}
			}
			return ok("commentid", c.get("commentid"), "myscore", score(me, award(me, "2003")));
		}
		case "WriteArticle": {
			if (me == null || (t == null && !empty(cid))) {
				return null;
			}
			boolean first = t == null;
			JsonObject w = first ? copyOf(p, "gid", "title", "userid") : t;
			if (first) {
				w.addProperty("cid", "a" + nextId++);
				w.addProperty("ctype", 201);
				w.addProperty("adddate", now());
				w.addProperty("description", "");
				w.addProperty("shareurl", base + "files/topic-" + str(w, "cid") + ".htm");
				w.add("sections", new JsonArray());
				data.getAsJsonArray("topics").add(w);
			}
			JsonObject f = copyOf(p, "userid", "score");
			f.addProperty("floorid", w.getAsJsonArray("sections").size());
			f.addProperty("adddate", now());
			f.addProperty("isfirst", first ? 1 : num(p, "isfirst"));
			JsonArray list = new JsonArray();
			if (!empty(str(p, "content"))) {
				list.add(copyOf(p, "content"));
				list.get(0).getAsJsonObject().addProperty("type", "text");
			}
			f.add("list", list);
			f.add("comments", new JsonArray());
			w.getAsJsonArray("sections").add(f);
			if (!first) {
				tell(str(w, "userid"), 0, w, f, null);
			}
			return ok("id", str(w, "cid") + "-" + num(f, "floorid"), "myscore", score(me, award(me, first ? "2001" : "2002")));
		}
		case "UploadImg.jsp": {
			String[] id = String.valueOf(str(p, "id")).split("-");
			JsonObject f = id.length == 2 ? floor(topic(id[0]), num(new JsonPrimitive(id[1]))) : null;
			if (f == null || upload == null) {
				return null;
			}
			String url = store(upload);
			JsonObject phase = new JsonObject();
			int purpose = num(p, "purpose");
			if (purpose != 0) {
				// the makeup file (2) and the makeup photo (1) make one "makeup" piece
				for (JsonObject o : objs(f.getAsJsonArray("list"))) {
					phase = "makeup".equals(str(o, "type")) ? o : phase;
				}
				if (!phase.has("type")) {
					phase.addProperty("type", "makeup");
					phase.addProperty("mid", str(p, "id"));
					f.getAsJsonArray("list").add(phase);
				}
			} else {
				phase.addProperty("type", "image");
				f.getAsJsonArray("list").add(phase);
			}
			if (purpose == 2) {
				phase.addProperty("makeupurl", url);
			} else {
				phase.addProperty("thumburl", url);
				phase.addProperty("viewurl", url);
				phase.addProperty("thumb_w", num(p, "w"));
				phase.addProperty("thumb_h", num(p, "h"));
			}
			return ok();
		}
		case "DoLike": {
			if (t == null || me == null) {
				return null;
			}
			String key = cid + "/" + num(p, "sectionid") + "/" + uid;
			if (num(p, "flag") == 1) {
				likes.add(key);
			} else {
				likes.remove(key);
			}
			return ok();
		}
		case "DoFavorite": {
			if (t == null || me == null) {
				return null;
			}
			if (num(p, "flag") == 1) {
				favorites.add(cid + ">" + uid);
			} else {
				favorites.remove(cid + ">" + uid);
			}
			return ok();
		}
		default:
			return null;
		}
	}

	// ---- the store's views

	private JsonObject user(String id) {
		for (JsonObject u : objs(data.getAsJsonArray("users"))) {
			if (id != null && id.equals(str(u, "userid"))) {
				return u;
			}
		}
		return null;
	}

	private JsonObject author(String id, String viewer) {
		JsonObject u = user(id), a = u == null ? new JsonObject() : copyOf(u, "userid", "nickname", "icon", "gender", "birday_year", "level2", "skin", "sensitive");
		a.addProperty("level", String.valueOf(num(a, "level2")));
		a.addProperty("followed", follows.contains(viewer + ">" + id) ? 1 : 0);
		return a;
	}

	/** Users that id follows (flag 0) or that follow id (flag 1). */
	private List<String> people(String id, int flag) {
		List<String> list = new ArrayList<String>();
		for (String f : follows) {
			String[] ab = f.split(">");
			int k = flag == 0 ? 0 : 1;
			if (ab[k].equals(id) && user(ab[1 - k]) != null) {
				list.add(ab[1 - k]);
			}
		}
		return list;
	}

	private JsonObject topic(String cid) {
		for (JsonObject o : objs(data.getAsJsonArray("topics"))) {
			if (cid != null && cid.equals(str(o, "cid"))) {
				return o;
			}
		}
		return null;
	}

	/** Topics that pass, newest first. */
	private List<JsonObject> topics(Predicate<JsonObject> test) {
		List<JsonObject> list = filter(objs(data.getAsJsonArray("topics")), test);
		list.sort(Comparator.comparing((JsonObject o) -> str(o, "adddate")).reversed());
		return list;
	}

	private List<JsonObject> floors(JsonObject t, Predicate<JsonObject> test) {
		return filter(objs(t.getAsJsonArray("sections")), test);
	}

	private JsonObject floor(JsonObject t, int floorid) {
		List<JsonObject> list = t == null ? new ArrayList<JsonObject>() : floors(t, f -> num(f, "floorid") == floorid);
		return list.isEmpty() ? null : list.get(0);
	}

	private String lastDate(JsonObject t) {
		List<JsonObject> f = floors(t, x -> true);
		return f.isEmpty() ? str(t, "adddate") : str(f.get(f.size() - 1), "adddate");
	}

	private List<String> images(JsonObject floor) {
		List<String> list = new ArrayList<String>();
		for (JsonObject o : objs(floor.getAsJsonArray("list"))) {
			if ("image".equals(str(o, "type"))) {
				list.add(str(o, "thumburl"));
			}
		}
		return list;
	}

	private int likeCount(String cid, int floor) {
		return (int) likes.stream().filter(k -> k.startsWith(cid + "/" + floor + "/")).count();
	}

	/** A topic as CourseInfo, ArticleInfo, MyTopicInfo, ProbationInfo and CourseDetailInfo read it. */
	private JsonObject view(JsonObject t, String viewer) {
		JsonObject v = t.deepCopy();
		v.remove("sections");
		List<JsonObject> f = floors(t, x -> true);
		String cid = str(t, "cid");
		List<String> imgs = f.isEmpty() ? new ArrayList<String>() : images(f.get(0));
		v.add("author", author(str(t, "userid"), viewer));
		v.addProperty("likes", likeCount(cid, 0));
		v.addProperty("like2", likeCount(cid, 0));
		v.addProperty("liked", likes.contains(cid + "/0/" + viewer) ? 1 : 0);
		v.addProperty("favorited", favorites.contains(cid + ">" + viewer) ? 1 : 0);
		v.addProperty("comments", Math.max(0, f.size() - 1));
		v.addProperty("sectionnum", f.size());
		v.addProperty("replydate", lastDate(t));
		v.addProperty("haveimg", imgs.isEmpty() ? 0 : 1);
		v.add("showimg", json(imgs));
		return v;
	}

	private List<JsonObject> views(List<JsonObject> topics, String viewer) {
		return topics.stream().map(t -> view(t, viewer)).collect(Collectors.toList());
	}

	/** A floor as Section reads it: its pieces, its first comments and its SectionDetailInfo. */
	private JsonObject floorView(JsonObject t, JsonObject f, String viewer) {
		JsonArray list = f.getAsJsonArray("list").deepCopy();
		for (JsonObject o : objs(list)) {
			Map<String, Integer> rated = ratings.get(str(o, "mid"));
			if (rated != null) {
				o.addProperty("actors", rated.size());
				o.addProperty("score", rated.values().stream().mapToInt(Integer::intValue).average().orElse(0));
			}
		}
		List<JsonObject> comments = new ArrayList<JsonObject>();
		for (JsonObject c : objs(f.getAsJsonArray("comments"))) {
			comments.add(commentView(c, viewer));
		}
		int floor = num(f, "floorid");
		JsonObject info = copyOf(f, "floorid", "adddate", "isfirst", "score");
		info.addProperty("sectionid", floor);
		info.addProperty("likes", likeCount(str(t, "cid"), floor));
		info.addProperty("liked", likes.contains(str(t, "cid") + "/" + floor + "/" + viewer) ? 1 : 0);
		info.addProperty("comments", comments.size());
		info.add("author", author(str(f, "userid"), viewer));
		info.add("viewurl", t.get("shareurl"));
		return obj("type", 0, "list", list, "commentlist", comments.subList(0, Math.min(3, comments.size())),
				"isNoMoreComment", comments.size() <= 3, "sectioninfo", info);
	}

	private JsonObject commentView(JsonObject c, String viewer) {
		JsonObject v = copyOf(c, "commentid", "content", "adddate");
		v.add("author", author(str(c, "userid"), viewer));
		return v;
	}

	/** A college message to userid "to" (type 0: a reply to your floor, 1: a reply to your comment). */
	private void tell(String to, int type, JsonObject t, JsonObject f, JsonObject c) {
		String from = c != null ? str(c, "userid") : str(f, "userid");
		if (to != null && !to.equals(from)) {
			JsonObject m = copyOf(t, "cid", "ctype", "title");
			m.addProperty("messageid", String.valueOf(nextId++));
			m.addProperty("type", type);
			m.addProperty("sectionid", num(f, "floorid"));
			m.addProperty("commentid", c == null ? null : str(c, "commentid"));
			m.add("content", c == null ? JsonNull.INSTANCE : c.get("content"));
			m.addProperty("adddate", now());
			m.addProperty("isnew", true);
			m.addProperty("to", to);
			m.addProperty("from", from);
			messages.add(m);
		}
	}

	private JsonObject task(String taskid) {
		for (JsonObject o : objs(data.getAsJsonArray("tasks"))) {
			if (str(o, "taskid").equals(taskid)) {
				return o;
			}
		}
		return null;
	}

	private static JsonObject done(JsonObject u) {
		if (!u.has("done")) {
			u.add("done", new JsonObject());
		}
		return u.getAsJsonObject("done");
	}

	/** Gives u a task's points once a day: the points given (0 when done today), -1 for no such task. */
	private int award(JsonObject u, String taskid) {
		JsonObject task = task(taskid);
		if (task == null) {
			return -1;
		}
		String last = str(done(u), taskid);
		if (today().equals(last)) {
			return 0;
		}
		if (taskid.equals("1001")) {
			u.addProperty("signdays", yesterday().equals(last) ? num(u, "signdays") + 1 : 1);
		}
		done(u).addProperty(taskid, today());
		u.addProperty("myscore", num(u, "myscore") + num(task, "score"));
		return num(task, "score");
	}

	private JsonObject score(JsonObject u, int points) {
		JsonObject s = new JsonObject();
		s.addProperty("score", points);
		s.addProperty("total", num(u, "myscore"));
		return s;
	}

	// ---- files

	private String store(byte[] upload) {
		if (upload == null) {
			return null;
		}
		String ext = upload.length > 2 && (upload[0] & 0xff) == 0xff && (upload[1] & 0xff) == 0xd8 ? ".jpg"
				: upload.length > 3 && upload[1] == 'P' && upload[2] == 'N' && upload[3] == 'G' ? ".png" : ".txt";
		String name = "up-" + nextId++ + ext;
		files.put(name, upload);
		return base + "files/" + name;
	}

	/** A file named in the store: made from its name the first time (null: no such file). */
	private byte[] file(String name) {
		if (!files.containsKey(name)) {
			try {
				files.put(name, make(name));
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return files.get(name);
	}

	private byte[] make(String name) throws IOException {
		String[] w = name.substring(0, Math.max(0, name.lastIndexOf('.'))).split("-");
		Matcher sized = Pattern.compile("(.+\\.(png|jpg))@(\\d+)w").matcher(name);
		if (sized.matches() && file(sized.group(1)) != null) {
			// a picture at the width the app asks for (thumburl + Common.imageSuffix, e.g. ...jpg@240w)
			BufferedImage full = ImageIO.read(new ByteArrayInputStream(file(sized.group(1))));
			int width = Integer.parseInt(sized.group(3));
			BufferedImage image = new BufferedImage(width, Math.max(1, full.getHeight() * width / full.getWidth()),
					sized.group(2).equals("png") ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.drawImage(full, 0, 0, image.getWidth(), image.getHeight(), null);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, sized.group(2), out);
			return out.toByteArray();
		} else if (name.endsWith(".png") || name.endsWith(".jpg")) {
			return picture(name, name.endsWith(".png") ? 96 : 240, name.endsWith(".png") ? 96 : 320, colour(name), Color.WHITE);
		} else if (name.endsWith(".htm")) {
			return bytes("<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name
					+ "</h1><p>A page of the replacement server.</p></body></html>");
		} else if (name.endsWith(".txt") && w[0].equals("hairlook") && w.length == 3) {
			// a floor's hair look: its template and colour, as the article's try button reads them
			return bytes("Template=" + w[1] + "\r\nColorIndex=" + w[2] + "\r\n");
		} else if (name.endsWith(".txt")) {
			return bytes(style(name.hashCode()));
		} else if (!name.endsWith(".zip") && !name.endsWith(".apk") || w.length < 2) {
			return null;
		}
		Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
		if (w[0].equals("makeup") && w.length == 3) {
			// one folder holding the feature file(s) (3000: a style; 3001, 3008: one; others: three) and one icon
			int type = Integer.parseInt(w[1]);
			String dir = name.replace(".zip", "/");
			String[] colours = {"#e8747c", "#c0392b", "#8e5ea2"};
			for (int i = 0; i < (type == 3000 || type == 3001 || type == 3008 ? 1 : 3); i++) {
				entries.put(dir + (i + 1) + ".txt", bytes(type == 3000 ? style(type + i) : feature(type, colours[i])));
			}
			entries.put(dir + "icon.png", file(name.replace(".zip", "-icon.png")));
		} else if (w[0].equals("hair")) {
			// hs.hs, jpg.jpg (the hair) and mask.jpg (its alpha) as Engine.processImageDir reads them, icon.jpg for the bar
			entries.put("icon.jpg", file(name.replace(".zip", "-icon.jpg")));
			entries.put("hs.hs", bytes("hair " + w[1] + "\n"));
			entries.put("jpg.jpg", picture("hair", 200, 240, new Color(0x5a3825), Color.WHITE));
			entries.put("mask.jpg", picture("mask", 200, 240, Color.WHITE, Color.BLACK));
		} else if (w[0].equals("puzzle")) {
			// template_<n>.json on the 720x960 canvas and thumb_<n>.jpg for 1 to 6 photos
			for (int n = 1; n <= 6; n++) {
				int cols = n == 1 ? 1 : 2, rows = (n + cols - 1) / cols, cw = (720 - 20) / cols, rh = (960 - 20) / rows;
				JsonArray elements = new JsonArray();
				for (int i = 0; i < n; i++) {
					JsonObject e = JsonParser.parseString("{\"type\":0,\"level\":" + i + ",\"param\":{\"image\":{\"type\":2,\"cornerradius\":12}}}").getAsJsonObject();
					e.addProperty("x", 20 + (i % cols) * cw);
					e.addProperty("y", 20 + (i / cols) * rh);
					e.addProperty("width", cw - 20);
					e.addProperty("height", rh - 20);
					elements.add(e);
				}
				entries.put("template_" + n + ".json", bytes(obj("bg", "#" + Integer.toHexString(colour(name).getRGB() & 0xffffff | 0x1000000).substring(1) + "ff", "elements", elements).toString()));
				entries.put("thumb_" + n + ".jpg", file(name.replace(".zip", "-thumb-" + n + ".jpg")));
			}
		} else if (name.endsWith(".apk")) {
			// the app's package of the version named (show-<version>.apk), as the update downloads it
			entries.put("AndroidManifest.xml", bytes("version " + w[1] + "\n"));
		} else {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			for (Map.Entry<String, byte[]> e : entries.entrySet()) {
				ZipEntry entry = new ZipEntry(e.getKey());
				entry.setTime(0);
				zip.putNextEntry(entry);
				zip.write(e.getValue());
				zip.closeEntry();
			}
		}
		return out.toByteArray();
	}

	/** One makeup feature's parameters, in the engine's text form (the section names of assets/makeup). */
	private static String feature(int type, String colour) {
		switch (type) {
		case 3001:
			return "[Fundation]\nEnable=1\nColor=#f1c9a5\nnIntensity=40\n";
		case 3002:
			return "[Blush]\nEnable=2\nTemplate=blush_a.ini\nColorNum=1\nColor_0=" + colour + "\nnIntensity=45\n";
		case 3003:
			return "[EyeLiner]\nEnable=2\nbDown=0\nTemplate_Upper=liner_up_a.ini\nTemplate_Lower=liner_low_a.ini\nColor=" + colour + "\nnIntensity=45\n";
		case 3004:
			return "[EyeShadow]\nEnable=2\nFlashEnable=0\nFlashIntensity=0\nTemplate=shadow_a.ini\nColorNum=1\nColor_0=" + colour + "\nnIntensity=45\n";
		case 3005:
			return "[EyeBrow]\nEnable=2\nTemplate=brow_a.ini\nThicknessEnable=0\nnThicknessIntensity=0\nColor=" + colour + "\nnIntensity=45\n";
		case 3006:
			return "[Iris]\nEnable=2\nTemplate=iris_a.ini\nColor=" + colour + "\nnIntensity=45\n";
		case 3007:
			return "[EyeLash]\nEnable=2\nbDown=0\nTemplate_Upper=lash_up_a.ini\nTemplate_Lower=lash_low_a.ini\nColor=" + colour + "\nnIntensity=45\n";
		default:
			return "[Lipstick]\nEnable=1\nTemplate=lip_a.ini\nColor=#e9573f\nnIntensity=50\n";
		}
	}

	/** A whole look (the style text a daily makeup or a style template carries). */
	private static String style(int seed) {
		String[] colours = {"#e8747c", "#c0392b", "#d35400", "#8e5ea2"};
		String c = colours[Math.abs(seed % colours.length)];
		return "[SkinSoften]\nEnable=1\nnIntensity=40\n" + feature(3001, c) + feature(3002, c).replace("Enable=2", "Enable=1")
				+ feature(3004, c).replace("Enable=2", "Enable=1") + "[Lipstick]\nEnable=1\nTemplate=lip_a.ini\nColor=" + c + "\nnIntensity=50\n";
	}

	private static Color colour(String name) {
		return Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f);
	}

	/** A placeholder picture: one solid oval of fg on bg (PNG for a .png name, else JPEG). */
	private static byte[] picture(String name, int w, int h, Color fg, Color bg) throws IOException {
		boolean png = name.endsWith(".png");
		BufferedImage image = new BufferedImage(w, h, png ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(bg);
		g.fillRect(0, 0, w, h);
		g.setColor(fg);
		g.fillOval(w / 8, h / 8, w * 3 / 4, h * 3 / 4);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, png ? "png" : "jpg", out);
		return out.toByteArray();
	}

	/** Fills each empty md5 field with the md5 of the file that its sibling URL field names. */
	private void fillMd5(JsonElement e) {
		if (e.isJsonArray()) {
			e.getAsJsonArray().forEach(this::fillMd5);
		} else if (e.isJsonObject()) {
			JsonObject o = e.getAsJsonObject();
			String[][] pairs = {{"packagemd5", "packagename"}, {"packageMD5", "packagename"}, {"md5", "url"}, {"thumbmd5", "thumburl"}};
			for (String[] pair : pairs) {
				String url = str(o, pair[1]);
				if ("".equals(str(o, pair[0])) && url != null && url.startsWith(base + "files/") && file(url.substring(base.length() + 6)) != null) {
					o.addProperty(pair[0], md5(file(url.substring(base.length() + 6))));
				}
			}
			o.entrySet().forEach(x -> fillMd5(x.getValue()));
		}
	}

	// ---- small helpers

	private static JsonObject ok(Object... kv) {
		JsonObject r = obj(kv);
		r.addProperty("code", 1);
		return r;
	}

	private static JsonObject obj(Object... kv) {
		JsonObject r = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			r.add((String) kv[i], json(kv[i + 1]));
		}
		return r;
	}

	private static JsonElement json(Object v) {
		if (v instanceof JsonElement) {
			return (JsonElement) v;
		} else if (v instanceof Collection) {
			JsonArray a = new JsonArray();
			((Collection<?>) v).forEach(o -> a.add(json(o)));
			return a;
		} else if (v instanceof Number) {
			return new JsonPrimitive((Number) v);
		} else if (v instanceof Boolean) {
			return new JsonPrimitive((Boolean) v);
		}
		return v == null ? JsonNull.INSTANCE : new JsonPrimitive(v.toString());
	}

	private static JsonObject copyOf(JsonObject o, String... keys) {
		JsonObject c = new JsonObject();
		for (String k : keys) {
			if (o.has(k)) {
				c.add(k, o.get(k).deepCopy());
			}
		}
		return c;
	}

	private static List<JsonObject> objs(JsonArray a) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		if (a != null) {
			a.forEach(e -> list.add(e.getAsJsonObject()));
		}
		return list;
	}

	private static List<JsonObject> filter(List<JsonObject> list, Predicate<JsonObject> test) {
		return list.stream().filter(test).collect(Collectors.toList());
	}

	/** One page: the items after the one whose key is preid (from the first without one). */
	private static List<JsonObject> after(List<JsonObject> list, String key, String preid, int size) {
		int from = 0;
		for (int i = 0; i < list.size() && !empty(preid); i++) {
			from = preid.equals(str(list.get(i), key)) ? i + 1 : from;
		}
		return new ArrayList<JsonObject>(list.subList(from, size > 0 ? Math.min(list.size(), from + size) : list.size()));
	}

	private static String str(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static int num(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? 0 : num(e);
	}

	private static int num(JsonElement e) {
		try {
			return e.getAsInt();
		} catch (RuntimeException x) {
			return 0;
		}
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	private static String today() {
		return now().substring(0, 8);
	}

	private static String yesterday() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 86400000L));
	}

	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	private static String md5(byte[] b) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(b)) {
				hex.append(String.format("%02x", x));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
