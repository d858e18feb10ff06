/*
 * Server stand-in (stubs/server): study groups and team PK — team/* (create for 100 beans with an
 * icon, edit, dissolve, join or apply, accept applicants, kick, quit, donate beans for HP, search,
 * team chat, battle records) and pk/* (home status, matching a foe team, challenges sent, accepted
 * or refused, defence questions, attacks on the foe's defence questions marked against the key
 * (error_code 3 after the fight's time), battle state, team rank, intro).
 */
package stub.server;

import static stub.server.StubServer.fail;

import java.util.ArrayList;
import java.util.List;

final class TeamPkApi {

    static final int CREATE_COST = 100, QUOTA = 10, DEFENCE_MAX = 5, FIGHT_SECONDS = 20;
    static final long BATTLE_MS = 24 * 3600_000L, FROZEN_MS = 3600_000L;

    static void install(StubServer s) {
        Db db = s.db;
        s.on("team/info", r -> {
            J t = r.has("team_id") ? team(db, r.s("team_id")) : myTeam(db, r.user);
            return team(db, t, r.user, true);
        });
        s.on("team/create", r -> {
            if (db.teams.containsKey(r.user.s("team_id"))) throw fail("你已经在一个小队里了");
            frozen(r.user);
            String name = r.need("name", "请填写小队名称");
            if (r.user.i("integral") < CREATE_COST) throw fail("学豆不足，创建小队需要 " + CREATE_COST + " 学豆");
            r.user.add("integral", -CREATE_COST);
            List<String> icon = r.saveFiles("icon_file");
            J t = J.of("team_id", db.id("tm"), "name", name, "desc", r.s("desc"), "creator", r.uid(), "members", new ArrayList<>(List.of(r.uid())),
                    "join_type", r.i("join_type", 1), "hp", 100, "score", 0, "elo", 1000, "number", "" + (1000 + db.teams.size() + 1),
                    "defence", new ArrayList<>(), "icon_url", icon.isEmpty() ? "" : icon.get(0), "create_time", Db.time(db.tick()),
                    "applicants", new ArrayList<>(), "messages", new ArrayList<>(), "records", new ArrayList<>());
            db.teams.put(t.s("team_id"), t);
            r.user.put("team_id", t.s("team_id"));
            return team(db, t, r.user, true);
        });
        s.on("team/update", r -> {
            J t = manage(db, r.user);
            if (r.p.containsKey("name")) t.put("name", r.need("name", "请填写小队名称"));
            if (r.p.containsKey("desc")) t.put("desc", r.s("desc"));
            if (r.has("join_type")) t.put("join_type", r.i("join_type", 1));
            List<String> icon = r.saveFiles("icon_file");
            if (!icon.isEmpty()) t.put("icon_url", icon.get(0));
            return team(db, t, r.user, true);
        });
        s.on("team/dissolve", r -> {
            J t = manage(db, r.user);
            for (String m : t.<String>list("members")) db.users.get(m).remove("team_id");
            db.teams.remove(t.s("team_id"));
            return new J();
        });
        s.on("team/kick", r -> {
            J t = manage(db, r.user);
            String id = r.need("user_id", "请选择队员");
            if (id.equals(r.uid())) throw fail("不能移除自己");
            if (!t.list("members").remove(id)) throw fail("TA 不是本队队员");
            db.users.get(id).remove("team_id");
            return team(db, t, r.user, true);
        });
        s.on("team/applicants", r -> {
            J t = manage(db, r.user);
            List<J> out = new ArrayList<>();
            for (String id : t.<String>list("applicants")) out.add(db.up(db.users.get(id), r.user));
            return J.of("applicants", Db.slice(out, r));
        });
        s.on("team/check", r -> {
            J t = manage(db, r.user);
            String id = r.s("user_id");
            if (!t.list("applicants").remove(id)) throw fail("没有这个申请");
            J u = db.users.get(id);
            if (r.i("pass", 0) == 1) {
                if (db.teams.containsKey(u.s("team_id"))) return J.of("result", -1, "info", "TA 已经加入了其他小队");
                if (t.list("members").size() >= QUOTA) throw fail("小队人数已满");
                t.<String>list("members").add(id);
                u.put("team_id", t.s("team_id"));
            }
            db.notify(id, "system_notice", J.of("title", "小队申请", "content", t.s("name") + (r.i("pass", 0) == 1 ? " 通过了你的申请" : " 拒绝了你的申请"), "s", 0));
            return J.of("result", r.i("pass", 0), "info", r.i("pass", 0) == 1 ? "已同意 " + u.s("nick_name") + " 加入" : "已拒绝", "team", team(db, t, r.user, true));
        });
        s.on("team/join", r -> {
            J t = team(db, r.s("team_id"));
            if (db.teams.containsKey(r.user.s("team_id"))) throw fail("你已经在一个小队里了");
            frozen(r.user);
            if (t.list("members").size() >= QUOTA) throw fail("小队人数已满");
            if (t.i("join_type") != 2) {
                t.<String>list("members").add(r.uid());
                r.user.put("team_id", t.s("team_id"));
                return J.of("result", 1);
            }
            if (!t.list("applicants").contains(r.uid())) t.<String>list("applicants").add(r.uid());
            return J.of("result", 2);
        });
        s.on("team/quit", r -> {
            J t = myTeam(db, r.user);
            if (t.s("creator").equals(r.uid())) throw fail("队长不能退出小队，可以解散小队");
            t.list("members").remove(r.uid());
            r.user.remove("team_id");
            r.user.put("frozen_until", System.currentTimeMillis() + FROZEN_MS);
            return new J();
        });
        s.on("team/donate", r -> {
            J t = myTeam(db, r.user);
            int beans = r.i("integral", 0);
            if (beans <= 0) throw fail("请选择捐献的学豆数");
            if (beans > r.user.i("integral")) throw fail("学豆不足");
            r.user.add("integral", -beans).add("donate_integral", beans);
            t.add("hp", beans);
            return J.of("integral", r.user.i("integral"), "hp", t.i("hp"));
        });
        s.on("team/search", r -> {
            String k = r.s("keyword");
            List<J> out = new ArrayList<>();
            for (J t : db.teams.values())
                if (k.isEmpty() || t.s("name").contains(k) || t.s("number").equals(k)) {
                    J v = team(db, t, r.user, true);
                    v.put("hp", v.s("hp"));
                    out.add(v);
                }
            return J.of("teams", Db.slice(out, r));
        });
        s.on("team/messages", r -> {
            J t = myTeam(db, r.user);
            List<J> page = Db.cursor(Db.newestFirst(t.<J>list("messages")), r, "direct");
            java.util.Collections.reverse(page);
            List<J> out = new ArrayList<>();
            for (J m : page) {
                if (r.i("auto_read", 0) == 1) m.<String>list("read_by").add(r.uid());
                out.add(msg(db, t, m, r.user));
            }
            return J.of("messages", out);
        });
        s.on("team/sendMsg", r -> {
            J t = myTeam(db, r.user);
            long ts = db.tick();
            J m = J.of("msg_id", db.id("tmsg"), "user", r.uid(), "content", r.need("content", "请输入内容"), "create_time", Db.time(ts),
                    "timestamp", "" + ts, "read_by", new ArrayList<>(List.of(r.uid())));
            t.<J>list("messages").add(m);
            return msg(db, t, m, r.user);
        });
        s.on("team/record", r -> {
            J t = r.has("team_id") ? team(db, r.s("team_id")) : myTeam(db, r.user);
            return J.of("records", Db.slice(Db.newestFirst(t.<J>list("records")), r));
        });

        // ---- pk ----
        s.on("pk/index", r -> {
            J t = db.teams.get(r.user.s("team_id"));
            J out = J.of("team_role", t == null ? 0 : t.s("creator").equals(r.uid()) ? 2 : 1, "integral", r.user.i("integral"),
                    "team_create_cost", CREATE_COST, "defence_ques_max", DEFENCE_MAX, "invite_text", "快来加入我的小队一起 PK 吧",
                    "ronin_team_name", "", "frz_time_remain", "" + Math.max(0, r.user.l("frozen_until") - System.currentTimeMillis()), "refresh_time_remain", "0");
            if (t == null) return out;
            J battle = running(db, t);
            int unread = 0, challenges = 0;
            for (J m : t.<J>list("messages")) if (!m.list("read_by").contains(r.uid())) unread++;
            for (J c : db.challenges.values()) if (c.s("to").equals(t.s("team_id")) && c.i("status") == 0) challenges++;
            J teamView = team(db, t, r.user, false);
            teamView.with("level", level(t), "current_count", teamView.i("rank"), "total_count", teamView.i("rank_cardinal"));
            out.with("team", teamView, "defence_ques_count", t.list("defence").size(), "message_new", unread,
                    "applicant_new", t.list("applicants").size(), "challenge_new", challenges, "challenge_new_flag", challenges > 0 ? 1 : 0,
                    "last_battle_id", t.s("last_battle_id"));
            if (battle != null) {
                J foe = db.teams.get(otherTeam(battle, t));
                out.with("battle_id", battle.s("battle_id"), "attack_status", attacked(db, battle, r.uid()) ? 1 : 0, "battle_new_flag", attacked(db, battle, r.uid()) ? 1 : 2,
                        "foe", foe == null ? new J() : team(db, foe, r.user, false).with("level", level(foe)));
            }
            J sent = sentChallenge(db, t);
            if (sent != null) out.put("challenge_foe", team(db, db.teams.get(sent.s("to")), r.user, false));
            return out;
        });
        s.on("pk/match", r -> {
            J t = myTeam(db, r.user);
            J battle = running(db, t);
            if (r.i("cancel", 0) == 1) {
                if (battle != null) throw fail("对战已经开始，不能取消");
                J sent = sentChallenge(db, t);
                if (sent != null) sent.put("status", 3);
                return J.of("team_status", 0, "battle_id", "", "refresh_time_remain", "0", "foe", new J());
            }
            if (battle == null) {
                if (!t.s("creator").equals(r.uid())) throw fail("只有队长可以开始对战");
                J foe = null;
                for (J o : db.teams.values())
                    if (o != t && running(db, o) == null && (foe == null || Math.abs(o.i("elo") - t.i("elo")) < Math.abs(foe.i("elo") - t.i("elo")))) foe = o;
                if (foe == null) throw fail("暂时没有可以对战的小队");
                battle = startBattle(db, t, foe);
            }
            return J.of("team_status", 2, "battle_id", battle.s("battle_id"), "refresh_time_remain", "0",
                    "foe", team(db, db.teams.get(otherTeam(battle, t)), r.user, false));
        });
        s.on("pk/pickFoe", r -> {
            J t = myTeam(db, r.user);
            List<J> foes = new ArrayList<>(db.teams.values());
            foes.remove(t);
            if (r.s("type").equals("rank")) foes.sort((a, b) -> b.i("score") - a.i("score"));
            else foes.sort((a, b) -> Math.abs(a.i("elo") - t.i("elo")) - Math.abs(b.i("elo") - t.i("elo")));
            List<J> out = new ArrayList<>();
            for (J o : Db.slice(foes, r)) out.add(team(db, o, r.user, false));
            return J.of("teams", out);
        });
        s.on("pk/searchFoe", r -> {
            J t = myTeam(db, r.user);
            String k = r.s("keyword");
            List<J> out = new ArrayList<>();
            for (J o : db.teams.values())
                if (o != t && (k.isEmpty() || o.s("name").contains(k) || o.s("number").equals(k))) out.add(team(db, o, r.user, false));
            return J.of("teams", Db.slice(out, r));
        });
        s.on("pk/challenge", r -> {
            J t = manage(db, r.user);
            J foe = team(db, r.s("team_id"));
            if (foe == t) throw fail("不能挑战自己的小队");
            for (J c : db.challenges.values())
                if (c.i("status") == 0 && c.s("from").equals(t.s("team_id")) && c.s("to").equals(foe.s("team_id"))) throw fail("已经向这个小队发起过挑战了");
            long ts = db.tick();
            J c = J.of("challenge_id", db.id("ch"), "from", t.s("team_id"), "to", foe.s("team_id"), "start_time", ts, "status", 0);
            db.challenges.put(c.s("challenge_id"), c);
            db.notify(foe.s("creator"), "system_notice", J.of("title", "小队挑战", "content", t.s("name") + " 向你的小队发起了挑战", "s", 0));
            return J.of("challenge_id", c.s("challenge_id"));
        });
        s.on("pk/challengers", r -> {
            J t = myTeam(db, r.user);
            List<J> out = new ArrayList<>();
            for (J c : Db.newestFirst(db.challenges.values())) {
                boolean mine = c.s("from").equals(t.s("team_id")), theirs = c.s("to").equals(t.s("team_id"));
                J other = db.teams.get(mine ? c.s("to") : c.s("from"));
                if (!mine && !theirs || other == null) continue;
                long remain = Math.max(0, c.l("start_time") + BATTLE_MS - System.currentTimeMillis());
                out.add(J.of("challenge_id", c.s("challenge_id"), "team_name", other.s("name"), "team_icon_url", other.s("icon_url"),
                        "role", mine ? 1 : 2, "start_time", Db.time(c.l("start_time")), "expire_remain", remain / 3600_000L + "小时" + remain / 60_000L % 60 + "分", "status", c.i("status")));
            }
            return J.of("challengers", Db.slice(out, r));
        });
        s.on("pk/accept", r -> {
            J c = challenge(db, r, manage(db, r.user));
            J from = team(db, c.s("from")), to = team(db, c.s("to"));
            if (running(db, from) != null || running(db, to) != null) throw fail("有小队正在对战中");
            c.put("status", 1);
            return J.of("battle_id", startBattle(db, to, from).s("battle_id"));
        });
        s.on("pk/refuse", r -> {
            J c = challenge(db, r, manage(db, r.user));
            c.put("status", 2);
            return J.of("status", 2);
        });
        s.on("pk/setDefence", r -> {
            J t = myTeam(db, r.user);
            J q = db.question(r.s("question_id"));
            List<String> defence = t.list("defence");
            if (r.i("cancel", 0) == 1) defence.remove(q.s("question_id"));
            else if (!defence.contains(q.s("question_id"))) {
                if (defence.size() >= DEFENCE_MAX) throw fail("最多设置 " + DEFENCE_MAX + " 道防守题");
                defence.add(q.s("question_id"));
            }
            return J.of("defence_ques_count", defence.size());
        });
        s.on("pk/getDefence", r -> {
            J t = myTeam(db, r.user);
            return J.of("defence_ques_max", DEFENCE_MAX, "defence_ques_min", 1, "defence_ques_count", t.list("defence").size(),
                    "defence_questions", t.list("defence"));
        });
        s.on("pk/getDefenceQuestion", r -> db.qi(db.question(r.s("question_id")), r.user));
        s.on("pk/attack", r -> {
            J t = myTeam(db, r.user);
            J battle = db.teamBattles.get(r.s("battle_id"));
            if (battle == null || !battle.list("teams").contains(t.s("team_id"))) throw fail("对战不存在");
            J f = db.fights.get(r.s("fight_id"));
            if (f != null && !f.s("user").equals(r.uid())) throw fail("只能进攻自己的场次");
            if (f == null) for (J o : db.fights.values()) if (o.s("battle_id").equals(battle.s("battle_id")) && o.s("user").equals(r.uid())) f = o;
            if (f == null) f = newFight(db, battle, t, r.uid());
            if (f.i("finished") == 1) throw fail("你已经进攻过了");
            if (f.l("start") == 0) {
                if (battle.i("finished") == 1) throw fail("对战已结束");
                List<String> qs = new ArrayList<>(db.teams.get(otherTeam(battle, t)).strs("defence"));
                if (qs.isEmpty()) for (J q : db.questions.values()) if (qs.size() < 3) qs.add(q.s("question_id"));
                f.with("questions", qs, "start", System.currentTimeMillis());
            }
            List<J> qis = new ArrayList<>();
            for (String id : f.strs("questions")) qis.add(db.qi(db.questions.get(id), r.user));
            return J.of("fight", fight(db, f, r.user), "questions", qis);
        });
        s.on("pk/submitAnswer", r -> {
            J f = myFight(db, r);
            if (f.i("finished") == 1) throw StubServer.code(3, "答题时间已到");
            long limit = f.list("questions").size() * FIGHT_SECONDS * 1000L;
            f.add("used_ms", Math.max(0, r.l("adjust_msec", 0)));
            if (f.l("used_ms") > limit || System.currentTimeMillis() - f.l("start") > limit + 10_000) {
                endFight(db, f);
                throw StubServer.code(3, "答题时间已到");
            }
            J q = db.question(r.s("question_id"));
            if (!f.strs("questions").contains(q.s("question_id"))) throw fail("题目不存在");
            if (f.o("answers").containsKey(q.s("question_id"))) throw fail("这道题已经答过了");
            boolean ok = db.answer(r.user, q, r.s("answers"), "teampk", r.l("adjust_msec", 0) / 1000);
            f.o("answers").put(q.s("question_id"), J.of("right", ok ? 1 : 0, "answers", Db.flat(r.s("answers"))));
            if (f.o("answers").size() == f.list("questions").size()) endFight(db, f);
            return J.of("fight", fight(db, f, r.user));
        });
        s.on("pk/timeout", r -> {
            J f = myFight(db, r);
            if (f.i("finished") == 0) endFight(db, f);
            return new J();
        });
        s.on("pk/battle", r -> {
            J b = db.teamBattles.get(r.s("battle_id"));
            J t = db.teams.get(r.user.s("team_id"));
            if (b == null) throw fail("对战不存在");
            if (t == null || !b.list("teams").contains(t.s("team_id"))) t = db.teams.get(b.strs("teams").get(0));
            J foe = db.teams.get(otherTeam(b, t));
            checkEnd(db, b);
            int mine = b.o("scores").i(t.s("team_id")), theirs = b.o("scores").i(foe == null ? "" : foe.s("team_id"));
            return J.of("battle_id", b.s("battle_id"), "is_finish", b.i("finished"), "attack_status", attacked(db, b, r.uid()) ? 1 : 0,
                    "is_win", b.i("finished") == 1 ? Integer.compare(mine, theirs) : 0, "time_remain", "" + Math.max(0, b.l("start") + BATTLE_MS - System.currentTimeMillis()),
                    "myteam", tstat(db, b, t), "foe", tstat(db, b, foe), "myteam_fights", frecs(db, b, t, true), "foe_fights", frecs(db, b, foe, false));
        });
        s.on("pk/rank", r -> {
            List<J> all = new ArrayList<>(db.teams.values());
            all.sort((a, b) -> b.i("score") - a.i("score"));
            List<J> ranks = new ArrayList<>();
            J mine = null;
            for (J t : all) {
                J tr = J.of("team_id", t.s("team_id"), "icon_url", t.s("icon_url"), "name", t.s("name"), "rank", all.indexOf(t) + 1,
                        "rank_changed", 0, "battle_total", t.i("battle_total"), "battle_win", t.i("battle_win"), "battle_draw", t.i("battle_draw"),
                        "battle_lost", t.i("battle_lost"), "elo", t.i("elo"), "score", t.i("score"));
                ranks.add(tr);
                if (t.s("team_id").equals(r.user.s("team_id"))) mine = tr;
            }
            return mine == null ? J.of("ranks", ranks) : J.of("my_team_rank", mine, "ranks", ranks);
        });
        s.on("pk/intro", r -> J.of("team_pk", J.of("title", "小队 PK", "desc", "和队友一起攻擂守擂：攻方答对对方的防守题得分，答错对方得分，对战结束时得分高的小队获胜。"),
                "one2one", J.of("title", "1v1 PK", "desc", "和同年级的同学限时答题对战，答得又对又快得分高，赢了加赛季积分。")));
    }

