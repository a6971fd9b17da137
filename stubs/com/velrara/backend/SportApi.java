package com.velrara.backend;

import com.google.gson.JsonSyntaxException;
import com.velrara.backend.BackendServer.Account;
import com.velrara.backend.BackendServer.ApiException;
import com.velrara.backend.BackendServer.Request;
import com.velrara.backend.BackendServer.Slice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Backend stand-in (stubs/), area "sport, stats and ranks": uploaded slices of walking, and all
 * that is computed from them. Times are s, distances m. Ranks order every account by the sum of
 * the period (ties by account id), leaderboards only those with more than 0; last_rank is the
 * rank of the period before (for "total": before today); myRank's pre_rank is the walker just
 * ahead (rank - 1), next_rank the one just behind (rank + 1); beat_percent is the share of the
 * others with less. A rank entry is
 * {rank, user_id, user_name, avatar, gender, distance | donated_money}.
 */
public class SportApi {
    static final int ERR_DATA = 10002;

    static void register(final BackendServer s) {
        s.route("/v1/exercise/upload", r -> {
            Account a = r.user();
            Slice[] slices;
            try {
                slices = BackendServer.GSON.fromJson(r.param("data"), Slice[].class);
            } catch (JsonSyntaxException e) {
                slices = null;
            }
            if (slices == null) {
                throw new ApiException(ERR_DATA, "数据格式错误");
            }
            for (Slice slice : slices) {
                if (slice.exercise_id == null || slice.end_time < slice.begin_time || slice.distance < 0) {
                    throw new ApiException(ERR_DATA, "数据格式错误");
                }
            }
            for (Slice slice : slices) {
                a.slices.put(slice.exercise_id, slice);
            }
            return null;
        });
        s.route("/v1/exercise/getData", r -> {
            List<Slice> list = ended(r.user(), r.longParam("beginTime"), r.longParam("endTime"));
            Collections.sort(list, (x, y) -> Long.compare(x.begin_time, y.begin_time));
            return list;
        });
        s.route("/v1/exercise/getDailyStat", r -> {
            Account a = r.user();
            List<Object> days = new ArrayList<Object>();
            int[] total = new int[3];
            int counted = 0;
            for (long day = start(Calendar.DAY_OF_MONTH, r.longParam("dateStart")); day <= r.longParam("dateEnd"); day = next(Calendar.DAY_OF_MONTH, day)) {
                int[] sum = sum(slices(a, day, next(Calendar.DAY_OF_MONTH, day)));
                days.add(entry("sdate", day, sum));
                add(total, sum);
                counted += day <= BackendServer.now() ? 1 : 0;
            }
            Map<String, Object> m = totals(total, days);
            counted = Math.max(counted, 1);
            m.put("avg_step", total[0] / counted);
            m.put("avg_calory", total[1] / counted);
            m.put("avg_distance", total[2] / counted);
            return m;
        });
        s.route("/v1/exercise/getHourlyStat", r -> {
            Account a = r.user();
            List<Object> hours = new ArrayList<Object>();
            int[] total = new int[3];
            long day = start(Calendar.DAY_OF_MONTH, r.longParam("date"));
            for (long hour = day; hour < next(Calendar.DAY_OF_MONTH, day); hour += 3600) {
                int[] sum = sum(slices(a, hour, hour + 3600));
                hours.add(entry("stime", hour, sum));
                add(total, sum);
            }
            return totals(total, hours);
        });
        s.route("/v1/exercise/getRemainDistance", r -> {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("remain_distance", walked(r.user(), 0, Long.MAX_VALUE) - WelfareApi.donatedDistance(r.user()));
            return m;
        });
        s.route("/v1/exercise/myRank", r -> {
            long today = start(Calendar.DAY_OF_MONTH, BackendServer.now());
            List<Account> order = ranking(s, a -> walked(a, today, Long.MAX_VALUE));
            int i = order.indexOf(r.user());
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("pre_rank", i > 0 ? rankEntry(r, order.get(i - 1), i, "distance", walked(order.get(i - 1), today, Long.MAX_VALUE)) : null);
            m.put("my_rank", rankEntry(r, r.user(), i + 1, "distance", walked(r.user(), today, Long.MAX_VALUE)));
            m.put("next_rank", i + 1 < order.size() ? rankEntry(r, order.get(i + 1), i + 2, "distance", walked(order.get(i + 1), today, Long.MAX_VALUE)) : null);
            return m;
        });
        s.route("/v1/rank/topDistance", r -> {
            String type = r.param("dataType");
            int field = "daily".equals(type) ? Calendar.DAY_OF_MONTH : "weekly".equals(type) ? Calendar.WEEK_OF_YEAR
                    : "monthly".equals(type) ? Calendar.MONTH : "total".equals(type) ? 0 : -1;
            if (field < 0) {
                throw new ApiException(BackendServer.ERR_PARAM, "参数错误：dataType");
            }
            long from = field == 0 ? 0 : start(field, BackendServer.now());
            long before = field == 0 ? start(Calendar.DAY_OF_MONTH, BackendServer.now()) : from;
            long lastFrom = field == 0 ? 0 : start(field, from - 1);
            return board(s, r, "distance", a -> walked(a, from, Long.MAX_VALUE), a -> walked(a, lastFrom, before));
        });
        s.route("/v1/rank/topDonated", r -> {
            long today = start(Calendar.DAY_OF_MONTH, BackendServer.now());
            return board(s, r, "donated_money", a -> WelfareApi.donatedMoney(a, Long.MAX_VALUE), a -> WelfareApi.donatedMoney(a, today));
        });
    }

