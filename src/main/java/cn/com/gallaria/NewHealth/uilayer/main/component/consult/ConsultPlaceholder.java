/*
 * Empty package-private class with no fields or methods.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component.consult;

class ConsultPlaceholder {

}
