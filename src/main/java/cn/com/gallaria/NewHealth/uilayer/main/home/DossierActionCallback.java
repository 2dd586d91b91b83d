/*
 * Declares the two dossier actions its callers can trigger: close and openSelected.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home;

public interface DossierActionCallback {
    void close();

    void openSelected();
}
