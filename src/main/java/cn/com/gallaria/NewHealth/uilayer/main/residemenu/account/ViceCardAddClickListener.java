/*
 * Handles the title bar of the add-family-card screen. The left button closes the screen with a
 * slide-out transition. The right button validates the input, hides the keyboard and posts the
 * bind request with type 1108, so the activity's callbacks show and dismiss its progress dialog.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

/**
 * 添加亲情卡页面的点击事件
 */
class ViceCardAddClickListener implements View.OnClickListener {

    final MySpaceViceCardAddActivity activity;

    ViceCardAddClickListener(MySpaceViceCardAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.titleBarLeftImgBtn:
                activity.finish();
                // Called right after finish so this exit uses the given animations instead of the
                // default ones.
                activity.overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
                break;

             /*
                * 添加亲情卡 =》填写用户名保存按钮
                */
            case R.id.titleBarRightImgBtn:
                if (activity.validateInput()) {
                    // 隐藏系统键盘
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The tapped button's window token identifies the window whose soft keyboard
                    // is hidden.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    // Without a card id from the launching intent, nothing is sent and a generic
                    // parameter-error toast is shown instead.
                    if (null != activity.cardId) {
                        String userName = activity.userNameEdit.getText().toString();
                        String idNum = activity.idNumEdit.getText().toString();

                        // 绑定亲情卡用户
                        new HttpRequest(activity, "https://h.service.example/ViceCard/MemberdBindViceCard", 1108)
                                .addParam("loginName", userName)
                                .addParam("IDNumber", idNum)
                                .addParam("cardNo", activity.cardId)
                                .post(activity);
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "参数异常！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            default:
                break;
        }

    }
}
