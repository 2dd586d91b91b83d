/*
 * Holds a single member order parsed from the "message" object of a response. parseOrder always
 * returns a MemberOrder; every field is optional, so a key missing from the JSON leaves the
 * matching field null.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberOrder {
    private String address;
    private String code;
    private String content;
    private String goodsID;
    private String icon;
    private String id;
    private String nStatus;
    private String name;
    private String number;
    private String status;
    private String time;
    private String times;

    /**
     * When "message" is absent, the returned order has every field null, so an absent order and an
     * empty one look the same to callers.
     */
    public static MemberOrder parseOrder(JSONObject json) throws JSONException {
        MemberOrder item = new MemberOrder();
        if (json.has("message")) {
            // getJSONObject throws JSONException if "message" is present but is not an object, for
            // example an array.
            JSONObject jsonItem = json.getJSONObject("message");
            // Each key is checked with has before it is read, so only present keys are copied and
            // no single missing key aborts the parse.
            if (jsonItem.has("address")) item.setAddress(jsonItem.getString("address"));
            if (jsonItem.has("code"))    item.setCode(jsonItem.getString("code"));
            if (jsonItem.has("content")) item.setContent(jsonItem.getString("content"));
            if (jsonItem.has("goodsID")) item.setGoodsID(jsonItem.getString("goodsID"));
            if (jsonItem.has("icon"))    item.setIcon(jsonItem.getString("icon"));
            if (jsonItem.has("id"))      item.setId(jsonItem.getString("id"));
            // nStatus is stored separately from status; each is copied only when its own key is
            // present.
            if (jsonItem.has("nStatus")) item.setNStatus(jsonItem.getString("nStatus"));
            if (jsonItem.has("name"))    item.setName(jsonItem.getString("name"));
            if (jsonItem.has("number"))  item.setNumber(jsonItem.getString("number"));
            if (jsonItem.has("status"))  item.setStatus(jsonItem.getString("status"));
            if (jsonItem.has("time"))    item.setTime(jsonItem.getString("time"));
            if (jsonItem.has("times"))   item.setTimes(jsonItem.getString("times"));
        }
        return item;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getTime() {
        return time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNStatus(String nStatus) {
        this.nStatus = nStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
