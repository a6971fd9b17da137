package com.velrara.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velrara.backend.BackendServer.Account;
import com.velrara.backend.BackendServer.ApiException;
import com.velrara.backend.BackendServer.Donation;
import com.velrara.backend.BackendServer.Request;
import com.velrara.backend.BackendServer.TaskRun;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Backend stand-in (stubs/), area "welfare": charities and tasks of the data file, donations
 * and task runs. Money is in li (1/1000 yuan): donating d m to a charity adds
 * d * donate_per_km / 1000 to its collected money and takes d from the user's remaining
 * (walked, not yet donated) distance. A task runs for its "hours" from when it is received; it
 * is submitted once the user walked max_distance inside that time, which adds max_distance to
 * its charity the same way (the walk counts the slices that ended inside that time). Task
 * status: 0 not mine, 1 running, 2 done (list); 0 running, 1 done (myTask). rate on receiving is the share (%) of ended runs of that task that were done.
 * A donation record's collected_distance / collected_money are the user's own gifts to that
 * charity; the record of a user who gave nothing yet lists the charities to choose from.
 */
public class WelfareApi {
    /** Money (li) and distance (m) each charity collected, by charity id. */
    private static final Map<Integer, int[]> COLLECTED = new LinkedHashMap<Integer, int[]>();

