/*
 * Holds loaded and dirty flags, counters, strings and four untyped collections used for caching
 * health data.
 */
package cn.com.gallaria.NewHealth.protocol.entity.healthdossier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HealthCache {

	/** 是否已经加载过 */
	public boolean loaded = false;
	/** 是否修改过 */
	public boolean dirty = false;
	public List itemCache = new LinkedList();
	
	public int cacheTotal;
	public int cacheCount;
	public String cacheKey;
	public String cacheValue;
	public String cacheNote;
	
	public List recordCache = new ArrayList();
	public Map keyedCache = new LinkedHashMap();
	public List listCache = new ArrayList();
	
	/**
	 * Empties only the four collections; loaded, dirty and the counter and string fields keep
	 * their values and must be reset separately if needed.
	 */
	public void clearCaches(){
		itemCache.clear();
		recordCache.clear();
		keyedCache.clear();
		listCache.clear();
	}
}
