/*
 * Holds one indicator entry of an AssessItem, parsed from that entry's "items" array by parseList,
 * which AssessItem.parseList calls for each assessment entry.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndicatorValue {
    private String unit;
    private String value;
    private String key;
    private String content;
    private int valueType;

    /**
     * All five keys, including unit, are required; any missing key or a missing "items" array
     * throws JSONException and aborts the enclosing AssessItem parse too.
     */
    public static List parseList(JSONObject json) throws JSONException {
        List dataList = new ArrayList();
        JSONArray itemsArr = json.getJSONArray("items");
        for (int i = 0; i < itemsArr.length() ; i++) {
            IndicatorValue item = new IndicatorValue();
            JSONObject itemObj = itemsArr.getJSONObject(i);
            item.setContent(itemObj.getString("content"));
            item.setKey(itemObj.getString("key"));
            item.setUnit(itemObj.getString("unit"));
            item.setValue(itemObj.getString("value"));
            // valueType is read with getInt, so it must convert to an int; the other fields are
            // read as strings.
            item.setValueType(itemObj.getInt("valueType"));
            dataList.add(item);
        }
        return dataList;
    }

    public int getValueType() {
        return valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
