/*
 * Holds one assessment entry parsed from JSON, together with its list of IndicatorValue entries.
 * parseList walks the "contain" array and builds one AssessItem per element, filling the nested
 * list from that element's own "items" array. Unit is optional; every other key is required.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model;

import java.util.ArrayList;
import java.util.List;

import cn.com.gallaria.NewHealth.protocol.entity.JsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssessItem {
    private String format;
    private String unit;
    private List list;
    private String content;
    private String datatype;
    private String key;
    private String required;
    private String requiredKey;
    private String requiredRelat;
    private String value;

    /**
     * Returns an empty list when "contain" is empty; a missing "contain" array, or any missing
     * required key in any element, throws JSONException, so one bad element discards the whole
     * result.
     */
    public static List parseList(JSONObject json) throws JSONException {
        List dataList = new ArrayList();
        JSONArray itemsArr = json.getJSONArray("contain");
        for (int i = 0; i < itemsArr.length() ; i++) {
            AssessItem item = new AssessItem();
            JSONObject itemObj = itemsArr.getJSONObject(i);
            item.setContent(itemObj.getString("content"));
            item.setDatatype(itemObj.getString("datatype"));
            item.setFormat(itemObj.getString("format"));
            // Delegates to IndicatorValue.parseList with the same element, which reads its "items"
            // array and throws if it is absent.
            item.setList(IndicatorValue.parseList(itemObj));
            item.setKey(itemObj.getString("key"));
            item.setRequired(itemObj.getString("required"));
            // The JSON keys are all lower case ("requiredkey", "requiredrelat") while the setters
            // are camel case.
            item.setRequiredKey(itemObj.getString("requiredkey"));
            item.setRequiredRelat(itemObj.getString("requiredrelat"));
            // Unit is the only optional key; when JsonHelper.hasValue rejects it, the field stays
            // null.
            if (JsonHelper.hasValue(itemObj, "unit")) {
                item.setUnit(itemObj.getString("unit"));
            }
            item.setValue(itemObj.getString("value"));
            dataList.add(item);
        }
        return dataList;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setList(List list) {
        this.list = list;
    }

    public String getContent() {
        return content;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDatatype() {
        return datatype;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List getList() {
        return list;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    public String getRequiredKey() {
        return requiredKey;
    }

    public void setRequiredKey(String requiredkey) {
        this.requiredKey = requiredkey;
    }

    public String getRequiredRelat() {
        return requiredRelat;
    }

    public void setRequiredRelat(String requiredrelat) {
        this.requiredRelat = requiredrelat;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