    static J team(Db db, String id) {
        J t = db.teams.get(id);
        if (t == null) throw fail("小队不存在");
        return t;
    }

    static J myTeam(Db db, J u) {
        J t = db.teams.get(u.s("team_id"));
        if (t == null) throw fail("你还没有加入小队");
        return t;
    }

    static J manage(Db db, J u) {
        J t = myTeam(db, u);
        if (!t.s("creator").equals(u.s("user_id"))) throw fail("只有队长可以操作");
        return t;
    }

    static int level(J t) {
        return 1 + t.i("score") / 50;
    }

    /** TEAM */
    static J team(Db db, J t, J viewer, boolean members) {
        List<J> all = new ArrayList<>(db.teams.values());
        all.sort((a, b) -> b.i("score") - a.i("score"));
        J out = J.of("team_id", t.s("team_id"), "creator", db.up(db.users.get(t.s("creator")), viewer), "name", t.s("name"),
                "desc", t.s("desc"), "icon_url", t.s("icon_url"), "hp", t.i("hp"), "battle_total", t.i("battle_total"),
                "battle_win", t.i("battle_win"), "battle_draw", t.i("battle_draw"), "battle_lost", t.i("battle_lost"),
                "score", t.i("score"), "member_quota", QUOTA, "rank_cardinal", all.size(), "rank", all.indexOf(t) + 1,
                "rank_changed", 0, "status", running(db, t) != null ? 3 : sentChallenge(db, t) != null ? 4 : 1, "join_type", t.i("join_type"),
                "member_count", t.list("members").size(), "number", t.s("number"), "elo", t.i("elo"),
                "challengable", !t.list("members").contains(viewer.s("user_id")) && running(db, t) == null ? 1 : 0,
                "create_time", t.s("create_time"), "update_time", t.s("create_time"), "timestamp", "" + t.s("number"));
        if (members) {
            List<J> ms = new ArrayList<>();
            for (String id : t.<String>list("members")) if (!id.equals(t.s("creator"))) ms.add(db.up(db.users.get(id), viewer));
            out.put("members", ms);
        }
        return out;
    }

