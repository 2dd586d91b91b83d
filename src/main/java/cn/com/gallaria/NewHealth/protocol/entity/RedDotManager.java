package cn.com.gallaria.NewHealth.protocol.entity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.com.gallaria.NewHealth.protocol.entity.personal.Appointment;
import cn.com.gallaria.NewHealth.protocol.entity.personal.RecordDetail;
import cn.com.gallaria.NewHealth.uilayer.adapter2.AllRecordAdapter;
import cn.com.gallaria.NewHealth.uilayer.adapter2.AppointRecordAdapter;
import cn.com.gallaria.NewHealth.uilayer.adapter2.MessageRecordAdapter;
import cn.com.gallaria.NewHealth.uilayer.main.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedDotManager {
	private static JSONArray topics = null;
	private static Map redDots = null;

	public static Map getRedDots() {
		return redDots;
	}

	public static void initRedDots(int size) {
		for (int i = 0; i < size; i++) {
			if (redDots == null) {
				redDots = new HashMap();
			}
			redDots.put(i, false);
		}
	}

	public static void setRedDot(int position, boolean isShow) {
		try {
			if (redDots == null) {
				redDots = new HashMap();
				for (int i = 0; i < 5; i++) {
					redDots.put(i, false);
				}
				Log.e("dudc", "redDotsMap is null  ");
			}
			redDots.put(position, isShow);

		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}

	}

	public static void sendRedDotBroadcast(Context context) {
		RedDotManager.initRedDots(5);
		Intent intent = new Intent();
		intent.setAction(HomeActivity.class.getSimpleName());
		if (topics != null && topics.length() > 0) {
			intent.putExtra("isShowRedDot", true);
			for (int i = 0; i < topics.length(); i++) {
				try {
					JSONObject item = topics.getJSONObject(i);
					if (JsonHelper.hasValue(item, "TopicType")) {
						String TopicType = item.getString("TopicType");

						// each topic type marks its own dot and the dot at index 0
						if (TopicType.equals("s")) {
							RedDotManager.setRedDot(3, true);
							RedDotManager.setRedDot(0, true);
						} else if (TopicType.equals("yy")) {
							RedDotManager.setRedDot(1, true);
							RedDotManager.setRedDot(0, true);
						} else if (TopicType.equals("fw")) {
							RedDotManager.setRedDot(2, true);
							RedDotManager.setRedDot(0, true);
						} else if (TopicType.equals("zx")) {
							RedDotManager.setRedDot(4, true);
							RedDotManager.setRedDot(0, true);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			intent.putExtra("isShowRedDot", false);
		}
		context.sendBroadcast(intent);
	}

	public static void removeTopic(String topicId) {
		List temp = new ArrayList();
		if (topics != null && topics.length() > 0) {
			for (int i = 0; i < topics.length(); i++) {
				try {
					temp.add(topics.get(i));
					JSONObject item = topics.getJSONObject(i);
					Log.e("du", "list ...." + item.getString("TopicID")
							+ "");
					if (JsonHelper.hasValue(item, "TopicID") && topicId.equals(item.getString("TopicID"))) {
						Log.e("du", "remove ...." + topicId + "");
						temp.remove(topics.get(i));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}

			}
		}
		topics = new JSONArray(temp);
	}

	public static void removeTopicForItems(String topicId, AllRecordAdapter itemsListAdapter, List itemsList) {
		List temp = new ArrayList();
		if (topics != null && topics.length() > 0) {
			for (int i = 0; i < topics.length(); i++) {
				try {
					temp.add(topics.get(i));
					JSONObject item = topics.getJSONObject(i);
					if (JsonHelper.hasValue(item, "TopicID") && topicId.equals(item.getString("TopicID"))) {
						temp.remove(topics.get(i));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}

			}
		}
		if (itemsList != null && itemsList.size() > 0) {
			for (int i = 0; i < itemsList.size(); i++) {
				if (((RecordDetail) itemsList.get(i)).getStatus() == 0) {
					if (topicId.equals(((RecordDetail) itemsList.get(i)).getName())) {
						((RecordDetail) itemsList.get(i)).setVisible(true);
					}
				}
			}
		}
		if (itemsListAdapter != null) {
			itemsListAdapter.notifyDataSetChanged();
		}
		topics = new JSONArray(temp);
	}

	public static void removeTopicForList(String topicId, AppointRecordAdapter itemsListAdapter, List itemsList) {
		List temp = new ArrayList();
		if (topics != null && topics.length() > 0) {
			for (int i = 0; i < topics.length(); i++) {
				try {
					temp.add(topics.get(i));
					JSONObject item = topics.getJSONObject(i);
					if (JsonHelper.hasValue(item, "TopicID") && topicId.equals(item.getString("TopicID"))) {
						temp.remove(topics.get(i));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}

			}
		}
		if (itemsList != null && itemsList.size() > 0) {
			for (int i = 0; i < itemsList.size(); i++) {
				if (topicId.equals(((Appointment) itemsList.get(i)).getId())) {
					((Appointment) itemsList.get(i)).setEnabled(true);
				}
			}
		}
		if (itemsListAdapter != null) {
			itemsListAdapter.notifyDataSetChanged();
		}
		topics = new JSONArray(temp);
	}

	public static void removeTopicFromView(String topicId, MessageRecordAdapter itemsListAdapter, List itemsList) {
		List temp = new ArrayList();
		if (topics != null && topics.length() > 0) {
			for (int i = 0; i < topics.length(); i++) {
				try {
					temp.add(topics.get(i));
					JSONObject item = topics.getJSONObject(i);
					if (item.has("ID") && topicId.equals(item.getString("ID"))) {
						temp.remove(topics.get(i));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}

			}
		}
		topics = new JSONArray(temp);
	}

	public static void setTopics(JSONArray topicIDs) {
		RedDotManager.topics = topicIDs;
	}

	public static void addTopic(JSONObject topic) {
		if (topics == null) {
			topics = new JSONArray();
		}
		topics.put(topic);
	}

	public static void removeTopicsByType(String type) {
		List temp = new ArrayList();
		if (topics != null && topics.length() > 0) {
			for (int i = 0; i < topics.length(); i++) {
				try {
					temp.add(topics.get(i));
					JSONObject item = topics.getJSONObject(i);
					if (JsonHelper.hasValue(item, "TopicType")) {
						String tempType = item.getString("TopicType");
						if (type.equals(tempType)) {
							Log.e("du", "remove ...." + tempType + "");
							temp.remove(topics.get(i));
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}

			}
		}
		topics = new JSONArray(temp);
	}

	public static void updateTypeFlags(List itemsList) {
		StringBuffer temp = new StringBuffer();
		if (topics != null && topics.length() > 0) {
			for (int i = 0; i < topics.length(); i++) {
				try {
					JSONObject item = topics.getJSONObject(i);
					if (item.has("TopicID")) {
						temp.append(item.getString("TopicID"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}

			}
		}
		if (itemsList != null && itemsList.size() > 0) {
			for (int i = 0; i < itemsList.size(); i++) {
				if (temp.toString().contains(((Appointment) itemsList.get(i)).getId())) {
					((Appointment) itemsList.get(i)).setEnabled(false);
				} else {
					((Appointment) itemsList.get(i)).setEnabled(true);
				}
			}
		}
	}

	public static void updateReadFlags(List itemsList) {
		StringBuffer temp = new StringBuffer();
		if (topics != null && topics.length() > 0) {
			for (int i = 0; i < topics.length(); i++) {
				try {
					JSONObject item = topics.getJSONObject(i);
					if (item.has("TopicID")) {
						temp.append(item.getString("TopicID"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}

			}
		}
		if (itemsList != null && itemsList.size() > 0) {
			for (int i = 0; i < itemsList.size(); i++) {
				if (((RecordDetail) itemsList.get(i)).getStatus() == 0) {
					if (temp.toString().contains(((RecordDetail) itemsList.get(i)).getName())) {
						((RecordDetail) itemsList.get(i)).setVisible(false);
					} else {
						((RecordDetail) itemsList.get(i)).setVisible(true);
					}
				}
			}
		}
	}
}
