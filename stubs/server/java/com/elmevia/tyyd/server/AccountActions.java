// Stand-in for the app's backend, account area: accounts, chosen classes, records and billing.
// User answers are <user ruid userName/>; order states <order state="0|1" price/>; records
// <list page pageSize total><item .../></list>. Billing: nothing is paid, ordered or recharged unless a
// test called b.markPaid(ruid, id) for the id (book, chapter, class, pack, "global", a card number or
// "scoreexchange"); an SMS the server would send is kept in b.events as {action, mobile, code|password}.
package com.elmevia.tyyd.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.w3c.dom.Element;

final class AccountActions {
	private static final Random RANDOM = new Random();

	static void register(Backend b) {
		// ---- accounts ----
		b.on("explicitlogin", c -> { // LoginRequest: account, password
			Backend.User u = b.findUser(c.param("account"));
			if (u == null || !u.password.equals(c.param("password"))) { c.fail(1002, "Wrong account or password"); return; }
			user(c, u);
		});
		b.on("findpassword", c -> { // FindPasswordRequest: Type "1" mail / "2" mobile, account
			Backend.User u = b.findUser(c.param("account"));
			if (u == null || !c.param("account").equals("1".equals(c.param("Type")) ? u.email : u.mobile)) { c.fail(1003, "No such account"); return; }
			sms(b, "findpassword", c.param("account"), "password", u.password);
			c.fail(0, "The password was sent to " + c.param("account"));
		});
		b.on("thirdreglogin", c -> { // UserRequest: thirdId, Type, nickName; registers on first use
			String name = "t" + c.param("Type") + "_" + c.param("thirdId");
			Backend.User u = b.findUser(name);
			if (u == null) {
				u = b.addUser(name, code());
				u.nickName = c.param("nickName");
			}
			user(c, u);
		});
		b.on("getsmscat", c -> { // SmsCodeResponse: mobile. The number the phone sends its login SMS to (b.deliverSms)
			String mobile = c.param("mobile");
			if (mobile == null || mobile.isEmpty()) { c.fail(1004, "No mobile number"); return; }
			c.copy("sms", b.data.all("sms").get(0));
		});
		b.on("getsmsverificationcode", c -> { // RegisterRequest: account (mobile)
			if (b.findUser(c.param("account")) != null) { c.fail(1005, "Already registered"); return; }
			sms(b, "getsmsverificationcode", c.param("account"), "code", code());
		});
		b.on("registerbyverificationcode", c -> { // RegisterRequest: account, password, code
			String sent = null;
			for (Map<String, String> e : b.events)
				if ("getsmsverificationcode".equals(e.get("action")) && c.param("account").equals(e.get("mobile"))) sent = e.get("code");
			if (sent == null || !sent.equals(c.param("code"))) { c.fail(1006, "Wrong verification code"); return; }
			if (!register(b, c)) return;
			b.findUser(c.param("account")).mobile = c.param("account");
		});
		b.on("registerbyemail", c -> { // RegisterRequest: account (mail), password
			if (register(b, c)) b.findUser(c.param("account")).email = c.param("account");
		});
		b.on("resetpassword", c -> { // ModifyPasswordRequest: password, newPassword
			Backend.User u = c.login();
			if (u == null) return;
			if (!u.password.equals(c.param("password"))) { c.fail(1007, "Wrong password"); return; }
			u.password = c.param("newPassword");
		});
		// ---- chosen classes: all classes until the user saves a choice ----
		b.on("takeclasslist", c -> {
			Backend.User u = c.login();
			if (u != null) classes(b, c, u.set("class").isEmpty() ? null : u.set("class"));
		});
		b.on("takeclasslistnologin", c -> classes(b, c, null));
		b.on("addtakeclass", c -> { // SaveOrderRequest: ClassID "1|2|3"
			Backend.User u = c.login();
			if (u == null) return;
			u.set("class").clear();
			for (String id : c.param("ClassID").split("\\|")) if (b.data.find("class", id) != null) u.set("class").add(id);
		});
		// ---- records (startDay, endDay, pageIndex, pageSize): what the user has been granted ----
		b.on("getbuybooklist", c -> records(b, c, "book"));
		b.on("getbuyaudiolist", c -> records(b, c, "chapter"));
		b.on("getbuyrecordlist", c -> records(b, c, "package"));
		b.on("getrechargerecord", c -> records(b, c, "recharge"));
		// ---- order states ----
		b.on("getbookorderinfo", c -> order(b, c, c.param("BookID"), price(b, "book", c.param("BookID"))));
		b.on("getchapterorderinfo", c -> order(b, c, b.isPaid(c.user(), c.param("BookID")) ? c.param("BookID") : c.param("AudioID"), price(b, "chapter", c.param("AudioID"))));
		b.on("getchannelpackageorderinfo", c -> order(b, c, c.param("ClassID"), price(b, "class", c.param("ClassID"))));
		b.on("getsitepackageorderinfo", c -> order(b, c, "global", sitePrice(b)));
		b.on("getchannelpackageorderinfoall", c -> any(b, c, "class"));
		b.on("getspecialpackageorderinfoall", c -> any(b, c, "pack"));
		b.on("getallchapterorderinfo", c -> { // GetAllChapterOrderInfo: BookID
			Backend.User u = c.login();
			Element book = b.data.find("book", c.param("BookID"));
			if (u == null || book == null) return;
			c.open("list");
			for (Element ch : Backend.Data.children(book, "chapter"))
				if (b.isPaid(u, Backend.Data.attr(ch, "id")) || b.isPaid(u, c.param("BookID"))) c.el("item", "id", Backend.Data.attr(ch, "id"));
			c.close();
		});
		b.on("getsitepackage", c -> c.el("package", "price", sitePrice(b))); // FreeRequest
		b.on("syncbookorderbysms", c -> c.el("sync", "value", "")); // ContextTask: no SMS orders here
		// ---- payment with read points (PaymentRequest: ProductId, Amount): done only if marked paid ----
		for (String a : new String[] {"orderbookbyrp", "orderaudiobyrp", "ordercpbyrp", "orderspbyrp", "orderglobalbyrp"})
			b.on(a, c -> {
				Backend.User u = c.login();
				if (u != null && !b.isPaid(u, c.param("ProductId"))) c.fail(3001, "Payment was not completed");
				else if (u != null) c.fail(0, "Bought");
			});
		for (String a : new String[] {"unsubscribecpbyrp", "unsubscribespbyrp", "unsubscribeglobalbyrp"})
			b.on(a, c -> {
				Backend.User u = c.login();
				if (u != null && !u.paid.remove(c.param("ProductId"))) c.fail(3002, "Not ordered");
			});
		b.on("scoreexchangereadpoint", c -> { // Amount credits to read points
			Backend.User u = c.login();
			if (u == null) return;
			int amount = c.paramInt("Amount", 0);
			if (!u.paid.remove("scoreexchange") || amount <= 0 || amount > u.credits) { c.fail(3003, "Recharge was not completed"); return; }
			u.credits -= amount;
			u.readPoints += amount;
			u.list("recharge").add(CoreActions.record("title", "Credits exchange", "date", date(), "payType", "1", "amount", String.valueOf(amount)));
		});
		b.on("cardexchangereadpoint", c -> { // ProductId = card number
			Backend.User u = c.login();
			if (u == null) return;
			if (!u.paid.remove(c.param("ProductId"))) { c.fail(3003, "Recharge was not completed"); return; }
			u.list("recharge").add(CoreActions.record("title", "Recharge card " + c.param("ProductId"), "date", date(), "payType", "5", "remark", "Card"));
		});
	}

