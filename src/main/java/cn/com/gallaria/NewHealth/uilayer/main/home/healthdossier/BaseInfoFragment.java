/*
 * Shows a member's basic archive info (sex and age) and a year-by-year job history, edited through
 * a year scroll chart and two text fields. onCreateView builds the views and the chart, then
 * loadData fetches the info. onSuccess parses it into sex, age, archiveId and jobMap, a TreeMap
 * keyed by start year. Scrolling turns a chart index into a year, and showJobAt fills the fields
 * with the job in effect that year and its span up to the next job. The focus and touch listeners
 * set and consume pendingSave, which triggers saveOrUpdateJob; the add, delete and modify
 * callbacks then update jobMap and the chart range.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.Identity;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.StringUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.ToastUtil;
import cn.com.gallaria.NewHealth.uilayer.widget.scroll.ScaleController;
import cn.com.gallaria.NewHealth.uilayer.widget.scroll.ScaleView;
import cn.com.gallaria.NewHealth.uilayer.widget.scroll.ScrollListener;
import cn.com.gallaria.NewHealth.uilayer.widget.scroll.YearScrollChart;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseInfoFragment extends BaseRequestFragment
  implements ScrollListener
{
  /**
   * Age from the server; formatAge shows a negative value as an empty label.
   */
  private int age;
  /**
   * Archive id from the last successful load; saveOrUpdateJob refuses to submit while it is empty,
   * and new jobs are saved against it.
   */
  private String archiveId;
  private View authenticationView;
  /**
   * Year currently selected on the chart, kept in step by onScrollChanged; collectJob uses it as
   * the start year of a new entry.
   */
  int currentYear;
  private YearScrollChart scrollChart;
  /**
   * 0 and 1 are the two known values; any other value shows an empty label and makes
   * authenticationView visible.
   */
  private int sex;
  /**
   * Last index reported by onScrolling, used to drop repeated reports and, for response type 18,
   * to find the year on screen.
   */
  private int scrollPosition;
  private TextView ageText;
  LinearLayout ageParent;
  private ScaleView scaleView;
  /**
   * Job in effect at the shown year as set by showJobAt, or null when that year is before every
   * job; saveOrUpdateJob branches on it.
   */
  Identity currentJob;
  EditText professionEdit;
  TextView timeValueText;
  /**
   * Start year to job, created in onCreate. Sorted keys let findJobAt and findNextJob walk the
   * years in order; each job's identityType is its start year and identityIndex the start of the
   * following job.
   */
  TreeMap<Integer, Identity> jobMap;
  private TextView sexText;
  EditText workEdit;
  /**
   * Set by the focus listeners when editing begins and cleared by TouchFocusListener after it
   * submits, so one edit leads to at most one save.
   */
  boolean pendingSave = false;

  public BaseInfoFragment(int paramInt)
  {
    super(paramInt);
  }

  /**
   * Shows a loading dialog and requests the base info as request type 19, which onSuccess parses.
   */
  private void loadData()
  {
    showLoadingDialog("提示", "数据加载中,请稍后...");
    requestByUrl(getRequestUrl(), 19);
  }

  private void bindFocusListeners()
  {
    this.professionEdit.setOnFocusChangeListener(new ProfessionFocusListener(this));
    this.workEdit.setOnFocusChangeListener(new WorkFocusListener(this));
  }

  /**
   * Builds an unsaved job from the two fields, trimmed, starting at currentYear; it has no server
   * id until the add callback sets one.
   */
  final Identity collectJob()
  {
    Identity localIdentity = new Identity();
    localIdentity.setIdentityType(this.currentYear);
    localIdentity.setIdentityName(StringUtil.trimToEmpty(this.professionEdit.getText().toString()));
    localIdentity.setIdentityNote(StringUtil.trimToEmpty(this.workEdit.getText().toString()));
    return localIdentity;
  }

  private int currentYear()
  {
    // Calendar field 1 is YEAR.
    return Calendar.getInstance().get(1);
  }

  /**
   * Scans every key for the job equal to currentJob; returns -1 when none matches, for example
   * when currentJob is null or was never stored.
   */
  final Integer findCurrentJobKey()
  {
    Iterator localIterator = this.jobMap.keySet().iterator();
    while (localIterator.hasNext())
    {
      Integer localInteger = (Integer)localIterator.next();
      if (((Identity)this.jobMap.get(localInteger)).equals(this.currentJob))
        return localInteger;
    }
    return Integer.valueOf(-1);
  }

  /**
   * Makes the chart's scrollable range begin at the earliest job's index and end at the
   * current-year index; with no jobs the range collapses to 0,0. With step 1 and a first job in
   * 1950, the start index is 1950 - 1910 = 40.
   */
  final void updateScrollPosition()
  {
    if ((this.jobMap != null) && (this.jobMap.size() > 0))
    {
      Integer localInteger = (Integer)this.jobMap.firstKey();
      Identity localIdentity = (Identity)this.jobMap.get(localInteger);
      if (this.scrollChart != null)
      {
        int i = (int)((localIdentity.getIdentityType() - this.scrollChart.getMinValue()) / this.scrollChart.getStep());
        this.scrollChart.setRange(i, this.scrollChart.getEndIndex());
      }
    }
    else
    {
      this.scrollChart.setRange(0, 0);
    }
  }

  // Each job ends where the next later job starts.
  private void linkJobTimes()
  {
    if (this.jobMap != null)
    {
      Integer[] localObject1 = (Integer[])this.jobMap.keySet().toArray(new Integer[this.jobMap.keySet().size()]);
      Object localObject2 = null;
      // Walks keys from latest to earliest: the latest job keeps its identityIndex and each
      // earlier job gets the start year of the one after it, so keys 1950 and 1970 give the 1950
      // job an end of 1970.
      for (int i = -1 + localObject1.length; i >= 0; i--)
      {
        Identity localIdentity;
        if (i == -1 + localObject1.length)
        {
          localIdentity = (Identity)this.jobMap.get(localObject1[i]);
          localObject2 = localIdentity;
        }
        else
        {
          localIdentity = (Identity)this.jobMap.get(Integer.valueOf(Integer.parseInt(localObject1[i].toString())));
          localIdentity.setIdentityIndex(((Identity)localObject2).getIdentityType());
          localObject2 = localIdentity;
        }
      }
      return;
    }
  }

  private String formatAge()
  {
    if (this.age < 0)
      return "";
    return "" + this.age;
  }

  private String formatSex()
  {
    if (this.sex == 0)
      return "男";
    if (this.sex == 1)
      return "女";
    return "";
  }

  /**
   * Spans the chart from 1910 to a century past the current year, with endIndex and the selection
   * both at the current year's index (year - 1910 when step is 1). It also seeds currentYear, so a
   * save made before any scroll uses this year.
   */
  private ScaleController initScrollChart(View paramView)
  {
    YearScrollChart localYearScrollChart = new YearScrollChart(paramView, this.context);
    int i = currentYear();
    localYearScrollChart.setMinValue(1910);
    localYearScrollChart.setMaxValue(i + 100);
    localYearScrollChart.setEndIndex((int)((i - 1910) / localYearScrollChart.getStep()));
    localYearScrollChart.setScrollListener(this);
    this.currentYear = currentYear();
    localYearScrollChart.setSelectedIndex((int)((this.currentYear - localYearScrollChart.getMinValue()) / localYearScrollChart.getStep()));
    return localYearScrollChart;
  }

  /**
   * Adds a job to the archive as request type 20; the callback keeps paramIdentity so it can store
   * it once the server returns its id.
   */
  private void saveJobInfo(Identity paramIdentity)
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("archiveid", this.archiveId);
    localHashMap.put("industry", paramIdentity.getIdentityNote());
    localHashMap.put("org", paramIdentity.getIdentityName());
    localHashMap.put("time", paramIdentity.getIdentityType() + "");
    postWithCallback("https://api.example/HealthArchive/SaveJobInfo", localHashMap, 20, new SaveJobInfoCallback(this, paramIdentity));
  }

  /**
   * Puts each array entry into jobMap keyed by its time field, then links end years. An empty time
   * gives key -1, a non-numeric one makes parseInt throw, and two entries with the same time leave
   * only the later one. A null array leaves jobMap unchanged.
   */
  private void parseJobList(JSONArray paramJSONArray)
  {
    if (paramJSONArray != null)
    {
      for (int i = 0; i < paramJSONArray.length(); i++)
      {
        Identity localIdentity = new Identity();
        JSONObject localJSONObject = paramJSONArray.optJSONObject(i);
        String str = localJSONObject.optString("time");
        int j = -1;
        if (!StringUtil.isEmpty(str))
          j = Integer.parseInt(str);
        localIdentity.setIdentityName(localJSONObject.optString("org"));
        localIdentity.setIdentityNote(localJSONObject.optString("industry"));
        localIdentity.setIdentityType(j);
        localIdentity.setIdentityNo(localJSONObject.optString("id"));
        this.jobMap.put(Integer.valueOf(j), localIdentity);
      }
      linkJobTimes();
    }
  }

  /**
   * Shows the span from the given job's start to the first job after currentYear, or the
   * open-ended label when no later job exists.
   */
  void updateTimeText(Identity paramIdentity)
  {
    Identity localIdentity = findNextJob(this.currentYear);
    if (localIdentity != null)
    {
      this.timeValueText.setText(paramIdentity.getIdentityType() + " - " + localIdentity.getIdentityType());
      return;
    }
    this.timeValueText.setText(paramIdentity.getIdentityType() + " - 至今");
  }

  /**
   * Sets the job's end year to the start of the first job after paramInt; with no later job the
   * end stays as it was.
   */
  void fillEndTime(Identity paramIdentity, int paramInt)
  {
    Identity localIdentity = findNextJob(paramInt);
    if (localIdentity != null)
      paramIdentity.setIdentityIndex(localIdentity.getIdentityType());
  }

  /**
   * Deletes the current job by its server id as request type 21; the callback removes it from
   * jobMap.
   */
  private void deleteJobInfo(Identity paramIdentity)
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("ID", this.currentJob.getIdentityNo());
    postWithCallback("https://api.example/HealthArchive/DeleteJobInfo", localHashMap, 21, new DeleteJobInfoCallback(this));
  }

  /**
   * Returns the job with the smallest start year greater than paramInt, or null. TreeMap keys come
   * out ascending, so the first match is the nearest; with keys 1950 and 1970, year 1960 gives the
   * 1970 job.
   */
  private Identity findNextJob(int paramInt)
  {
    Object[] arrayOfObject = this.jobMap.keySet().toArray();
    if (arrayOfObject != null)
      for (int i = 0; i < arrayOfObject.length; i++)
        if (paramInt < ((Integer)arrayOfObject[i]).intValue())
          return (Identity)this.jobMap.get((Integer)arrayOfObject[i]);
    return null;
  }

  /**
   * Updates the current job's server record with the new fields and start year as request type 22.
   */
  private void modifyJobInfo(Identity paramIdentity)
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("ID", this.currentJob.getIdentityNo());
    localHashMap.put("industry", paramIdentity.getIdentityNote() + "");
    localHashMap.put("org", paramIdentity.getIdentityName() + "");
    localHashMap.put("time", paramIdentity.getIdentityType() + "");
    postWithCallback("https://api.example/HealthArchive/ModifyJobInfo", localHashMap, 22, new SignsModifyCallback(this, paramIdentity));
  }

  /**
   * Converts a chart index to a year and shows the job in effect then, with its span up to the
   * next job. If no job started at or before that year, the fields are cleared and the span starts
   * at the year itself. With keys 1950 and 1970 and step 1, index 50 is 1960 and shows the 1950
   * job as 1950 - 1970.
   */
  void showJobAt(int paramInt)
  {
    int i = (int)(this.scrollChart.getMinValue() + paramInt * this.scrollChart.getStep());
    this.currentJob = findJobAt(i);
    if (this.currentJob != null)
    {
      this.professionEdit.setText(StringUtil.nullToEmpty(this.currentJob.getIdentityName()));
      this.workEdit.setText(StringUtil.nullToEmpty(this.currentJob.getIdentityNote()));
      Identity localIdentity2 = findNextJob(i);
      if (localIdentity2 != null)
      {
        this.timeValueText.setText(this.currentJob.getIdentityType() + " - " + localIdentity2.getIdentityType());
        return;
      }
      this.timeValueText.setText(this.currentJob.getIdentityType() + " - 至今");
      return;
    }
    this.professionEdit.setText("");
    this.workEdit.setText("");
    Identity localIdentity1 = findNextJob(i);
    if (localIdentity1 != null)
    {
      this.timeValueText.setText(i + " - " + localIdentity1.getIdentityType());
      return;
    }
    this.timeValueText.setText(i + " - 至今");
  }

  /**
   * On code 200 fills sex, age, archiveId and jobMap from data.message and refreshes the views;
   * any other code toasts the server's msg, and a null body toasts the load-failure message.
   */
  private void parseBaseInfo(HttpRequest paramHttpRequest)
    throws JSONException
  {
    if (paramHttpRequest.getResponseBody() != null)
    {
      String str = paramHttpRequest.getResponseBody();
      JSONObject localJSONObject1 = new JSONObject(str);
      if (localJSONObject1.optInt("code") == 200)
      {
        JSONObject localJSONObject2 = localJSONObject1.optJSONObject("data").optJSONObject("message");
        this.sex = localJSONObject2.optInt("sex");
        this.age = localJSONObject2.optInt("age");
        this.archiveId = localJSONObject2.optString("id");
        parseJobList(localJSONObject2.optJSONArray("jobList"));
        onDataLoaded();
        return;
      }
      ToastUtil.showToast(getActivity(), localJSONObject1.getString("msg") + "", 0);
      return;
    }
    ToastUtil.showToast(getActivity(), "获取基本信息失败", 0);
  }

  /**
   * Returns the job with the largest start year not after paramInt by scanning keys from the end,
   * or null when paramInt precedes every key. With keys 1950 and 1970, 1970 gives the 1970 job and
   * 1949 gives null.
   */
  private Identity findJobAt(int paramInt)
  {
    Object[] arrayOfObject = this.jobMap.keySet().toArray();
    if (arrayOfObject != null)
      for (int i = -1 + arrayOfObject.length; i >= 0; i--)
        if (paramInt >= ((Integer)arrayOfObject[i]).intValue())
          return (Identity)this.jobMap.get((Integer)arrayOfObject[i]);
    return null;
  }

  @Override
  public String getRequestUrl()
  {
    return "https://api.example/HealthArchive/GetMemberBasicInfo";
  }

  @Override
  public void onDataLoaded()
  {
    this.sexText.setText(formatSex());
    this.ageText.setText(formatAge());
    // Visibility 4 is INVISIBLE and 0 is VISIBLE, so the authentication view shows only when sex
    // is unknown.
    if ((this.sex == 0) || (this.sex == 1))
      this.authenticationView.setVisibility(4);
    else
      this.authenticationView.setVisibility(0);
    // Redisplays the job at the selected index now that jobMap is filled.
    showJobAt(this.scrollChart.getSelectedIndex());
  }

  /**
   * Returns archiveId as loaded; it is null before any successful load.
   */
  public String isContextFinished()
  {
    return this.archiveId;
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // The root view is built once and reused when the view is recreated; jobMap from onCreate must
    // already exist because showJobAt runs below.
    if (this.rootView == null)
    {
      this.rootView = View.inflate(this.context, R.layout.fragment_base_info, null);
      this.ageParent = ((LinearLayout)this.rootView.findViewById(R.id.baseinfo_age_parent));
      this.authenticationView = this.rootView.findViewById(R.id.authentication);
      this.rootView.setOnTouchListener(new TouchFocusListener(this));
      this.rootView.getViewTreeObserver().addOnGlobalFocusChangeListener(new GlobalFocusListener(this));
      this.scaleView = ((ScaleView)this.rootView.findViewById(R.id.baseinfo_time_picker));
      // The chart must exist before showJobAt, which reads its minimum and step.
      this.scrollChart = ((YearScrollChart)initScrollChart(this.scaleView));
      this.scaleView.setScrollChart(this.scrollChart);
      this.timeValueText = ((TextView)this.rootView.findViewById(R.id.baseinfo_time_value));
      this.professionEdit = ((EditText)this.rootView.findViewById(R.id.baseinfo_profession_value));
      this.workEdit = ((EditText)this.rootView.findViewById(R.id.baseinfo_work_value));
      this.sexText = ((TextView)this.rootView.findViewById(R.id.baseinfo_sex_value));
      this.ageText = ((TextView)this.rootView.findViewById(R.id.baseinfo_age_value));
      bindFocusListeners();
      // Shows the empty current-year state until the response from loadData arrives.
      showJobAt(this.scrollChart.getSelectedIndex());
      loadData();
      return this.rootView;
    }
    // A reused root may still be attached to its old container, and Android rejects adding a view
    // that already has a parent, so it is detached first.
    if (this.rootView.getParent() != null)
      ((ViewGroup)this.rootView.getParent()).removeView(this.rootView);
    return this.rootView;
  }

  @Override
  public void onScrolling(int paramInt)
  {
    // Ignores repeated indexes and posts showJobAt through runOnUiThread so view updates run on
    // the UI thread; nothing is posted once the fragment has no activity.
    if (this.scrollPosition != paramInt)
    {
      this.scrollPosition = paramInt;
      Activity localActivity = getActivity();
      if (localActivity != null)
        localActivity.runOnUiThread(new ScrollToPositionTask(this, paramInt));
    }
  }

  @Override
  public void onStart2(HttpRequest paramHttpRequest)
  {
    super.onStart2(paramHttpRequest);
  }

  // Adds, deletes or modifies the job at the given year depending on the entered fields.
  public void saveOrUpdateJob(Identity paramIdentity, int paramInt)
  {
    // Nothing is sent without an archive id.
    if (StringUtil.isEmpty(this.archiveId))
    {
      Toast.makeText(this.context, "档案信息获取失败，无法提交职业信息", 0).show();
    }
    else if (this.currentJob == null)
    {
      // No job covers this year: an add is sent only if at least one field has text.
      if ((!StringUtil.isEmpty(paramIdentity.getIdentityName())) || (!StringUtil.isEmpty(paramIdentity.getIdentityNote())))
      {
        showProgressDialog("添加职业经历中,请稍后..", false);
        saveJobInfo(paramIdentity);
      }
    }
    else if ((StringUtil.isEmpty(paramIdentity.getIdentityName())) && (StringUtil.isEmpty(paramIdentity.getIdentityNote())) && (this.jobMap.get(Integer.valueOf(paramInt)) != null))
    {
      // Both fields are empty and a job starts exactly at paramInt, so that job is deleted.
      showProgressDialog("删除职业经历中,请稍后..", false);
      deleteJobInfo(paramIdentity);
    }
    else if (this.jobMap.get(Integer.valueOf(paramInt)) == null)
    {
      // The shown job began before paramInt, so this year's entry is added as a new job rather
      // than overwriting the earlier one.
      showProgressDialog("添加职业经历中,请稍后..", false);
      saveJobInfo(paramIdentity);
    }
    else
    {
      // A job starts exactly at paramInt, so it is updated in place.
      showProgressDialog("修改职业经历中,请稍后..", false);
      modifyJobInfo(paramIdentity);
    }
  }

  @Override
  public void onError(HttpRequest paramHttpRequest)
  {
    super.onError(paramHttpRequest);
  }

  @Override
  public void onScrollChanged(int paramInt)
  {
    // Index to year, for example index 60 with step 1 is 1910 + 60 = 1970; currentYear follows the
    // chart so that saves use the shown year.
    int i = (int)(paramInt * this.scrollChart.getStep() + this.scrollChart.getMinValue());
    if (i != this.currentYear)
      this.currentYear = i;
    showJobAt(paramInt);
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Created before onCreateView so showJobAt and the parsers always have a map to read.
    this.jobMap = new TreeMap();
  }

  @Override
  public void onSuccess(HttpRequest paramHttpRequest)
    throws JSONException
  {
    super.onSuccess(paramHttpRequest);
    // Type 19 is the initial load sent by loadData.
    if (paramHttpRequest.getType() == 19)
    {
      parseBaseInfo(paramHttpRequest);
      updateScrollPosition();
    }
    else if (paramHttpRequest.getType() == 18)
    {
      // Type 18 reloads the base info, then sets the end year and span text for the job that
      // starts exactly at the scrolled year.
      parseBaseInfo(paramHttpRequest);
      int i = (int)(this.scrollChart.getMinValue() + this.scrollChart.getStep() * this.scrollPosition);
      Identity localIdentity = (Identity)this.jobMap.get(Integer.valueOf(i));
      fillEndTime(localIdentity, i);
      updateTimeText(localIdentity);
      updateScrollPosition();
    }
  }

  @Override
  public void onFinish(HttpRequest paramHttpRequest)
  {
    super.onFinish(paramHttpRequest);
  }

  @Override
  public void onResume()
  {
    super.onResume();
  }
}
