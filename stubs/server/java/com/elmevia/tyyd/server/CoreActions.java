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
			if (b.data.find("book", c.param("BookID")) == null) { c.fail(1010, "no such book"); return; }
			u.list("share").add(record("type", c.param("Type"), "bookId", c.param("BookID"), "addTime", now()));
		});
		b.on("getthirdshare", c -> { // ThirdShareListRequest: BookID; today's shares of the book
			Backend.User u = c.user();
			c.open("thirdShareList", "bookId", c.param("BookID"));
			if (u != null)
				for (Map<String, String> s : u.list("share"))
					if (s.get("bookId").equals(c.param("BookID")) && s.get("addTime").startsWith(now().substring(0, 10))) c.el("thirdShare", "type", s.get("type"), "addTime", s.get("addTime"));
			c.close();
		});
		b.on("commitbookcomments", c -> { // BookCommentRequest: BookId, NickName, Star, Content
			Backend.User u = c.login();
			if (u == null) return;
			if (b.data.find("book", c.param("BookId")) == null) { c.fail(1010, "no such book"); return; }
			if (c.param("Star") != null && !u.set("rated").add(c.param("BookId"))) { c.fail(1005, "You have already rated this book"); return; }
			u.list("comment").add(record("id", String.valueOf(b.comments.size() + 1), "bookId", c.param("BookId"),
					"star", c.param("Star"), "content", c.param("Content"), "nickName", c.param("NickName"), "time", now()));
			b.comments.add(u.list("comment").get(u.list("comment").size() - 1));
		});
		b.on("commitmystand", c -> { // CommentRateRequest: CommentID, StandValue
			Backend.User u = c.login();
			if (u == null) return;
			if (comment(b, c.param("CommentID")) == null) { c.fail(1011, "no such comment"); return; }
			u.list("stand").add(record("commentId", c.param("CommentID"), "value", c.param("StandValue")));
		});
		b.on("commitcommentreply", c -> { // CommentReplyRequest: CommentId, Content, NickName
			Backend.User u = c.login();
			if (u == null) return;
			if (comment(b, c.param("CommentId")) == null) { c.fail(1011, "no such comment"); return; }
			u.list("reply").add(record("commentId", c.param("CommentId"), "content", c.param("Content"), "time", now()));
			c.el("replyStatus", "commentID", c.param("CommentId"), "userName", c.param("NickName"), "status", 1);
		});
		b.on("deleteusercolleciton", c -> { // DeleteCollectRequest: Bookid (un-collects a book)
			Backend.User u = c.login();
			if (u != null) u.set("favourite").remove(c.param("Bookid"));
		});
		b.on("dellisten", c -> { // DeleteListenRequest: BookID
			Backend.User u = c.login();
			if (u != null) u.list("listen").removeIf(r -> c.param("BookID").equals(r.get("bookId")));
		});
		b.on("getuserscore", c -> { // ScoreHistoryRequest: startDay, endDay, pageIndex, pageSize
			Backend.User u = c.login();
			if (u == null) return;
			List<Map<String, String>> in = new ArrayList<>();
			for (Map<String, String> s : u.list("score"))
				if (s.get("date").compareTo(c.param("startDay")) >= 0 && s.get("date").compareTo(c.param("endDay")) <= 0) in.add(s);
			int page = c.paramInt("pageIndex", 1), size = c.paramInt("pageSize", 20);
			c.el("userScore", "currentScore", u.credits);
			c.open("scorehistory", "pageIndex", page, "pageSize", size, "count", in.size());
			for (Map<String, String> s : Backend.page(in, page, size))
				c.el("scoreDetail", "id", s.get("id"), "date", s.get("date"), "score", s.get("score"), "reason", s.get("reason"));
			c.close();
		});
		b.on("detectionsmsregisterresult", c -> { // SmsRegisterRequest: IMSI (the phone number); once per login SMS
			if (!b.takeSmsLogin(c.param("IMSI"))) { c.fail(1020, "No registration SMS received yet"); return; }
			Backend.User u = b.userByMobile(c.param("IMSI"));
			c.el("smsRegisterResult", "mobile", u.mobile, "ruid", u.ruid, "password", u.password);
		});
		b.on("getspecialpackageorderinfo", c -> { // SpecialPackageOrderInfoRequest: PackageId; attributes read by position
			boolean paid = b.isPaid(c.user(), c.param("PackageId"));
			c.el("packageOrderStatus", "orderStatus", paid ? 1 : 0, "orderMessage", paid ? "ordered" : "not ordered");
		});
		b.on("getsubclass", c -> { // SubClassListRequest: ClassID
			Element cl = b.data.find("class", c.param("ClassID"));
			if (cl == null) { c.fail(1012, "no such class"); return; }
			c.open("subClassList", "id", Backend.Data.attr(cl, "id"), "name", Backend.Data.attr(cl, "name"));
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
			boolean latest = Backend.Data.attr(v, "newVersion").equals(c.param("ver"));
			c.el("version", "nowVersion", c.param("ver"), "newVersion", Backend.Data.attr(v, "newVersion"));
			c.text("prompt", Backend.Data.attr(v, "prompt"));
			c.text("updateStatus", latest ? "0" : Backend.Data.attr(v, "updateStatus"));
			c.text("newFileUrl", Backend.Data.attr(v, "newFileUrl"));
		});
		b.on("getuserinfo", c -> { // UserInfoRequest (api/v2)
			Backend.User u = c.login();
			if (u == null) return;
			c.el("userInfo", "nickName", u.nickName, "headID", u.props.get("headID"), "mobile", u.mobile,
					"sex", u.props.get("sex"), "age", u.props.get("age"), "province", u.props.get("province"),
					"city", u.props.get("city"), "description", u.props.get("description"), "deviceID", c.param("imei"),
					"mail", u.email, "interest", u.props.get("interest"), "level", u.props.get("level"),
					"title", u.props.get("title"), "professional", u.props.get("professional"),
					"readPointNum", u.readPoints, "curExperience", u.credits); // the app shows curExperience as the credits
		});
		// Wap orders: the answer is the fee page to pay on; nothing is paid here.
		b.on("orderbookbywap", c -> {
			Backend.User u = c.login();
			if (u == null) return;
			if (b.data.find("book", c.param("Bookid")) == null) { c.fail(1010, "no such book"); return; }
			c.el("orderInfo", "bookId", c.param("Bookid"), "userName", u.userName, "feeUrl", "http://m.example/pay/book?id=" + c.param("Bookid"));
		});
		b.on("orderchapterbywap", c -> {
			Backend.User u = c.login();
			if (u == null) return;
			c.el("orderInfo", "audioId", c.param("AudioId"), "userName", u.userName, "feeUrl", "http://m.example/pay/chapter?id=" + c.param("AudioId"));
		});
		for (String a : new String[] {"orderglobalbywap", "orderchlbywap", "orderspcbywap"})
			b.on(a, c -> {
				if (c.login() != null) c.fail(3001, "Payment was not completed");
			});
		for (String a : new String[] {"unsubscribeglobalbywap", "unsubscribechlbywap", "unsubscribespcbywap"})
			b.on(a, c -> {
				Backend.User u = c.login();
				if (u != null && !u.paid.remove(c.param("PackageId"))) c.fail(3002, "Not ordered");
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