    static J msg(Db db, J t, J m, J viewer) {
        return new J().pick(m, "msg_id", "content", "create_time", "timestamp").with("read", m.list("read_by").contains(viewer.s("user_id")) ? 1 : 0,
                "is_team_creator", t.s("creator").equals(m.s("user")) ? 1 : 0, "user", db.up(db.users.get(m.s("user")), viewer));
    }

    /** The team's challenge still waiting for the other team's answer, or null. */
    static J sentChallenge(Db db, J t) {
        for (J c : db.challenges.values())
            if (c.i("status") == 0 && c.s("from").equals(t.s("team_id")) && db.teams.containsKey(c.s("to"))) return c;
        return null;
    }

    static void frozen(J u) {
        long left = u.l("frozen_until") - System.currentTimeMillis();
        if (left > 0) throw fail("退出小队后需等待 " + (left / 60000 + 1) + " 分钟才能加入或创建小队");
    }

    static J challenge(Db db, StubServer.Req r, J t) {
        J c = db.challenges.get(r.s("challenge_id"));
        if (c == null || !c.s("to").equals(t.s("team_id"))) throw fail("挑战不存在");
        if (c.i("status") != 0) throw fail("这个挑战已经处理过了");
        return c;
    }

    static J startBattle(Db db, J a, J b) {
        J battle = J.of("battle_id", db.id("tb"), "teams", List.of(a.s("team_id"), b.s("team_id")), "start", System.currentTimeMillis(),
                "finished", 0, "scores", J.of(a.s("team_id"), 0, b.s("team_id"), 0));
        db.teamBattles.put(battle.s("battle_id"), battle);
        a.put("last_battle_id", battle.s("battle_id"));
        b.put("last_battle_id", battle.s("battle_id"));
        for (J t : List.of(a, b)) for (String m : t.<String>list("members")) newFight(db, battle, t, m);
        return battle;
    }

