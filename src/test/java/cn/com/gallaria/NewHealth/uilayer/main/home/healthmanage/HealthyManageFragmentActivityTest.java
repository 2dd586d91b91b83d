/*
 * Checks the health-management screen's three pages against the stub server's data. The "page"
 * extra chooses the page: none gives the services list, 1 the assessment grid and 2 the
 * intervention list. The lists fill in after the screen opens, so every lookup goes through await,
 * which waits for the text first. The services test completes a round trip: it starts a service,
 * feeds StartServiceActivity's result back to the screen, then opens the screen again to see the
 * state the server now holds. The other pages are checked by the intents their cells start.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.AppTest;
import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.component.consult.ConsultActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.activity.StartAssessActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.activity.StartInterveneActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.activity.StartServiceActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stub.host.Host;

/** The health-management screen, opened as the home entry opens it (page 1 as the dossier's "去评估" does). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class HealthyManageFragmentActivityTest {
	@Rule
	public final AppTest.Server server = new AppTest.Server("zhangsan", "123456");

	/**
	 * Page 0 adds no extra, so the screen opens on its default page, which the services tests
	 * expect.
	 */
	private static HealthyManageFragmentActivity open(int page) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthyManageFragmentActivity.class);
		if (page != 0) {
			intent.putExtra("page", page);
		}
		return Host.launch(intent);
	}

	/** Waits until the text shows under the view, then returns it. */
	private static TextView await(View root, String text) {
		assertTrue("shows " + text, Host.waitFor(() -> Host.findText(root, text) != null, 8000));
		return Host.findText(root, text);
	}

	/** The grid cell whose name is this text. */
	private static View cell(View root, String name) {
		// The name's text view sits directly in the clickable cell, so its parent is the cell.
		return (View) await(root, name).getParent();
	}

	@Test
	public void theServicesTabShowsTheIntroductionAndTheServicesHeldByCard() {
		HealthyManageFragmentActivity manage = open(0);
		View list = manage.findViewById(R.id.lv_service);
		await(manage.findViewById(R.id.content), "新健康为您提供体检、陪诊、家庭医生等健康服务。在下方选择您已购买的服务，点击即可查看详情并启动服务。");
		assertEquals("健康管理", ((TextView) manage.findViewById(R.id.titleBarText)).getText().toString());

		// The texts of every view under the list, in layout order, so indexOf compares row order.
		List<String> texts = Host.texts(list);
		assertTrue(texts.toString(), texts.containsAll(List.of("在下方选择您已购买的服务！", "健康咨询", "PG1001",
				"新健康金卡", "6228001234", "健康体检", "陪诊服务", "陪诊服务卡", "6228005678", "家庭医生上门")));
		// Free services come first; then one row per card.
		assertTrue(texts.indexOf("健康咨询") < texts.indexOf("新健康金卡"));
		assertTrue(texts.indexOf("陪诊服务") < texts.indexOf("陪诊服务卡"));
		View checkup = cell(list, "健康体检");
		// An unstarted checkup shows its times; once the service is started they are hidden.
		assertEquals(View.VISIBLE, checkup.findViewById(R.id.times).getVisibility());
		// Each status has its own note icon: red for the checkup, waiting for 陪诊服务 and ok for
		// 家庭医生上门.
		assertEquals(R.drawable.img_rednote, statusIcon(checkup));
		assertEquals(R.drawable.img_waitnote, statusIcon(cell(list, "陪诊服务")));
		assertEquals(R.drawable.img_oknote, statusIcon(cell(list, "家庭医生上门")));

		// The arrow folds the introduction away.
		manage.findViewById(R.id.arrow).performClick();
		// Gives the fold time to finish before its visibility is checked.
		Host.settle(1000);
		assertEquals(View.GONE, manage.findViewById(R.id.content).getVisibility());
	}

	/**
	 * Robolectric records which resource a drawable was inflated from, so the icon can be compared
	 * with R.drawable ids.
	 */
	private static int statusIcon(View cell) {
		return shadowOf(((ImageView) cell.findViewById(R.id.status)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theServicesTabsConsultButtonOpensTheConsultChat() {
		HealthyManageFragmentActivity manage = open(0);
		View list = manage.findViewById(R.id.lv_service);
		await(list, "健康体检");
		// The list's own header, apart from the bought services' row, which has a button of its own.
		View header = (View) await(list, "有疑问？请咨询我们的健康顾问").getParent();
		// The label has spaces inside it and must be matched exactly as shown.
		await(header, "咨   询").performClick();
		assertEquals(ConsultActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
	}

	@Test
	public void startingAServiceMarksItWaiting() {
		HealthyManageFragmentActivity manage = open(0);
		View list = manage.findViewById(R.id.lv_service);
		cell(list, "健康体检").performClick();
		// The cell starts StartServiceActivity for a result; the asserted request code is what the
		// screen's result handling is expected to receive.
		ShadowActivity.IntentForResult started = shadowOf((Activity) manage).getNextStartedActivityForResult();
		assertEquals(StartServiceActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(9527, started.requestCode);

		StartServiceActivity service = Host.launch(started.intent);
		View root = service.getWindow().getDecorView();
		await(root, "新健康健康体检");
		assertNotNull(Host.findText(root, "常规体检套餐：血常规、尿常规、肝功能、肾功能、血脂、血糖、心电图、胸部X光、腹部B超。"));
		assertNotNull(Host.findText(root, "新健康体检中心（人民路88号）"));
		TextView start = (TextView) service.findViewById(R.id.start_service);
		assertEquals("启动服务", start.getText().toString());
		assertTrue(start.isEnabled());

		start.performClick();
		assertTrue(Host.waitFor(service::isFinishing, 8000));
		assertEquals("启动成功", ShadowToast.getTextOfLatestToast());
		// On success the service closes with RESULT_OK and the id of the service it started.
		assertEquals(Activity.RESULT_OK, shadowOf(service).getResultCode());
		Intent result = shadowOf(service).getResultIntent();
		assertEquals("PG1002", result.getStringExtra("id"));

		// The result is fed back by hand, since nothing returns it to the screen automatically in
		// the test.
		shadowOf((Activity) manage).receiveResult(started.intent, Activity.RESULT_OK, result);
		Host.settle(300);
		View checkup = cell(list, "健康体检");
		assertEquals(R.drawable.img_waitnote, statusIcon(checkup));
		assertEquals(View.GONE, checkup.findViewById(R.id.times).getVisibility());

		// The server holds it as waiting: opened again, the screen shows it so.
		HealthyManageFragmentActivity again = open(0);
		View checkupAgain = cell(again.findViewById(R.id.lv_service), "健康体检");
		assertEquals(R.drawable.img_waitnote, statusIcon(checkupAgain));
		// The cell is looked up again rather than reused, in case the list rebuilt its rows.
		cell(again.findViewById(R.id.lv_service), "健康体检").performClick();
		StartServiceActivity second = Host.launch(shadowOf((Activity) again).getNextStartedActivityForResult().intent);
		// A waiting service can't be started twice: the button shows the waiting text and is
		// disabled.
		assertEquals("服务等待中...", ((TextView) second.findViewById(R.id.start_service)).getText().toString());
		assertFalse(second.findViewById(R.id.start_service).isEnabled());
	}

	@Test
	public void theAssessmentTabListsTheAssessmentsAndOpensOne() {
		HealthyManageFragmentActivity manage = open(1);
		View grid = manage.findViewById(R.id.gv_assess);
		await(grid, "健康风险评估");
		assertTrue(Host.texts(grid).containsAll(List.of("JKFX", "睡眠质量评估", "SMZL")));

		// The assessment cell passes its id, title and description to StartAssessActivity as
		// extras.
		cell(grid, "睡眠质量评估").performClick();
		Intent assess = Host.nextStarted();
		assertEquals(StartAssessActivity.class.getName(), assess.getComponent().getClassName());
		assertEquals("A02", assess.getStringExtra("assessmentID"));
		assertEquals("睡眠质量评估", assess.getStringExtra("title"));
		assertEquals("了解您近一个月的睡眠情况，评估睡眠质量。", assess.getStringExtra("content"));

		await(grid, "咨   询").performClick();
		assertEquals(ConsultActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
	}

	@Test
	public void theInterventionTabOpensTheWeeksTable() {
		HealthyManageFragmentActivity manage = open(2);
		View list = manage.findViewById(R.id.list);
		cell(list, "1").performClick();
		ShadowActivity.IntentForResult started = shadowOf((Activity) manage).getNextStartedActivityForResult();
		assertEquals(StartInterveneActivity.class.getName(), started.intent.getComponent().getClassName());
		// The intervention row starts StartInterveneActivity for a result with this request code.
		assertEquals(171, started.requestCode);

		StartInterveneActivity intervene = Host.launch(started.intent);
		View table = intervene.findViewById(R.id.ll_table);
		// The weekly table stays hidden until start_intervene is pressed; a second press hides it
		// again.
		assertEquals(View.GONE, table.getVisibility());
		intervene.findViewById(R.id.start_intervene).performClick();
		Host.settle(300);
		assertEquals(View.VISIBLE, table.getVisibility());
		assertTrue(Host.texts(table).containsAll(List.of("周三", "周四", "周五", "周六", "周日", "吃多了", "未完成")));
		TextView overate = Host.findText(table, "吃多了");
		// Result words are coloured by outcome: red for 吃多了, green for 达标.
		assertEquals(intervene.getResources().getColor(R.color.red_f93b26), overate.getCurrentTextColor());
		assertEquals(intervene.getResources().getColor(R.color.green_32955c),
				Host.findText(table, "达标").getCurrentTextColor());

		intervene.findViewById(R.id.start_intervene).performClick();
		assertEquals(View.GONE, table.getVisibility());
		intervene.findViewById(R.id.exit).performClick();
		assertTrue(intervene.isFinishing());
	}
}