	private static void user(Backend.Call c, Backend.User u) {
		c.el("user", "ruid", u.ruid, "userName", u.userName, "nickName", u.nickName);
	}

	private static boolean register(Backend b, Backend.Call c) {
		String account = c.param("account"), password = c.param("password");
		if (account == null || account.isEmpty() || password == null || password.isEmpty()) { c.fail(1008, "Account and password are required"); return false; }
		if (b.findUser(account) != null) { c.fail(1005, "Already registered"); return false; }
		user(c, b.addUser(account, password));
		return true;
	}

	private static void sms(Backend b, String action, String mobile, String key, String value) {
		b.events.add(CoreActions.record("action", action, "mobile", mobile, key, value));
	}

	static String code() { return String.valueOf(100000 + RANDOM.nextInt(900000)); }

	private static String date() { return new SimpleDateFormat("yyyy/M/dd HH:mm:ss").format(new Date()); }

	private static void classes(Backend b, Backend.Call c, java.util.Set<String> chosen) {
		c.open("list");
		for (Element e : b.data.all("class"))
			if (chosen == null || chosen.contains(Backend.Data.attr(e, "id"))) c.el("item", "id", Backend.Data.attr(e, "id"), "name", Backend.Data.attr(e, "name"));
		c.close();
	}

	private static String price(Backend b, String tag, String id) {
		Element e = b.data.find(tag, id);
		return e == null ? "" : Backend.Data.attr(e, "price");
	}

