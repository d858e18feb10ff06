/*
 * Server stand-in (stubs/server): one2one/* — 1v1 PK by season: sign-up (certify), matching
 * against another seeded student (first match waits, second match pairs; cancel), a challenge of a
 * chosen student, the battle's timed questions with answers marked against the key while the
 * rival's moves are played from its record (error_code 5 once the battle is over), the result
 * with season points, history, student and school ranks, school lists and searches.
 */
package stub.server;

import static stub.server.StubServer.fail;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class One2OneApi {

    static void install(StubServer s) {
        Db db = s.db;
        J season = db.seed.o("season");
        s.on("one2one/list_v2", r -> J.of("season", J.of("icon_url", "", "season", season.s("season"), "status_id", 1,
                        "desc_url", db.url("page/rule?title=赛季规则"), "title", season.s("title"),
                        "bottom", J.of("title", "往期赛季", "season", season.s("season"))),
                "mall", J.of("icon_url", "", "url", db.url("shop/products"), "type", 1, "is_display", 1)));
        s.on("one2one/index", r -> {
            J u = r.user, pk = u.o("pk");
            List<J> subjects = new ArrayList<>();
            for (Object id : season.list("subjects")) {
                J sub = db.subjects.get(J.str(id));
                List<J> topics = new ArrayList<>();
                for (J k : db.kpRoots(db.bookOf(u, sub.s("subject_id"))))
                    topics.add(J.of("id", k.s("knowledge_point_id"), "title", k.s("knowledge_point_name"), "icon_url", "", "is_new", 0));
                subjects.add(J.of("id", sub.s("subject_id"), "name", sub.s("subject_name"), "is_new", 0,
                        "day_max_count", season.i("day_max_count"), "left_count", Math.max(0, season.i("day_max_count") - today(db, u)),
                        "topics", topics));
            }
            return J.of("game_status", 1, "is_certify", pk.i("certified"),
                    "start_msg", pk.i("certified") == 1 ? "选择科目开始对战" : "报名后才能参加本赛季的对战",
                    "me_user_info", J.of("user_id", u.s("user_id"), "real_name", u.s("real_name"), "avatar_url", u.s("avatar_url"),
                            "school_id", u.s("school_id"), "school_name", db.schoolName(u), "grade_id", u.s("grade_id"),
                            "integral", "" + pk.i("integral"), "level", "" + level(pk), "is_full_level", level(pk) >= 10 ? 1 : 0),
                    "rank", "" + rankOf(db, u, ranked(db, u.i("grade_id"), null)), "bottom", J.of("text", "赛季规则", "url", db.url("page/rule?title=赛季规则")),
                    "certify_info", J.of("grade_id", u.s("grade_id"), "grade_name", db.gradeName(u.i("grade_id")), "school_id", u.s("school_id"),
                            "school_name", db.schoolName(u), "clazz_name", u.s("clazz_name"), "real_name", u.s("real_name"),
                            "region_id", db.userInfo(u).s("region_id"), "subject_type", u.o("learn").s("subject_type"), "nick_name", u.s("nick_name")),
                    "level_desc_url", db.url("page/level?title=等级说明"), "subjects", subjects,
                    "season_result", J.of("title", season.s("title"), "url", db.url("page/season?title=" + season.s("title"))),
                    "season_name", season.s("title"));
        });
        s.on("one2one/firstMatch", r -> {
            J u = certified(r.user);
            J sub = subject(db, season, r.s("subject_id"));
            if (today(db, u) >= season.i("day_max_count")) throw fail("今天的对战次数已用完");
            db.battles.values().removeIf(b -> b.s("user").equals(u.s("user_id")) && b.s("status").equals("waiting"));
            J b = J.of("battle_id", db.id("b"), "user", u.s("user_id"), "subject_id", sub.s("subject_id"), "topic_id", r.s("topic_id"),
                    "season", season.s("season"), "status", "waiting", "time", db.tick());
            db.battles.put(b.s("battle_id"), b);
            return J.of("match", false, "battle_id", b.s("battle_id"), "wait_seconds", 1, "rival_user_info", rival(db, null));
        });
        s.on("one2one/secondMatch", r -> {
            J b = null;
            for (J o : db.battles.values())
                if (o.s("user").equals(r.uid()) && o.s("status").equals("waiting") && o.s("subject_id").equals(r.s("subject_id"))) b = o;
            if (b == null) throw fail("匹配已取消");
            J rival = pickRival(db, r.user);
            if (rival == null) return J.of("match", false, "battle_id", b.s("battle_id"), "rival_user_info", rival(db, null), "display_max_tip", 0);
            start(db, season, b, rival);
            return J.of("match", true, "battle_id", b.s("battle_id"), "rival_user_info", rival(db, rival), "display_max_tip", 0);
        });
        s.on("one2one/cancelMatch", r -> {
            db.battles.values().removeIf(b -> b.s("user").equals(r.uid()) && b.s("status").equals("waiting"));
            return new J();
        });
        s.on("one2one/challenge", r -> {
            J other = db.user(r.need("rival_user_id", "用户不存在"));
            J pk = other.o("pk");
            List<J> subjects = new ArrayList<>();
            for (Object id : season.list("subjects")) {
                J sub = db.subjects.get(J.str(id));
                subjects.add(J.of("id", sub.s("subject_id"), "name", sub.s("subject_name"), "enable", pk.i("certified")));
            }
            return J.of("rival", J.of("user_id", other.s("user_id"), "real_name", other.s("real_name"), "school_id", other.s("school_id"),
                            "school_name", db.schoolName(other), "grade_id", other.s("grade_id"), "avatar_url", other.s("avatar_url"),
                            "rank", rankOf(db, other, ranked(db, other.i("grade_id"), null)), "integral", "" + pk.i("integral"),
                            "win", "" + pk.i("win"), "lost", "" + pk.i("lost"), "draw", "" + pk.i("draw"), "level", "" + level(pk),
                            "is_full_level", level(pk) >= 10 ? 1 : 0),
                    "current_season", season.i("season"), "subjects", subjects);
        });
        s.on("one2one/personMatch", r -> {
            J u = certified(r.user);
            J other = db.user(r.need("rival_id", "用户不存在"));
            if (other == u) throw fail("不能挑战自己");
            if (other.o("pk").i("certified") != 1) throw fail("对方还没有报名");
            J sub = subject(db, season, r.s("subject_id"));
            J b = J.of("battle_id", db.id("b"), "user", u.s("user_id"), "subject_id", sub.s("subject_id"), "topic_id", "",
                    "season", season.s("season"), "status", "waiting", "time", db.tick());
            db.battles.put(b.s("battle_id"), b);
            start(db, season, b, other);
            db.notify(other.s("user_id"), "system_notice", J.of("title", "PK 挑战", "content", u.s("nick_name") + " 向你发起了 "
                    + sub.s("subject_name") + " PK", "s", 33, "id", b.s("battle_id"), "rival_id", u.s("user_id")));
            return J.of("match", true, "battle_id", b.s("battle_id"), "rival_user_info", rival(db, other), "display_max_tip", 0);
        });
        s.on("one2one/questions", r -> {
            J b = battle(db, r);
            List<J> info = new ArrayList<>();
            for (String q : b.strs("questions")) info.add(J.of("question_id", q, "seconds", season.i("seconds")));
            return J.of("questions_url", db.url("page/battle?id=" + b.s("battle_id")), "current_user_info", buser(db, b, true),
                    "rival_user_info", buser(db, b, false), "background_music_url", "", "right_music_url", "", "wrong_music_url", "",
                    "is_shake", 0, "season", season.i("season"), "questions_info", info);
        });
        s.on("one2one/submitAnswer", r -> {
            J b = battle(db, r);
            if (b.s("status").equals("finished")) throw StubServer.code(5, "对战已结束");
            List<String> qs = b.strs("questions");
            int index = r.i("index", -1);
            if (index < 0 || index >= qs.size() || !qs.get(index).equals(r.s("question_id"))) throw fail("题目不存在");
            J rounds = b.o("rounds");
            if (rounds.containsKey("" + index)) throw fail("这道题已经答过了");
            J q = db.question(qs.get(index));
            boolean ok = db.answer(r.user, q, r.s("answer"), "pk", r.l("duration", 0));
            int seconds = season.i("seconds");
            int mine = ok ? Math.max(10, 100 - (int) Math.min(seconds, r.l("duration", seconds)) * 4) : 0;
            boolean rivalOk = rivalRight(b, index);
            int rivalDuration = 4 + index * 3;
            int theirs = rivalOk ? Math.max(10, 100 - rivalDuration * 4) : 0;
            rounds.put("" + index, J.of("me", mine, "rival", theirs));
            b.add("my_score", mine).add("rival_score", theirs);
            if (rounds.size() == qs.size()) finish(db, b);
            return J.of("me", J.of("score", "" + b.i("my_score"), "is_right", ok ? 1 : 0),
                    "rival", J.of("score", "" + b.i("rival_score"), "is_right", rivalOk ? 1 : 0),
                    "right_answer", String.join(",", q.strs("answers")));
        });
        s.on("one2one/result", r -> {
            J b = battle(db, r);
            if (!b.s("status").equals("finished")) finish(db, b);
            int result = result(b);
            return J.of("result", result, "add_integral", "" + b.i("add_integral"),
                    "result_msg", result > 0 ? "恭喜你赢了！" : result == 0 ? "平局" : "惜败，再接再厉",
                    "share_url", db.url("page/pk?title=PK 结果&text=" + b.i("my_score") + ":" + b.i("rival_score")),
                    "share_msg", "我在 1v1 PK 中得了 " + b.i("my_score") + " 分",
                    "page_url", db.url("page/pk?title=PK 结果&text=" + b.i("my_score") + ":" + b.i("rival_score")),
                    "current_user_info", buser(db, b, true).with("state", result > 0 ? 0 : result < 0 ? 1 : 2),
                    "rival_user_info", buser(db, b, false).with("state", result < 0 ? 0 : result > 0 ? 1 : 2));
        });
        s.on("one2one/history", r -> {
            List<J> out = new ArrayList<>();
            for (J b : Db.newestFirst(db.battles.values()))
                if (b.s("user").equals(r.uid()) && b.s("status").equals("finished")) {
                    int res = result(b);
                    out.add(J.of("battle_id", b.s("battle_id"), "time", Db.time(b.l("time")), "pk_result_name", res > 0 ? "胜" : res == 0 ? "平" : "负",
                            "pk_result", res, "rival", buser(db, b, false)));
                }
            return J.of("histories", Db.slice(out, r));
        });
        s.on("one2one/pRank", r -> studentRank(db, r, season, null));
        s.on("one2one/spRank", r -> studentRank(db, r, season, r.s("school_id")));
        s.on("one2one/sRank", r -> {
            int grade = r.i("grade_id", -1);
            String province = r.s("province_id");
            Map<String, Long> sum = new LinkedHashMap<>();
            for (J u : ranked(db, grade, null)) {
                J school = db.schools.get(u.s("school_id"));
                if (school == null || !province.isEmpty() && !province.equals("-1") && !school.s("province_id").equals(province)) continue;
                sum.merge(school.s("school_id"), (long) u.o("pk").i("integral"), Long::sum);
            }
            List<Map.Entry<String, Long>> order = new ArrayList<>(sum.entrySet());
            order.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            List<J> ranks = new ArrayList<>();
            long myRank = 0;
            J mine = J.of("school_id", 0, "school_name", "", "integral", 0L);
            for (int i = 0; i < order.size(); i++) {
                J info = J.of("school_id", Integer.parseInt(order.get(i).getKey()), "school_name",
                        db.schools.get(order.get(i).getKey()).s("school_name"), "integral", order.get(i).getValue());
                ranks.add(J.of("rank", (long) i + 1, "school_info", info));
                if (order.get(i).getKey().equals(r.user.s("school_id"))) { myRank = i + 1; mine = info; }
            }
            return J.of("ranks", ranks, "grade_id", grade, "current_season", season.s("season"), "rank_desc", "按学校同学的赛季积分之和排名",
                    "province_id", province.isEmpty() ? -1 : Integer.parseInt(province), "my_school_rank", myRank, "my_school_info", mine);
        });
        s.on("one2one/getSchools", r -> {
            List<J> out = new ArrayList<>();
            String region = r.s("region_code");
            for (J sc : db.schools.values())
                if ((region.isEmpty() || sc.s("region_id").startsWith(region)) && (r.i("grade_id", -1) <= 0
                        || sc.list("grades").contains((long) r.i("grade_id", -1))))
                    out.add(J.of("school_id", sc.s("school_id"), "school_name", sc.s("school_name")));
            return J.of("schools", out);
        });
        s.on("one2one/searchSchools", r -> {
            List<J> out = new ArrayList<>();
            for (J sc : db.schools.values())
                if (sc.s("school_name").contains(r.s("school_name")) && (r.i("grade_id", -1) <= 0 || sc.list("grades").contains((long) r.i("grade_id", -1)))) {
                    long sum = 0;
                    for (J u : db.users.values()) if (u.s("school_id").equals(sc.s("school_id"))) sum += u.o("pk").i("integral");
                    out.add(J.of("school_id", Integer.parseInt(sc.s("school_id")), "school_name", sc.s("school_name"), "integral", sum));
                }
            return J.of("schools", Db.slice(out, r));
        });
        s.on("one2one/certify", r -> {
            J u = r.user;
            String name = r.need("real_name", "请填写真实姓名");
            if (!db.schools.containsKey(r.s("school_id"))) throw fail("请选择学校");
            if (!db.grades.containsKey(r.s("grade_id"))) throw fail("请选择年级");
            u.with("real_name", name, "school_id", r.s("school_id"), "clazz_name", r.s("clazz_name"));
            if (r.has("nick_name")) u.put("nick_name", r.s("nick_name"));
            if (u.i("grade_id") != r.i("grade_id", 0) || !u.containsKey("learn")) db.setLearnInfo(u, r.i("grade_id", 0), r.s("subject_type"));
            u.o("pk").put("certified", 1);
            return new J();
        });
        s.on("one2one/searchPerson", r -> {
            String k = r.need("content", "请输入同学的名字");
            List<J> all = ranked(db, -1, null), out = new ArrayList<>();
            for (J u : all)
                if (u.s("real_name").contains(k) || u.s("nick_name").contains(k))
                    out.add(rankItem(db, u, all.indexOf(u) + 1, r.user));
            return J.of("results", Db.slice(out, r));
        });
    }

    static J certified(J u) {
        if (u.o("pk").i("certified") != 1) throw fail("请先报名参加本赛季");
        return u;
    }

    static J subject(Db db, J season, String id) {
        for (Object o : season.list("subjects")) if (J.str(o).equals(id)) return db.subjects.get(id);
        throw fail("本赛季没有这个科目");
    }

    static int today(Db db, J u) {
        int n = 0;
        String day = Db.day(System.currentTimeMillis());
        for (J b : db.battles.values()) if (b.s("user").equals(u.s("user_id")) && !b.s("status").equals("waiting") && Db.day(b.l("time")).equals(day)) n++;
        return n;
    }

    static int level(J pk) {
        return Math.max(1, Math.min(10, (pk.i("integral") - 900) / 100));
    }

    /** The certified student (not u) of u's grade closest in points. */
    static J pickRival(Db db, J u) {
        J best = null;
        for (J o : db.users.values()) {
            if (o == u || o.i("user_type") != 3 || o.o("pk").i("certified") != 1 || o.i("grade_id") != u.i("grade_id")) continue;
            if (best == null || Math.abs(o.o("pk").i("integral") - u.o("pk").i("integral")) < Math.abs(best.o("pk").i("integral") - u.o("pk").i("integral")))
                best = o;
        }
        return best;
    }

    /** Pairs a battle with its rival and draws its questions from the subject (topic first). */
    static void start(Db db, J season, J b, J rival) {
        List<String> qs = new ArrayList<>();
        if (db.kps.containsKey(b.s("topic_id"))) for (J q : db.questionsOf(b.s("topic_id"))) qs.add(q.s("question_id"));
        for (J q : db.questions.values())
            if (q.s("subject_id").equals(b.s("subject_id")) && !qs.contains(q.s("question_id"))) qs.add(q.s("question_id"));
        while (qs.size() > season.i("questions_per_battle")) qs.remove(qs.size() - 1);
        b.with("rival", rival.s("user_id"), "status", "playing", "questions", qs, "my_score", 0, "rival_score", 0, "rounds", new J(), "time", db.tick());
    }

    /** The rival's play: right on two questions in three, by its record. */
    static boolean rivalRight(J b, int index) {
        return (index + Math.abs(b.s("rival").hashCode())) % 3 != 2;
    }

    static J battle(Db db, StubServer.Req r) {
        J b = db.battles.get(r.s("battle_id"));
        if (b == null || !b.s("user").equals(r.uid()) || b.s("status").equals("waiting")) throw fail("对战不存在");
        return b;
    }

    static int result(J b) {
        return Integer.compare(b.i("my_score"), b.i("rival_score"));
    }

    /** Ends a battle: unanswered questions score 0 for the user; season points move. */
    static void finish(Db db, J b) {
        List<String> qs = b.strs("questions");
        J rounds = b.o("rounds");
        for (int i = 0; i < qs.size(); i++)
            if (!rounds.containsKey("" + i)) {
                int theirs = rivalRight(b, i) ? Math.max(10, 100 - (4 + i * 3) * 4) : 0;
                rounds.put("" + i, J.of("me", 0, "rival", theirs));
                b.add("rival_score", theirs);
            }
        b.put("status", "finished");
        int res = result(b), change = res > 0 ? 20 : res < 0 ? -10 : 5;
        J me = db.users.get(b.s("user")).o("pk"), rival = db.users.get(b.s("rival")).o("pk");
        me.add(res > 0 ? "win" : res < 0 ? "lost" : "draw", 1).add("integral", change);
        rival.add(res < 0 ? "win" : res > 0 ? "lost" : "draw", 1).add("integral", res < 0 ? 20 : res > 0 ? -10 : 5);
        b.put("add_integral", change);
    }

    /** RIVAL */
    static J rival(Db db, J u) {
        if (u == null) return J.of("real_name", "", "avatar_url", "", "win_count", 0, "lost_count", 0, "draw_count", 0, "integral", 0);
        J pk = u.o("pk");
        return J.of("real_name", u.s("real_name"), "avatar_url", u.s("avatar_url"), "win_count", pk.i("win"),
                "lost_count", pk.i("lost"), "draw_count", pk.i("draw"), "integral", pk.i("integral"), "user_id", u.s("user_id"),
                "school_name", db.schoolName(u));
    }

    /** BUSER of the battle's user (me) or rival. */
    static J buser(Db db, J b, boolean me) {
        J u = db.users.get(b.s(me ? "user" : "rival"));
        return J.of("user_id", u.s("user_id"), "real_name", u.s("real_name"), "avatar_url", u.s("avatar_url"),
                "school_name", db.schoolName(u), "score", "" + b.i(me ? "my_score" : "rival_score"),
                "integral", "" + u.o("pk").i("integral"), "grade_id", u.s("grade_id"));
    }

    /** Certified students by season points (grade -1/0 = all, school optional). */
    static List<J> ranked(Db db, int grade, String school) {
        List<J> l = new ArrayList<>();
        for (J u : db.users.values())
            if (u.i("user_type") == 3 && u.o("pk").i("certified") == 1 && (grade <= 0 || u.i("grade_id") == grade)
                    && (school == null || u.s("school_id").equals(school))) l.add(u);
        l.sort((a, b) -> b.o("pk").i("integral") - a.o("pk").i("integral"));
        return l;
    }

    static int rankOf(Db db, J u, List<J> ranked) {
        return ranked.indexOf(u) + 1;
    }

    static J rankUser(Db db, J u) {
        J pk = u.o("pk");
        return J.of("user_id", u.s("user_id"), "real_name", u.s("real_name"), "avatar_url", u.s("avatar_url"),
                "school_name", db.schoolName(u), "grade_id", u.i("grade_id"), "integral", (long) pk.i("integral"),
                "level", level(pk), "is_full_level", level(pk) >= 10 ? 1 : 0);
    }

    static J rankItem(Db db, J u, int rank, J viewer) {
        return J.of("rank", (long) rank, "can_challenge", u != viewer && u.o("pk").i("certified") == 1 ? 1L : 0L, "user_info", rankUser(db, u));
    }

    static J studentRank(Db db, StubServer.Req r, J season, String school) {
        int grade = r.i("grade_id", r.user.i("grade_id"));
        List<J> all = ranked(db, grade, school);
        List<J> ranks = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) ranks.add(rankItem(db, all.get(i), i + 1, r.user));
        return J.of("grade_id", grade, "current_season", season.s("season"), "ranks", ranks,
                "seasons", List.of(J.of("season", season.s("season"), "name", season.s("title"))),
                "my_rank", (long) rankOf(db, r.user, all), "my_user_info", rankUser(db, r.user),
                "share", J.of("title", "1v1 PK 排行榜", "content", "我在排行榜第 " + rankOf(db, r.user, all) + " 名",
                        "url", db.url("page/rank?title=排行榜")));
    }
}
