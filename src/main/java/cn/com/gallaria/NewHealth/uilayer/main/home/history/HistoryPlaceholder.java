/*
 * Declares an empty package-private class that has no members.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.history;

class HistoryPlaceholder {

}
