/*
 * Holds one member goods record parsed from JSON. parseList turns a response's "message" array
 * into MemberGoods objects, logging each raw element as it goes. It converts any parse failure
 * into an unchecked exception, so callers need not handle JSONException. toString prints all
 * twelve fields.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberGoods {

    private String id;
    private String icon;
    private String goodsID;
    private String name;
    private String times;
    private String code;
    private String number;
    private String payTime;
    private String status;
    private String type;
    private String sourceType;
    private String typeIcon;


    /**
     * A response without "message" yields an empty list rather than an error, and so does an empty
     * array.
     */
    public static List parseList(JSONObject json) {
        List dataList = new ArrayList();
        if (json.has("message")) {
            try {
                JSONArray jsonArray = json.getJSONArray("message");
                for (int i = 0; i < jsonArray.length(); i++) {
                    MemberGoods item = new MemberGoods();
                    JSONObject object = jsonArray.getJSONObject(i);
                    // Writes each raw element to the log at error level before its fields are
                    // read.
                    Log.e("object = ",object.toString());
                    // All twelve keys are required; a missing key throws inside the loop and is
                    // caught below.
                    item.setId(object.getString("id"));
                    item.setGoodsID(object.getString("goodsID"));
                    item.setIcon(object.getString("icon"));
                    item.setName(object.getString("name"));
                    item.setTimes(object.getString("times"));
                    item.setCode(object.getString("code"));
                    item.setNumber(object.getString("number"));
                    item.setPayTime(object.getString("payTime"));
                    item.setStatus(object.getString("status"));
                    item.setType(object.getString("type"));
                    item.setSourceType(object.getString("sourceType"));
                    item.setTypeIcon(object.getString("typeIcon"));
                    dataList.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException("MemberGoodsInfo：" + "解析Json出错。");
            }
        }
        return dataList;

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getName() {
        return name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTimes() {
        return times;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getStatus() {
        return status;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getTypeIcon() {
        return typeIcon;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setTypeIcon(String typeIcon) {
        this.typeIcon = typeIcon;
    }

    @Override
    public String toString() {
        // The label reads MemberGoodsInfo, matching the text of the parse error rather than the
        // class name.
        return "MemberGoodsInfo{" +
                "id='" + id + '\'' +
                ", goodsID='" + goodsID + '\'' +
                ", icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                ", times='" + times + '\'' +
                ", code='" + code + '\'' +
                ", number='" + number + '\'' +
                ", payTime='" + payTime + '\'' +
                ", status='" + status + '\'' +
                ", type='" + type + '\'' +
                ", sourceType='" + sourceType + '\'' +
                ", typeIcon='" + typeIcon + '\'' +
                '}';
    }
}
