// Stand-in for the NewHealth app's server (the real one cannot be had): serves the endpoints the app calls, with real state.
// DossierEndpoints: the health dossier of each user (basic info and jobs, the health-overview sections, visit
// records with their drugs and files, check reports with their items and pictures), seeded from
// stubs/data/dossier_*.txt and changed by the app's add/update/delete calls; plus the reference lists and the
// disease/drug/surgery searches of the dossier's add screens, and the pictures and voice files by name. The
// dossier's 评估报告 tab reads the assessment reports ManageEndpoints keeps.
package stub.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stub.server.StubServer.Handler;
import stub.server.StubServer.Reply;
import stub.server.StubServer.Request;

final class DossierEndpoints {
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

	/** How a request parameter of an add screen is kept: as the key the overview reads, and of which type. */
	private record Field(String param, String key, char type) {
	}

	/**
	 * One section of the health overview: the title the app groups it under, the fields its add screen sends
	 * (s text, i whole number, n number, b flag given as 0/1 or true/false).
	 */
	private record Section(String title, Field... fields) {
	}

	private record Job(String id, int year, String org, String industry) {
	}

	private static final class Drug {
		String id, code, name, remark;
	}

	private static final class MedFile {
		String id, kind, showName, name, createTime;
	}

	private static final class Visit {
		String id, medicalTime, disease, icdCode, org, dept, city;
		final List<Drug> drugs = new ArrayList<>();
		final List<MedFile> files = new ArrayList<>();
		final List<Map<String, Object>> analysis = new ArrayList<>();
	}

	private static final class Report {
		String id, orgName, checkTime;
		final List<String[]> overview = new ArrayList<>();
		/** categoryName|item id|standard id|name|type|value|range|excep */
		final List<String[]> items = new ArrayList<>();
		/** picture id|name|createTime */
		final List<String[]> pictures = new ArrayList<>();
	}

	private static final class Dossier {
		String archiveId;
		int sex = -1;
		int age = -1;
		final List<Job> jobs = new ArrayList<>();
		/** Overview records by section title; 血型 holds at most one record, without ID. */
		final Map<String, List<Map<String, Object>>> sections = new LinkedHashMap<>();
		final List<Visit> visits = new ArrayList<>();
		final List<Report> reports = new ArrayList<>();
	}

