// Stand-in for the NewHealth app's server (the real one cannot be had): serves the endpoints the app calls, with real state.
// CoreEndpoints: the drug-safety screen's medical records and their safety analysis (rules from a data file).
package stub.server;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.StubServer.Handler;
import stub.server.StubServer.Reply;
import stub.server.StubServer.Request;

final class CoreEndpoints {
	private static final int PAGE_SIZE = 20;

	private record Drug(String id, String code, String name, String remark) {
	}

	private record Record(String userId, String id, String createTime, String disease, List<Drug> drugs) {
	}

	private final Accounts accounts;
	private final List<Record> records = new ArrayList<>();
	private final List<String[]> rules = new ArrayList<>();

	CoreEndpoints(Accounts accounts, Path data) throws IOException {
		this.accounts = accounts;
		int drugId = 0;
		for (String[] f : StubServer.table(data.resolve("medical_records.txt"))) {
			List<Drug> drugs = new ArrayList<>();
			for (String d : f[4].split(";")) {
				String[] parts = d.split(":", -1);
				drugs.add(new Drug(f[1] + "-" + ++drugId, parts[0], parts[1], parts[2]));
			}
			records.add(new Record(f[0], f[1], f[2], f[3], drugs));
		}
		rules.addAll(StubServer.table(data.resolve("drug_rules.txt")));
	}

	void register(Map<String, Handler> routes) {
		routes.put("/DrugSafe/GetMedicalRecords", this::medicalRecords);
		routes.put("/DrugSafe/GetSafetyAnalysisResult", this::safetyAnalysis);
	}

	/** The user's records, newest first, 20 a page; each with its drugs and its analysis. */
	private synchronized Reply medicalRecords(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
		int page = req.param("pageIndex").isEmpty() ? 1 : Integer.parseInt(req.param("pageIndex"));
		List<Record> mine = new ArrayList<>();
		for (Record r : records) {
			if (r.userId().equals(user.id)) {
				mine.add(0, r);
			}
		}
		List<Object> out = new ArrayList<>();
		for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < mine.size() && i < page * PAGE_SIZE; i++) {
			Record r = mine.get(i);
			List<Object> drugs = new ArrayList<>();
			for (Drug d : r.drugs()) {
				drugs.add(Json.obj("ID", d.id(), "DrugCode", d.code(), "DrugName", d.name(), "ExtensionData", "",
						"Remark", d.remark()));
			}
			out.add(Json.obj("id", r.id(), "createTime", r.createTime(), "dieaseName", r.disease(), "drugs", drugs,
					"analysisResult", analyse(r)));
		}
		return Reply.ok("获取成功", out);
	}

	private synchronized Reply safetyAnalysis(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
		for (Record r : records) {
			if (r.id().equals(req.param("recordId")) && r.userId().equals(user.id)) {
				return Reply.ok("分析完成", Json.obj("analysisResult", analyse(r)));
			}
		}
		return Reply.fail(500, "病历不存在");
	}

	/** One result for each pair of the record's drugs that a rule names, on the first drug of the pair. */
	private List<Object> analyse(Record r) {
		List<Object> results = new ArrayList<>();
		for (Drug a : r.drugs()) {
			for (Drug b : r.drugs()) {
				for (String[] rule : rules) {
					if (a.code().equals(rule[0]) && b.code().equals(rule[1])) {
						results.add(Json.obj("ID", r.id() + "-" + rule[4], "ITEM_ID", b.code(), "ITEM_NAME", b.name(),
								"MEDICALRECORDID", r.id(), "REASON", rule[6], "RECORDDRUGID", a.id(),
								"RESULTTYPE", rule[2], "RESULTTYPENAME", rule[3], "RULENAME", rule[5],
								"RULENO", rule[4]));
					}
				}
			}
		}
		return results;
	}
}
