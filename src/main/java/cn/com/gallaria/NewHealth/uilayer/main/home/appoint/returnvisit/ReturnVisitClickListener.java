/*
 * Routes clicks on a return-visit record screen by view id: back navigation, opening or closing a
 * base-info section, taking or picking photos, showing a message publish popup and posting its
 * text, and saving the edited record. All state lives on the shared ReturnVisitInfoActivity, which
 * every case reads or writes: publishPopup, photoPath, recordId, the input fields and the check
 * boxes. The popup is handed this same listener, and the popMsg ids are handled in this switch.
 * The popMsgPublishBtn case reads publishPopup, so msgPublishShowPop must have run first to create
 * it. Saving happens only when validateInput() returns true, and the form is posted with the
 * activity as its callback.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.appoint.returnvisit;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.image.ImagePicker;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;
import cn.com.gallaria.NewHealth.uilayer.main.component.message.MessageListLoader;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.MsgPublishPopup;

import java.util.HashMap;
import java.util.Map;

class ReturnVisitClickListener implements View.OnClickListener
{
    /**
     * Host activity whose fields every case reads or changes.
     */
    final ReturnVisitInfoActivity activity;

    ReturnVisitClickListener( final ReturnVisitInfoActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( final View view )
    {
        // Ids not listed match no case, so those clicks do nothing.
        switch ( view.getId( ) )
        {
            case R.id.titleBarLeftImgBtn:
                activity.finish( );
                // Called right after finish() so that the exit uses the push-left and push-right
                // animations instead of the default transition.
                activity.overridePendingTransition( R.anim.push_in_left, R.anim.push_out_right );
                break;
            case R.id.bespeakShowBaseInfoLayout:
                // The section counts as open when its visibility is VISIBLE or isShown() is true.
                // An open section is collapsed; otherwise it is expanded.
                if( activity.baseInfoLayout.getVisibility( ) == View.VISIBLE || activity.baseInfoLayout.isShown( ) )
                {
                    // Collapsing hides the section and its divider together and sets selectedIcon
                    // as the header text's right-hand drawable. The cast needs the header's first
                    // child to be a TextView.
                    activity.baseInfoLayout.setVisibility( View.GONE );
                    activity.divider.setVisibility( View.GONE );

                    ( ( TextView ) activity.baseInfoHeader.getChildAt( 0 ) )
                            .setCompoundDrawables( null, null, activity.selectedIcon, null );
                }
                else
                {
                    // Expanding mirrors the collapse branch, with radioIcon as the header's
                    // right-hand drawable.
                    activity.baseInfoLayout.setVisibility( View.VISIBLE );
                    activity.divider.setVisibility( View.VISIBLE );

                    ( ( TextView ) activity.baseInfoHeader.getChildAt( 0 ) )
                            .setCompoundDrawables( null, null, activity.radioIcon, null );

                }
                break;
            case R.id.popMsgCameraBtn:
            // The camera buttons in the popup and on the page share this case. recycleBitmap()
            // runs first, and then the path that ImagePicker.takePhoto returns for photosDir is
            // stored in activity.photoPath.
            case R.id.msgPublishCameraBtn: // 启动系统相机
            {
                // 回收资源
                activity.recycleBitmap( );
                // 启动系统相机获取图片
                activity.photoPath = ImagePicker.takePhoto( activity, StorageUtil.photosDir );
                break;
            }
            case R.id.msgPublishShowPop:
                // Each click builds a new popup that replaces activity.publishPopup. This listener
                // is passed to the popup.
                activity.publishPopup = new MsgPublishPopup( activity, this );
                // Anchored to the bespeakRootLayout view at bottom centre, with zero x and y
                // offsets.
                activity.publishPopup.showAtLocation( (View) activity.findViewById( R.id.bespeakRootLayout ),
                                         Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                                         0 );
                // The hint tells the user what to write and is set after the popup is shown.
                // toggleSoftInput then flips the keyboard, which shows it when it was hidden.
                activity.publishPopup.getContentEditText( ).setHint( "上次就诊资料：病历，化验、检查结果，上次治疗情况，目前病情变化等。(相关资料可以用照片方式上传)" );
                ( ( InputMethodManager ) activity.getSystemService( Context.INPUT_METHOD_SERVICE ) ).toggleSoftInput( 0,
                        InputMethodManager.HIDE_NOT_ALWAYS );
                break;
            case R.id.msgPublishAlbumBtn:
            // The album buttons in the popup and on the page share one pickPhoto call.
            case R.id.popMsgAlbumBtn:
                // 用户指定获取还是获取客户端缓存的图片
                ImagePicker.pickPhoto( activity );
                break;
            case R.id.popMsgPublishBtn:
                // A raw map of message parameters, used only by this case.
                Map map = new HashMap( );
                String content = activity.publishPopup.getContentEditText( ).getText( ).toString( ).trim( );
                // The text is trimmed first, so input made only of whitespace counts as empty. A
                // toast is then shown, and return leaves onClick with the popup still open.
                if ( "".equals( content ) )
                {
                    Toast.makeText( activity.getApplicationContext( ), "请输入您要发布的内容!", Toast.LENGTH_SHORT ).show( );
                    return;
                }
                ( ( InputMethodManager ) activity.getSystemService( Context.INPUT_METHOD_SERVICE ) )
                        .hideSoftInputFromWindow( view.getWindowToken( ), 0 );
                // The keyboard is closed through the clicked view's window token before the popup
                // is hidden.
                activity.publishPopup.hide( );
                // topicID ties the message to this record, bookType is fixed to "4", and content
                // is the trimmed text.
                map.put( "topicID", activity.recordId );
                map.put( "bookType", "4" );
                map.put( "content", content );
                // Only the loader's construction happens here, with request type 1109, the map,
                // and the activity's message list and scroll view; the object is not kept.
                new MessageListLoader( activity, 1109, map,
                               null, activity.messageListView, activity.scrollView );
                break;

            // 保存修改记录
            case R.id.titleBarRightImgBtn:
                // 验证输入框
                if ( activity.validateInput( ) )
                {
                    // 病情
                    String sickness = activity.sicknessInput.getText( ).toString( );
                    // 出诊地点
                    String visitAddress = activity.businessAreaInput.getText( ).toString( );
                    // 医院名称
                    String hospitalName = activity.hospitalInput.getText( ).toString( );
                    // 科室
                    String department = activity.departmentInput.getText( ).toString( );
                    // 开始日期
                    String startDate = activity.startDateInput.getText( ).toString( );
                    // 结束日期
                    String endDate = activity.endDateInput.getText( ).toString( );
                    // 上次就诊医生
                    String lastDoctorCache = activity.lastDoctorInput.getText( ).toString( );
                    // 上次就诊时间
                    String lastTime = activity.lastTimeInput.getText( ).toString( );
                    // Built only after validation passes. Field values are read as typed, without
                    // the trim that the publish case applies.
                    HttpRequest request = new HttpRequest( activity,
                            "https://api.care-portal.example/appoint/MemberEditPoint",
                            1 );
                    // Keys are sent verbatim and must match what the endpoint expects. ID names the
                    // record being edited, illTime and reflect are always empty, and type is fixed to "4".
                    request
                            .addParam( "ID", activity.recordId )
                            .addParam( "condition", sickness )
                            .addParam( "area", visitAddress )
                            .addParam( "hosptial", hospitalName )
                            .addParam( "dept", department )
                            .addParam( "lastDoctor", lastDoctorCache )
                            .addParam( "lastTime", lastTime )
                            .addParam( "startTime", startDate )
                            .addParam( "endTime", endDate )
                            .addParam( "illTime", "" )
                            .addParam( "reflect", "" )
                            .addParam( "type", "4" );

                    // Each check box becomes "1" when checked and "0" otherwise, so all three
                    // flags are sent on every save. After the last flag the request is posted with
                    // the activity as its callback.
                    if ( activity.specialNeedBox.isChecked( ) )
                        request.addParam( "specialNeed", "1" ); // 特需
                    else
                        request.addParam( "specialNeed", "0" );

                    if ( activity.holidayVisitBox.isChecked( ) )
                        request.addParam( "holidayVisit", "1" ); // 节假日出诊
                    else
                        request.addParam( "holidayVisit", "0" );

                    if ( activity.nightVisitCheck.isChecked( ) )
                        request.addParam( "nightVisit", "1" ); // 夜间出诊
                    else
                        request.addParam( "nightVisit", "0" );

                    // 请求
                    request.post( activity );
                }
                break;
        }
    }
}