    /** A member's attack in the battle, not started until the member opens its questions. */
    static J newFight(Db db, J b, J t, String uid) {
        J foe = db.teams.get(otherTeam(b, t));
        J f = J.of("fight_id", db.id("f"), "battle_id", b.s("battle_id"), "user", uid, "team", t.s("team_id"), "foe_user", foe == null ? uid : foe.s("creator"),
                "questions", new ArrayList<>(), "answers", new J(), "used_ms", 0L, "start", 0L, "finished", 0);
        db.fights.put(f.s("fight_id"), f);
        return f;
    }

    static J running(Db db, J t) {
        for (J b : db.teamBattles.values()) {
            checkEnd(db, b);
            if (b.i("finished") == 0 && b.list("teams").contains(t.s("team_id"))) return b;
        }
        return null;
    }

    static String otherTeam(J b, J t) {
        for (String id : b.strs("teams")) if (!id.equals(t.s("team_id"))) return id;
        return "";
    }

    static boolean attacked(Db db, J b, String uid) {
        for (J f : db.fights.values()) if (f.s("battle_id").equals(b.s("battle_id")) && f.s("user").equals(uid) && f.l("start") > 0) return true;
        return false;
    }

    static J myFight(Db db, StubServer.Req r) {
        J f = db.fights.get(r.s("fight_id"));
        if (f == null || !f.s("user").equals(r.uid())) throw fail("没有这场进攻");
        return f;
    }

