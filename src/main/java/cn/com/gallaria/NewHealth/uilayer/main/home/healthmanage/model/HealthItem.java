/*
 * Holds one entry of the assessment list and parses a response's "message" array into HealthItem
 * objects; AssessCallback passes it the "data" object of a successful reply.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthItem {
    private String code;
    private String icon;
    private String id;
    private String no;
    private String remark;

    /**
     * Produces one HealthItem per element, in array order. All five keys are required, so a
     * missing key or a missing "message" array throws JSONException and nothing is returned. An
     * empty array gives an empty list.
     */
    public static List parseList(JSONObject json) throws JSONException {
        List dataList = new ArrayList();
        JSONArray messageArr = json.getJSONArray("message");
        for (int i = 0; i < messageArr.length(); i++) {
            JSONObject messageObj = messageArr.getJSONObject(i);
            HealthItem healthItem = new HealthItem();
            healthItem.setCode(messageObj.getString("code"));
            healthItem.setIcon(messageObj.getString("icon"));
            healthItem.setId(messageObj.getString("id"));
            healthItem.setNo(messageObj.getString("no"));
            healthItem.setRemark(messageObj.getString("remark"));
            dataList.add(healthItem);
        }
        return dataList;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
