// Stand-in for the NewHealth app's server (the real one cannot be had): serves the endpoints the app calls, with real state.
// MallEndpoints: the health mall's catalogue, read only (the app changes nothing there): the mall home page,
// goods categories, category listings and keyword search of goods, goods details with the pharmacies that sell
// them and same-kind recommendations, and goods comments. Categories, goods, pharmacies and comments come from
// data files; images are the generated ones of /img/.
package stub.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stub.server.StubServer.Handler;
import stub.server.StubServer.Reply;
import stub.server.StubServer.Request;

final class MallEndpoints {
	private static final int PAGE_SIZE = 20;
	/** How many goods of the same category a goods item recommends. */
	private static final int RECOMMEND_COUNT = 6;

	private record Category(String id, String parentId, String name, String icon, String explain) {
	}

	private record Pharmacy(String id, String name, int goodCommentRate, String distributeScope, int deliveryCharge) {
	}

	private record Goods(String id, String categoryId, String name, String specification, String manufacturer,
			String unitPrice, int sales, int status, int imageCount, Map<String, Integer> prices, String detail) {
	}

	private record Comment(String id, String goodsId, String userName, String createTime, int score, String content) {
	}

	private final List<Category> tops = new ArrayList<>();
	private final List<Category> subs = new ArrayList<>();
	private final Map<String, Pharmacy> pharmacies = new LinkedHashMap<>();
	private final List<Goods> goods = new ArrayList<>();
	private final List<Comment> comments = new ArrayList<>();

	MallEndpoints(Accounts accounts, Path data) throws IOException {
		// Nothing here is per user: the catalogue is the same for everyone and the app changes none of it.
		for (String[] f : StubServer.table(data.resolve("mall_categories.txt"))) {
			if (f[0].equals("C")) {
				tops.add(new Category(f[1], null, f[2], f[3], f[4]));
			} else {
				subs.add(new Category(f[1], f[2], f[3], null, null));
			}
		}
		for (String[] f : StubServer.table(data.resolve("mall_goods.txt"))) {
			if (f[0].equals("D")) {
				pharmacies.put(f[1], new Pharmacy(f[1], f[2], Integer.parseInt(f[3]), f[4], Integer.parseInt(f[5])));
			} else {
				Map<String, Integer> prices = new LinkedHashMap<>();
				for (String p : f[10].split(",")) {
					String[] kv = p.split("=");
					prices.put(kv[0], Integer.parseInt(kv[1]));
				}
				goods.add(new Goods(f[1], f[2], f[3], f[4], f[5], f[6], Integer.parseInt(f[7]), Integer.parseInt(f[8]),
						Integer.parseInt(f[9]), prices, f[11]));
			}
		}
		int n = 0;
		for (String[] f : StubServer.table(data.resolve("mall_comments.txt"))) {
			comments.add(new Comment("C" + ++n, f[1], f[2], f[3], Integer.parseInt(f[4]), f[5]));
		}
	}

	void register(Map<String, Handler> routes) {
		routes.put("/Goods/Index", this::homePage);
		routes.put("/Goods/GetGoodsCategoryByID", this::categories);
		routes.put("/Goods/GetGoodsInfoByCategoryID", this::categoryGoods);
		routes.put("/goods.do", this::search);
		routes.put("/Goods/GetGoodsInfoByID", this::goodsInfo);
		routes.put("/Goods/GetCommentsByGoodId", this::comments);
	}

	// ---- endpoints ----

	/**
	 * categoryId 0: the top-level categories, paged (pageIndex from 1, pageSize), each {ID, Name, ICON, EXPLAIN}.
	 * Any other id: the two-pane picker's groups, i.e. every top-level category as {ID, Name, IsSelected, Children:
	 * [{ID, Name}]} with the one asked for (or the parent of a second-level id) selected.
	 */
	private Reply categories(Request req) {
		String id = req.param("categoryId");
		if (id.equals("0")) {
			List<Object> out = new ArrayList<>();
			for (Category c : page(tops, req)) {
				out.add(Json.obj("ID", c.id(), "Name", c.name(), "ICON", imageUrl(req, c.icon()), "EXPLAIN",
						c.explain()));
			}
			return Reply.ok("获取成功", Json.obj("GoodsCategoryArr", out));
		}
		Category selected = top(id);
		if (selected == null) {
			Category sub = sub(id);
			selected = sub == null ? null : top(sub.parentId());
		}
		if (selected == null) {
			return Reply.fail(500, "分类不存在");
		}
		return Reply.ok("获取成功", Json.obj("GoodsCategoryArr", groups(selected)));
	}