    /** Scores a finished fight: 10 to the attackers per right answer, 5 to the defenders per wrong one. */
    static void endFight(Db db, J f) {
        f.put("finished", 1);
        J b = db.teamBattles.get(f.s("battle_id"));
        J t = db.teams.get(f.s("team"));
        if (b == null || t == null) return;
        int right = 0;
        for (Object a : f.o("answers").values()) right += ((J) a).i("right");
        int wrong = f.list("questions").size() - right;
        b.o("scores").add(t.s("team_id"), right * 10).add(otherTeam(b, t), wrong * 5);
        f.with("integral_change", right * 2);
        J u = db.users.get(f.s("user"));
        u.add("integral", right * 2).add("fight_total", 1);
        if (right > wrong) u.add("fight_win", 1);
        checkEnd(db, b);
    }

    /** A battle ends when its time is over or when every member of one of the teams has attacked. */
    static void checkEnd(Db db, J b) {
        if (b.i("finished") == 1) return;
        boolean over = System.currentTimeMillis() - b.l("start") > BATTLE_MS;
        for (String id : b.strs("teams")) {
            J t = db.teams.get(id);
            int fought = 0;
            for (J f : db.fights.values()) if (f.s("battle_id").equals(b.s("battle_id")) && f.s("team").equals(id) && f.i("finished") == 1) fought++;
            over |= t == null || fought >= t.list("members").size();
        }
        if (!over) return;
        b.put("finished", 1);
        List<String> ids = b.strs("teams");
        for (String id : ids) {
            J t = db.teams.get(id);
            if (t == null) continue;
            String other = ids.get(0).equals(id) ? ids.get(1) : ids.get(0);
            J foe = db.teams.get(other);
            int mine = b.o("scores").i(id), theirs = b.o("scores").i(other);
            int res = Integer.compare(mine, theirs);
            t.add("battle_total", 1).add(res > 0 ? "battle_win" : res < 0 ? "battle_lost" : "battle_draw", 1)
                    .add("score", res > 0 ? 10 : res == 0 ? 3 : 0).add("elo", res > 0 ? 15 : res < 0 ? -15 : 0);
            long ts = db.tick();
            t.<J>list("records").add(J.of("battle_id", b.s("battle_id"), "foe_icon_url", foe == null ? "" : foe.s("icon_url"),
                    "foe_name", foe == null ? "" : foe.s("name"), "finish_time", "" + ts, "is_win", res > 0 ? 1 : 0, "timestamp", "" + ts));
        }
    }

