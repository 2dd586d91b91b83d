/*
 * Plain holder for a single text value with a getter and setter.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model;

public class HealthTag {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