	/**
	 * The goods of one second-level category, paged; orderBy 1 = catalogue order, 2 = best selling first, 3 =
	 * cheapest first. Items {ID, NAME, GOODSICON, SPECIFICATION, UNITPRICE, STATUS}.
	 */
	private Reply categoryGoods(Request req) {
		String id = req.param("categoryId");
		if (sub(id) == null) {
			return Reply.fail(500, "分类不存在");
		}
		List<Goods> list = new ArrayList<>();
		for (Goods g : goods) {
			if (g.categoryId().equals(id)) {
				list.add(g);
			}
		}
		switch (req.param("orderBy")) {
		case "2" -> list.sort(Comparator.comparingInt(Goods::sales).reversed());
		case "3" -> list.sort(Comparator.comparing(g -> Double.parseDouble(g.unitPrice())));
		default -> {
		}
		}
		List<Object> out = new ArrayList<>();
		for (Goods g : page(list, req)) {
			out.add(Json.obj("ID", g.id(), "NAME", g.name(), "GOODSICON", icons(req, g), "SPECIFICATION",
					g.specification(), "UNITPRICE", g.unitPrice(), "STATUS", g.status()));
		}
		return Reply.ok("获取成功", Json.obj("GoodsInfoArr", out));
	}

	/**
	 * Keyword search (GET goods.do?key=): goods whose name, description (indications, so a disease name finds its
	 * drugs) or category name contains the keyword, ignoring case and surrounding blanks. The reply is
	 * {success, result: [{id, name, goodIcon, specification, unitPrice, STATUS}]}, unpaged; goodIcon is one image.
	 */
	private Reply search(Request req) {
		String key = req.param("key").toLowerCase(Locale.ROOT);
		List<Object> out = new ArrayList<>();
		if (!key.isEmpty()) {
			for (Goods g : goods) {
				Category sub = sub(g.categoryId());
				Category top = top(sub.parentId());
				if ((g.name() + "\n" + g.detail() + "\n" + sub.name() + "\n" + top.name()).toLowerCase(Locale.ROOT)
						.contains(key)) {
					out.add(Json.obj("id", g.id(), "name", g.name(), "goodIcon", icon(req, g, 1), "specification",
							g.specification(), "unitPrice", g.unitPrice(), "STATUS", g.status()));
				}
			}
		}
		return Reply.json(200, Json.obj("success", true, "result", out));
	}

	/**
	 * One goods item in full. The app parses this path in two shapes: the search list reads
	 * {code, msg, data: {message: {GoodsInfoArr}}} and the detail tab's recommendations read
	 * {success, data: {GoodsInfoArr | errMsg}}; the reply carries both.
	 */
	private Reply goodsInfo(Request req) {
		Goods g = goods(req.param("goodsId"));
		if (g == null) {
			return Reply.json(200, Json.obj("code", 500, "success", false, "msg", "商品不存在", "data",
					Json.obj("errMsg", "商品不存在")));
		}
		List<Object> arr = List.of(full(req, g));
		return Reply.json(200, Json.obj("code", 200, "success", true, "msg", "获取成功", "data",
				Json.obj("message", Json.obj("GoodsInfoArr", arr), "GoodsInfoArr", arr)));
	}

	/**
	 * The comments of one goods item, newest first, paged: data.message is the page's array of
	 * {ID, UserName, CreateTime, Score, Content}. orderBy (the app sends 1, and 5 from every filter tab) has no
	 * known meaning and does not change the order.
	 */
	private Reply comments(Request req) {
		Goods g = goods(req.param("goodsId"));
		if (g == null) {
			return Reply.fail(500, "商品不存在");
		}
		List<Comment> list = new ArrayList<>();
		for (Comment c : comments) {
			if (c.goodsId().equals(g.id())) {
				list.add(c);
			}
		}
		list.sort(Comparator.comparing(Comment::createTime).reversed());
		List<Object> out = new ArrayList<>();
		for (Comment c : page(list, req)) {
			out.add(Json.obj("ID", c.id(), "UserName", c.userName(), "CreateTime", c.createTime(), "Score", c.score(),
					"Content", c.content()));
		}
		return Reply.ok("获取成功", out);
	}