    /** FIGHT */
    static J fight(Db db, J f, J viewer) {
        int right = 0;
        List<J> fq = new ArrayList<>();
        for (String id : f.strs("questions")) {
            J a = (J) f.o("answers").get(id);
            if (a != null) right += a.i("right");
            fq.add(J.of("question_id", id, "answer_status", a == null ? 0 : a.i("right") == 1 ? 1 : 2,
                    "answers", a == null ? new ArrayList<>() : a.list("answers")));
        }
        long limit = f.list("questions").size() * FIGHT_SECONDS * 1000L;
        return J.of("fight_id", f.s("fight_id"), "is_finish", f.i("finished"), "is_win", f.i("finished") == 1 && right * 2 > f.list("questions").size() ? 1 : 0,
                "time_remain", "" + Math.max(0, limit - f.l("used_ms")), "question_total", f.list("questions").size(), "question_right", right,
                "integral_change", f.i("integral_change"), "integral_remain", viewer.i("integral"), "f_questions", fq);
    }

    /** TSTAT */
    static J tstat(Db db, J b, J t) {
        if (t == null) return J.of("icon_url", "", "name", "", "integral_change", 0, "act_point_total", 0, "act_point_remain", 0, "hp_total", 0, "hp_remain", 0, "score", 0);
        int used = 0;
        for (J f : db.fights.values()) if (f.s("battle_id").equals(b.s("battle_id")) && f.s("team").equals(t.s("team_id")) && f.l("start") > 0) used++;
        int lost = b.o("scores").i(otherTeam(b, t));
        return J.of("icon_url", t.s("icon_url"), "name", t.s("name"), "integral_change", b.o("scores").i(t.s("team_id")) / 5,
                "act_point_total", t.list("members").size(), "act_point_remain", Math.max(0, t.list("members").size() - used),
                "hp_total", t.i("hp"), "hp_remain", Math.max(0, t.i("hp") - lost), "score", b.o("scores").i(t.s("team_id")));
    }

