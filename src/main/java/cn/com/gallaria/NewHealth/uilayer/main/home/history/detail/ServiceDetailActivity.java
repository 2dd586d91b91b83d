/*
 * Shows the details of one service and its message thread. onCreate reads serviceId and
 * personalGoodsId from the launching intent, posts a detail request (type 1109) and has
 * ServicesMessageController load the comment list. HTTP responses come back through the
 * HttpCallback methods. There, onSuccess either fills the header views or, after a cancel request
 * (type 1108), broadcasts the result and closes the page. Text and photo messages are handed to
 * ServicesMessageController together with the list, scroll view and input box. The push receiver
 * is registered again on every onStart and unregistered in onDestroy.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.history.detail;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.image.ImagePicker;
import cn.com.gallaria.NewHealth.protocol.tools.util.ImageUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;
import cn.com.gallaria.NewHealth.uilayer.main.component.message.SendButtonWatcher;
import cn.com.gallaria.NewHealth.uilayer.main.component.message.ServicesMessageController;
import cn.com.gallaria.NewHealth.uilayer.main.home.history.HistoryActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.PhotoPickPopup;
import cn.com.gallaria.NewHealth.uilayer.widget.innerview.NestingListview;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务详情页面
 */
public class ServiceDetailActivity extends BaseTitleActivity implements View.OnClickListener,HttpCallback,TitleBarCallback{	
	/** 当前状态text */
	private TextView statusText;
	/** 服务类型text */
	private TextView typeText;
	/** 编号text */
	private TextView numberText;
	/** 取消button */
	private Button cancelButton;
	/** 内容标题text */
	private TextView contentTitleText;
	/** 内容text */
	private TextView contentText;
	/** 时间标题text */
	private TextView timeTitleText;
	/** 时间text */
	private TextView timeText;
	/** 地址标题text */
	private TextView addressTitleText;
	/** 地址text */
	private TextView addressText;
	
	/** 图片选取button */
	private ImageButton picPickButton;
	/** 发送button */
	private Button sendButton;
	/** 输入框 */
	private EditText contentEdit;
	
	/** 评论列表 */
	NestingListview commentList;
	/** 滚动视图 */
	ScrollView scrollView;
	
	/** 图片选取Popup */
	private PhotoPickPopup photoPopup;
	/** 图片 map*/
	private Map photoMap=null;
	/** 图片 bitmap*/
	private Bitmap photoBitmap = null;
	/** 照片路径 */
	private String photoPath = "";
	/** 推送消息广播receiver */
	private ServiceInfoReceiver pushReceiver;
	/** 服务id*/
	private String serviceId = null;
	/** personalGoodsId */
	private String personalGoodsId = null;
	
	/** 填充服务详情 */
	private void fillDetail(JSONObject detail) throws JSONException {
		// Every key except status is read with getString, so a response missing code, name,
		// content, time or address throws JSONException, which propagates out through onSuccess.
		numberText.setText(detail.getString("code"));
		if (detail.has("status")){
			String status=detail.getString("status");
			// The cancel button is enabled only for these three exact status strings and disabled
			// for any other value. When status is absent, the button keeps whatever state it
			// already had.
			if(status.equals("已完成")||status.equals("预约中")||status.equals("等待中")){
				cancelButton.setEnabled(true);
			}else{
				cancelButton.setEnabled(false);
			}
			statusText.setText(detail.getString("status"));
		}
		// The service name prefixes all three section titles; for example, name "体检" gives "体检内容",
		// "体检时间" and "体检地点".
		String name = detail.getString("name");
		typeText.setText(name);
		contentTitleText.setText(name+"内容");
		contentText.setText(detail.getString("content"));
		timeTitleText.setText(name+"时间");
		timeText.setText(detail.getString("time"));
		addressTitleText.setText(name+"地点");
		addressText.setText(detail.getString("address"));
	}
	
	/**
	 * 初始化UI
	 */
	private void findViews() {
		//标题栏
		bindTitleBar(R.id.layout_title_bar, this);
		//标题内容
		setTitle("服务详情");
		//头布局
		statusText = (TextView)findViewById(R.id.serviceCurrentStatus);
		typeText = (TextView)findViewById(R.id.serviceCurrentType);
		numberText = (TextView)findViewById(R.id.serviceNumber);
		cancelButton = (Button)findViewById(R.id.serviceCancelBtn);
		//内容
		contentTitleText = (TextView)findViewById(R.id.serviceTitleTipsContent);
		contentText = (TextView)findViewById(R.id.serviceContentTextContent);
		timeTitleText = (TextView)findViewById(R.id.serviceTitleTipsTime);
		timeText = (TextView)findViewById(R.id.serviceContentTextTime);
		addressTitleText = (TextView)findViewById(R.id.serviceTitleTipsAddress);
		addressText = (TextView)findViewById(R.id.serviceContentTextAddress);
		//评论列表
		scrollView = (ScrollView)findViewById(R.id.appointDetailScrollView);
		commentList = (NestingListview)findViewById(R.id.chatCommentListView);
		// Always-scroll transcript mode keeps the list scrolled to its newest row as rows are
		// added.
		commentList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		//底布局
		picPickButton = (ImageButton)findViewById(R.id.chatMsgPicPickBtn);
		sendButton = (Button)findViewById(R.id.chatMsgSendBtn);
		contentEdit = (EditText)findViewById(R.id.chatMsgContentText);
	}
	
