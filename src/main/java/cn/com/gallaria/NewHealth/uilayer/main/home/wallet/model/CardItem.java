/*
 * Simple name and type pair with an optional id.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.model;

public class CardItem {

    private String id;
    private String name;
    private String type;

    /**
     * The no-argument form leaves all three fields null until the setters run.
     */
    public CardItem() {

    }

    public CardItem(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