    static J player(Db db, J u, J viewer) {
        return new J().pick(db.up(u, viewer), "user_id", "nick_name", "avatar_url", "gender", "pk_score", "fight_total", "fight_win",
                "donate_integral", "rank", "is_ronin");
    }

    /** FREC of the team's fights in the battle: all (each member's, attacked or not) or only those started. */
    static List<J> frecs(Db db, J b, J t, boolean all) {
        List<J> out = new ArrayList<>();
        if (t == null) return out;
        for (J f : db.fights.values()) {
            if (!f.s("battle_id").equals(b.s("battle_id")) || !f.s("team").equals(t.s("team_id")) || !all && f.l("start") == 0) continue;
            int right = 0;
            for (Object a : f.o("answers").values()) right += ((J) a).i("right");
            int wrong = f.list("questions").size() - right;
            J u = db.users.get(f.s("user")), defender = db.users.get(f.s("foe_user"));
            out.add(J.of("user", player(db, u, u), "attack_add_score", right * 10, "attack_status", f.i("finished"),
                    "defend_reduce_score", wrong * 5, "defend_status", 0, "fight_id", f.s("fight_id"),
                    "defend_from_user", player(db, defender, u), "attack_to_user", player(db, defender, u),
                    "attack_is_win", right > wrong ? 1 : 0, "talents", List.of(J.of("name", "答对", "count", right)),
                    "integral_change", f.i("integral_change")));
        }
        return out;
    }
}