	/** The add screens' endpoints (path name after /HealthArchive/) and what they keep, in the overview's order. */
	private static final Map<String, Section> SECTIONS = new LinkedHashMap<>();
	static {
		SECTIONS.put("OperateBloodType", new Section("血型", new Field("bloodType", "BloodType", 's'),
				new Field("rhBloodType", "RHBloodType", 's')));
		SECTIONS.put("OperateDiseaseHis", new Section("既往病史", new Field("diseaseName", "DiseaseName", 's'),
				new Field("diagnosisTime", "DiagnosisTime", 's'), new Field("idcCode", "IdcCode", 's'),
				new Field("treatmentMethod", "TreatmentMethod", 'i'), new Field("treatmentResult", "TreatmentResult", 'i')));
		SECTIONS.put("OperateFamilyHis", new Section("家族史", new Field("diseaseName", "DiseaseName", 's'),
				new Field("diagnosisTime", "DiagnosisTime", 's'), new Field("relationship", "Relationship", 'i'),
				new Field("idcCode", "IdcCode", 's')));
		SECTIONS.put("OperateAllergicHis", new Section("过敏史", new Field("allergic", "Allergic", 'i'),
				new Field("allergicDisplay", "AllergicDisplay", 's'), new Field("diagnosisTime", "DiagnosisTime", 's')));
		SECTIONS.put("OperateTransfuHis", new Section("输血史", new Field("diseaseName", "DiseaseName", 's'),
				new Field("idcCode", "IdcCode", 's'), new Field("amount", "Amount", 's'),
				new Field("bloodTypes", "BloodType", 'i'), new Field("time", "Time", 's')));
		SECTIONS.put("OperateSmokeHis", new Section("吸烟", new Field("firstAge", "FirstAge", 'i'),
				new Field("lastAge", "LastAge", 'i')));
		SECTIONS.put("OperateDrinkHis", new Section("饮酒", new Field("firstAge", "FirstAge", 'i'),
				new Field("lastAge", "LastAge", 'i')));
		SECTIONS.put("OperateChronicDiseaseHis", new Section("慢性病", new Field("hbp", "HBP", 'i'),
				new Field("lbp", "LBP", 'i'), new Field("bs", "BS", 'n'), new Field("heart", "Heart", 's')));
		SECTIONS.put("OperateHWHis", new Section("身高体重", new Field("height", "Height", 'i'),
				new Field("weight", "Weight", 'i'), new Field("time", "Time", 's')));
		SECTIONS.put("OperateOrganHis", new Section("器官移植", new Field("organ", "Organ", 'i'),
				new Field("time", "Time", 's')));
		SECTIONS.put("OperateSurgeryHis", new Section("手术史", new Field("surgery", "Surgery", 's'),
				new Field("idcCode", "IdcCode", 's'), new Field("hasImplant", "HasImplant", 'b'),
				new Field("time", "Time", 's')));
		SECTIONS.put("OperateContrainHistory", new Section("药物过敏/禁忌", new Field("drugCode", "DrugCode", 's'),
				new Field("drugClassification", "DrugClassification", 's'), new Field("drugs", "Drugs", 's'),
				new Field("diagnosisTime", "CreateTime", 's'), new Field("isLifeTime", "IsLifeTime", 'b'),
				new Field("remark", "Remark", 's')));
		SECTIONS.put("OperateMensesHis", new Section("月经史", new Field("fristAge", "FirstAge", 'i'),
				new Field("weeks", "Weeks", 'i'), new Field("days", "Days", 'i'), new Field("bloodAmount", "BloodAmount", 'i'),
				new Field("degree", "Degree", 'i'), new Field("time", "LastTime", 's'), new Field("lastAge", "LastAge", 'i')));
		SECTIONS.put("OperateBearHis", new Section("生育史", new Field("pregnantCount", "FetationCount", 'i'),
				new Field("termdeliveryCount", "PartusCount", 'i'), new Field("earyCount", "PrematureCount", 'i'),
				new Field("deliveryMethod", "PartusMethod", 'i'), new Field("abortionCount", "AbortionCount", 'i'),
				new Field("abortionMethod", "AbortionMethod", 'i')));
		SECTIONS.put("OperateEnvironmentHis", new Section("危险环境接触史", new Field("substance", "DangerousSubstance", 'i'),
				new Field("duration", "ContactDuration", 's'), new Field("sequela", "Sequela", 's')));
		SECTIONS.put("OperateVaccinateHis", new Section("预防接种史", new Field("vaccinatorID", "VaccinateID", 's')));
	}

	private final Accounts accounts;
	private final Map<String, Dossier> dossiers = new HashMap<>();
	/** Uploaded pictures and voice notes by the name they are fetched with. */
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final List<String[]> diseaseTypes = new ArrayList<>();
	/** Vaccine id to name. */
	private final Map<String, String> vaccines = new LinkedHashMap<>();
	private final List<String[]> searchEntries = new ArrayList<>();
	private int lastId;

