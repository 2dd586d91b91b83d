/*
 * Base for fixed option lists. Subclasses register name-code pairs in defineOptions, and
 * toOptionList returns them as OptionItems in insertion order.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class OptionsProvider {

	private HashMap options;

	protected OptionsProvider() {
		options = new LinkedHashMap();
		// This is called from the base constructor, so subclass fields are not yet initialized
		// when defineOptions runs.
		defineOptions();
	}

	protected abstract void defineOptions();

	protected void addOption(String name, int code) {
		// A repeated name overwrites its code but keeps its first position.
		options.put(name, Integer.valueOf(code));
	}

	public List toOptionList() {
		List list = new ArrayList();
		String name;
		for (Iterator iterator = options.keySet().iterator(); iterator
				.hasNext(); list.add(new OptionItem(name,
				((Integer) options.get(name)).intValue())))
			name = (String) iterator.next();

		return list;
	}
}
