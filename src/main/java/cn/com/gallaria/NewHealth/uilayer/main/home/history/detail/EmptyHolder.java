/*
 * Declares an empty package-private class that has no fields or methods.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.history.detail;

class EmptyHolder{
}
