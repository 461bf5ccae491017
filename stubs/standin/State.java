// Stands in for the data of the app's backend: users, sessions, confirmation codes (no SMS: they are
// logged and read by tests), and points with a ledger. In memory, one per StandInServer, shared by
// all its areas (AccountApi and the others). Handlers hold this object's lock while they run.
package standin;

import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class State {
    public static final String SESSION_COOKIE = "sid";
    /** What a read earns (reported to /points/cpm/), up to CPM_DAILY_READS reads a day. */
    public static final double CPM_POINTS = 0.01;
    public static final int CPM_DAILY_READS = 20;

    /** "Today" for the points; tests may set another clock. */
    public Clock clock = Clock.systemDefaultZone();
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> sessions = new HashMap<>();
    public final List<Entry> ledger = new ArrayList<>();
    /**
     * Settings the server pushes to the app (gynews://settings?key=K&type=bool|int&value=V links),
     * sent in the action of the reply that makes a device's user (/user/skip/).
     */
    public final List<String> settings = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();

    public static class User {
        public final String uid;
        /** null until set; the invite code is the uid (the app's invite field is "invite_uid"). */
        public String phone, password, username, birthday, inviteCode, invitedBy, device;
        public int sex = -1;
        /** Daily check-in: the last day, and the day of the run it was (1..7). */
        public LocalDate lastCheckIn;
        public int checkInDay;
        /** The cpc ad task last handed out and not yet claimed (the points_task object), or null. */
        public Map<String, Object> cpcTask;

        User(String uid) {
            this.uid = uid;
            this.inviteCode = uid;
        }
    }

    /** One change of a balance: positive credits, negative debits. */
    public static class Entry {
        public final String uid, kind, note;
        public final double amount;
        public final LocalDateTime time;

        Entry(String uid, String kind, double amount, String note, LocalDateTime time) {
            this.uid = uid;
            this.kind = kind;
            this.amount = amount;
            this.note = note;
            this.time = time;
        }
    }

    public LocalDate today() {
        return LocalDate.now(clock);
    }

    /** A new user with the next 8-digit uid. */
    public synchronized User newUser() {
        User u = new User(Integer.toString(10000001 + users.size()));
        users.put(u.uid, u);
        return u;
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone != null && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByInviteCode(String code) {
        for (User u : users.values()) {
            if (code != null && code.equals(u.inviteCode)) {
                return u;
            }
        }
        return null;
    }

    /** A new session of {@code u}; its id goes in the {@link #SESSION_COOKIE} cookie. */
    public synchronized String newSession(User u) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, u.uid);
        return sid;
    }

    public synchronized User session(String sid) {
        return sid == null ? null : users.get(sessions.get(sid));
    }

    /** Makes and logs a 4-digit code for {@code phone}, replacing any earlier one. */
    public synchronized String newCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        System.out.println("[standin] code for " + phone + ": " + code);
        return code;
    }

    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** True if {@code code} is the code sent to {@code phone}; the code is then used up. */
    public synchronized boolean useCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    public synchronized void add(User u, String kind, double amount, String note) {
        ledger.add(new Entry(u.uid, kind, amount, note, LocalDateTime.now(clock)));
    }

    /** What {@code u} can spend: all credits less all debits. */
    public synchronized double balance(User u) {
        double sum = 0;
        for (Entry e : ledger) {
            sum += e.uid.equals(u.uid) ? e.amount : 0;
        }
        return sum;
    }

    /** Credits of {@code u} on {@code day}, or on all days if it is null. */
    public synchronized double earned(User u, LocalDate day) {
        double sum = 0;
        for (Entry e : ledger) {
            if (e.uid.equals(u.uid) && e.amount > 0 && (day == null || day.equals(e.time.toLocalDate()))) {
                sum += e.amount;
            }
        }
        return sum;
    }

    /** Entries of {@code kind} for {@code u} today (with {@code note}, unless it is null). */
    public synchronized int countToday(User u, String kind, String note) {
        int n = 0;
        for (Entry e : ledger) {
            if (e.uid.equals(u.uid) && e.kind.equals(kind) && today().equals(e.time.toLocalDate())
                    && (note == null || note.equals(e.note))) {
                n++;
            }
        }
        return n;
    }

    /** What the next read earns: 0 once today's reads are all paid. */
    public synchronized double cpmPoints(User u) {
        return countToday(u, "cpm", null) < CPM_DAILY_READS ? CPM_POINTS : 0;
    }

    /** The {@code points} object of replies (EarningsStats in the app). */
    public synchronized Map<String, Object> points(User u) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("today", round(earned(u, today())));
        p.put("total", round(earned(u, null)));
        p.put("usable", round(balance(u)));
        p.put("cpm", round(cpmPoints(u)));
        return p;
    }

    /** The {@code info} object of replies: what the app keeps of a signed-in user. */
    public synchronized Map<String, Object> info(User u) {
        Map<String, Object> i = new LinkedHashMap<>();
        i.put("uid", u.uid);
        i.put("phone", u.phone == null ? "" : u.phone);
        i.put("username", u.username == null ? "" : u.username);
        i.put("sex", u.sex);
        i.put("birthday", u.birthday == null ? "" : u.birthday);
        i.put("points", points(u));
        return i;
    }

    public static double round(double v) {
        return Math.round(v * 1000) / 1000.0;
    }
}