	private static String sitePrice(Backend b) {
		List<Element> site = b.data.all("sitePackage");
		return site.isEmpty() ? "0" : Backend.Data.attr(site.get(0), "price");
	}

	private static void order(Backend b, Backend.Call c, String id, String price) {
		Backend.User u = c.login();
		if (u != null) c.el("order", "state", b.isPaid(u, id) ? 1 : 0, "price", price);
	}

	private static void any(Backend b, Backend.Call c, String tag) {
		Backend.User u = c.login();
		if (u == null) return;
		boolean paid = false;
		for (Element e : b.data.all(tag)) paid |= b.isPaid(u, Backend.Data.attr(e, "id"));
		c.el("order", "state", paid ? 1 : 0);
	}

	// Items of one record kind: "book"/"chapter"/"package" are the user's paid products of that kind,
	// "recharge" the recharges done; filtered by the day range and paged.
	private static void records(Backend b, Backend.Call c, String kind) {
		Backend.User u = c.login();
		if (u == null) return;
		List<Map<String, String>> all = new ArrayList<>();
		if (kind.equals("recharge")) all.addAll(u.list("recharge"));
		else for (String id : u.paid) {
			Map<String, String> r = product(b, kind, id);
			if (r != null) all.add(r);
		}
		List<Map<String, String>> in = new ArrayList<>();
		for (Map<String, String> r : all) {
			String day = day(r.get("date"));
			if (day.compareTo(c.param("startDay")) >= 0 && day.compareTo(c.param("endDay")) <= 0) in.add(r);
		}
		int page = c.paramInt("pageIndex", 1), size = c.paramInt("pageSize", 20);
		c.open("list", "page", page, "pageSize", size, "total", in.size());
		for (Map<String, String> r : Backend.page(in, page, size)) {
			Object[] kv = new Object[r.size() * 2];
			int i = 0;
			for (Map.Entry<String, String> e : r.entrySet()) { kv[i++] = e.getKey(); kv[i++] = e.getValue(); }
			c.el("item", kv);
		}
		c.close();
	}

	private static Map<String, String> product(Backend b, String kind, String id) {
		if (kind.equals("book") || kind.equals("chapter")) {
			Element e = b.data.find(kind, id);
			if (e == null) return null;
			String title = kind.equals("book") ? Backend.Data.attr(e, "name") : Backend.Data.attr(e, "title");
			return CoreActions.record("title", title, "date", date(), "payType", "1", "amount", Backend.Data.attr(e, "price"),
					"bookId", kind.equals("book") ? id : Backend.Data.attr((Element) e.getParentNode(), "id"));
		}
		String type = b.data.find("class", id) != null ? "1" : b.data.find("pack", id) != null ? "2" : "global".equals(id) ? "3" : null;
		if (type == null) return null;
		String title = type.equals("3") ? Backend.Data.attr(b.data.all("sitePackage").get(0), "name") : Backend.Data.attr(b.data.find(type.equals("1") ? "class" : "pack", id), "name");
		String price = type.equals("3") ? sitePrice(b) : price(b, type.equals("1") ? "class" : "pack", id);
		return CoreActions.record("id", id, "title", title, "date", date(), "price", price, "payType", "1", "status", "1", "type", type);
	}

	// "yyyy/M/dd HH:mm:ss" -> "yyyy-MM-dd"
	private static String day(String date) {
		String[] p = date.split("[/ ]");
		return String.format("%s-%02d-%02d", p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2]));
	}
}
