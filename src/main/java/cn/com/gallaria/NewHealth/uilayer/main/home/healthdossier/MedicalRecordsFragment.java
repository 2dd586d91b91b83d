/*
 * Shows the user's medical records in a pull list and keeps it in step with add and delete results
 * sent through intents. Loading is lazy: onPageSelected calls requestData() only when this page's
 * tag is selected and no records are held. onSuccess parses the response into Questionnaire items,
 * clearing the list first for request type 12, then calls onDataLoaded. onDataLoaded pushes the
 * items into the adapter or shows an empty view. onIntentReceived only sets the added and deleted
 * flags. onResume then removes the selected item locally, or reloads with type 12. rootView is
 * inflated once and reused when the view is created again.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.Questionnaire;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.ToastUtil;
import cn.com.gallaria.NewHealth.uilayer.adapter.MedicalRecordsAdapter;
import cn.com.gallaria.NewHealth.uilayer.widget.LoadMoreListener;
import cn.com.gallaria.NewHealth.uilayer.widget.PullListView;
import cn.com.gallaria.NewHealth.uilayer.widget.RefreshListener;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：主页-健康档案 就医记录列表展示<br>
 */
public class MedicalRecordsFragment extends BaseRequestFragment implements LoadMoreListener, RefreshListener
{
    /**
     * 是否添加完成成功
     */
    private boolean added = false;
    /**
     * 是否删除完成成功
     */
    private boolean deleted;
    /**
     * ui适配器
     */
    MedicalRecordsAdapter adapter;
    /**
     * 就诊记录列表集合
     */
    private List records;

    private final int pageSize = 12;

    /**
     * 功能：构造方法。<br>
     *
     * @param requestType 请求类型
     */
    public MedicalRecordsFragment(int requestType)
    {
        super(requestType);
    }

    /**
     * 功能：初始化UI。<br>
     */
    private void initViews()
    {
        // The adapter starts with null items, and onDataLoaded fills it through setItems. The item
        // click listener gets this fragment.
        adapter = new MedicalRecordsAdapter(null, context,this);
        ((PullListView)rootView).setAdapter(adapter);
        ((PullListView)rootView).setOnItemClickListener(new RecordItemClickListener(this));

    }

    /**
     * 功能：获取地址URL。<br>
     *
     * @return 地址URL
     */
    @Override
    public String getRequestUrl()
    {
        // The base onCreate() reads this once to build the shared request that requestData()
        // sends. onResume also passes it to requestByUrl.
        return "https://api.care-portal.example/HealthArchive/GetMedicalRecords";
    }

