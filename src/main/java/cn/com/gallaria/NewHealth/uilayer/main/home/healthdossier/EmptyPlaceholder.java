package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

/**
 *
 * @ClassName: EmptyPlaceholder.java
 *
 * @Description: 占位类
 */
class EmptyPlaceholder {
}
