/*
 * Plain mutable holder for an order's id, title, content, status and remark, each a string with a
 * getter and setter and no checks.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.model;

public class OrderDetail {
    private String id;
    private String title;
    private String content;
    /**
     * status is free text, not limited to a fixed set of values.
     */
    private String status;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
