/*
 * Mutable holder for one parsed disease entry's name, id and type strings.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

public class DiseaseItem {
    public String itemName;
    public String itemId;
    public String itemType;
}
