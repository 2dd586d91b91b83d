/*
 * Lists a visit's audio recordings as rows under a header and lets the user play, download or
 * delete them. A click on a row's control goes to togglePlayback, which either starts a download
 * through HttpTaskHelper or drives the shared AudioPlayer; a long click leads to confirmDelete and
 * then deleteRecord, which posts the removal to the server. Each record's visitSigned and
 * visitClosed fields gate what a click does, and each control carries its row index as tag.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.VisitRecord;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.DensityUtils;
import cn.com.gallaria.NewHealth.protocol.tools.util.LayoutUtils;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.audio.AudioPlayer;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.MedicalRecordsPopupActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.request.HttpTaskHelper;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

import java.util.HashMap;
import java.util.Map;

public class MedicalRecordsSection extends BaseSection implements View.OnClickListener {

    private AudioPlayer player;
    private HttpTaskHelper recordClient;
    /**
     * The control clicked before the current one: onClick sets it only after togglePlayback
     * returns, so during that call it still refers to the previous control.
     */
    ImageView lastClicked;
    boolean destroyed;

    public MedicalRecordsSection(Context context, FrameLayout parent) {
        super(context, parent);
        destroyed = false;
        // The cast makes an Activity context a precondition; a plain Context fails here with
        // ClassCastException.
        recordClient = new HttpTaskHelper((Activity) context, null);
        player = new AudioPlayer();
    }

    /**
     * Builds a confirm dialog for one row: the left button gets a listener that dismisses it, the
     * right one a DeleteConfirmListener carrying the row, its container and the record.
     */
    final void confirmDelete(ViewGroup group, View view1, VisitRecord record) {
        AppAlertDialog dialog = new AppAlertDialog(context, true, true);
        dialog.setMessage("\u4F60\u786E\u5B9A\u8981\u5220\u9664\u8BE5\u6761\u5F55\u97F3\u5417?");
        dialog.setLeftButton("\u5426", new DialogDismissListener(this, dialog));
        dialog.setRightButton("\u662F", new DeleteConfirmListener(this, dialog, group, view1, record));
    }

    /**
     * Hands the download reply to a FileDownloadTask on a new thread, keeping that work off the
     * calling thread.
     */
    void processDownloadResponse(HttpRequest httprequest, VisitRecord record) {
        (new Thread(new FileDownloadTask(this, httprequest, record))).start();
    }

    /**
     * record.visitLevel (the row index) is sent with the request. togglePlayback sets it to the row index just
     * before calling this.
     */
    private void downloadRecord(VisitRecord record) {
        recordClient.sendRequest((Activity) context, record.visitPlace, record.visitLevel, new DownloadResponseCallback(this, record));
    }

    /**
     * Posts a PlayStateUpdater to the main thread, so this may be called from any thread while
     * views are still changed only on the main thread.
     */
    void updateStatus(VisitRecord record, String s) {
        ((Activity) context).runOnUiThread(new PlayStateUpdater(this, record, s));
    }

    final void deleteRecord(ViewGroup viewgroup, View view1, VisitRecord record) {
        // The progress dialog cannot be cancelled by the user; it is passed to
        // DeleteResponseCallback together with the record, the row and its container.
        ProgressDialog dialog = createProgressDialog();
        dialog.show();
        HttpTaskHelper httptaskhelper = new HttpTaskHelper((Activity) context, null);
        Map params = new HashMap();
        // The record list id comes from the hosting activity, so the context must be a
        // MedicalRecordsPopupActivity; ID names the single recording by its visitCode.
        params.put("medicalRecordID", ((MedicalRecordsPopupActivity) context).getRecordId());
        params.put("ID", record.visitCode);
        httptaskhelper.sendRequestWithParams((Activity) context, "https://archive.example/HealthArchive/DeleteMedicalFile", params, 0, new DeleteResponseCallback(this, dialog, record, viewgroup, view1));
    }

    /**
     * Plays the downloaded copy at visitRemark (the local path). The three listeners report back to this section.
     */
    void playRecord(VisitRecord record) {
        player.play(record.visitRemark, new PlayerPreparedListener(this), new PlayerCompletionListener(this), new PlayerErrorListener(this));
    }

    private void addRecordViews(VisitRecord[] arecord) {
        // view is the LinearLayout built by createView, so record rows are appended after its
        // header row; a null array adds none.
        LinearLayout linearlayout = (LinearLayout) view;

        if (arecord != null) {
            int i = 0;
            for (; i < arecord.length; i++) {
                android.widget.LinearLayout.LayoutParams layoutparams = LayoutUtils.linearParamsWithMargins(-1, DensityUtils.dpToPx(context, 42F), 0, 0, 0, 0, 17);
                View view1 = View.inflate(context, R.layout.fragment_medica_recods_popup_recod, null);
                TextView nameView = (TextView) view1.findViewById(R.id.medica_recods_name);
                TextView textview1 = (TextView) view1.findViewById(R.id.medica_recods_time);
                VisitRecord record = arecord[i];
                nameView.setText(record.getVisitName());
                textview1.setText(record.visitDate);
                View view2 = view1.findViewById(R.id.medica_recods_control);
                // The index tag lets togglePlayback find data[i] for the clicked control.
                view2.setTag(Integer.valueOf(i));
                view2.setOnClickListener(this);
                // The long-click listener captures the row, its container and its record for
                // confirmDelete.
                view1.setOnLongClickListener(new RecordLongClickListener(this, linearlayout, view1, record));
                linearlayout.addView(view1, layoutparams);
            }

        }
    }

    private ProgressDialog createProgressDialog() {
        ProgressDialog progressdialog = new ProgressDialog(context);
        progressdialog.setCancelable(false);
        progressdialog.setMessage("\u5220\u9664\u4E2D\uFF0C\u8BF7\u7A0D\u540E...");
        return progressdialog;
    }

    /**
     * With tag 2, data[2] is used. If neither flag is set, visitSigned becomes true and visitLevel
     * 2, playback stops and the icon spins while the download starts; later clicks do nothing
     * while visitSigned stays true. With visitClosed set and visitSigned clear, an idle player
     * plays it, a player holding this path toggles pause and resume, and otherwise the previous
     * control's icon is reset, the player stopped and this record played.
     */
    public void togglePlayback(ImageView imageView) {
        Integer i = (Integer) imageView.getTag();
        VisitRecord record = ((VisitRecord[]) data)[i.intValue()];
        if (!record.visitSigned) {
            if (!record.visitSigned && !record.visitClosed) {
                // Not downloaded yet: show the loading spinner and fetch the file first
                record.visitSigned = true;
                record.visitLevel = i;
                // The previous control's icon is reset to start only when its record has
                // visitClosed set.
                if (lastClicked != null && ((VisitRecord[]) data)[((Integer) lastClicked.getTag()).intValue()].visitClosed)
                    lastClicked.setImageResource(R.drawable.icon_start);
                player.stop();
                imageView.setImageResource(R.drawable.icon_loading);
                imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_non_stop));
                downloadRecord(record);
            } else if (record.visitClosed) {
                if (player.getCurrentPath() == null) {
                    playRecord(record);
                } else if (player.getCurrentPath().equals(record.visitRemark)) {
                    if (player.isPlaying()) {
                        imageView.setImageResource(R.drawable.icon_start);
                        player.pause();
                    } else {
                        imageView.setImageResource(R.drawable.icon_stop);
                        player.start();
                    }
                } else {
                    lastClicked.setImageResource(R.drawable.icon_start);
                    player.stop();
                    playRecord(record);
                }
            }
        }
    }

    @Override
    public void setData(Object data) {
        setRecords((VisitRecord[]) data);
    }

    public void setRecords(VisitRecord[] records) {
        // The array is stored first, since togglePlayback indexes data by each control's tag.
        super.setData(records);
        addRecordViews(records);
    }

    @Override
    public View createView() {
        // The outer layout starts with a single header row, 42dp tall, whose title is set here;
        // record rows are added below it later.
        LinearLayout mainView = LayoutUtils.inflateLinearLayout(context, LayoutUtils.linearParams(-1, -2), R.layout.holder_linearylayout);
        View view = View.inflate(context, R.layout.fragment_medica_recods_popup_item_common, null);
        ((TextView) view.findViewById(R.id.medica_recods_popup_comment_title)).setText("\u5F55\u97F3");
        view.setLayoutParams(LayoutUtils.linearParamsWithMargins(-1, DensityUtils.dpToPx(context, 42F), 0, 0, 0, 0, 17));
        mainView.addView(view);
        return mainView;
    }

    public void release() {
        destroyed = true;
        if (player != null) {
            player.release();
        }
        new Thread(new CacheClearTask(this)).start();
    }

    @Override
    public void onClick(View view) {
        togglePlayback((ImageView) view);
        lastClicked = (ImageView) view;
    }
}
