/*
 * Server stand-in (stubs/server): learninfo/* and static/* — the study settings (grade, arts or
 * science, textbook per subject, ideal college, difficulty) stored on the user, and the college list.
 */
package stub.server;

import static stub.server.StubServer.fail;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LearnInfoApi {

    static void install(StubServer s) {
        Db db = s.db;
        s.on("learninfo/baseSave", r -> {
            int grade = r.i("grade_id", 0);
            if (!db.grades.containsKey("" + grade)) throw fail("请选择年级");
            db.setLearnInfo(r.user, grade, r.s("subject_type"));
            return db.userInfo(r.user);
        });
        s.on("learninfo/userTextbooks", r -> {
            int grade = r.i("grade_id", r.user.i("grade_id"));
            List<J> out = new ArrayList<>();
            for (J t : db.textbooksFor(grade))
                if (r.user.list("textbooks").contains(t.l("textbook_id"))) out.add(db.textbook(t));
            if (out.isEmpty()) {
                Map<String, J> first = new LinkedHashMap<>();
                for (J t : db.textbooksFor(grade)) first.putIfAbsent(t.s("subject_id"), db.textbook(t));
                out.addAll(first.values());
            }
            return J.of("user_textbooks", out);
        });
        s.on("learninfo/textbookOptions", r -> {
            Map<String, J> bySubject = new LinkedHashMap<>();
            for (J t : db.textbooksFor(r.i("grade_id", r.user.i("grade_id"))))
                bySubject.computeIfAbsent(t.s("subject_id"), k -> J.of("subject_id", t.i("subject_id"),
                        "subject_name", db.subjects.get(k).s("subject_name"), "textbooks", new ArrayList<>()))
                        .<J>list("textbooks").add(db.textbook(t));
            return J.of("result", new ArrayList<>(bySubject.values()));
        });
        s.on("learninfo/save", r -> {
            J u = r.user;
            int grade = db.grades.containsKey(r.s("grade_id")) ? r.i("grade_id", 0) : u.i("grade_id");
            if (grade == 0) throw fail("请选择年级");
            List<Object> chosen = new ArrayList<>();
            for (String id : Db.flatIds(r.json("textbook_json"), "textbook_id"))
                if (db.textbooks.containsKey(id)) chosen.add(Long.parseLong(id));
            if (!chosen.isEmpty()) u.put("textbooks", chosen);
            db.setLearnInfo(u, grade, r.has("subject_type") ? r.s("subject_type") : u.o("learn").s("subject_type"));
            J li = u.o("learn");
            if (r.has("edu_system")) li.put("edu_system", r.s("edu_system"));
            if (r.has("ideal_college_id")) li.put("ideal_college_id", r.s("ideal_college_id"));
            if (r.has("difficulty_int")) li.put("difficulty_int", r.i("difficulty_int", 0));
            // StudyInfoSaveCallback stores the reply as the user's info, as after baseSave.
            return db.userInfo(u);
        });
        s.on("learninfo/get", r -> {
            J li = db.learnInfo(r.user);
            return li != null ? li : J.of("grade_id", 0, "grade_name", "", "textbooks", new ArrayList<>());
        });
        s.open("static/colleges", r -> J.of("colleges", db.seed.list("colleges")));
    }
}