    /**
     * 功能：刷新界面。<br>
     */
    @Override
    public void onDataLoaded()
    {
        // A ListView returns a HeaderViewListAdapter wrapper once header or footer views are
        // added, so the MedicalRecordsAdapter is unwrapped before setItems.
        ListAdapter listAdapter = ((ListView)rootView).getAdapter();
        if (records != null && !records.isEmpty())
        {
            if(listAdapter instanceof HeaderViewListAdapter)
            {
                ((MedicalRecordsAdapter)((HeaderViewListAdapter)listAdapter).getWrappedAdapter()).setItems(records);
            }
            else
            {
                ((MedicalRecordsAdapter) listAdapter).setItems(records);
            }
        } else
        {
            // A null or empty records list shows an empty view with the add hint, and setItems is
            // not called.
            PullListView.showEmptyViewWithIcon(getActivity(), "您目前没有就医记录\n请点击右上方的“ + ”添加。", true, (ListView) rootView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is inflated once and kept in rootView. Later calls detach it from its old
        // parent first, because a view can have only one parent and the container's addView would
        // throw otherwise.
        if (rootView == null)
        {
            rootView = View.inflate(context, R.layout.fragment_medical_records, null);
            initViews();
        } else
        {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
            {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onIntentReceived(Intent intent, Object... params)
    {
        // Only flags are recorded here; onResume() acts on them.
        String type = intent.getStringExtra("TYPE");
        // A TYPE other than delete or added changes no flag, and a missing boolean extra reads as
        // false.
        if ("delete".equals(type))
            deleted = intent.getBooleanExtra("isDelete", false);
        if ("added".equals(type))
            added = intent.getBooleanExtra("isAdded", false);
    }

    @Override
    public void onRefresh()
    {
    }

    @Override
    public void onLoadMore()
    {
    }

    @Override
    public void onPageSelected(int tag)
    {
        // Loads only when this page's tag is selected and the list is still empty. records must
        // already exist, which onCreate() ensures.
        if (tag == requestType && records.size() == 0)
        {
            requestData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Each onCreate starts with an empty list. It runs after super.onCreate, so records is
        // non-null before onPageSelected or onSuccess reads it.
        records = new LinkedList();
    }

    @Override
    public void onSuccess(HttpRequest request) throws JSONException
    {
        // The base onSuccess does nothing.
        super.onSuccess(request);
        // With a null body only the toast appears, and onDataLoaded is not called.
        if (request.getResponseBody() == null)
        {
            ToastUtil.showToast(getActivity(), "获取就诊记录失败，请稍后再试!", Toast.LENGTH_SHORT);
        } else
        {
            try
            {
                JSONObject resultJson = new JSONObject(request.getResponseBody());
                // optInt returns 0 for a missing code, so such a reply takes the msg branch.
                // There, getString throws if msg is missing, and the catch shows the failure
                // toast.
                if (resultJson.optInt("code") == 200)
                {
                    // Type 12 is the reload sent from onResume. It clears the list so the reply
                    // replaces the held records; any other type appends to them.
                    int index = request.getType();
                    if (index == 12)
                    {
                        records.clear();
                    }
                    // A missing data object or message array throws into the catch. The records
                    // already cleared for type 12 then stay empty, and onDataLoaded is skipped.
                    JSONArray dataArray = resultJson.getJSONObject("data").getJSONArray("message");

                    for (int i = 0; i < dataArray.length(); i++)
                    {
                        JSONObject dataObject = dataArray.getJSONObject(i);

                        // Each record is stored in a Questionnaire whose generic fields carry its
                        // values: code is ID, name is DiseaseName, hint is the hospital, value is
                        // the visit time, tag is IsDrug, unit is PersonImg, desc is the department
                        // and questionId is CityName. optString gives an empty string for a
                        // missing key.
                        Questionnaire questionnaire = new Questionnaire();

                        questionnaire.setQuestionCode("" + dataObject.optString("ID"));
                        questionnaire
                                .setQuestionName("" + dataObject.optString("DiseaseName"));
                        // 医院名称
                        questionnaire
                                .setQuestionHint("" + dataObject.optString("MedicalOrgName"));
                        // 就诊时间
                        questionnaire
                                .setQuestionValue("" + dataObject.optString("MedicalTime"));
                        questionnaire.setQuestionAnswered(dataObject.optBoolean("HasImg")); // 是否有图片
                        questionnaire.setQuestionSkipped(dataObject.optBoolean("HasText")); // 是否有文字说明
                        questionnaire
                                .setQuestionTag("" + dataObject.optString("IsDrug"));
                        questionnaire.setQuestionUnit("" + dataObject
                                .optString("PersonImg"));

                        //科室名称
                        questionnaire.setQuestionDesc("" + dataObject.optString("MedicalOrgDeptName"));

                        //城市名称
                        questionnaire.questionId = "" + dataObject.optString("CityName");

                        // questionFlag (has analysis results) is true only for a non-empty array. A missing or empty
                        // array counts as false.
                        JSONArray analysisResultArray = dataObject.optJSONArray("analysisResult");
                        if (analysisResultArray != null && analysisResultArray.length() > 0)
                        {
                            questionnaire.questionFlag = true;
                        } else
                        {
                            questionnaire.questionFlag = false;
                        }

                        records.add(questionnaire);
                    }
                } else
                {
                    // A non-200 code shows the server's msg, and onDataLoaded below still runs
                    // with whatever records are held.
                    ToastUtil.showToast(getActivity(), "" + resultJson
                             .getString("msg"), Toast.LENGTH_SHORT);
                }
                // Runs for both 200 and non-200 codes, so the empty view appears whenever nothing
                // is held.
                onDataLoaded();
            }
            catch (JSONException e)
            {
                ToastUtil.showToast(getActivity(), "获取就诊记录失败，请稍后再试!", Toast.LENGTH_SHORT);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (deleted)
        {
            // Each flag is cleared before its action, so one intent causes at most one removal or
            // reload.
            deleted = false;
            // Same unwrapping as in onDataLoaded, for when the ListView returns a
            // HeaderViewListAdapter.
            MedicalRecordsAdapter adapter = (((ListView)rootView).getAdapter() instanceof HeaderViewListAdapter)?
                    ((MedicalRecordsAdapter)((HeaderViewListAdapter)((ListView)rootView).getAdapter()).getWrappedAdapter()) :
                    (MedicalRecordsAdapter) ((ListView) rootView).getAdapter();

            // The removal is done locally through the adapter, without a server request.
            adapter.removeSelectedItem("");
        }
        if (added)
        {
            added = false;
            // requestByUrl shows no dialog of its own, so it is shown here. Type 12 makes
            // onSuccess clear the list before adding.
            showLoadingDialog("提示", "更新数据中，请稍后...");

            requestByUrl(getRequestUrl(), 12);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

}
