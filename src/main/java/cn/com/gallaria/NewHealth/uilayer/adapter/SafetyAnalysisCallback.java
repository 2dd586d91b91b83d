/*
 * Handles the reply to a drug-safety analysis request for one record. onStart2 shows progress on
 * the DrugSafetyActivity, onSuccess parses the JSON and stores the results on the record whose id
 * matches, and onFinish hides the progress and builds the result dialog. The analysed and
 * hasWarnings flags carry what onSuccess found over to onFinish, so the dialog is built only when
 * a successful parse has run before onFinish.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.util.Log;
import android.view.Gravity;

import cn.com.gallaria.NewHealth.protocol.entity.AnalysisResult;
import cn.com.gallaria.NewHealth.protocol.entity.MedicalRecord;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.uilayer.main.DrugSafetyActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class SafetyAnalysisCallback implements HttpCallback {
    /**
     * Set when a parsed reply has at least one result and never reset; requestSafetyAnalysis
     * creates a new callback for each request.
     */
    private boolean hasWarnings;
    /** True once a successful response has been parsed in onSuccess. */
    private boolean analysed;
    final DrugSafetyAdapter adapter;
    final String recordId;

    SafetyAnalysisCallback(DrugSafetyAdapter drugsafetyadapter, String s)
    {
        adapter = drugsafetyadapter;
        recordId = s;
    }

    /**
     * 显示安全分析后的结果提示<br>
     *
     * @param hasWarnings true 代表显示“分析完成” ，false代表显示“分析完成，无任何药品安全问题”
     */
    private void showResultDialog(boolean hasWarnings) {
        AppAlertDialog dialog = new AppAlertDialog(adapter.activity, true, false);
        dialog.setCancelable(true);
        if (hasWarnings) {
            dialog.setMessage("分析完成");
        } else {
            dialog.setMessage("分析完成，无任何药品安全问题");
        }
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setLeftButton("确定", new DialogDismissListener(this,dialog));
    }

    @Override
    public void onStart2(HttpRequest request)
    {
        ((DrugSafetyActivity)adapter.activity).showProgress(adapter.activity, "", "正在进行安全分析...");
    }

    @Override
    public void onError(HttpRequest request) {
        // Here and in the other handlers the activity is cast to DrugSafetyActivity, so the
        // adapter must be built with one.
        if (adapter.activity!=null)
            ((DrugSafetyActivity)adapter.activity).dismissProgress();
    }

    @Override
    public void onSuccess(HttpRequest request)
        throws JSONException
    {
        if (request.getResponseBody() == null)
            return;
        Log.e("request = ", request.getResponseBody());
        JSONObject jsonObject = new JSONObject(request.getResponseBody());
        // getInt throws JSONException if code is missing, which ends onSuccess before any record
        // is touched.
        int code = jsonObject.getInt("code");
        jsonObject.getString("msg");
        if (code == 200)
        {
            JSONObject messageObject = jsonObject.getJSONObject("data").getJSONObject("message");
			List analysisResults = AnalysisResult.parseList(messageObject);
			// If no record has this id, the parsed results are dropped, though the flags below are
			// still set.
			for(int i = 0; i < adapter.records.size(); i++)
				if(((MedicalRecord)adapter.records.get(i)).getId().equals(recordId))
				{
					((MedicalRecord)adapter.records.get(i)).setAnalysisResults(analysisResults);
					break;
				}

            if (analysisResults.size() != 0)
                hasWarnings = true;
            analysed = true;

            // Redraws the list so the new results appear as header warnings and result rows.
            adapter.notifyDataSetChanged();
        } else
        if (adapter.activity!=null)
            ((DrugSafetyActivity)adapter.activity).dismissProgress();
    }

    @Override
    public void onFinish(HttpRequest request)
    {
        if (adapter.activity!=null)
		{
			((DrugSafetyActivity)adapter.activity).dismissProgress();
			if (analysed)
				showResultDialog(hasWarnings);
		}
    }
}