    static void register(final BackendServer s) {
        s.route("/v1/charity/getList", r -> {
            List<Object> list = new ArrayList<Object>();
            for (JsonElement c : s.data.getAsJsonArray("charities")) {
                list.add(charity(s, r, c.getAsJsonObject()));
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("total_joiner_count", joiners(s, 0).size());
            m.put("list", list);
            return m;
        });
        s.route("/v1/charity/getDetail", r -> {
            JsonObject c = charity(s, r.intParam("charityId"));
            Map<String, Object> m = charity(s, r, c);
            m.put("content", c.get("content").getAsString());
            m.put("donate_per_km", c.get("donate_per_km").getAsInt());
            return m;
        });
        s.route("/v1/charity/donate", r -> {
            Account a = r.user();
            JsonObject c = charity(s, r.intParam("charityId"));
            int distance = r.intParam("donateDistance");
            if (distance <= 0) {
                throw new ApiException(30002, "请输入要捐出的公里数");
            }
            if (distance > SportApi.walked(a, 0, Long.MAX_VALUE) - donatedDistance(a)) {
                throw new ApiException(30003, "可捐公里数不足");
            }
            if (full(c)) {
                throw new ApiException(30004, "该项目已完成募捐");
            }
            Donation d = new Donation();
            d.charityId = c.get("charity_id").getAsInt();
            d.distance = distance;
            d.money = collect(c, distance);
            d.time = BackendServer.now();
            a.donations.add(d);
            return null;
        });
        s.route("/v1/charity/getDonateRecord", r -> {
            Account a = r.user();
            // money (li) and distance (m) given to each charity, the latest given to first
            Map<Integer, int[]> given = new LinkedHashMap<Integer, int[]>();
            for (int i = a.donations.size() - 1; i >= 0; i--) {
                Donation d = a.donations.get(i);
                given.computeIfAbsent(d.charityId, id -> new int[2])[0] += d.money;
                given.get(d.charityId)[1] += d.distance;
            }
            List<Object> list = new ArrayList<Object>();
            for (Map.Entry<Integer, int[]> e : given.entrySet()) {
                Map<String, Object> record = charity(s, r, charity(s, e.getKey()));
                record.put("collected_money", e.getValue()[0]);
                record.put("collected_distance", e.getValue()[1]);
                list.add(record);
            }
            for (JsonElement c : a.donations.isEmpty() ? s.data.getAsJsonArray("charities") : new JsonArray()) {
                list.add(charity(s, r, c.getAsJsonObject()));
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("donated_distance", donatedDistance(a));
            m.put("donated_money", donatedMoney(a, Long.MAX_VALUE));
            m.put("list", list);
            return m;
        });
        s.route("/v1/task/getList", r -> {
            Account a = r.user();
            int only = r.param("charityId") == null ? 0 : r.intParam("charityId");
            TaskRun run = current(a);
            List<Object> list = new ArrayList<Object>();
            for (JsonElement e : s.data.getAsJsonArray("charities")) {
                JsonObject c = e.getAsJsonObject();
                if (only > 0 && only != c.get("charity_id").getAsInt()) {
                    continue;
                }
                List<Object> tasks = new ArrayList<Object>();
                for (JsonElement t : s.data.getAsJsonArray("tasks")) {
                    JsonObject task = t.getAsJsonObject();
                    if (task.get("charity_id").equals(c.get("charity_id"))) {
                        Map<String, Object> m = new LinkedHashMap<String, Object>();
                        m.put("task_id", task.get("task_id").getAsInt());
                        m.put("title", task.get("title").getAsString());
                        m.put("summary", task.get("summary").getAsString());
                        boolean mine = run != null && run.taskId == task.get("task_id").getAsInt();
                        m.put("status", !mine ? 0 : run.submitted ? 2 : running(run) ? 1 : 0);
                        tasks.add(m);
                    }
                }
                Map<String, Object> m = charity(s, r, c);
                m.put("tasks", tasks);
                list.add(m);
            }
            return list;
        });
        s.route("/v1/task/receiveTask", r -> {
            Account a = r.user();
            JsonObject task = task(s, r.intParam("taskId"));
            JsonObject c = charity(s, task.get("charity_id").getAsInt());
            TaskRun run = current(a);
            if (run != null && run.taskId == task.get("task_id").getAsInt() && running(run)) {
                throw new ApiException(30102, "你已领取该任务");
            }
            if (full(c)) {
                throw new ApiException(30004, "该项目已完成募捐");
            }
            int ended = 0, done = 0;
            for (Account other : s.accounts.values()) {
                for (TaskRun t : other.tasks) {
                    if (t.taskId == task.get("task_id").getAsInt() && (t.submitted || !running(t))) {
                        ended++;
                        done += t.submitted ? 1 : 0;
                    }
                }
            }
            run = new TaskRun();
            run.taskId = task.get("task_id").getAsInt();
            run.charityId = c.get("charity_id").getAsInt();
            run.start = BackendServer.now();
            run.end = run.start + task.get("hours").getAsLong() * 3600;
            a.tasks.add(run);
            Map<String, Object> received = new LinkedHashMap<String, Object>();
            received.put("distance", task.get("max_distance").getAsInt());
            received.put("rate", ended == 0 ? 0 : done * 100 / ended);
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("task", received);
            return m;
        });
        s.route("/v1/task/myTask", r -> {
            Account a = r.user();
            TaskRun run = current(a);
            TaskRun failed = run != null && !run.submitted && !running(run) ? run
                    : a.tasks.size() > 1 && !a.tasks.get(a.tasks.size() - 2).submitted ? a.tasks.get(a.tasks.size() - 2) : null;
            boolean shown = run != null && (run.submitted || running(run));
            JsonObject c = shown ? charity(s, run.charityId) : recommended(s);
            Map<String, Object> charity = charity(s, r, c);
            charity.remove("image");
            charity.remove("tag");
            charity.remove("collected_distance");
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("charity", charity);
            m.put("task", shown ? taskOf(s, run) : null);
            m.put("total_joiner_count", joiners(s, 0).size());
            m.put("last_task", failed == null ? null : taskOf(s, failed));
            return m;
        });
        s.route("/v1/task/submit", r -> {
            Account a = r.user();
            TaskRun run = current(a);
            if (run == null || run.taskId != r.intParam("taskId") || run.submitted) {
                throw new ApiException(30103, "没有进行中的该任务");
            }
            if (!running(run)) {
                throw new ApiException(30104, "任务已过期");
            }
            JsonObject task = task(s, run.taskId);
            if (SportApi.sum(SportApi.ended(a, run.start, run.end))[2] < task.get("max_distance").getAsInt()) {
                throw new ApiException(30105, "还未走完任务的公里数");
            }
            run.submitted = true;
            collect(charity(s, run.charityId), task.get("max_distance").getAsInt());
            return null;
        });
    }

    static int donatedDistance(Account a) {
        int sum = 0;
        for (Donation d : a.donations) {
            sum += d.distance;
        }
        return sum;
    }

    /** Money (li) the account donated before the time (s). */
    static int donatedMoney(Account a, long before) {
        int sum = 0;
        for (Donation d : a.donations) {
            sum += d.time < before ? d.money : 0;
        }
        return sum;
    }

    private static synchronized int[] collected(JsonObject c) {
        int id = c.get("charity_id").getAsInt();
        if (!COLLECTED.containsKey(id)) {
            COLLECTED.put(id, new int[2]);
        }
        return COLLECTED.get(id);
    }

    private static int collect(JsonObject c, int distance) {
        int money = (int) ((long) distance * c.get("donate_per_km").getAsInt() / 1000);
        collected(c)[0] += money;
        collected(c)[1] += distance;
        return money;
    }

    private static boolean full(JsonObject c) {
        return collected(c)[0] >= c.get("target_money").getAsInt();
    }

    /** Accounts that donated to or took a task of the charity (0: any charity). */
    private static Set<Integer> joiners(BackendServer s, int charityId) {
        Set<Integer> ids = new HashSet<Integer>();
        for (Account a : s.accounts.values()) {
            for (Donation d : a.donations) {
                if (charityId == 0 || d.charityId == charityId) {
                    ids.add(a.id);
                }
            }
            for (TaskRun t : a.tasks) {
                if (charityId == 0 || t.charityId == charityId) {
                    ids.add(a.id);
                }
            }
        }
        return ids;
    }

    private static Map<String, Object> charity(BackendServer s, Request r, JsonObject c) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        int id = c.get("charity_id").getAsInt();
        m.put("charity_id", id);
        m.put("title", c.get("title").getAsString());
        m.put("summary", c.get("summary").getAsString());
        m.put("tag", c.get("tag").getAsString());
        m.put("image", r.url(c.get("image").getAsString()));
        m.put("target_money", c.get("target_money").getAsInt());
        m.put("collected_money", collected(c)[0]);
        m.put("collected_distance", collected(c)[1]);
        m.put("joiner_count", joiners(s, id).size());
        return m;
    }

    private static JsonObject charity(BackendServer s, int id) throws ApiException {
        for (JsonElement e : s.data.getAsJsonArray("charities")) {
            if (e.getAsJsonObject().get("charity_id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiException(30001, "公益项目不存在");
    }

    /** The first charity still collecting, else the first one. */
    private static JsonObject recommended(BackendServer s) {
        for (JsonElement e : s.data.getAsJsonArray("charities")) {
            if (!full(e.getAsJsonObject())) {
                return e.getAsJsonObject();
            }
        }
        return s.data.getAsJsonArray("charities").get(0).getAsJsonObject();
    }

    private static JsonObject task(BackendServer s, int id) throws ApiException {
        for (JsonElement e : s.data.getAsJsonArray("tasks")) {
            if (e.getAsJsonObject().get("task_id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiException(30101, "任务不存在");
    }

    private static TaskRun current(Account a) {
        return a.tasks.isEmpty() ? null : a.tasks.get(a.tasks.size() - 1);
    }

    private static boolean running(TaskRun t) {
        return !t.submitted && BackendServer.now() < t.end;
    }

    private static Map<String, Object> taskOf(BackendServer s, TaskRun run) throws ApiException {
        JsonObject task = task(s, run.taskId);
        int runners = 0;
        for (Account a : s.accounts.values()) {
            for (TaskRun t : a.tasks) {
                if (t.taskId == run.taskId) {
                    runners++;
                    break;
                }
            }
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("task_id", run.taskId);
        m.put("title", task.get("title").getAsString());
        m.put("summary", task.get("summary").getAsString());
        m.put("start_time", run.start);
        m.put("end_time", run.end);
        m.put("max_distance", task.get("max_distance").getAsInt());
        m.put("status", run.submitted ? 1 : 0);
        m.put("joiner_count", runners);
        return m;
    }
}
