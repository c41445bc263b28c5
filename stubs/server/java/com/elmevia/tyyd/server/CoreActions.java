// Stand-in for the app's backend: the actions whose element and attribute names the app's own request classes fix
// (shares, comments, listen records, credits, the SMS register check, sub-classes, topics, version check, user info
// and WAP orders).
package com.elmevia.tyyd.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

final class CoreActions {
	static void register(Backend b) {
		b.on("addthirdshare", c -> { // AddThirdShareRequest: Type, BookID
			Backend.User u = c.login();
			if (u == null) return;
			if (b.data.find("book", c.p("BookID")) == null) { c.fail(1010, "no such book"); return; }
			u.list("share").add(record("type", c.p("Type"), "bookId", c.p("BookID"), "addTime", now()));
		});
		b.on("getthirdshare", c -> { // ThirdShareListRequest: BookID; today's shares of the book
			Backend.User u = c.user();
			c.open("thirdShareList", "bookId", c.p("BookID"));
			if (u != null)
				for (Map<String, String> s : u.list("share"))
					if (s.get("bookId").equals(c.p("BookID")) && s.get("addTime").startsWith(now().substring(0, 10))) c.el("thirdShare", "type", s.get("type"), "addTime", s.get("addTime"));
			c.close();
		});
		b.on("commitbookcomments", c -> { // BookCommentRequest: BookId, NickName, Star, Content
			Backend.User u = c.login();
			if (u == null) return;
			if (b.data.find("book", c.p("BookId")) == null) { c.fail(1010, "no such book"); return; }
			if (c.p("Star") != null && !u.set("rated").add(c.p("BookId"))) { c.fail(1005, "You have already rated this book"); return; }
			u.list("comment").add(record("id", String.valueOf(b.comments.size() + 1), "bookId", c.p("BookId"),
					"star", c.p("Star"), "content", c.p("Content"), "nickName", c.p("NickName"), "time", now()));
			b.comments.add(u.list("comment").get(u.list("comment").size() - 1));
		});
		b.on("commitmystand", c -> { // CommentRateRequest: CommentID, StandValue
			Backend.User u = c.login();
			if (u == null) return;
			if (comment(b, c.p("CommentID")) == null) { c.fail(1011, "no such comment"); return; }
			u.list("stand").add(record("commentId", c.p("CommentID"), "value", c.p("StandValue")));
		});
		b.on("commitcommentreply", c -> { // CommentReplyRequest: CommentId, Content, NickName
			Backend.User u = c.login();
			if (u == null) return;
			if (comment(b, c.p("CommentId")) == null) { c.fail(1011, "no such comment"); return; }
			u.list("reply").add(record("commentId", c.p("CommentId"), "content", c.p("Content"), "time", now()));
			c.el("replyStatus", "commentID", c.p("CommentId"), "userName", c.p("NickName"), "status", 1);
		});
		b.on("deleteusercolleciton", c -> { // DeleteCollectRequest: Bookid (un-collects a book)
			Backend.User u = c.login();
			if (u != null) u.set("favourite").remove(c.p("Bookid"));
		});
		b.on("dellisten", c -> { // DeleteListenRequest: BookID
			Backend.User u = c.login();
			if (u != null) u.list("listen").removeIf(r -> c.p("BookID").equals(r.get("bookId")));
		});
		b.on("getuserscore", c -> { // ScoreHistoryRequest: startDay, endDay, pageIndex, pageSize
			Backend.User u = c.login();
			if (u == null) return;
			List<Map<String, String>> in = new ArrayList<>();
			for (Map<String, String> s : u.list("score"))
				if (s.get("date").compareTo(c.p("startDay")) >= 0 && s.get("date").compareTo(c.p("endDay")) <= 0) in.add(s);
			int page = c.pInt("pageIndex", 1), size = c.pInt("pageSize", 20);
			c.el("userScore", "currentScore", u.credits);
			c.open("scorehistory", "pageIndex", page, "pageSize", size, "count", in.size());
			for (Map<String, String> s : Backend.page(in, page, size))
				c.el("scoreDetail", "id", s.get("id"), "date", s.get("date"), "score", s.get("score"), "reason", s.get("reason"));
			c.close();
		});
		b.on("detectionsmsregisterresult", c -> { // SmsRegisterRequest: IMSI (the phone number); once per login SMS
			if (!b.takeSmsLogin(c.p("IMSI"))) { c.fail(1020, "No registration SMS received yet"); return; }
			Backend.User u = b.userByMobile(c.p("IMSI"));
			c.el("smsRegisterResult", "mobile", u.mobile, "ruid", u.ruid, "password", u.password);
		});
		b.on("getspecialpackageorderinfo", c -> { // SpecialPackageOrderInfoRequest: PackageId; attributes read by position
			boolean paid = b.isPaid(c.user(), c.p("PackageId"));
			c.el("packageOrderStatus", "orderStatus", paid ? 1 : 0, "orderMessage", paid ? "ordered" : "not ordered");
		});
		b.on("getsubclass", c -> { // SubClassListRequest: ClassID
			Element cl = b.data.find("class", c.p("ClassID"));
			if (cl == null) { c.fail(1012, "no such class"); return; }
			c.open("subClassList", "id", Backend.Data.a(cl, "id"), "name", Backend.Data.a(cl, "name"));
			for (Element s : Backend.Data.children(cl, "subClass")) c.copy("subClass", s);
			c.close();
		});
		b.on("gettopicactivityindex", c -> { // TopicActivityRequest; id "0" = no activity
			List<Element> a = b.data.all("activity");
			if (a.isEmpty()) c.el("topic", "id", "0");
			else c.copy("topic", a.get(0));
		});
		b.on("checkversion", c -> { // UpdateCheckRequest: the common param ver
			Element v = b.data.all("version").get(0);
			boolean latest = Backend.Data.a(v, "newVersion").equals(c.p("ver"));
			c.el("version", "nowVersion", c.p("ver"), "newVersion", Backend.Data.a(v, "newVersion"));
			c.text("prompt", Backend.Data.a(v, "prompt"));
			c.text("updateStatus", latest ? "0" : Backend.Data.a(v, "updateStatus"));
			c.text("newFileUrl", Backend.Data.a(v, "newFileUrl"));
		});
		b.on("getuserinfo", c -> { // UserInfoRequest (api/v2)
			Backend.User u = c.login();
			if (u == null) return;
			c.el("userInfo", "nickName", u.nickName, "headID", u.props.get("headID"), "mobile", u.mobile,
					"sex", u.props.get("sex"), "age", u.props.get("age"), "province", u.props.get("province"),
					"city", u.props.get("city"), "description", u.props.get("description"), "deviceID", c.p("imei"),
					"mail", u.email, "interest", u.props.get("interest"), "level", u.props.get("level"),
					"title", u.props.get("title"), "professional", u.props.get("professional"),
					"readPointNum", u.readPoints, "curExperience", u.credits); // the app shows curExperience as the credits
		});
		// Wap orders: the answer is the fee page to pay on; nothing is paid here.
		b.on("orderbookbywap", c -> {
			Backend.User u = c.login();
			if (u == null) return;
			if (b.data.find("book", c.p("Bookid")) == null) { c.fail(1010, "no such book"); return; }
			c.el("orderInfo", "bookId", c.p("Bookid"), "userName", u.userName, "feeUrl", "http://m.example/pay/book?id=" + c.p("Bookid"));
		});
		b.on("orderchapterbywap", c -> {
			Backend.User u = c.login();
			if (u == null) return;
			c.el("orderInfo", "audioId", c.p("AudioId"), "userName", u.userName, "feeUrl", "http://m.example/pay/chapter?id=" + c.p("AudioId"));
		});
		for (String a : new String[] {"orderglobalbywap", "orderchlbywap", "orderspcbywap"})
			b.on(a, c -> {
				if (c.login() != null) c.fail(3001, "Payment was not completed");
			});
		for (String a : new String[] {"unsubscribeglobalbywap", "unsubscribechlbywap", "unsubscribespcbywap"})
			b.on(a, c -> {
				Backend.User u = c.login();
				if (u != null && !u.paid.remove(c.p("PackageId"))) c.fail(3002, "Not ordered");
			});
		// Statistics (http/response): kept in b.events.
		for (String a : new String[] {"appendlogininfo", "appendexitinfo", "appendusageinfo", "appendshareinfo", "appendappinfo",
				"appendcollectinfo", "appendsearchinfo", "appendupgradeinfo", "appendcommentinfo", "appendorderinfo",
				"appendpushinfo", "appendclickbook", "appenddownloadinfo", "appendvistitpageinfo"})
			b.on(a, c -> {
				Map<String, String> e = new LinkedHashMap<>(c.params);
				e.put("action", c.action);
				b.events.add(e);
			});
	}

	static Map<String, String> comment(Backend b, String id) {
		for (Map<String, String> m : b.comments) if (m.get("id").equals(id)) return m;
		return null;
	}

	static Map<String, String> record(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		return m;
	}

	static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
}
