/*
 * Groups four text views of one row so they are looked up once.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter2;

import android.widget.TextView;

/**
 * 一个控件，四个文本项
 * */
class RecordTextHolder {
    public TextView firstText;
    public TextView secondText;
    public TextView thirdText;
    public TextView fourthText;
}