	/**
	 * 从Intent获得需要的参数: serviceId personalGoodsId
	 */
	private String readServiceIdFromIntent(){
		// Besides returning serviceId, this stores personalGoodsId in its field as a side effect,
		// and onCreate reads that field right afterwards. Either value stays null when the intent,
		// its extras or the key is missing.
		String serviceId = null;
		Intent intent = getIntent();
		if (intent!=null){
			Bundle bundle = intent.getExtras();
			if (bundle!=null){
				if(bundle.containsKey("jsonData")){
				}
				if(bundle.containsKey("personalGoodsId")){
					personalGoodsId = bundle.getString("personalGoodsId");
				}
				if(bundle.containsKey("serviceId")){
					serviceId = bundle.getString("serviceId");
				}
			}
		}
		return serviceId;
	}
	
	/**
	 * 绑定监听
	 */
	private void bindListeners(){
		// Must run after findViews, because every listener here is attached to a view field that
		// findViews assigns.
		cancelButton.setOnClickListener(this);
		picPickButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		contentEdit.addTextChangedListener(new SendButtonWatcher(contentEdit,sendButton));
	}
	
	/**
	 * 回收图片资源
	 */
	private void recycleBitmap(){
		// Only a bitmap recycled here is set to null, so repeated calls do nothing once the bitmap
		// is gone.
		if (photoBitmap != null && !photoBitmap.isRecycled()){
			photoBitmap.recycle();
			photoBitmap = null;
		}
	}
	
	/**
	 * 结束当前页面
	 */
	@Override
	public void applyPushAnimation(){
		// finish() runs before the base class applies its transition animation.
		finish();
		super.applyPushAnimation();
	}
	
	/**
	 * 请求开始时执行
	 */
	@Override
	public void onStart2(HttpRequest request) {
		// Only the cancel (1108) and detail (1109) requests show a progress dialog, each with its
		// own text; any other type shows none.
		if (request.getType()==1108)
			showProgress(this, "", "请稍候...");
		else if (request.getType()==1109)
			showProgress(this, "","正在努力加载...");
	}

	/**
	 * 请求出错时执行
	 */
	@Override
	public void onError(HttpRequest request) {
		Toast.makeText(this, R.string.app_neterror, Toast.LENGTH_SHORT).show();
		// The dialog is dismissed here and again in onFinish.
		dismissProgress();
		Log.e("ServiceDetailActivity", "result = "+request.toString());
	}
	
	/**
	 * 返回执行函数
	 */
	@Override
	public void onBackHook(){
		super.onBackHook();
	}
	
