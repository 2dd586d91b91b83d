/*
 * Turns one goods JSON object into display-ready strings for a product detail. fromJson creates a
 * Goods, copies each key that JsonHelper.hasValue accepts, and formats the price, comment rate and
 * delivery charge as text. A field whose key is rejected stays null. Every field is a string, so
 * callers can show it without further formatting.
 */
package cn.com.gallaria.NewHealth.protocol.entity.mall;

import cn.com.gallaria.NewHealth.protocol.entity.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class Goods {

	private String price;
	private String distributeScope; // 配送范围
	private String deliveryCharge; // 运费

	private String supplierName;

	private String commentRate; // 好评率
	private String flag;

	public static Goods fromJson(JSONObject json) throws JSONException {
		Goods goods = new Goods();

		// The flag starts as "0" on every parsed item, and only setFlag changes it afterwards.
		goods.setFlag("0");

		if (JsonHelper.hasValue(json, "Price"))
			goods.setPrice("￥" + json.getInt("Price"));
		if (JsonHelper.hasValue(json, "GoodCommentRate"))
			goods.setCommentRate(json.getString("GoodCommentRate") + "%");
		if (JsonHelper.hasValue(json, "SupplierName"))
			goods.setSupplierName(json.getString("SupplierName"));

		if (JsonHelper.hasValue(json, "DistributeScope"))
			goods.setDistributeScope(json.getString("DistributeScope"));

		if (JsonHelper.hasValue(json, "DeliveryCharge")) {
			int ses = json.getInt("DeliveryCharge");
			// A charge of 0 shows as "免费", and a charge of 8 shows as "￥8".
			if (ses == 0)
				goods.setDeliveryCharge("免费");
			else
				goods.setDeliveryCharge("￥" + ses);
		}
		return goods;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getCommentRate() {
		return commentRate;
	}

	public void setCommentRate(String commentRate) {
		this.commentRate = commentRate;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDistributeScope() {
		return distributeScope;
	}

	public void setDistributeScope(String distributeScope) {
		this.distributeScope = distributeScope;
	}

	public String getDeliveryCharge() {
		return deliveryCharge;
	}

	public void setDeliveryCharge(String deliveryCharge) {
		this.deliveryCharge = deliveryCharge;
	}

}
