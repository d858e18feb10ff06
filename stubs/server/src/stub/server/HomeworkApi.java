/*
 * Server stand-in (stubs/server): class homework — mstudent/homework/* (list, detail with its parts,
 * class rank, word cards, word practice and the word test marked per answer (code 703 once
 * submitted), listening read-aloud scores), mstudent/homeworkPaper/* (paper questions, answers
 * marked against the key, QR/link lookup, answer pictures, notes, adding to the error book) and
 * mstudent/homeworkWrong/* (the error book by knowledge point, tag and state; similar questions).
 */
package stub.server;

import static stub.server.StubServer.fail;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeworkApi {

    static final String[] TAGS = {"概念不清", "计算错误", "审题不清", "粗心大意"};
    static final String[] TYPE_NAMES = {"", "单选题", "多选题", "判断题", "填空题"};

    static void install(StubServer s) {
        Db db = s.db;
        s.on("mstudent/homework/mine", r -> {
            J c = ClassApi.member(db, r, r.has("clazz_id") ? r.s("clazz_id") : firstClass(r.user));
            List<J> list = new ArrayList<>();
            for (J h : Db.newestFirst(db.homeworks.values())) if (h.s("clazz_id").equals(c.s("clazz_id"))) list.add(h);
            List<J> out = new ArrayList<>();
            for (J h : Db.cursor(list, r, "direction")) {
                int status = status(db, r.user, h);
                out.add(J.of("id", h.s("id"), "name", h.s("name"), "time_remain", remain(h), "icon_url", "", "status", status,
                        "status_name", status == 2 ? "已完成" : status == 1 ? "进行中" : "未开始", "teacher_checked", 0,
                        "subject_id", h.i("subject_id"), "close_date", Db.day(h.l("close_time")), "timestamp", h.s("timestamp"),
                        "teacher_comment", "", "type", h.i("type"), "subtitle", h.s("desc"), "redo_question_count", 0,
                        "tags", List.of(J.of("text", db.subjects.get(h.s("subject_id")).s("subject_name"), "color", "#26a6d1"))));
            }
            return J.of("homeworks", out);
        });
        s.on("mstudent/homework/detail", r -> {
            J h = hw(db, r, r.s("homework_id"));
            List<J> parts = new ArrayList<>();
            int done = 0;
            for (int i = 0; i < h.list("parts").size(); i++) {
                J p = part(h, i);
                boolean submitted = submitted(db, r.user, h, i);
                boolean online = !p.s("ptype").equals("workbook") && !p.s("ptype").equals("paper");
                if (submitted) done++;
                parts.add(J.of("status", p.s("ptype").equals("paper") || submitted && online ? 5 : submitted ? 1 : 0,
                        "tip", submitted ? "已完成" : tip(p), "title", p.s("title"), "ptype", p.s("ptype"), "index", i,
                        "can_online", online ? 1 : 0, "max_pictures", p.i("max_pictures"), "icon_url", "",
                        "correct_type", p.s("ptype").equals("workbook") ? 0 : 1, "is_all_scored", online ? 1 : 0));
            }
            return J.of("id", h.s("id"), "name", h.s("name"), "type", h.i("type"), "subtitle", h.s("desc"), "time_remain", remain(h),
                    "status", status(db, r.user, h), "desc", h.s("desc"), "icon_url", "", "is_new", done == 0 ? 1 : 0,
                    "subject_id", h.i("subject_id"), "teacher_comment", "", "finish_rate", done * 100 / parts.size() + "%",
                    "practice_list", parts, "close_date", Db.day(h.l("close_time")), "author", db.users.get(h.s("teacher")).s("real_name"));
        });
        s.on("mstudent/homework/rank", r -> {
            J h = hw(db, r, r.s("homework_id"));
            List<J> ranks = new ArrayList<>();
            for (String id : db.classes.get(h.s("clazz_id")).<String>list("students")) {
                J u = db.users.get(id);
                ranks.add(J.of("user", db.up(u, r.user), "score", "" + score(db, u, h), "score_unit", "分"));
            }
            ranks.sort((a, b) -> Integer.parseInt(b.s("score")) - Integer.parseInt(a.s("score")));
            J mine = J.of("user", db.up(r.user, r.user), "rank", 0L, "score", "" + score(db, r.user, h), "score_unit", "分");
            for (int i = 0; i < ranks.size(); i++) {
                ranks.get(i).put("rank", (long) i + 1);
                if (ranks.get(i).o("user").s("user_id").equals(r.uid())) mine.put("rank", (long) i + 1);
            }
            return J.of("mine", mine, "ranks", ranks);
        });
        s.on("mstudent/homework/wordList", r -> {
            J h = hw(db, r, r.s("homework_id"));
            List<J> cards = new ArrayList<>();
            for (String w : words(h)) cards.add(db.card(db.words.get(w)));
            int exam = partIndex(h, "word_exam");
            return J.of("words", cards, "show_result", exam >= 0 && submitted(db, r.user, h, exam) ? 1 : 0);
        });
        s.on("mstudent/homework/wordCard", r -> {
            List<J> cards = new ArrayList<>();
            for (String id : r.s("word_ids").split(",")) {
                J w = db.words.get(id.trim());
                if (w != null) cards.add(db.card(w));
            }
            return J.of("cards", cards);
        });
        s.on("mstudent/homework/wordPracticeQuestions", r -> {
            J h = hw(db, r, r.s("homework_id"));
            List<J> qs = new ArrayList<>();
            List<String> ws = words(h);
            int[] types = {2030015, 2030014, 2030003};
            for (int i = 0; i < ws.size(); i++) qs.add(wordQuestion(db, h, ws, i, types[i % 3]));
            return J.of("is_finish", 0, "questions", qs, "accuracy", "", "start_index", 0);
        });
        s.on("mstudent/homework/wordExamQuestions", r -> {
            J h = hw(db, r, r.s("homework_id"));
            int index = partIndex(h, "word_exam");
            if (index < 0) throw fail("这份作业没有单词测验");
            return wordExam(db, r.user, h, index, true);
        });
        s.on("mstudent/homework/submitWordExamAnswer", r -> {
            J h = hw(db, r, r.s("homework_id"));
            int index = partIndex(h, "word_exam");
            if (index < 0) throw fail("这份作业没有单词测验");
            J st = st(db, r.user, h, index);
            String qid = r.s("question_id");
            List<String> ws = words(h);
            int at = ws.indexOf(qid.substring(qid.lastIndexOf('-') + 1));
            if (at < 0) throw fail("题目不存在");
            if (st.i("submitted") == 1 || st.o("answers").containsKey(qid)) throw StubServer.code(703, "已经提交过了");
            J q = wordQuestion(db, h, ws, at, examType(at));
            J key = J.of("answers", q.<J>list("sub_contents").get(0).get("answers"), "type", 1);
            List<String> given = Db.flat(r.s("answers"));
            boolean ok = Db.right(key, given);
            st.o("answers").put(qid, J.of("answer", given, "right", ok ? 1 : 0));
            st.add("duration", r.l("duration", 0));
            if (st.o("answers").size() == ws.size()) st.put("submitted", 1);
            J exam = wordExam(db, r.user, h, index, false);
            return J.of("is_finish", exam.i("is_finish"), "wrong_words", exam.list("wrong_words"),
                    "right_answers", key.list("answers"), "answers", given, "accuracy", exam.s("accuracy"), "is_right", ok ? 1 : 0);
        });
        s.on("mstudent/homework/listenList", r -> {
            J h = hw(db, r, r.s("homework_id"));
            int index = partIndex(h, "listen");
            if (index < 0) throw fail("这份作业没有听力练习");
            J st = st(db, r.user, h, index);
            List<J> qs = new ArrayList<>();
            int sum = 0;
            for (String id : part(h, index).strs("listening")) {
                J l = db.listening.get(id);
                J done = (J) st.o("answers").get(id);
                if (done != null) sum += done.i("score");
                qs.add(J.of("question_id", id, "content_title", l.s("content_title"), "subtitle", l.s("subtitle"),
                        "is_finish", done == null ? 0 : 1, "score", done == null ? 0 : done.i("score")));
            }
            boolean finished = st.i("submitted") == 1;
            return J.of("homework_name", h.s("name"), "homework_subtitle", part(h, index).s("title"), "homework_status", finished ? 4 : 1,
                    "score", qs.isEmpty() ? 0 : sum / qs.size(), "questions", qs);
        });
        s.on("mstudent/homework/listenDetail", r -> {
            J h = hw(db, r, r.s("homework_id"));
            J l = db.listening.get(r.s("question_id"));
            if (l == null) throw fail("题目不存在");
            J done = (J) st(db, r.user, h, partIndex(h, "listen")).o("answers").get(l.s("question_id"));
            List<J> subs = new ArrayList<>();
            List<String> sentences = l.strs("sentences");
            for (int i = 0; i < sentences.size(); i++) {
                String audio = db.url("audio/sentence/" + l.s("question_id") + "-" + i + ".wav");
                subs.add(J.of("content", sentences.get(i), "hearing_audio_uk_url", audio, "hearing_audio_us_url", audio,
                        "voice_content", sentences.get(i).replaceAll("[^A-Za-z' ]", "").toLowerCase().trim(),
                        "score", done != null && done.list("scores").size() > i ? done.list("scores").get(i) : 0));
            }
            return J.of("question_id", l.s("question_id"), "single_content_type_id", "1", "content_title", l.s("content_title"), "sub_contents", subs);
        });
        s.on("mstudent/homework/submitListenAnswer", r -> {
            J h = hw(db, r, r.s("homework_id"));
            int index = partIndex(h, "listen");
            J l = db.listening.get(r.s("question_id"));
            if (index < 0 || l == null) throw fail("题目不存在");
            List<Object> scores = new ArrayList<>();
            long sum = 0;
            Object given = r.json("answers");
            if (given instanceof List) for (Object o : (List<?>) given) if (o instanceof J) { scores.add(((J) o).l("score")); sum += ((J) o).l("score"); }
            if (scores.isEmpty()) throw fail("请先跟读");
            J st = st(db, r.user, h, index);
            st.o("answers").put(l.s("question_id"), J.of("scores", scores, "score", sum / scores.size()));
            if (st.o("answers").size() == part(h, index).list("listening").size()) st.put("submitted", 1);
            return J.of("score", sum / scores.size());
        });

        // ---- homeworkPaper ----
        s.on("mstudent/homeworkPaper/syncQuestions", r -> {
            J h = hw(db, r, r.s("homework_id"));
            return hwinfo(db, r.user, h, index(h, r));
        });
        s.on("mstudent/homeworkPaper/submitSyncAnswer", r -> {
            J h = hw(db, r, r.s("homework_id"));
            int index = index(h, r);
            J st = st(db, r.user, h, index);
            if (st.i("submitted") == 1) throw fail("作业已经提交过了");
            Object given = r.json("answers");
            if (!(given instanceof List)) throw fail("答案格式错误");
            List<String> ids = part(h, index).strs("questions");
            for (Object o : (List<?>) given) {
                if (!(o instanceof J) || !ids.contains(((J) o).s("question_id"))) continue;
                st.o("answers").put(((J) o).s("question_id"), Db.flat(((J) o).get("answer")));
            }
            st.with("submitted", 1, "duration", r.l("duration", 0));
            for (String id : ids) {
                J q = db.questions.get(id);
                Object ans = st.o("answers").get(id);
                if (db.answer(r.user, q, ans == null ? List.of() : ans, "hw:" + h.s("id") + ":" + index, r.l("duration", 0) / ids.size()))
                    r.user.add("integral", 1);
            }
            return hwinfo(db, r.user, h, index);
        });
        s.on("mstudent/homeworkPaper/findHomework", r -> {
            String id = r.has("homework_id") ? r.s("homework_id") : r.has("hid") ? r.s("hid") : r.s("id");
            J h = db.homeworks.get(id);
            if (h == null && id.isEmpty())
                for (J o : Db.newestFirst(db.homeworks.values())) if (h == null && r.user.list("clazz_ids").contains(o.s("clazz_id"))) h = o;
            if (h == null) throw StubServer.code(702, "没有找到作业");
            if (!r.user.list("clazz_ids").contains(h.s("clazz_id"))) throw StubServer.code(701, "加入班级才能查看作业");
            int index = r.has("index") ? r.i("index", 0) : Math.max(0, r.has("ptype") ? partIndex(h, r.s("ptype")) : 0);
            if (index >= h.list("parts").size()) throw StubServer.code(701, "作业还没有准备好，请重试");
            J p = part(h, index);
            boolean submitted = submitted(db, r.user, h, index), online = !p.s("ptype").equals("workbook") && !p.s("ptype").equals("paper");
            // status as the homework detail gives it: 5 opens the answer card
            return J.of("homework_id", h.s("id"), "title", h.s("name"), "icon_url", "", "tip", tip(p),
                    "status", p.s("ptype").equals("paper") || submitted && online ? 5 : submitted ? 1 : 0, "ptype", p.s("ptype"), "index", index,
                    "can_online", online ? 1 : 0, "max_pictures", p.i("max_pictures"));
        });
        s.on("mstudent/homeworkPaper/getQuestionPic", r -> {
            J h = hw(db, r, r.s("homework_id"));
            J info = picInfo(db, st(db, r.user, h, index(h, r)), r.s("question_id"));
            // A question in the error book offers 改错 (button type 2), or 3 once its note is saved.
            for (J w : r.user.<J>list("wrongbook"))
                if (w.s("question_id").equals(r.s("question_id"))) info.with("btn_type", w.i("noted") == 1 ? 3 : 2, "btn_pos", 2, "can_upload_pic", 1);
            return info;
        });
        s.on("mstudent/homeworkPaper/deleteQuestionPic", r -> {
            J h = hw(db, r, r.s("homework_id"));
            J st = st(db, r.user, h, index(h, r));
            if (!st.<J>list("pictures").removeIf(p -> p.s("id").equals(r.s("picture_id")))) throw fail("图片不存在");
            return picInfo(db, st, r.s("question_id"));
        });
        s.on("mstudent/homeworkPaper/uploadQuestionPic", r -> {
            J h = hw(db, r, r.s("homework_id"));
            J st = st(db, r.user, h, index(h, r));
            List<String> urls = r.saveFiles("file");
            if (urls.isEmpty()) throw fail("请选择图片");
            for (String u : urls) st.<J>list("pictures").add(J.of("id", db.id("pic"), "url", u, "question_id", r.s("question_id"), "group", 1));
            return picInfo(db, st, r.s("question_id"));
        });
        s.on("mstudent/homeworkPaper/submitSyncPicture", r -> {
            J h = hw(db, r, r.s("homework_id"));
            int index = index(h, r);
            J st = st(db, r.user, h, index);
            List<String> urls = r.saveFiles("picture_files");
            if (urls.isEmpty()) throw fail("请至少上传一张图片");
            int max = part(h, index).i("max_pictures");
            if (max > 0 && urls.size() > max) throw fail("最多上传 " + max + " 张图片");
            for (String u : urls) st.<J>list("pictures").add(J.of("id", db.id("pic"), "url", u, "question_id", "", "group", 1));
            st.put("submitted", 1);
            return J.of("pictures", urls, "count", urls.size());
        });
        s.on("mstudent/homeworkPaper/addWrongQuestion", r -> {
            J h = hw(db, r, r.s("homework_id"));
            addWrong(db, r.user, h, index(h, r), r.s("question_id"));
            return new J();
        });
        s.on("mstudent/homeworkPaper/getNote", r -> {
            J h = hw(db, r, r.s("homework_id"));
            J q = db.question(r.s("question_id"));
            J note = (J) st(db, r.user, h, index(h, r)).o("notes").getOrDefault(q.s("question_id"), new J());
            List<J> tags = new ArrayList<>();
            for (String t : TAGS) tags.add(J.of("name", t, "highlight", note.strs("tags").contains(t) ? 1 : 0));
            List<J> pics = new ArrayList<>();
            for (J p : note.<J>list("pictures")) pics.add(picture(p));
            return J.of("knowledge_points", List.of(db.kps.get(q.s("kp")).s("knowledge_point_name")), "tags", tags,
                    "pictures_group2", J.of("title", "订正笔记", "comment", "", "limit", 3, "pictures", pics), "comment", note.s("comment"));
        });
        s.on("mstudent/homeworkPaper/saveNote", r -> {
            J h = hw(db, r, r.s("homework_id"));
            J q = db.question(r.s("question_id"));
            J st = st(db, r.user, h, index(h, r));
            J note = (J) st.o("notes").computeIfAbsent(q.s("question_id"), k -> new J());
            List<J> kept = new ArrayList<>();
            List<String> keep = Db.flatIds(r.json("picture_ids"), "id");
            for (J p : note.<J>list("pictures")) if (keep.contains(p.s("id"))) kept.add(p);
            for (String u : r.saveFiles("picture_files")) kept.add(J.of("id", db.id("pic"), "url", u, "question_id", q.s("question_id"), "group", 2));
            note.with("tags", Db.flatIds(r.json("tags"), "name"), "comment", r.s("comment"), "pictures", kept);
            for (J w : r.user.<J>list("wrongbook")) if (w.s("question_id").equals(q.s("question_id"))) w.put("noted", 1);
            return new J();
        });
        s.on("mstudent/homeworkPaper/setWrongAddition", r -> {
            J h = hw(db, r, r.s("homework_id"));
            int index = index(h, r);
            Object wrongs = r.json("wrongs");
            if (wrongs instanceof List) for (String id : Db.flatIds(wrongs, "question_id")) addWrong(db, r.user, h, index, id);
            return hwinfo(db, r.user, h, index);
        });

        // ---- homeworkWrong (error book) ----
        s.on("mstudent/homeworkWrong/index", r -> {
            String subject = r.has("subject_id") ? r.s("subject_id") : "2";
            String book = r.has("book_id") ? r.s("book_id") : db.bookOf(r.user, subject);
            List<J> entries = book(db, r.user, subject, book);
            // A removed (solved) question is counted as solved and left out of the lists.
            int unset = 0, unsolved = 0, solved = 0;
            List<J> open = new ArrayList<>();
            for (J w : entries) {
                if (w.i("solved") == 1) solved++;
                else { unsolved++; open.add(w); if (w.i("noted") == 0) unset++; }
            }
            entries = open;
            List<J> tree = new ArrayList<>();
            for (J k : db.kpRoots(book)) tree.add(wrongKp(db, k, entries));
            Map<String, Integer> tags = new LinkedHashMap<>(), types = new LinkedHashMap<>();
            for (J w : entries) {
                J note = (J) st(db, r.user, db.homeworks.get(w.s("homework_id")), w.i("index")).o("notes").getOrDefault(w.s("question_id"), new J());
                for (String t : note.strs("tags")) tags.merge(t, 1, Integer::sum);
                types.merge(db.questions.get(w.s("question_id")).s("type"), 1, Integer::sum);
            }
            List<J> tagList = new ArrayList<>(), typeList = new ArrayList<>();
            for (int i = 0; i < TAGS.length; i++) tagList.add(J.of("count", "" + tags.getOrDefault(TAGS[i], 0), "id", "" + i, "name", TAGS[i]));
            for (Map.Entry<String, Integer> e : types.entrySet())
                typeList.add(J.of("count", "" + e.getValue(), "id", e.getKey(), "name", TYPE_NAMES[Integer.parseInt(e.getKey())]));
            List<J> subjects = new ArrayList<>(), books = new ArrayList<>();
            // The error book has two subject pages, 数学 and 英语 (ErrorQuestionFragment's tabs).
            for (String id : List.of("2", "3")) subjects.add(J.of("subject_id", id, "subject_name", db.subjects.get(id).s("subject_name")));
            for (J t : db.textbooks.values())
                if (t.s("subject_id").equals(subject)) books.add(J.of("book_id", t.s("textbook_id"), "book_name", t.s("textbook_name")));
            return J.of("unset_wrong_count", unset, "unsolved_question_count", unsolved, "solved_question_count", solved,
                    "book_id", book, "subject_id", subject, "knowledge_point_tree", tree, "question_tag_list", tagList,
                    "question_type_list", typeList, "subjects", subjects, "books", books);
        });
        s.on("mstudent/homeworkWrong/getWrongQuestion", r -> {
            String subject = r.s("subject_id");
            List<J> list = new ArrayList<>();
            for (J w : book(db, r.user, subject, r.has("book_id") ? r.s("book_id") : db.bookOf(r.user, subject))) {
                J q = db.questions.get(w.s("question_id"));
                J k = db.kps.get(q.s("kp"));
                J note = (J) st(db, r.user, db.homeworks.get(w.s("homework_id")), w.i("index")).o("notes").getOrDefault(q.s("question_id"), new J());
                String id = r.s("id");
                boolean in;
                // The app's types: 1 knowledge point, 2 question type, 3 tag (ErrorBookListFragment's
                // tabs), 4 solved, 5 unsolved, 6 without a note (its three counts, in that order).
                switch (r.i("type", 0)) {
                    case 1: in = k.s("knowledge_point_id").equals(id) || k.s("parent").equals(id); break;
                    case 2: in = q.s("type").equals(id); break;
                    case 3: in = !id.isEmpty() && note.strs("tags").contains(TAGS[Integer.parseInt(id)]); break;
                    case 4: in = w.i("solved") == 1; break;
                    case 5: in = w.i("solved") == 0; break;
                    case 6: in = w.i("noted") == 0; break;
                    default: in = true;
                }
                in &= r.i("type", 0) == 4 ? w.i("solved") == 1 : w.i("solved") == 0;
                if (in) list.add(w);
            }
            if (list.isEmpty()) throw fail("错题本里还没有这类题目");
            int index = Math.min(list.size() - 1, Math.max(0, r.i("index", 0)));
            for (int i = 0; i < list.size(); i++) if (list.get(i).s("question_id").equals(r.s("question_id"))) index = i;
            J w = list.get(index);
            List<String> ids = new ArrayList<>();
            for (J e : list) ids.add(e.s("question_id"));
            J out = qdr(db, r.user, db.questions.get(w.s("question_id")), list.size(), index, ids)
                    .with("homework_id", w.s("homework_id"), "homework_index", w.s("index"), "practice_type", part(db.homeworks.get(w.s("homework_id")), w.i("index")).s("ptype"));
            // page type 1: the app loads the first part's page, which shows the student's answer, the key and the analysis
            Object given = st(db, r.user, db.homeworks.get(w.s("homework_id")), w.i("index")).o("answers").get(w.s("question_id"));
            out.o("question").<J>list("sub_contents").get(0).put("content_url", db.url("page/question?id=" + w.s("question_id")
                    + "&show_analysis=1&u_answers=" + J.write(Db.flat(given))));
            return out;
        });
        s.on("mstudent/homeworkWrong/removeWrong", r -> {
            boolean found = false;
            for (J w : r.user.<J>list("wrongbook")) if (w.s("question_id").equals(r.s("question_id"))) { w.put("solved", 1); found = true; }
            if (!found) throw fail("错题本里没有这道题");
            return new J();
        });
        s.on("mstudent/homeworkWrong/getSimilarQuestionList", r -> {
            List<J> similar = similar(db, db.question(r.s("question_id")));
            List<J> out = new ArrayList<>();
            for (int i = 0; i < similar.size(); i++)
                out.add(J.of("content", similar.get(i).s("content"), "image_url", "", "index", "" + (i + 1), "count", "" + similar.size()));
            return J.of("questions", Db.slice(out, r), "count", similar.size());
        });
        s.on("mstudent/homeworkWrong/getSimilarQuestion2", r -> {
            List<J> similar = similar(db, db.question(r.has("source_question_id") ? r.s("source_question_id") : r.s("question_id")));
            if (similar.isEmpty()) throw fail("没有相似题");
            int index = Math.min(similar.size() - 1, Math.max(0, r.i("index", 0)));
            List<String> ids = new ArrayList<>();
            for (J q : similar) ids.add(q.s("question_id"));
            return qdr(db, r.user, similar.get(index), similar.size(), index, ids);
        });
    }

    // ---- helpers ----
    static String firstClass(J u) {
        List<Object> ids = u.list("clazz_ids");
        if (ids.isEmpty()) throw fail("加入班级才能查看作业");
        return J.str(ids.get(0));
    }

    /** The homework, when the user is in its class. */
    static J hw(Db db, StubServer.Req r, String id) {
        J h = db.homeworks.get(id);
        if (h == null) throw fail("作业不存在");
        if (!r.user.list("clazz_ids").contains(h.s("clazz_id"))) throw fail("加入班级才能查看作业");
        return h;
    }

    static J part(J h, int index) {
        List<J> parts = h.list("parts");
        if (index < 0 || index >= parts.size()) throw fail("作业内容不存在");
        return parts.get(index);
    }

    static int partIndex(J h, String ptype) {
        List<J> parts = h.list("parts");
        for (int i = 0; i < parts.size(); i++) if (parts.get(i).s("ptype").equals(ptype)) return i;
        return -1;
    }

    /** The part named by index (or, failing that, by practice_type). */
    static int index(J h, StubServer.Req r) {
        if (r.has("index")) return r.i("index", 0);
        int i = partIndex(h, r.s("practice_type"));
        return Math.max(i, 0);
    }

    /** One user's state of one homework part. */
    static J st(Db db, J u, J h, int index) {
        return db.hwStates.computeIfAbsent(u.s("user_id") + "|" + h.s("id") + "|" + index,
                k -> J.of("answers", new J(), "submitted", 0, "duration", 0L, "pictures", new ArrayList<>(), "notes", new J()));
    }

    static boolean submitted(Db db, J u, J h, int index) {
        J st = db.hwStates.get(u.s("user_id") + "|" + h.s("id") + "|" + index);
        return st != null && st.i("submitted") == 1;
    }

    static boolean finished(Db db, J u, J h) {
        return status(db, u, h) == 2;
    }

    /** 0 not started, 1 in progress, 2 all parts done. */
    static int status(Db db, J u, J h) {
        int done = 0, n = h.list("parts").size();
        boolean started = false;
        for (int i = 0; i < n; i++) {
            if (submitted(db, u, h, i)) done++;
            J st = db.hwStates.get(u.s("user_id") + "|" + h.s("id") + "|" + i);
            started |= st != null && (!st.o("answers").isEmpty() || !st.list("pictures").isEmpty());
        }
        return done == n ? 2 : done > 0 || started ? 1 : 0;
    }

    static String remain(J h) {
        long ms = h.l("close_time") - System.currentTimeMillis();
        if (ms <= 0) return "已截止";
        long hours = ms / 3600_000L;
        return hours >= 24 ? "剩余" + hours / 24 + "天" : "剩余" + Math.max(1, hours) + "小时";
    }

    static String tip(J p) {
        switch (p.s("ptype")) {
            case "workbook": return "最多上传 " + p.i("max_pictures") + " 张照片";
            case "vocab": case "word_exam": return p.list("words").size() + " 个单词";
            case "listen": return p.list("listening").size() + " 组句子";
            default: return p.list("questions").size() + " 道题";
        }
    }

    static List<String> words(J h) {
        List<String> ws = new ArrayList<>();
        for (J p : h.<J>list("parts")) for (String w : p.strs("words")) if (!ws.contains(w)) ws.add(w);
        return ws;
    }

    /** Homework score: right answers (papers, word test) plus read-aloud averages / 10. */
    static int score(Db db, J u, J h) {
        int score = 0;
        for (int i = 0; i < h.list("parts").size(); i++) {
            J st = db.hwStates.get(u.s("user_id") + "|" + h.s("id") + "|" + i);
            if (st == null) continue;
            for (Map.Entry<String, Object> e : st.o("answers").entrySet()) {
                J q = db.questions.get(e.getKey());
                if (q != null) score += st.i("submitted") == 1 && Db.right(q, e.getValue()) ? 1 : 0;
                else if (e.getValue() instanceof J) score += ((J) e.getValue()).i("right") + ((J) e.getValue()).i("score") / 10;
            }
        }
        return score;
    }

    static int examType(int i) {
        return new int[] {2030015, 2030014, 2030030}[i % 3];
    }

    /** WQ for word i: 2030015 word -> Chinese, 2030014/2030003 Chinese or sound -> word, 2030030 Chinese -> spell. */
    static J wordQuestion(Db db, J h, List<String> ws, int i, int type) {
        J w = db.words.get(ws.get(i));
        List<String> options = new ArrayList<>();
        for (String o : ws) options.add(type == 2030015 ? db.words.get(o).s("explain_cn") : db.words.get(o).s("entext"));
        boolean fill = type == 2030030;
        J sub = J.of("content", type == 2030015 ? w.s("entext") : w.s("explain_cn"), "options", fill ? List.of("__$$__") : options,
                "answers", List.of(fill ? w.s("entext") : Db.LETTERS[i]), "picture_url", "",
                "hearing_audio_url", db.url("audio/word/" + w.s("id") + ".wav"));
        return J.of("question_id", h.s("id") + "-" + w.s("id"), "content_title", fill ? "写出单词" : type == 2030015 ? "选择正确的释义" : "选择正确的单词",
                "content_type_id", type, "word", db.card(w), "sub_contents", List.of(sub), "seconds", 20);
    }

    /** WQS of the word test (questions while unfinished, wrong words after). */
    static J wordExam(Db db, J u, J h, int index, boolean withQuestions) {
        J st = st(db, u, h, index);
        List<String> ws = words(h);
        List<J> qs = new ArrayList<>(), wrong = new ArrayList<>();
        int right = 0;
        for (int i = 0; i < ws.size(); i++) {
            J q = wordQuestion(db, h, ws, i, examType(i));
            J a = (J) st.o("answers").get(q.s("question_id"));
            if (a != null && a.i("right") == 1) right++;
            if (a != null && a.i("right") == 0) wrong.add(db.card(db.words.get(ws.get(i))));
            qs.add(q);
        }
        boolean finished = st.i("submitted") == 1;
        J out = J.of("is_finish", finished ? 1 : 0, "accuracy", ws.isEmpty() ? "0%" : right * 100 / ws.size() + "%",
                "start_index", st.o("answers").size(), "wrong_words", wrong);
        if (withQuestions && !finished) out.put("questions", qs);
        return out;
    }

    /** HWINFO of a paper part: its questions, and after submitting the marks and analyses. */
    static J hwinfo(Db db, J u, J h, int index) {
        J p = part(h, index), st = st(db, u, h, index);
        boolean done = st.i("submitted") == 1;
        Map<String, J> boxes = new LinkedHashMap<>();
        int seq = 0, right = 0, unnoted = 0;
        List<String> ids = p.strs("questions");
        for (String id : ids) {
            J q = db.questions.get(id);
            List<String> ans = st.o("answers").containsKey(id) ? Db.flat(st.o("answers").get(id)) : null;
            boolean ok = done && ans != null && Db.right(q, ans);
            if (ok) right++;
            if (done && !ok && !st.o("notes").containsKey(id)) unnoted++;
            String box = q.i("type") == 4 ? "填空题" : "选择题";
            boxes.computeIfAbsent(box, k -> J.of("title", k, "guide", k.equals("填空题") ? "在横线上填写答案" : "选出正确答案",
                    "content_type_id", q.i("type") == 4 ? 4 : 1, "vacant", q.i("type") == 4 ? 1 : 0, "render_type", 0,
                    "questions", new ArrayList<>())).<J>list("questions").add(db.qpq(q, ++seq, ans, done)
                    // A marked wrong question is to be corrected: pending (-2) until its note is saved;
                    // fav: it is in the error book.
                    .with("is_redo", done && !ok ? 1 : 0, "is_redo_right", done && !ok ? (st.o("notes").containsKey(id) ? 1 : -2) : ok ? 1 : -2,
                            "fav", inBook(u, id) ? 1 : 0));
        }
        return J.of("homework_id", h.s("id"), "index", index, "number_total", ids.size(), "boxes", new ArrayList<>(boxes.values()),
                "is_all_scored", done ? 1 : 0, "can_online", p.s("ptype").equals("paper") ? 0 : 1, "title", p.s("title"),
                "accuracy", done && !ids.isEmpty() ? right * 100 / ids.size() + "%" : "", "duration", st.l("duration"),
                "can_answer_vacant", 1, "correct_type", 1, "is_open_answer", done ? 1 : 0, "client_status", done ? 4 : 1,
                "wait_note_count", unnoted, "open_answer_time", "", "is_finish", done ? 1 : 0,
                "is_overtime", System.currentTimeMillis() > h.l("close_time") ? 1 : 0);
    }

    static J picture(J p) {
        return J.of("id", p.s("id"), "p_url", p.s("url"), "p_small_url", p.s("url"), "mark", 0, "can_delete", 1,
                "question_ids", p.s("question_id").isEmpty() ? List.of() : List.of(p.s("question_id")));
    }

    /** PICINFO: group1 the answer pictures of a question, group2 its note pictures. */
    static J picInfo(Db db, J st, String questionId) {
        List<J> g1 = new ArrayList<>(), g2 = new ArrayList<>();
        for (J p : st.<J>list("pictures")) if (p.s("question_id").equals(questionId)) g1.add(picture(p));
        J note = (J) st.o("notes").getOrDefault(questionId, new J());
        for (J p : note.<J>list("pictures")) g2.add(picture(p));
        return J.of("group1", J.of("title", "答案照片", "comment", "", "limit", 3, "pictures", g1),
                "group2", J.of("title", "订正笔记", "comment", note.s("comment"), "limit", 3, "pictures", g2),
                "question_ids", List.of(questionId), "btn_pos", g1.size() >= 3 ? 0 : g1.isEmpty() ? 1 : 2, "btn_type", g1.size() < 3 ? 1 : 0,
                "can_upload_pic", g1.size() < 3 ? 1 : 0);
    }

    static boolean inBook(J u, String questionId) {
        for (J w : u.<J>list("wrongbook")) if (w.s("question_id").equals(questionId) && w.i("solved") == 0) return true;
        return false;
    }

    static void addWrong(Db db, J u, J h, int index, String questionId) {
        J q = db.question(questionId);
        if (!part(h, index).strs("questions").contains(questionId)) throw fail("题目不在这份作业里");
        for (J w : u.<J>list("wrongbook")) if (w.s("question_id").equals(questionId)) { w.put("solved", 0); return; }
        u.<J>list("wrongbook").add(J.of("question_id", q.s("question_id"), "homework_id", h.s("id"), "index", index,
                "subject_id", q.s("subject_id"), "noted", 0, "solved", 0, "time", db.tick()));
    }

    /** The error-book entries of a subject whose knowledge point belongs to the book. */
    static List<J> book(Db db, J u, String subject, String book) {
        List<J> out = new ArrayList<>();
        for (J w : u.<J>list("wrongbook")) {
            J q = db.questions.get(w.s("question_id"));
            if ((subject.isEmpty() || q.s("subject_id").equals(subject))
                    && (book.isEmpty() || db.kps.get(q.s("kp")).s("textbook_id").equals(book))) out.add(w);
        }
        return out;
    }

    /** KP of the error book: question_count = wrong questions under it. */
    static J wrongKp(Db db, J k, List<J> entries) {
        List<J> children = new ArrayList<>();
        for (J c : db.kps.values()) if (c.s("parent").equals(k.s("knowledge_point_id"))) children.add(wrongKp(db, c, entries));
        int n = 0;
        for (J w : entries) {
            J qk = db.kps.get(db.questions.get(w.s("question_id")).s("kp"));
            if (qk.s("knowledge_point_id").equals(k.s("knowledge_point_id")) || qk.s("parent").equals(k.s("knowledge_point_id"))) n++;
        }
        J out = J.of("knowledge_point_id", k.s("knowledge_point_id"), "knowledge_point_name", k.s("knowledge_point_name"),
                "completeness", 0.0, "question_count", n, "perfect", 0, "url", "", "is_new", 0, "desc", k.s("desc"));
        if (!children.isEmpty()) out.put("children", children);
        return out;
    }

    static List<J> similar(Db db, J q) {
        List<J> out = new ArrayList<>();
        for (J o : db.questionsOf(q.s("kp"))) if (o != q) out.add(o);
        return out;
    }

    /** QDR; the app reads big_question_count as the question's number and index as the total ("1/3"). */
    static J qdr(Db db, J u, J q, int count, int index, List<String> ids) {
        J qi = db.qi(q, u);
        qi.put("content_title_url", db.url("page/question?id=" + q.s("question_id") + "&analysis=1"));
        return J.of("question", qi, "count", count, "index", count, "big_question_count", index + 1,
                "is_defend_question", db.teams.containsKey(u.s("team_id")) && db.teams.get(u.s("team_id")).list("defence").contains(q.s("question_id")) ? 1 : 0,
                "homework_id", "", "homework_index", "", "practice_type", "", "question_ids", ids);
    }
}