	/**
	 * 请求成功时执行
	 */
	@Override
	public void onSuccess(HttpRequest request) throws JSONException {
		Log.e("ServiceDetailActivity", "result = "+request.toString());
		Log.e("ServiceDetailActivity", "result = "+request.getResponseBody());
		// A null body is ignored without notice; a body whose code is not 200 shows the server's
		// msg text instead.
		if (request.getResponseBody()!=null){
			JSONObject jsonData = new JSONObject(request.getResponseBody());
			if (jsonData.getInt("code") == 200){
				// For the cancel request, a broadcast whose action is HistoryActivity's simple
				// class name carries cancelSuccess=true. The server's message is then shown and
				// the page closes with a left-slide transition.
				if (request.getType()==1108){
					Intent intent = new Intent();
					intent.setAction(HistoryActivity.class.getSimpleName());
					intent.putExtra("cancelSuccess", true);
					sendBroadcast(intent);
					Toast.makeText(this, jsonData.getJSONObject("data").getString("message"), Toast.LENGTH_SHORT).show();
					finish();
					overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
				} else if (request.getType()==1109){
					// For the detail request, a missing or JSON-null message leaves every header
					// view unchanged.
					JSONObject data = jsonData.getJSONObject("data");
					if (data.has("message") && !data.isNull("message")){
						fillDetail(data.getJSONObject("message"));
					}
				}
			}
			else {
				Toast.makeText(this, jsonData.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 请求结束时执行
	 */
	@Override
	public void onFinish(HttpRequest request) {
		// Runs for every request and closes any dialog that onStart2 opened.
		dismissProgress();
	}

	/**
	 * 处理拍照或相册返回的图片并发送
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Code 2 loads the camera image from the path that takePhoto stored in photoPath; code 1
		// loads the picked image from the returned intent.
		if (requestCode==2 || requestCode==1){
			photoMap = new HashMap();
			Map map = new HashMap();
			// photoMap is replaced on each result, so only the newest photo is sent.
			if (requestCode==2 && photoPath!=null)
				photoBitmap = ImagePicker.loadBitmap(this, 2, intent, photoPath);
			if (requestCode==1){
				photoMap = new HashMap();
				photoBitmap = ImagePicker.loadBitmap(this, 1, intent, null);
			}
			// The image is saved under the fixed name msgPhoto.jpg in the message folder and keyed
			// by that file name. It is then sent as controller type 1110 with topicType "0"; a
			// null bitmap only logs an error.
			if (photoBitmap != null){
				String filepath = ImageUtil.saveBitmap(photoBitmap, StorageUtil.msgDir, "/msgPhoto.jpg");
				photoMap.put(new File(filepath).getName(), new File(filepath));
				map.put("topicID", serviceId);
				map.put("topicType", "0");
				new ServicesMessageController(this,1110, map, photoMap, commentList, scrollView,contentEdit);
			} else
				Log.e("ServiceDetailActivity", "photo is null");
		}
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.chatMsgPicPickBtn:
			//隐藏输入法
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			//弹出图片选取框
			photoPopup = new PhotoPickPopup(this, this);
			photoPopup.showAtLocation((View) findViewById(R.id.appointDetailRootView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.chatMsgSendBtn:
			Map map = new HashMap();
			// The text is trimmed first, so input made only of spaces counts as empty and shows a
			// prompt instead of being sent.
			String source = contentEdit.getText().toString().trim();
			if (!"".equals(source)){
				//隐藏输入法
				imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				//发送消息
				map.put("topicID", serviceId);
				map.put("content", source);
				// Text messages go out as controller type 1109 with no photo map.
				new ServicesMessageController(this, 1109, map, null, commentList, scrollView, contentEdit);
			}else{
				Toast.makeText(getApplicationContext(), "请输入您要发布的内容!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.serviceCancelBtn:
			// Cancelling needs the personalGoodsId from the intent; the reply reaches onSuccess as
			// type 1108.
			if (personalGoodsId != null){
				HttpRequest request = new HttpRequest(this,
						"https://h.service.example/MemberGoods/CancelMemberGoods",
						1108);
				request.addParam("personalGoodsID", personalGoodsId).post(this);
			}else{
				Toast.makeText(this, "参数异常(without personalGoodsId)!"+personalGoodsId,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.photo_take_btn:
			// These two cases use photoPopup, which is only created when the pick button is
			// clicked.
			photoPopup.hide();
			/** 回收图片所占内存 */
			recycleBitmap();
			/** 拍照,返回照片的文件路径 */
			photoPath = ImagePicker.takePhoto(this ,StorageUtil.photosDir);
			break;
		case R.id.photo_pick_btn:
			photoPopup.hide();
			ImagePicker.pickPhoto(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Activity创建时执行
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_detail);
		// readServiceIdFromIntent also fills personalGoodsId, which the detail request check below
		// depends on.
		findViews();
		bindListeners();
		serviceId = readServiceIdFromIntent();
		//获取服务详情信息
		if (personalGoodsId != null){
			HttpRequest request = new HttpRequest(this,
					"https://h.service.example/MemberGoods/GetMemberGoodsData",
					1109);
			request.addParam("personalGoodsID", personalGoodsId).post(this);
		}
		Log.i("ServiceDetailActivity", "personalGoodsId = "+personalGoodsId);
		//获取评论列表
		if (serviceId != null){
			Map map = new HashMap();
			map.put("topicID", serviceId);
			// The comment list is loaded as controller type 1108, separately from the HTTP detail
			// request above.
			new ServicesMessageController(this,1108, map, photoMap, commentList, scrollView,contentEdit);
		}
		Log.i("ServiceDetailActivity", "serviceId = "+serviceId);
	}

	/**
	 * Activity销毁前执行
	 */
	@Override
	protected void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered. Catching it lets recycleBitmap and super.onDestroy still run.
		try{
			//注销广播接收器
			unregisterReceiver(pushReceiver);
		}catch(IllegalArgumentException e){}
		recycleBitmap();
		super.onDestroy();
	}

	/**
	 * Activity启动时执行
	 */
	@Override
	protected void onStart() {
		//注册广播接收器
		if (pushReceiver != null) {
			unregisterReceiver(pushReceiver); // the one of the previous start: one receiver per screen
		}
		// A new ServiceInfoReceiver bound to this activity listens for
		// push_serviceinfo_hasmsg_action and is registered before super.onStart.
		pushReceiver = new ServiceInfoReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("push_serviceinfo_hasmsg_action");
		registerReceiver(pushReceiver, filter);
		super.onStart();
	}
}
