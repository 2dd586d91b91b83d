/*
 * Lets the user enter a check-up organisation and date, attach pictures from the gallery or
 * camera, and then submit the report in two stages. Pictures sit in a horizontal strip whose
 * single LinearLayout ends with an add button. Each picture view carries its Medica as the view
 * tag, and the same Medica is kept in medicaList for upload. submit posts the report under
 * addReportCode, and onFinish routes the reply to onAddResponse, which stores the returned record
 * id and starts uploadPicture(0). Each upload reply goes through onUploadResponse, which counts
 * failures and sends the next picture until the list is used up, and then the activity finishes.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.Medica;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.image.ImagePicker;
import cn.com.gallaria.NewHealth.protocol.tools.util.DensityUtils;
import cn.com.gallaria.NewHealth.protocol.tools.util.DateUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.ImageUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.KeyboardUtil;
import cn.com.gallaria.NewHealth.protocol.tools.ScreenUtils;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.StringUtil;
import cn.com.gallaria.NewHealth.uilayer.main.component.zoomGroup.ImageZoomingGroupActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.BaseRequestFragment;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.DateTimeDialogs;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.PhotoPickPopup;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddHealthReport extends PopupBaseActivity implements View.OnClickListener {

    private View parentView;
    /**
     * Request type for the report submission; onFinish compares request.getType() with it to tell
     * the report reply apart from picture upload replies sent under uploadCode.
     */
    private final int addReportCode = 14;
    private final int uploadCode = 16;
    private EditText organizationEdit;
    protected HorizontalScrollView picturesScroll;
    TextView timeView;
    String cameraPath;
    private View closeView;
    private View saveView;
    /**
     * Pictures in the order they were added; uploadPicture walks it by uploadIndex, and
     * removeDeletedPictures removes entries together with their strip views.
     */
    private List medicaList;
    /**
     * Absolute path to File for every picture shown in the strip, handed to
     * StorageUtil.deleteByPrefix in onDestroy.
     */
    private Map fileMap;
    /**
     * Position in medicaList of the picture being uploaded; it is reset to 0 once the report is
     * accepted.
     */
    private int uploadIndex = 0;
    /**
     * Number of uploads in the current round that failed, reported in the final toast.
     */
    private int failCount = 0;
    PhotoPickPopup popupWindow;
    /**
     * Set once the server accepts the report, even if picture uploads fail later; it is sent back
     * to the restored fragment as the iaAdded extra.
     */
    private boolean hasUploaded = false;
    private boolean isLoading = false;

    @Override
    protected boolean hasBackTarget() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Code 1 is handled as a gallery pick and 2 as a camera shot, matching the values passed
        // to ImagePicker.loadBitmap.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            onPhotoPicked(data);
        }

        if (requestCode == 2 && resultCode == RESULT_OK) {
            onCameraResult(data);
        }

        // Code 10 is the zoom viewer started from onClick; this branch runs whatever the result
        // code is.
        if (requestCode == 10)
            removeDeletedPictures(data);
    }

    @Override
    public boolean interceptTouch(MotionEvent ev) {
        int action = ev.getAction();
        // Action 0 is ACTION_DOWN and 7 is ACTION_HOVER_MOVE; both are always consumed.
        if (action == 0 || action == 7) {
            return true;
        }

        // On ACTION_UP (1) or ACTION_CANCEL (3) while the organisation field has focus, focus
        // moves to the root view, the keyboard is hidden and the event is consumed; every other
        // event returns false.
        if (organizationEdit.hasFocus() && (action == 1 || action == 3)) {
            parentView.setFocusableInTouchMode(true);
            parentView.requestFocus();
            KeyboardUtil.hideKeyboard(this);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // Every view in the strip carries a Medica tag; a tag whose getDosage is "add" opens the
        // photo source popup, and any other tag with a non-null name opens the zoom viewer.
        Medica medica = (Medica) v.getTag();
        if ("add".equals(medica.getDosage())) {
            showPopup(v);
        } else {
            if (medica.getName() != null) {
                Intent intent = new Intent(this,
                        ImageZoomingGroupActivity.class);
                Bundle bundle = new Bundle();
                // The viewer gets every picture currently in the strip and starts at the tapped
                // one; indexOfMedica falls back to 0 when the name is not in medicaList.
                bundle.putParcelableArrayList("ImageZoomingActivity",
                        collectMedicas());
                bundle.putInt("selected", indexOfMedica(medica.getName()));
                intent.putExtras(bundle);
                startActivityForResult(intent, 10);
            }
        }
    }

    public void onPhotoPicked(Intent data) {
        if (data != null) {
            // Code 1 tells ImagePicker that the intent comes from a gallery pick, so no path is
            // passed.
            Bitmap bm = ImagePicker.loadBitmap(this,
                    1, data, null);
            if (bm == null) {
                Toast.makeText(this, "添加图片失败", Toast.LENGTH_SHORT).show();
            } else {
                String name = buildPictureName();
                // The picked bitmap is written into the thumbnail directory under a timestamped
                // name, and the picture is only accepted if the file at the returned path exists.
                File file = new File(
                        ImageUtil.saveBitmap(
                                bm,
                                StorageUtil.photoThumbDir, name));
                if (file.exists()) {
                    // The same Medica object goes into medicaList and onto the view tag, so
                    // removeDeletedPictures can remove the tag object from the list.
                    Medica medica = createMedica(file, "picture", 0);
                    medicaList.add(medica);
                    addPictureView(bm, file, "picture", medica);
                } else {
                    Toast.makeText(this, "添加图片失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void showDatePicker(TextView dateTextView) {

        DateTimeDialogs mDateTimeDialog = new DateTimeDialogs(this);
        // This pattern must match the one submit parses with, otherwise a chosen date fails to
        // parse and nothing is sent.
        mDateTimeDialog.showDatePickerWithFormat(dateTextView, 0, "yyyy.MM.dd");
    }

    public Date currentDate() {
        long now = System.currentTimeMillis();
        return new Date(now);
    }

    @Override
    public void onFragmentRestored(BaseRequestFragment fragment) {
        if (fragment != null) {
            Intent intent = new Intent();
            // Reports back whether the server accepted a report; the two Integer 10 arguments are
            // passed to onIntentReceived as given.
            intent.putExtra("iaAdded", hasUploaded);
            fragment.onIntentReceived(intent, new Object[]{
                    Integer.valueOf(10), Integer.valueOf(10)});
        }
    }

    private void showPopup(View view) {
        // The popup is built on the first tap and reused on later taps.
        if (popupWindow == null)
            popupWindow = new PhotoPickPopup(this, new ReportPhotoChooserListener(this));
        popupWindow.showAtLocation((View) this.findViewById(R.id.add_report_parent),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void onCameraResult(Intent data) {
        // The result is only used when cameraPath holds a non-empty path; otherwise it is ignored.
        if (!StringUtil.isEmpty(cameraPath)) {
            // Code 2 with the stored path asks ImagePicker to load the camera image; the file at
            // cameraPath itself is what gets uploaded, with no copy into the thumbnail directory.
            Bitmap bm = ImagePicker.loadBitmap(this,
                    2, data, cameraPath);
            if (bm != null) {
                File file = new File(cameraPath);
                if (file.exists()) {
                    Medica medica = createMedica(file, "picture", 0);
                    medicaList.add(medica);
                    addPictureView(bm, new File(cameraPath), "picture",
                            medica);
                } else {
                    Toast.makeText(this, "添加失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "添加失败", Toast.LENGTH_SHORT).show();
            }
        }
        // Cleared after every camera result, successful or not, so a path is not carried over to
        // the next shot.
        cameraPath = null;
    }

    public void removeDeletedPictures(Intent intent) {
        Bundle bundle = intent.getExtras();
        // The viewer returns the deleted Medicas under "result"; each is matched to a strip child
        // by getName, and the first match is removed from both the strip and medicaList.
        List list = bundle.getParcelableArrayList("result");
        if (list != null && list.size() != 0) {
            LinearLayout layout = (LinearLayout) picturesScroll.getChildAt(0);
            for (int j = 0; j < list.size(); j++) {
                Medica medica = (Medica) list.get(j);
                for (int i = 0; i < layout.getChildCount(); i++) {
                    View child = layout.getChildAt(i);
                    Medica rawMedica = (Medica) child.getTag();
                    if (medica.getName().equals(rawMedica.getName())) {
                        layout.removeViewAt(i);
                        medicaList.remove(rawMedica);
                        break;
                    }
                }
            }
        }
    }


    private int indexOfMedica(String medicaName) {
        // The position is counted in medicaList, whose order follows the strip because pictures
        // are appended to both together.
        int index = 0;
        for (Iterator localIterator = medicaList.iterator(); localIterator.hasNext(); ) {
            Medica medica = (Medica) localIterator.next();
            if (medicaName.equals(medica.getName()))
                return index;
            index++;
        }
        // Unknown names map to 0, so the viewer opens on the first picture.
        return 0;
    }


    @Override
    public void onFinish(HttpRequest request) {
        super.onFinish(request);
        // A null body on either request type shows the failure toast and calls reloadAfterFailure
        // instead of the response handlers.
        if (request.getResponseBody() == null) {
            Toast.makeText(this, "添加失败，请稍后再试", Toast.LENGTH_SHORT).show();
            reloadAfterFailure();
        } else if (request.getType() == addReportCode) {
            failCount = 0;
            onAddResponse(request);
        } else {
            onUploadResponse(request);
        }
    }


    private void addViewDelayed(View layout) {
        // ReportScrollRunnable gets the strip layout and is posted on a new Handler to run 1000 ms
        // later.
        new Handler().postDelayed(new ReportScrollRunnable(this, layout), 1000);
    }

    @Override
    public String lockIfNeeded() {
        return "https://api.healthrecord.example/HealthArchive/AddCheckReport";
    }

    private void onUploadResponse(HttpRequest request) {
        if (request.getResponseBody() != null) {
            try {
                // A code other than 200, an unparsable body or a null body each count as one
                // failure; in every case the index advances and the next picture is sent. Example:
                // with three pictures and the second rejected, the round ends with failCount 1 and
                // a toast naming one failed file.
                int code = new JSONObject(request.getResponseBody()).optInt("code");
                if (code != 200)
                    failCount++;
                uploadIndex++;
                uploadPicture(uploadIndex);
            } catch (JSONException e) {
                failCount++;
                uploadIndex++;
                uploadPicture(uploadIndex);
                e.printStackTrace();
            }
        } else {
            failCount++;
            uploadIndex++;
            uploadPicture(uploadIndex);
        }

    }

    private void onAddResponse(HttpRequest request) {
        failCount = 0;
        String responseString = request.getResponseBody();
        if (responseString != null) {
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                int code = jsonObject.optInt("code");
                // Only code 200 starts the picture uploads; any other code shows the server's msg
                // and calls reloadAfterFailure.
                if (code == 200) {
                    hasUploaded = true;
                    // data.message becomes recordId, which is sent as CheckID with every file; a
                    // missing data object throws here and the catch treats the reply as a failure.
                    recordId = jsonObject.getJSONObject("data").optString("message");
                    uploadIndex = 0;
                    // With no pictures, uploadPicture(0) at once shows the success toast and
                    // finishes.
                    uploadPicture(uploadIndex);
                } else {
                    Toast.makeText(this,
                            "" + jsonObject.optString("msg"), Toast.LENGTH_SHORT)
                            .show();
                    reloadAfterFailure();
                }
            } catch (JSONException e) {
                reloadAfterFailure();
                Toast.makeText(this, "添加失败，请稍后再试!", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "添加失败，请稍后再试...", Toast.LENGTH_SHORT).show();
            reloadAfterFailure();
        }
    }

    private Medica createMedica(File file, String name, int index) {
        // Medicas are keyed by absolute path; placeholders built with a null file get a null key.
        String key = file != null ? file.getAbsolutePath() : null;
        return new Medica(key, file, name, index);
    }


    private void addPictureView(Bitmap bm, File file, String name, Medica medica) {
        // Recorded here so that onDestroy can pass the file to StorageUtil later.
        fileMap.put(file.getAbsolutePath(), file);
        LinearLayout pictureLayout = (LinearLayout) picturesScroll.getChildAt(0);
        ImageView imageView = (ImageView) View.inflate(this, R.layout.activity_medica_redods_add_picture, null);
        imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.manage_gridview_bg));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(this, 50), DensityUtils.dpToPx(this, 50));
        params.leftMargin = DensityUtils.dpToPx(this, 16);
        params.gravity = Gravity.CENTER_VERTICAL;
        imageView.setImageResource(R.drawable.icon_rule_add);
        imageView.setTag(createMedica(null, name, pictureLayout.getChildCount()));
        imageView.setOnClickListener(this);
        imageView.setLayoutParams(params);
        imageView.setTag(medica);
        // The corners are rounded with a 45 px radius on the full-size bitmap before it is shown
        // at 50 dp.
        imageView.setImageBitmap(toRoundBitmap(bm, 45));
        // insert before the trailing "add" button
        pictureLayout.addView(imageView, pictureLayout.getChildCount() - 1);
        addViewDelayed(pictureLayout);
    }

    public String buildPictureName() {
        // Names are "/_" plus a timestamp to the second; the "_" matches the prefix that onDestroy
        // passes to StorageUtil, and two gallery picks within the same second produce the same
        // name.
        return "/_" + DateUtil.formatNow("yyyyMMddHHmmss") + ".png";
    }

    /**
     * Draws an opaque rounded rectangle the size of the bitmap on a transparent ARGB_8888 canvas,
     * then draws the bitmap with SRC_IN so that only pixels inside the rectangle remain; pixels is
     * the corner radius.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap, float pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Only the alpha of this colour counts, because SRC_IN replaces the colour with the
        // bitmap's pixels.
        final int color = 0xffff0000;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Builds the strip container holding only the add button; addPictureView inserts pictures
     * ahead of it, so it stays the last child, which collectMedicas relies on.
     */
    public LinearLayout createAddLayout() {
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DensityUtils.dpToPx(this, 50),
                DensityUtils.dpToPx(this, 50));
        params.leftMargin = DensityUtils.dpToPx(this, 16);
        params.rightMargin = DensityUtils.dpToPx(this, 16);
        params.gravity = Gravity.CENTER_VERTICAL;
        // Runs once, producing a single add button at index 0.
        for (int i = 0; i < 1; i++) {
            ImageView imagepicture = (ImageView) View.inflate(
                    this, R.layout.activity_medica_redods_add_picture, null
            );
            imagepicture
                    .setBackgroundDrawable(getResources().getDrawable(R.drawable.add_pic_gridview_bg));
            imagepicture.setTag(createMedica(null, null, i));
            imagepicture.setImageResource(R.drawable.icon_rule_add);
            imagepicture.setTag(createMedica(null, "add", i));
            imagepicture.setOnClickListener(this);
            layout.addView(imagepicture, params);
        }

        // -1 is MATCH_PARENT for both sides, with FrameLayout params because the layout is placed
        // in the HorizontalScrollView.
        layout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        return layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_health_report);
        initViews();
        // Both collections exist before any picture can be picked, since pictures are only added
        // through later results.
        fileMap = new HashMap();
        medicaList = new LinkedList();
    }

    private void initViews() {
        parentView = this.findViewById(R.id.add_report_parent_parent);
        picturesScroll = (HorizontalScrollView) findViewById(R.id.add_report_pictures);
        timeView = (TextView) findViewById(R.id.add_report_time_value);
        organizationEdit = (EditText) findViewById(R.id.add_report_organization_value);

        closeView = findViewById(R.id.weight_close);
        saveView = findViewById(R.id.weight_save);

        timeView.setOnClickListener(new ReportClickListener(this));
        closeView.setOnClickListener(new ReportCloseClickListener(this));
        saveView.setOnClickListener(new ReportSaveClickListener(this));

        addPlusButton();
        ((LinearLayout) findViewById(R.id.add_report_consent))
                .setOnClickListener(new ReportAgreementClickListener(this));
    }

    private void addPlusButton() {
        LinearLayout addLayout = createAddLayout();
        picturesScroll.addView(addLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands every added picture file and the "_" prefix used by buildPictureName to
        // StorageUtil.
        StorageUtil
                .deleteByPrefix(fileMap, "_");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // marginTop is the screen height minus 280 dp; for example, a 1920 px screen at density 3
        // gives 1920 - 840 = 1080.
        marginTop = ScreenUtils.getScreenHeight(this)
                - DensityUtils.dpToPx(this, 280);
    }

    final void submit() {
        String org = organizationEdit.getText().toString();

        // The organisation and the date are both required; a missing one shows its own toast and
        // nothing is sent.
        if (StringUtil.isEmpty(org)) {
            Toast.makeText(this, "请输入体检机构", Toast.LENGTH_SHORT).show();
            return;
        }
        String checkTime = timeView.getText().toString();
        if (StringUtil.isEmpty(checkTime)) {
            Toast.makeText(this, "请选择体检时间", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy.MM.dd");
            // A date after now is rejected; today's date parses to midnight, which is not after
            // the current time, so today is accepted.
            if (currentDate().before(simpleDateFormat.parse(checkTime))) {
                Toast.makeText(this, "体检时间不能大于当前时间", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }

        showProgress("添加体检报告中,请稍后...", false);
        Map pram = new HashMap();
        pram.put("orgName", org);
        pram.put("checkTime", checkTime);
        // lockIfNeeded supplies the report endpoint, and the reply reaches onFinish tagged with
        // addReportCode.
        requestWithParams(lockIfNeeded(), pram,
                addReportCode, this);
    }

    private ArrayList collectMedicas() {
        LinearLayout layout = (LinearLayout) picturesScroll.getChildAt(0);
        int count = layout.getChildCount();
        ArrayList medicas = new ArrayList();
        // count - 1 skips the trailing add button; with two pictures count is 3, so indexes 0 and
        // 1 are collected.
        for (int i = 0; i < count - 1; i++) {
            medicas.add((Medica) layout.getChildAt(i).getTag());
        }
        return medicas;
    }

    private void uploadPicture(int index) {

        // Past the last picture, the toast reports failCount if any upload failed, otherwise
        // success, and the activity closes.
        if (medicaList == null || index >= medicaList.size()) {
            Toast.makeText(this, failCount != 0 ? failCount + "个文件上次失败" : "添加成功",
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        Medica medica = (Medica) medicaList.get(index);
        Map params = new HashMap();
        params.put("CheckID", recordId);
        Map files = new HashMap();
        // One file is sent per request, keyed by the Medica's name, together with the record id
        // from onAddResponse.
        files.put(medica.getName(), medica.medicaFile);

        sendRequest(this, "https://api.healthrecord.example/HealthArchive/UploadCheckFiles", params, files,
                uploadCode, this);

    }

}