	/**
	 * The mall home page shown in the app's WebView. Its links call the page bridge window.click.clickOnAndroid:
	 * a top-level category hands over the picker's category reply (as GetGoodsCategoryByID gives it), a
	 * second-level category hands over its id (the app lists that category's goods).
	 */
	private Reply homePage(Request req) {
		StringBuilder html = new StringBuilder();
		html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
				.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>健康商城</title>")
				.append("<script>var cats = {};")
				.append("function openCategory(id) { window.click.clickOnAndroid(JSON.stringify(cats[id])); }")
				.append("function openSub(id) { window.click.clickOnAndroid(id); }");
		for (Category c : tops) {
			html.append("cats['").append(c.id()).append("'] = ")
					.append(Json.write(Json.obj("code", 200, "msg", "获取成功", "data",
							Json.obj("message", Json.obj("GoodsCategoryArr", groups(c))))).replace("</", "<\\/"))
					.append(";");
		}
		html.append("</script></head><body>");
		for (Category c : tops) {
			html.append("<h3><a href=\"javascript:void(0)\" onclick=\"openCategory('").append(c.id()).append("')\">")
					.append("<img src=\"").append(imageUrl(req, c.icon())).append("\" width=\"32\" height=\"32\"> ")
					.append(escape(c.name())).append("</a></h3><p>").append(escape(c.explain())).append("</p><p>");
			for (Category s : subs) {
				if (s.parentId().equals(c.id())) {
					html.append("<a href=\"javascript:void(0)\" onclick=\"openSub('").append(s.id()).append("')\">")
							.append(escape(s.name())).append("</a> ");
				}
			}
			html.append("</p>");
		}
		html.append("</body></html>");
		return new Reply(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
	}

	// ---- helpers ----

	/** The picker's groups: every top-level category, the given one selected, with its second-level children. */
	private List<Object> groups(Category selected) {
		List<Object> out = new ArrayList<>();
		for (Category c : tops) {
			List<Object> children = new ArrayList<>();
			for (Category s : subs) {
				if (s.parentId().equals(c.id())) {
					children.add(Json.obj("ID", s.id(), "Name", s.name()));
				}
			}
			out.add(Json.obj("Name", c.name(), "IsSelected", c == selected, "Children", children));
		}
		return out;
	}

	/**
	 * Every key the three drug-info tabs read: the text fields, GOODSICON (comma-separated images),
	 * Suppliers [{Price, GoodCommentRate, SupplierName, DistributeScope, DeliveryCharge}] and SameKindRecommend
	 * [{ID, GOODSICON (one image), NAME}].
	 */
	private Map<String, Object> full(Request req, Goods g) {
		List<Object> suppliers = new ArrayList<>();
		g.prices().forEach((pharmacyId, price) -> {
			Pharmacy p = pharmacies.get(pharmacyId);
			suppliers.add(Json.obj("SupplierName", p.name(), "Price", price, "GoodCommentRate",
					p.goodCommentRate(), "DistributeScope", p.distributeScope(), "DeliveryCharge", p.deliveryCharge()));
		});
		List<Object> recommend = new ArrayList<>();
		List<Goods> same = new ArrayList<>();
		for (Goods o : goods) {
			if (o != g && o.categoryId().equals(g.categoryId())) {
				same.add(o);
			}
		}
		same.sort(Comparator.comparingInt(Goods::sales).reversed());
		for (Goods o : same.subList(0, Math.min(RECOMMEND_COUNT, same.size()))) {
			recommend.add(Json.obj("ID", o.id(), "GOODSICON", icon(req, o, 1), "NAME", o.name()));
		}
		return Json.obj("ID", g.id(), "NAME", g.name(), "SPECIFICATION",
				g.specification(), "MANUFACTENTERPRISE", g.manufacturer(), "UNITPRICE", g.unitPrice(), "STATUS",
				g.status(), "GOODSICON", icons(req, g), "DETAIL", g.detail(), "Suppliers", suppliers,
				"SameKindRecommend", recommend);
	}

	/** The page of a list: pageIndex from 1 (default 1), pageSize (default 20). */
	private static <T> List<T> page(List<T> list, Request req) {
		int index = number(req.param("pageIndex"), 1);
		int size = number(req.param("pageSize"), PAGE_SIZE);
		int from = Math.max(0, (index - 1) * size);
		return from >= list.size() || size <= 0 ? List.of() : list.subList(from, Math.min(list.size(), from + size));
	}

	private static int number(String s, int orElse) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return orElse;
		}
	}

	private static String imageUrl(Request req, String name) {
		return req.base() + "/img/" + name + ".png";
	}

	private static String icon(Request req, Goods g, int n) {
		return imageUrl(req, "goods_" + g.id() + "_" + n);
	}

	private static String icons(Request req, Goods g) {
		List<String> out = new ArrayList<>();
		for (int i = 1; i <= g.imageCount(); i++) {
			out.add(icon(req, g, i));
		}
		return String.join(",", out);
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private Category top(String id) {
		for (Category c : tops) {
			if (c.id().equals(id)) {
				return c;
			}
		}
		return null;
	}

	private Category sub(String id) {
		for (Category c : subs) {
			if (c.id().equals(id)) {
				return c;
			}
		}
		return null;
	}

	private Goods goods(String id) {
		for (Goods g : goods) {
			if (g.id().equals(id)) {
				return g;
			}
		}
		return null;
	}
}