    interface Score {
        int of(Account a);
    }

    /** Metres the account walked in slices that began in [from, to). */
    static int walked(Account a, long from, long to) {
        return sum(slices(a, from, to))[2];
    }

    /** Slices that began in [from, to). */
    static List<Slice> slices(Account a, long from, long to) {
        return select(a, slice -> slice.begin_time >= from && slice.begin_time < to);
    }

    /** Slices that ended in [from, to]: what was uploaded since a pull that asked up to from - 1. */
    static List<Slice> ended(Account a, long from, long to) {
        return select(a, slice -> slice.end_time >= from && slice.end_time <= to);
    }

    private static List<Slice> select(Account a, Predicate<Slice> which) {
        List<Slice> list = new ArrayList<Slice>();
        for (Slice slice : a.slices.values()) {
            if (which.test(slice)) {
                list.add(slice);
            }
        }
        return list;
    }

    /** Start (s) of the day, week or month that holds the time t (s), in this machine's time zone. */
    static long start(int field, long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (field == Calendar.WEEK_OF_YEAR) {
            c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        } else if (field == Calendar.MONTH) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        }
        return c.getTimeInMillis() / 1000;
    }

    static long next(int field, long start) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start * 1000);
        c.add(field, 1);
        return c.getTimeInMillis() / 1000;
    }

    static int[] sum(List<Slice> slices) {
        int[] sum = new int[3];
        for (Slice slice : slices) {
            sum[0] += slice.step;
            sum[1] += slice.calory;
            sum[2] += slice.distance;
        }
        return sum;
    }

    private static void add(int[] total, int[] sum) {
        for (int i = 0; i < 3; i++) {
            total[i] += sum[i];
        }
    }

    private static Map<String, Object> entry(String timeKey, long time, int[] sum) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put(timeKey, time);
        m.put("step", sum[0]);
        m.put("calory", sum[1]);
        m.put("distance", sum[2]);
        return m;
    }

    private static Map<String, Object> totals(int[] total, List<Object> list) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("total_step", total[0]);
        m.put("total_calory", total[1]);
        m.put("total_distance", total[2]);
        m.put("list", list);
        return m;
    }

    static List<Account> ranking(BackendServer s, final Score score) {
        List<Account> order = new ArrayList<Account>(s.accounts.values());
        Collections.sort(order, Comparator.comparingInt((Account a) -> -score.of(a)).thenComparingInt(a -> a.id));
        return order;
    }

    private static Map<String, Object> rankEntry(Request r, Account a, int rank, String key, int value) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("rank", rank);
        m.put("user_id", a.id);
        m.put("user_name", a.name);
        m.put("avatar", r.url(a.avatar));
        m.put("gender", a.gender);
        m.put(key, value);
        return m;
    }

    /** The accounts with a score above 0, best first: those on a leaderboard. */
    private static List<Account> ranked(BackendServer s, Score score) {
        List<Account> order = ranking(s, score);
        order.removeIf(a -> score.of(a) <= 0);
        return order;
    }

    /**
     * A leaderboard: the first 50 of those on it and my own row (rank and last_rank 0 when not on
     * it); beat_percent counts every account.
     */
    private static Map<String, Object> board(BackendServer s, Request r, String key, Score now, Score before) throws ApiException {
        Account me = r.user();
        List<Account> order = ranked(s, now);
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < order.size() && i < 50; i++) {
            list.add(rankEntry(r, order.get(i), i + 1, key, now.of(order.get(i))));
        }
        Map<String, Object> mine = rankEntry(r, me, order.indexOf(me) + 1, key, now.of(me));
        mine.put("last_rank", ranked(s, before).indexOf(me) + 1);
        int beaten = 0;
        for (Account a : s.accounts.values()) {
            beaten += now.of(a) < now.of(me) ? 1 : 0;
        }
        mine.put("beat_percent", s.accounts.size() > 1 ? beaten * 100 / (s.accounts.size() - 1) : 0);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("list", list);
        m.put("my_rank", mine);
        return m;
    }
}