	DossierEndpoints(Accounts accounts, Path data) throws IOException {
		this.accounts = accounts;
		for (String[] f : StubServer.table(data.resolve("dossier_reference.txt"))) {
			if (f[0].equals("T")) {
				diseaseTypes.add(new String[] { f[1], f[2] });
			} else if (f[0].equals("V")) {
				vaccines.put(f[1], f[2]);
			} else {
				searchEntries.add(new String[] { f[1], f[2], f[3], f[4] });
			}
		}
		for (String[] f : StubServer.table(data.resolve("dossier_basic.txt"))) {
			if (f[0].equals("B")) {
				Dossier d = dossier(f[1]);
				d.archiveId = f[2];
				d.sex = Integer.parseInt(f[3]);
				d.age = Integer.parseInt(f[4]);
			} else {
				dossier(f[1]).jobs.add(new Job(f[2], Integer.parseInt(f[3]), f[4], f[5]));
			}
		}
		for (String[] f : StubServer.table(data.resolve("dossier_profile.txt"))) {
			Map<String, Object> record = new LinkedHashMap<>();
			Section section = sectionByTitle(f[1]);
			if (!f[2].isEmpty()) {
				record.put("ID", f[2]);
			}
			record.put("ArchiveID", dossier(f[0]).archiveId);
			Map<String, String> given = new HashMap<>();
			for (String kv : f[3].split(";")) {
				String[] p = kv.split("=", 2);
				given.put(p[0], p[1]);
			}
			for (Field field : section.fields()) {
				record.put(field.key(), value(field, given.get(field.key())));
			}
			complete(section, record);
			dossier(f[0]).sections.computeIfAbsent(section.title(), t -> new ArrayList<>()).add(record);
		}
		Map<String, Visit> visitsById = new HashMap<>();
		for (String[] f : StubServer.table(data.resolve("dossier_medical.txt"))) {
			switch (f[0]) {
			case "R" -> {
				Visit v = new Visit();
				v.id = f[2];
				v.medicalTime = f[3];
				v.disease = f[4];
				v.icdCode = f[5];
				v.org = f[6];
				v.dept = f[7];
				v.city = f[8];
				dossier(f[1]).visits.add(v);
				visitsById.put(v.id, v);
			}
			case "D" -> {
				Drug d = new Drug();
				d.id = f[2];
				d.code = f[3];
				d.name = f[4];
				d.remark = f[5];
				visitsById.get(f[1]).drugs.add(d);
			}
			case "F" -> {
				MedFile m = new MedFile();
				m.id = f[2];
				m.kind = f[3];
				m.showName = f[4];
				m.name = f[5];
				m.createTime = f[6];
				visitsById.get(f[1]).files.add(m);
			}
			default -> visitsById.get(f[1]).analysis.add(Json.obj("ID", "AR" + f[2], "ITEM_ID", f[2], "ITEM_NAME",
					drugName(visitsById.get(f[1]), f[2]), "MEDICALRECORDID", f[1], "REASON", f[7], "RECORDDRUGID", f[2],
					"RESULTTYPE", Integer.parseInt(f[3]), "RESULTTYPENAME", f[4], "RULENAME", f[6], "RULENO", f[5]));
			}
		}
		Map<String, Report> reportsById = new HashMap<>();
		for (String[] f : StubServer.table(data.resolve("dossier_reports.txt"))) {
			switch (f[0]) {
			case "O" -> {
				Report r = new Report();
				r.id = f[2];
				r.orgName = f[3];
				r.checkTime = f[4];
				dossier(f[1]).reports.add(r);
				reportsById.put(r.id, r);
			}
			case "V" -> reportsById.get(f[1]).overview.add(new String[] { f[2], f[3] });
			case "I" -> reportsById.get(f[1]).items.add(new String[] { f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9] });
			default -> reportsById.get(f[1]).pictures.add(new String[] { f[2], f[3], f[4] });
			}
		}
	}

	void register(Map<String, Handler> routes) {
		routes.put("/HealthArchive/GetMemberBasicInfo", this::basicInfo);
		routes.put("/HealthArchive/SaveJobInfo", this::saveJob);
		routes.put("/HealthArchive/DeleteJobInfo", this::deleteJob);
		routes.put("/HealthArchive/ModifyJobInfo", this::modifyJob);
		routes.put("/HealthArchive/GetHealthProfileInfo", this::profile);
		for (String name : SECTIONS.keySet()) {
			routes.put("/HealthArchive/" + name, req -> operate(req, name));
		}
		routes.put("/HealthArchive/GetDiseaseTypes", this::diseaseTypes);
		routes.put("/HealthArchive/GetVaccinators", this::vaccinators);
		routes.put("/disease.do", req -> search(req, "disease"));
		routes.put("/drug.do", req -> search(req, "drug"));
		routes.put("/surgery.do", req -> search(req, "surgery"));
		routes.put("/HealthArchive/GetMedicalRecords", this::medicalRecords);
		routes.put("/HealthArchive/GetMedicalInfo", this::medicalInfo);
		routes.put("/HealthArchive/AddMedicalInfo", this::addMedicalInfo);
		routes.put("/HealthArchive/UploadMedicalFiles", this::uploadMedicalFile);
		routes.put("/HealthArchive/AddRecordDrgsInfo", this::addRecordDrug);
		routes.put("/HealthArchive/DeleteMedicalInfo", this::deleteMedicalInfo);
		routes.put("/HealthArchive/DeleteMedicalFile", this::deleteMedicalFile);
		routes.put("/HealthArchive/GetMemberCheckOrgs", this::checkOrgs);
		routes.put("/HealthArchive/GetCheckResults", this::checkResults);
		routes.put("/HealthArchive/AddCheckReport", this::addCheckReport);
		routes.put("/HealthArchive/UploadCheckFiles", this::uploadCheckFile);
		routes.put("/HealthArchive/DeleteCheckFile", this::deleteCheckFile);
		routes.put("/HealthArchive/GetHealthlyCheckResultsOfMemer", this::checkTrend);
		routes.put("/HealthArchive/GetImgByName", this::fileByName);
	}

	// ---- state helpers ----

	/** The user's dossier; a user without a seed line gets an empty one. */
	private Dossier dossier(String userId) {
		return dossiers.computeIfAbsent(userId, id -> {
			Dossier d = new Dossier();
			d.archiveId = "A" + id;
			return d;
		});
	}

	private String newId(String prefix) {
		return prefix + (9000 + ++lastId);
	}

	private static String now() {
		return new SimpleDateFormat(TIME_FORMAT).format(new Date());
	}

	private static Section sectionByTitle(String title) {
		for (Section s : SECTIONS.values()) {
			if (s.title().equals(title)) {
				return s;
			}
		}
		throw new IllegalArgumentException("no overview section " + title);
	}

	/** A parameter as the field's type; text keeps only its leading number ("35 岁" gives 35), empty gives 0. */
	private static Object value(Field field, String raw) {
		String s = raw == null ? "" : raw.strip();
		switch (field.type()) {
		case 'i', 'n' -> {
			String num = s.replaceFirst("^(-?\\d+(\\.\\d+)?).*$", "$1");
			if (!num.matches("-?\\d+(\\.\\d+)?")) {
				return 0;
			}
			return field.type() == 'i' || !num.contains(".") ? (Object) (int) Double.parseDouble(num)
					: (Object) Double.parseDouble(num);
		}
		case 'b' -> {
			return s.equals("1") || s.equalsIgnoreCase("true");
		}
		default -> {
			return s;
		}
		}
	}

	/** Keys a section's record carries besides its fields. */
	private void complete(Section section, Map<String, Object> record) {
		if (section.title().equals("慢性病")) {
			record.putIfAbsent("CreateTime", now());
			record.putIfAbsent("CurrentFlag", true);
		} else if (section.title().equals("预防接种史")) {
			record.put("Name", vaccines.getOrDefault(String.valueOf(record.get("VaccinateID")), ""));
		}
	}

	private static String drugName(Visit v, String drugId) {
		for (Drug d : v.drugs) {
			if (d.id.equals(drugId)) {
				return d.name;
			}
		}
		return "";
	}

	private static Visit visit(Dossier d, String id) {
		for (Visit v : d.visits) {
			if (v.id.equals(id)) {
				return v;
			}
		}
		return null;
	}

	private static Report report(Dossier d, String id) {
		for (Report r : d.reports) {
			if (r.id.equals(id)) {
				return r;
			}
		}
		return null;
	}

	/** Where the app fetches a stored picture or voice file by its name. */
	private static String fileUrl(Request req, String name) {
		return req.base() + "/HealthArchive/GetImgByName?name=" + URLEncoder.encode(name, StandardCharsets.UTF_8);
	}

	// ---- basic info and jobs ----

	private synchronized Reply basicInfo(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
		Dossier d = dossier(user.id);
		List<Object> jobs = new ArrayList<>();
		for (Job j : d.jobs) {
			jobs.add(Json.obj("time", String.valueOf(j.year()), "org", j.org(), "industry", j.industry(), "id", j.id()));
		}
		return Reply.ok("获取成功", Json.obj("sex", d.sex, "age", d.age, "id", d.archiveId, "jobList", jobs));
	}

	/** A job starting in the year "time"; one job a start year, so a second one replaces the first. */
	private synchronized Reply saveJob(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
		Dossier d = dossier(user.id);
		if (!d.archiveId.equals(req.param("archiveid"))) {
			return Reply.fail(500, "档案不存在");
		}
		if (!req.param("time").matches("\\d{4}")) {
			return Reply.fail(500, "时间无效");
		}
		int year = Integer.parseInt(req.param("time"));
		d.jobs.removeIf(j -> j.year() == year);
		Job job = new Job(newId("JOB"), year, req.param("org"), req.param("industry"));
		d.jobs.add(job);
		d.jobs.sort((a, b) -> Integer.compare(a.year(), b.year()));
		return Reply.ok("添加成功", job.id());
	}

	private synchronized Reply deleteJob(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
		if (!dossier(user.id).jobs.removeIf(j -> j.id().equals(req.param("ID")))) {
			return Reply.fail(500, "职业经历不存在");
		}
		return Reply.ok("删除成功", "删除成功");
	}

	private synchronized Reply modifyJob(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
		List<Job> jobs = dossier(user.id).jobs;
		for (int i = 0; i < jobs.size(); i++) {
			Job j = jobs.get(i);
			if (j.id().equals(req.param("ID"))) {
				int year = req.param("time").matches("\\d{4}") ? Integer.parseInt(req.param("time")) : j.year();
				jobs.set(i, new Job(j.id(), year, req.param("org"), req.param("industry")));
				return Reply.ok("修改成功", "");
			}
		}
		return Reply.fail(500, "职业经历不存在");
	}

	// ---- health overview ----

	/** The sections that hold records, in the add grid's order: titles[i] names content[i]. */
	private synchronized Reply profile(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
		Dossier d = dossier(user.id);
		if (!d.archiveId.equals(req.param("archiveid"))) {
			return Reply.fail(500, "档案不存在");
		}
		List<Object> titles = new ArrayList<>();
		List<Object> content = new ArrayList<>();
		for (Section s : SECTIONS.values()) {
			List<Map<String, Object>> records = d.sections.get(s.title());
			if (records == null || records.isEmpty()) {
				continue;
			}
			titles.add(s.title());
			content.add(s.title().equals("血型") ? records.get(0) : new ArrayList<Object>(records));
		}
		return Reply.ok("获取成功", Json.obj("titles", titles, "content", content));
	}

	/**
	 * operateFlag create adds a record from the add screen's fields, update changes the fields given of the
	 * record ID (血型: sets the one record), delete removes the record ID (血型: clears it).
	 */
	private synchronized Reply operate(Request req, String name) {
		Accounts.User user = accounts.loggedInUser(req);
		Dossier d = dossier(user.id);
		if (!d.archiveId.equals(req.param("archiveID"))) {
			return Reply.fail(500, "档案不存在");
		}
		Section section = SECTIONS.get(name);
		List<Map<String, Object>> records = d.sections.computeIfAbsent(section.title(), t -> new ArrayList<>());
		boolean single = section.title().equals("血型");
		String flag = req.param("operateFlag");
		if (flag.equals("delete")) {
			if (single) {
				records.clear();
			} else if (!records.removeIf(r -> r.get("ID").equals(req.param("ID")))) {
				return Reply.fail(500, "记录不存在");
			}
			return Reply.ok("删除成功", "");
		}
		Map<String, Object> record = null;
		if (flag.equals("update")) {
			for (Map<String, Object> r : records) {
				if (single || r.get("ID").equals(req.param("ID"))) {
					record = r;
				}
			}
		}
		if (flag.equals("create") || single && record == null && flag.equals("update")) {
			record = new LinkedHashMap<>();
			if (!single) {
				record.put("ID", newId("HR"));
			}
			record.put("ArchiveID", d.archiveId);
			for (Field field : section.fields()) {
				record.put(field.key(), value(field, req.params().get(field.param())));
			}
			records.add(record);
		} else if (record == null) {
			return Reply.fail(500, flag.equals("update") ? "记录不存在" : "操作无效");
		} else {
			for (Field field : section.fields()) {
				if (req.params().containsKey(field.param())) {
					record.put(field.key(), value(field, req.params().get(field.param())));
				}
			}
		}
		complete(section, record);
		return Reply.ok("保存成功", String.valueOf(record.getOrDefault("ID", "")));
	}

	private synchronized Reply diseaseTypes(Request req) {
		List<Object> out = new ArrayList<>();
		for (String[] t : diseaseTypes) {
			out.add(Json.obj("id", t[0], "text", t[1]));
		}
		return Reply.ok("获取成功", out);
	}

	private synchronized Reply vaccinators(Request req) {
		List<Object> out = new ArrayList<>();
		vaccines.forEach((id, name) -> out.add(Json.obj("ID", id, "Name", name)));
		return Reply.ok("获取成功", out);
	}

	/** Entries of the kind whose name or code contains the key (every entry for an empty key). */
	private synchronized Reply search(Request req, String kind) {
		String key = req.param("key");
		List<Object> out = new ArrayList<>();
		for (String[] e : searchEntries) {
			if (e[0].equals(kind) && (e[2].contains(key) || e[1].contains(key))) {
				out.add(Json.obj("id", e[1], "name", e[2], "type", e[3]));
			}
		}
		return Reply.json(200, Json.obj("success", true, "result", out, "message", out.isEmpty() ? "没有找到相关结果" : ""));
	}

	// ---- visit records ----

	/** The user's visit records, newest first. */
	private synchronized Reply medicalRecords(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
		List<Object> out = new ArrayList<>();
		for (Visit v : dossier(user.id).visits) {
			boolean hasImg = false;
			for (MedFile f : v.files) {
				hasImg |= f.kind.equals("Images");
			}
			out.add(0, Json.obj("ID", v.id, "DiseaseName", v.disease, "MedicalOrgName", v.org, "MedicalTime",
					v.medicalTime, "HasImg", hasImg, "HasText", !v.files.isEmpty(), "IsDrug", !v.drugs.isEmpty(),
					"PersonImg", "", "MedicalOrgDeptName", v.dept, "CityName", v.city, "analysisResult", v.analysis));
		}
		return Reply.ok("获取成功", out);
	}

	private synchronized Reply medicalInfo(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
		Visit v = visit(dossier(user.id), req.param("ID"));
		if (v == null) {
			return Reply.fail(500, "就医记录不存在");
		}
		List<Object> drugs = new ArrayList<>();
		for (Drug d : v.drugs) {
			drugs.add(Json.obj("ID", d.id, "DrugName", d.name, "Remark", d.remark));
		}
		List<Object> records = new ArrayList<>();
		List<Object> images = new ArrayList<>();
		for (MedFile f : v.files) {
			(f.kind.equals("Records") ? records : images).add(Json.obj("ID", f.id, "ShowName", f.showName, "CreateTime",
					f.createTime, "Name", f.name, "Url", fileUrl(req, f.name), "Size", 0,
					"Type", f.kind.equals("Records") ? 2 : 1));
		}
		return Reply.ok("获取成功", Json.obj("DiseaseName", v.disease, "Drugs", drugs, "Records", records, "Images",
				images, "analysisResult", v.analysis));
	}

	private synchronized Reply addMedicalInfo(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
		if (req.param("dieaseName").isEmpty()) {
			return Reply.fail(500, "请填写疾病名称");
		}
		Visit v = new Visit();
		v.id = newId("MED");
		v.disease = req.param("dieaseName");
		v.icdCode = req.param("icdCode");
		v.org = req.param("hospital");
		v.dept = req.param("dept");
		v.city = req.param("area");
		v.medicalTime = req.param("medicalTime");
		dossier(user.id).visits.add(v);
		return Reply.ok("添加成功", v.id);
	}

	/** One uploaded file of the record medicalRecordID: a voice note (by its file name) or a picture. */
	private synchronized Reply uploadMedicalFile(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
		Visit v = visit(dossier(user.id), req.param("medicalRecordID"));
		if (v == null) {
			return Reply.fail(500, "就医记录不存在");
		}
		if (req.files().isEmpty()) {
			return Reply.fail(500, "没有上传的文件");
		}
		StubServer.Upload upload = req.files().values().iterator().next();
		boolean voice = upload.fileName().matches("(?i).*\\.(wav|mp3|amr|3gp|m4a)");
		MedFile f = new MedFile();
		f.id = newId("MF");
		f.kind = voice ? "Records" : "Images";
		f.name = f.id.toLowerCase() + upload.fileName().replaceAll("^.*?(\\.\\w+)?$", "$1");
		f.showName = voice ? "录音" : "图片";
		uploads.put(f.name, upload.data());
		f.createTime = now();
		v.files.add(f);
		return Reply.ok("上传成功", f.id);
	}

	private synchronized Reply addRecordDrug(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
		Visit v = visit(dossier(user.id), req.param("recordID"));
		if (v == null) {
			return Reply.fail(500, "就医记录不存在");
		}
		Drug d = new Drug();
		d.id = newId("MD");
		d.code = req.param("drugCode");
		d.name = req.param("drugName");
		d.remark = req.param("remark");
		v.drugs.add(d);
		return Reply.ok("添加成功", d.id);
	}

	private synchronized Reply deleteMedicalInfo(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
		if (!dossier(user.id).visits.removeIf(v -> v.id.equals(req.param("ID")))) {
			return Reply.fail(500, "就医记录不存在");
		}
		return Reply.ok("删除成功", "删除成功");
	}

	private synchronized Reply deleteMedicalFile(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
		Visit v = visit(dossier(user.id), req.param("medicalRecordID"));
		if (v == null || !v.files.removeIf(f -> f.id.equals(req.param("ID")))) {
			return Reply.fail(500, "文件不存在");
		}
		return Reply.ok("删除成功", "");
	}

	// ---- check reports ----

	/** The user's check reports, newest first. */
	private synchronized Reply checkOrgs(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
		List<Object> out = new ArrayList<>();
		for (Report r : dossier(user.id).reports) {
			out.add(0, Json.obj("id", r.id, "checkTime", r.checkTime, "orgName", r.orgName));
		}
		return Reply.ok("获取成功", out);
	}

	private synchronized Reply checkResults(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
		Report r = report(dossier(user.id), req.param("ID"));
		if (r == null) {
			return Reply.fail(500, "体检报告不存在");
		}
		List<Object> overview = new ArrayList<>();
		for (String[] o : r.overview) {
			overview.add(Json.obj("Name", o[0], "Value", o[1]));
		}
		List<Object> original = new ArrayList<>();
		for (String[] p : r.pictures) {
			original.add(Json.obj("id", p[0], "name", p[1], "url", fileUrl(req, p[1]), "createTime", p[2]));
		}
		Map<String, List<Object>> byCategory = new LinkedHashMap<>();
		for (String[] i : r.items) {
			byCategory.computeIfAbsent(i[0], c -> new ArrayList<>()).add(Json.obj("Excep", i[7], "ID", i[1],
					"ItemType", i[4], "RangeValue", i[6], "SourceID", r.id, "StandardName", i[3], "Value", i[5],
					"StandardCheckItemID", i[2]));
		}
		List<Object> categories = new ArrayList<>();
		byCategory.forEach((c, list) -> categories.add(Json.obj("categoryName", c, "listItems", list)));
		return Reply.ok("获取成功", Json.obj("id", r.id, "overView", overview, "original", original,
				"checkItemResults", categories));
	}

	private synchronized Reply addCheckReport(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
		if (req.param("orgName").isEmpty() || req.param("checkTime").isEmpty()) {
			return Reply.fail(500, "请填写体检机构和体检时间");
		}
		Report r = new Report();
		r.id = newId("CHK");
		r.orgName = req.param("orgName");
		r.checkTime = req.param("checkTime");
		dossier(user.id).reports.add(r);
		return Reply.ok("添加成功", r.id);
	}

	/** One picture of the report CheckID. */
	private synchronized Reply uploadCheckFile(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
		Report r = report(dossier(user.id), req.param("CheckID"));
		if (r == null) {
			return Reply.fail(500, "体检报告不存在");
		}
		if (req.files().isEmpty()) {
			return Reply.fail(500, "没有上传的图片");
		}
		String id = newId("CP");
		r.pictures.add(new String[] { id, id.toLowerCase() + ".png", now() });
		uploads.put(id.toLowerCase() + ".png", req.files().values().iterator().next().data());
		return Reply.ok("上传成功", id);
	}

	private synchronized Reply deleteCheckFile(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
		Report r = report(dossier(user.id), req.param("CheckID"));
		if (r == null || !r.pictures.removeIf(p -> p[0].equals(req.param("ID")))) {
			return Reply.fail(500, "图片不存在");
		}
		return Reply.ok("删除成功", "");
	}

	/**
	 * The user's measured values of one standard check item across the reports, newest first, with the
	 * report's check time as "yyyy-MM-dd HH:mm": one line named after the item.
	 */
	private synchronized Reply checkTrend(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
		String name = null;
		List<Object> values = new ArrayList<>();
		for (Report r : dossier(user.id).reports) {
			String time = trendTime(r.checkTime);
			for (String[] i : r.items) {
				if (i[2].equals(req.param("standardID")) && time != null && i[5].matches("-?\\d+(\\.\\d+)?")) {
					name = i[3];
					values.add(0, Json.obj("value", i[5], "checkTime", time));
				}
			}
		}
		List<Object> out = new ArrayList<>();
		if (name != null) {
			out.add(Json.obj("name", name, "value", values));
		}
		return Reply.ok("获取成功", out);
	}

	/** A report's check time in the trend's form, or null when it reads as no date. */
	private static String trendTime(String checkTime) {
		for (String f : new String[] { TIME_FORMAT, "yyyy.MM.dd HH:mm", "yyyy-MM-dd", "yyyy.MM.dd" }) {
			try {
				SimpleDateFormat in = new SimpleDateFormat(f);
				in.setLenient(false);
				return new SimpleDateFormat(TIME_FORMAT).format(in.parse(checkTime.strip()));
			} catch (ParseException e) {
				// try the next form
			}
		}
		return null;
	}

	/** An uploaded file as it was sent; a seed file is drawn (a picture) or made up (silence). */
	private synchronized Reply fileByName(Request req) throws IOException {
		String name = req.param("name");
		if (name.isEmpty()) {
			return Reply.fail(500, "文件名为空");
		}
		if (uploads.containsKey(name)) {
			return new Reply(200, "application/octet-stream", uploads.get(name));
		}
		if (name.matches("(?i).*\\.(wav|mp3|amr)")) {
			return new Reply(200, "audio/wav", silence(8000));
		}
		int w = size(req.param("width"));
		int h = size(req.param("height"));
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(name.hashCode() & 0x7f7f7f | 0x404040));
		g.fillRect(0, 0, w, h);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return new Reply(200, "image/png", out.toByteArray());
	}

	private static int size(String s) {
		return s.matches("\\d{1,4}") ? Math.max(1, Math.min(1024, Integer.parseInt(s))) : 100;
	}

	/** A mono 8-bit WAV of the given number of silent samples at 8 kHz. */
	private static byte[] silence(int samples) {
		ByteBuffer b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVE".getBytes(StandardCharsets.US_ASCII));
		b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000)
				.putInt(8000).putShort((short) 1).putShort((short) 8);
		b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
		for (int i = 0; i < samples; i++) {
			b.put((byte) 0x80);
		}
		return b.array();
	}
}
