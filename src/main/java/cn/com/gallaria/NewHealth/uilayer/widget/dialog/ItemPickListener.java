/*
 * Callback that receives the picked list and the clicked position within it.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import java.util.List;

public interface ItemPickListener {
		public abstract void onItemPicked(List visits, int pos);
}
