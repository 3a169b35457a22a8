package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Area "groups" of the replacement server: groups with members and roles (master 1 owner, 2 admin,
 * 0 member; member status 1 in the group, 2 gone: the app hides and deletes members of status 2),
 * invites (status 0 open, 1 waiting for audit, 2 joined, 4 refused), applications to join that
 * owners and admins audit (status 0 open, 1 approved, 2 refused), invite codes, settings. Lists are incremental: rows changed after the
 * app's lastAccessTime, and a new lastAccessTime. Changes are pushed to the members concerned as
 * notices (t=4) of the ctypes the app's GroupManager reacts to.
 */
final class GroupHandler {

    static final int OWNER = 1;
    static final int ADMIN = 2;
    /** Member status: 1 in the group, 2 gone. */
    static final int IN = 1;
    static final int LEFT = 2;
    static final int GONE = 3;
    /** Group status: 2 active, 3 dissolved. */
    static final int ACTIVE = 2;

    // notices (ctype) the app's GroupManager reacts to
    static final int N_INVITES = 2000;
    static final int N_JOINED = 2004;
    static final int N_LEFT = 2005;
    static final int N_INFO = 2006;
    static final int N_MEMBERS = 2007;
    static final int N_DISSOLVED = 2011;
    static final int N_ADMIN_GRANTED = 2018;
    static final int N_ADMIN_REVOKED = 2019;

    /** The group categories ("c1" on create), as /group/tags lists them. */
    private static final String[] TAGS = {"家人", "朋友", "同学", "同事", "兴趣"};

    static final class Group {
        final long gid;
        String name = "";
        String avatar = "";
        int avatarType;
        String cover = "";
        String description = "";
        int verifyType;
        int verify;
        int max = 500;
        int tag;
        int publicDiscuss;
        int displayNickname = 1;
        int isApply;
        String location = "";
        double longitude;
        double latitude;
        int status = ACTIVE;
        final long createDt;
        long updateDt;
        final Map<Long, Member> members = new LinkedHashMap<>();

        Group(long gid, long now) {
            this.gid = gid;
            this.createDt = now;
            this.updateDt = now;
        }
    }

    static final class Member {
        final long uid;
        final long gid;
        int master;
        String nickname = "";
        String avatar = "";
        int avatarType;
        int publicBirthday;
        int publicMobile;
        int feedNotify = 1;
        int chatNotify = 1;
        int commentNotify = 1;
        int noDisturb;
        int status = IN;
        long createDt;
        long updateDt;

        Member(long uid, long gid) {
            this.uid = uid;
            this.gid = gid;
        }

        Map<String, Object> toJson() {
            return Json.map("uid", uid, "gid", gid, "master", master, "nickname", nickname, "avatar", avatar,
                    "avatarType", avatarType, "publicBirthday", publicBirthday, "publicMobile", publicMobile,
                    "createDt", createDt, "updateDt", updateDt, "feedNotify", feedNotify, "chatNotify", chatNotify,
                    "commentNotify", commentNotify, "status", status);
        }
    }

    static final class Invite {
        final long gid;
        final long uid;
        final long toUid;
        int status;
        String remark = "";
        final long createDt;
        long updateDt;

        Invite(long gid, long uid, long toUid, long now) {
            this.gid = gid;
            this.uid = uid;
            this.toUid = toUid;
            this.createDt = now;
            this.updateDt = now;
        }
    }

    /** A request to join: toUid wants in; uid invited them (0 when they applied themselves). */
    static final class Apply {
        final long pid;
        final long gid;
        final long uid;
        final long toUid;
        int status;
        String content = "";
        String nickname = "";
        String avatar = "";
        int avatarType;
        int publicBirthday;
        int publicMobile;
        final long createDt;
        long updateDt;

        Apply(long pid, long gid, long uid, long toUid, long now) {
            this.pid = pid;
            this.gid = gid;
            this.uid = uid;
            this.toUid = toUid;
            this.createDt = now;
            this.updateDt = now;
        }
    }

    static final class InviteCode {
        final String code;
        final long gid;
        final long uid;
        final long deadline;
        final int type;

        InviteCode(String code, long gid, long uid, long deadline, int type) {
            this.code = code;
            this.gid = gid;
            this.uid = uid;
            this.deadline = deadline;
            this.type = type;
        }
    }

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, Group> groups = new LinkedHashMap<>();
    private final List<Invite> invites = new ArrayList<>();
    private final List<Apply> applies = new ArrayList<>();
    private final Map<String, InviteCode> codes = new HashMap<>();
    private long nextGid = 100001;
    private long nextPid = 1;
    private long clock;

    GroupHandler(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("/group/v2/create", true, this::create);
        server.route("/group/findGroups", true, this::findGroups);
        server.route("/group/getGroupInfo", true, this::groupInfo);
        server.route("/group/getGroupExtra", true, this::groupInfo);
        server.route("/group/findGroupUsers", true, this::findGroupUsers);
        server.route("/group/config", true, this::config);
        server.route("/group/quitGroup", true, this::quit);
        server.route("/group/rejectGroupUser", true, this::remove);
        server.route("/group/master/appoint", true, this::appoint);
        server.route("/group/admin/grant", true, call -> setAdmin(call, ADMIN, N_ADMIN_GRANTED));
        server.route("/group/admin/revoke", true, call -> setAdmin(call, 0, N_ADMIN_REVOKED));
        server.route("/group/invite/uid", true, call -> inviteUids(call, Collections.singletonList(call.num("uid"))));
        server.route("/group/invite/uids", true, call -> inviteUids(call, call.longs("uids")));
        server.route("/group/invite/mobile", true, this::inviteMobile);
        server.route("/group/invite/mobiles", true, this::inviteMobiles);
        server.route("/group/invite/code/gen", true, this::codeGen);
        server.route("/group/invite/exchange", true, this::codeExchange);
        server.route("/group/user/confirm", true, this::confirm);
        server.route("/group/invite/weixin", true, this::weixinInvite);
        server.route("/group/invite/apply", true, this::apply);
        server.route("/group/audit", true, this::audit);
        server.route("/group/user/findUserInvites", true, this::findUserInvites);
        server.route("/group/user/batchIgnore", true, this::batchIgnore);
        server.route("/group/tags", true, this::tags);
    }

    // ---- for other areas

    boolean isMember(long gid, long uid) {
        Member m = member(groups.get(gid), uid);
        return m != null && m.status == IN;
    }

    /** The uids of a group's present members. */
    List<Long> memberUids(long gid) {
        List<Long> uids = new ArrayList<>();
        Group g = groups.get(gid);
        if (g != null) {
            for (Member m : g.members.values()) {
                if (m.status == IN) {
                    uids.add(m.uid);
                }
            }
        }
        return uids;
    }

    /** The users sharing a group with this one (itself left out). */
    Set<Long> contactsOf(long uid) {
        Set<Long> uids = new LinkedHashSet<>();
        for (Group g : groups.values()) {
            if (isMember(g.gid, uid)) {
                uids.addAll(memberUids(g.gid));
            }
        }
        uids.remove(uid);
        return uids;
    }

    Group get(long gid) {
        return groups.get(gid);
    }

    /** Every group, dissolved ones included. */
    java.util.Collection<Group> all() {
        return groups.values();
    }

    /** The group categories as [{id, name}]. */
    List<Object> tagList() {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < TAGS.length; i++) {
            list.add(Json.map("id", i + 1, "name", TAGS[i]));
        }
        return list;
    }

    /** The group's JSON as GroupInfo reads it, with the viewer's own settings: status 1 for a group the viewer is in, 2 (dropped) otherwise. */
    Map<String, Object> groupJson(Group g, long viewer) {
        Member self = member(g, viewer);
        boolean in = self != null && self.status == IN;
        String tagName = g.tag >= 1 && g.tag <= TAGS.length ? TAGS[g.tag - 1] : "";
        return Json.map("gid", g.gid, "name", g.name, "avatar", g.avatar, "avatarType", g.avatarType,
                "size", memberUids(g.gid).size(), "max", g.max, "type", g.tag, "verify", g.verify,
                "verifyType", g.verifyType, "displayNickname", g.displayNickname,
                "noDisturb", self == null ? 0 : self.noDisturb, "createDt", g.createDt,
                "updateDt", Math.max(g.updateDt, self == null ? 0 : self.updateDt),
                "description", g.description, "publicDiscuss", g.publicDiscuss,
                "status", g.status == ACTIVE && in ? 1 : 2, "tagName", tagName, "cover", g.cover,
                "isApply", g.isApply, "location", g.location, "longitude", g.longitude,
                "latitude", g.latitude, "groupCode", g.gid);
    }

    // ---- groups

    private Object create(Call call) {
        long now = tick();
        Group g = new Group(nextGid++, now);
        g.name = call.str("name");
        g.avatar = call.str("avatar");
        g.verifyType = call.integer("verifyType");
        g.verify = call.integer("verify");
        g.description = call.str("description");
        g.tag = call.integer("c1");
        g.publicDiscuss = call.integer("publicDiscuss");
        groups.put(g.gid, g);
        Member owner = join(g, call.uid);
        owner.master = OWNER;
        return Json.map("gid", g.gid, "group", groupJson(g, call.uid));
    }

    private Object findGroups(Call call) {
        long since = call.num("lastAccessTime");
        List<Object> list = new ArrayList<>();
        for (Group g : groups.values()) {
            Member self = member(g, call.uid);
            if (self != null && (g.updateDt > since || self.updateDt > since)
                    && (self.status == IN || since > 0)) {
                list.add(groupJson(g, call.uid));
            }
        }
        return Json.map("lastAccessTime", clock, "groups", list);
    }

    private Object groupInfo(Call call) throws ApiError {
        Group g = group(call);
        return groupJson(g, call.uid);
    }

    private Object findGroupUsers(Call call) throws ApiError {
        Group g = group(call);
        long since = call.num("lastAccessTime");
        List<Object> list = new ArrayList<>();
        for (Member m : g.members.values()) {
            if (m.updateDt > since && (m.status == IN || since > 0)) {
                Map<String, Object> json = m.toJson();
                if (m.nickname.isEmpty()) {
                    json.put("nickname", server.users.name(m.uid));
                }
                if (m.avatar.isEmpty()) {
                    json.put("avatar", server.users.avatar(m.uid));
                }
                list.add(json);
            }
        }
        return Json.map("lastAccessTime", clock, "users", list);
    }

    /** One setting (type) of the group, or of the caller's membership. */
    private Object config(Call call) throws ApiError {
        Group g = group(call);
        Member self = memberOf(g, call.uid);
        int type = call.integer("type");
        long now = tick();
        boolean groupRow = true;
        switch (type) {
            case 1: g.displayNickname = call.integer("displayNickname"); break;
            case 2: g.avatarType = call.integer("avatarType"); g.avatar = call.str("avatar"); break;
            case 3: g.max = call.integer("max"); break;
            case 7: g.name = call.str("name"); break;
            case 8: g.verify = call.integer("verify"); break;
            case 15: g.description = call.str("description"); break;
            case 16: g.publicDiscuss = call.integer("publicDiscuss"); break;
            case 18: g.cover = call.str("cover"); break;
            case 19: g.isApply = call.integer("isApply"); break;
            case 20:
                g.longitude = call.decimal("longitude");
                g.latitude = call.decimal("latitude");
                g.location = call.str("location");
                break;
            default:
                groupRow = false;
                switch (type) {
                    case 4: self.nickname = call.str("nickname"); break;
                    case 5: self.noDisturb = call.integer("noDisturb"); break;
                    case 9: self.publicBirthday = call.integer("publicBirthday"); break;
                    case 10: self.publicMobile = call.integer("publicMobile"); break;
                    case 11: self.feedNotify = call.integer("feedNotify"); break;
                    case 12: self.chatNotify = call.integer("chatNotify"); break;
                    case 22: self.commentNotify = call.integer("commentNotify"); break;
                    case 13:
                    case 21:
                        self.avatar = call.str("userAvatar");
                        self.avatarType = call.integer("userAvatarType");
                        if (type == 21) {
                            self.nickname = call.str("nickname");
                        }
                        break;
                    default:
                        throw new ApiError(ApiError.BAD_REQUEST, "未知的设置类型 " + type);
                }
        }
        if (groupRow) {
            if (self.master == 0 && type != 1) {
                throw new ApiError(ApiError.FORBIDDEN, "仅群主或管理员可修改");
            }
            g.updateDt = now;
            server.notice(others(g, call.uid), N_INFO, call.uid, g.gid, "");
        } else {
            self.updateDt = now;
            if (type != 5 && type != 11 && type != 12 && type != 22) {
                server.notice(others(g, call.uid), N_MEMBERS, call.uid, g.gid, "");
            }
        }
        return null;
    }

    private Object quit(Call call) throws ApiError {
        Group g = group(call);
        Member self = memberOf(g, call.uid);
        List<Long> before = memberUids(g.gid);
        if (self.master == OWNER) {
            // the owner leaving dissolves the group
            g.status = GONE;
            long now = tick();
            g.updateDt = now;
            for (Member m : g.members.values()) {
                if (m.status == IN) {
                    m.status = LEFT;
                    m.updateDt = now;
                }
            }
            before.remove(call.uid);
            server.notice(before, N_DISSOLVED, call.uid, g.gid, g.name);
        } else {
            leave(self);
            server.notice(before, N_LEFT, call.uid, g.gid, "");
        }
        return null;
    }

    /** Removes member toUid (owner or admin only, an admin can't remove admins or the owner). */
    private Object remove(Call call) throws ApiError {
        Group g = group(call);
        Member self = memberOf(g, call.uid);
        Member target = memberOf(g, call.num("toUid"));
        if (self.master == 0 || target.master == OWNER || (self.master == ADMIN && target.master == ADMIN)) {
            throw new ApiError(ApiError.FORBIDDEN, "没有权限移除该成员");
        }
        List<Long> before = memberUids(g.gid);
        leave(target);
        server.notice(before, N_LEFT, target.uid, g.gid, "");
        return null;
    }

    private Object appoint(Call call) throws ApiError {
        Group g = group(call);
        Member self = memberOf(g, call.uid);
        Member target = memberOf(g, call.num("uid"));
        if (self.master != OWNER) {
            throw new ApiError(ApiError.FORBIDDEN, "仅群主可转让");
        }
        long now = tick();
        self.master = 0;
        self.updateDt = now;
        target.master = OWNER;
        target.updateDt = now;
        server.notice(memberUids(g.gid), N_MEMBERS, call.uid, g.gid, "");
        return null;
    }

    private Object setAdmin(Call call, int role, int ctype) throws ApiError {
        Group g = group(call);
        Member self = memberOf(g, call.uid);
        Member target = memberOf(g, call.num("uid"));
        if (self.master != OWNER || target.master == OWNER) {
            throw new ApiError(ApiError.FORBIDDEN, "仅群主可设置管理员");
        }
        target.master = role;
        target.updateDt = tick();
        server.notice(memberUids(g.gid), ctype, call.uid, g.gid, String.valueOf(target.uid));
        return null;
    }

    // ---- invites and applications

    private Object inviteUids(Call call, List<Long> uids) throws ApiError {
        Group g = group(call);
        Member self = memberOf(g, call.uid);
        checkMayInvite(g, self);
        for (long uid : uids) {
            if (server.users.get(uid) != null && !isMember(g.gid, uid)) {
                invite(g, call.uid, uid, "");
            }
        }
        return null;
    }

    private Object inviteMobile(Call call) throws ApiError {
        Group g = group(call);
        checkMayInvite(g, memberOf(g, call.uid));
        UserHandler.User user = userByMobile(call.uid, call.str("mobile"));
        if (user == null) {
            throw new ApiError(ApiError.NOT_FOUND, "该手机号尚未注册");
        }
        if (isMember(g.gid, user.uid)) {
            throw new ApiError(ApiError.BAD_REQUEST, "对方已在群中");
        }
        invite(g, call.uid, user.uid, call.str("remark"));
        return null;
    }

    /** d.results: per mobile (in the order sent) 1 when an invite to it is already open, else 0; open ones are invited. */
    private Object inviteMobiles(Call call) throws ApiError {
        Group g = group(call);
        checkMayInvite(g, memberOf(g, call.uid));
        List<Object> results = new ArrayList<>();
        for (String mobile : call.strings("mobiles")) {
            UserHandler.User user = userByMobile(call.uid, mobile);
            Invite open = user == null ? null : openInvite(g.gid, user.uid);
            results.add(open != null || (user != null && isMember(g.gid, user.uid)) ? 1 : 0);
            if (user != null && open == null && !isMember(g.gid, user.uid)) {
                invite(g, call.uid, user.uid, "");
            }
        }
        return Json.map("results", results);
    }

    private Object codeGen(Call call) throws ApiError {
        Group g = group(call);
        checkMayInvite(g, memberOf(g, call.uid));
        String code;
        do {
            code = Long.toString(100000000L + (random.nextInt(900000000)), 36).toUpperCase();
        } while (codes.containsKey(code));
        long deadline = System.currentTimeMillis() + 7L * 24 * 3600 * 1000;
        codes.put(code, new InviteCode(code, g.gid, call.uid, deadline, call.integer("type")));
        return Json.map("url", server.base + "/invite?code=" + code, "code", code, "deadline", deadline);
    }

    /** The group an invite code leads to; status 0 may apply, 1 applied and waiting, 3 already in. */
    private Object codeExchange(Call call) throws ApiError {
        InviteCode code = codes.get(call.str("code").trim().toUpperCase());
        if (code == null || code.deadline < System.currentTimeMillis()) {
            throw new ApiError(ApiError.NOT_FOUND, "邀请码无效或已过期");
        }
        Group g = groups.get(code.gid);
        if (g == null || g.status != ACTIVE) {
            throw new ApiError(ApiError.GROUP_GONE, "该群已解散");
        }
        int status = isMember(g.gid, call.uid) ? 3 : openApply(g.gid, call.uid) != null ? 1 : 0;
        Map<String, Object> info = groupJson(g, call.uid);
        // the keys JyInviteCodeExchangeInfo reads: type is the group's verify type, uid the inviter,
        // status (the code dialog) and isApply (the code screen) the caller's state in the group
        info.put("type", g.verifyType);
        info.put("uid", code.uid);
        info.put("inviteUserName", server.users.name(code.uid));
        info.put("status", status);
        info.put("isApply", status);
        // what the scanner checks: the code's type (2: a group's QR code), the owner, whether the
        // group takes members by link (it accepts join requests), only by its managers' links
        // (verifyType 1), and whether the caller is one of its managers
        Member self = member(g, call.uid);
        info.put("codeType", code.type);
        info.put("owner", g.members.values().stream().filter(m -> m.master == OWNER).mapToLong(m -> m.uid).findFirst().orElse(0));
        info.put("allow_invite_link", g.isApply == 1);
        info.put("allow_invite_link_by_admin", g.verifyType == 1);
        info.put("admin", self != null && self.status == IN && self.master != 0);
        return info;
    }

    /**
     * The invitee answers invite (gid, uid = inviter): confirm 1 joins (status 3), or waits for
     * an audit (status 1) when the group verifies invites by members that aren't owner or admin;
     * any other confirm refuses (status 4).
     */
    private Object confirm(Call call) throws ApiError {
        Group g = group(call);
        long inviter = call.num("uid");
        Invite invite = openInvite(g.gid, call.uid);
        if (call.integer("confirm") != 1) {
            if (invite != null) {
                invite.status = 4;
                invite.updateDt = tick();
            }
            return Json.map("status", 4);
        }
        if (isMember(g.gid, call.uid)) {
            return Json.map("status", 3);
        }
        Member by = member(g, inviter);
        boolean needsAudit = g.verify == 2 && (by == null || by.master == 0);
        if (needsAudit) {
            Apply a = newApply(g, inviter, call);
            if (invite != null) {
                invite.status = 1;
                invite.updateDt = a.updateDt;
            }
            server.notice(managers(g), N_INVITES, call.uid, g.gid, "");
            return Json.map("status", 1);
        }
        Member m = join(g, call.uid);
        applyProfile(m, call);
        if (invite != null) {
            invite.status = 2;
            invite.updateDt = m.updateDt;
        }
        server.notice(others(g, call.uid), N_MEMBERS, call.uid, g.gid, "");
        return Json.map("status", 3);
    }

    /**
     * The invitee of a link member uid shared (by WeChat) takes it: joins as an accepted invite of
     * uid would; d.inviteStatus 3 joined, 1 waiting for an audit. The code screen names the caller
     * itself as uid: that is an application, as /group/invite/apply takes it.
     */
    @SuppressWarnings("unchecked")
    private Object weixinInvite(Call call) throws ApiError {
        Group g = group(call);
        if (call.num("uid") == call.uid) {
            return Json.map("inviteStatus", ((Map<String, Object>) apply(call)).get("status"));
        }
        memberOf(g, call.num("uid"));
        call.params.put("confirm", "1");
        Map<String, Object> answer = (Map<String, Object>) confirm(call);
        return Json.map("inviteStatus", answer.get("status"));
    }

    /** Asks to join a group: joins (status 3) unless the group verifies (status 1, audit waits). */
    private Object apply(Call call) throws ApiError {
        Group g = group(call);
        if (isMember(g.gid, call.uid)) {
            return Json.map("status", 3);
        }
        if (g.verify == 2 || g.verifyType != 4) {
            Apply a = openApply(g.gid, call.uid);
            if (a == null) {
                newApply(g, 0, call);
            }
            server.notice(managers(g), N_INVITES, call.uid, g.gid, "");
            return Json.map("status", 1);
        }
        applyProfile(join(g, call.uid), call);
        server.notice(others(g, call.uid), N_MEMBERS, call.uid, g.gid, "");
        return Json.map("status", 3);
    }

    /** An owner or admin decides application pid: status 1 lets toUid in, 2 refuses. */
    private Object audit(Call call) throws ApiError {
        Group g = group(call);
        Member self = memberOf(g, call.uid);
        if (self.master == 0) {
            throw new ApiError(ApiError.FORBIDDEN, "仅群主或管理员可审核");
        }
        Apply a = null;
        for (Apply x : applies) {
            if (x.pid == call.num("pid") && x.gid == g.gid) {
                a = x;
            }
        }
        if (a == null || a.status != 0) {
            throw new ApiError(ApiError.NOT_FOUND, "该申请已处理");
        }
        long now = tick();
        a.status = call.integer("status") == 1 ? 1 : 2;
        a.updateDt = now;
        Invite invite = openInvite(g.gid, a.toUid);
        if (a.status == 1) {
            Member m = join(g, a.toUid);
            m.nickname = a.nickname;
            m.avatar = a.avatar;
            m.avatarType = a.avatarType;
            m.publicBirthday = a.publicBirthday;
            m.publicMobile = a.publicMobile;
            if (invite != null) {
                invite.status = 2;
                invite.updateDt = now;
            }
            server.notice(Collections.singletonList(a.toUid), N_JOINED, call.uid, g.gid, "");
            server.notice(others(g, a.toUid), N_MEMBERS, a.toUid, g.gid, "");
        } else {
            if (invite != null) {
                invite.status = 4;
                invite.updateDt = now;
            }
            server.notice(Collections.singletonList(a.toUid), N_INVITES, call.uid, g.gid, "");
        }
        server.notice(others(managers(g), call.uid), N_INVITES, call.uid, g.gid, "");
        return null;
    }

    /** The caller's invites (to them) after inviteLat and the applications they may audit after auditLat. */
    private Object findUserInvites(Call call) {
        long inviteLat = call.num("inviteLat");
        long auditLat = call.num("auditLat");
        List<Object> inviteList = new ArrayList<>();
        for (Invite i : invites) {
            Group g = groups.get(i.gid);
            if (i.toUid == call.uid && i.updateDt > inviteLat) {
                inviteList.add(Json.map("gid", i.gid, "uid", i.uid, "toUid", i.toUid,
                        "status", g.status == ACTIVE ? i.status : GONE, "groupName", g.name,
                        "size", memberUids(g.gid).size(), "avatarType", g.avatarType, "avatar", g.avatar,
                        "inviteUserName", server.users.name(i.uid), "verify", g.verify,
                        "verifyType", g.verifyType, "createDt", i.createDt, "updateDt", i.updateDt,
                        "cover", g.cover, "desc", g.description));
            }
        }
        List<Object> auditList = new ArrayList<>();
        for (Apply a : applies) {
            Group g = groups.get(a.gid);
            Member self = member(g, call.uid);
            if (self != null && self.status == IN && self.master != 0 && a.updateDt > auditLat) {
                auditList.add(Json.map("pid", a.pid, "gid", a.gid, "uid", a.uid, "toUid", a.toUid,
                        "status", a.status, "verifyType", g.verifyType, "groupName", g.name,
                        // the notice reads "<inviteUserName> wants to join" beside the applicant's avatar
                        "inviteUserName", a.nickname.isEmpty() ? server.users.name(a.toUid) : a.nickname,
                        "avatarType", a.avatarType, "avatar", a.avatar.isEmpty() ? server.users.avatar(a.toUid) : a.avatar,
                        "nickname", a.nickname.isEmpty() ? server.users.name(a.toUid) : a.nickname,
                        "createDt", a.createDt, "updateDt", a.updateDt, "content", a.content));
            }
        }
        return Json.map("inviteLat", clock, "auditLat", clock, "invites", inviteList, "audits", auditList);
    }

    /** Ignores the caller's open invites of these groups. */
    private Object batchIgnore(Call call) {
        List<Long> gids = call.longs("gids");
        long now = tick();
        for (Invite i : invites) {
            if (i.toUid == call.uid && i.status == 0 && gids.contains(i.gid)) {
                i.status = 4;
                i.updateDt = now;
            }
        }
        return null;
    }

    private Object tags(Call call) {
        return tagList();
    }

    // ---- helpers

    /** A time for a changed row, strictly after every earlier one, so lastAccessTime never misses a row. */
    long tick() {
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        return clock;
    }

    private Group group(Call call) throws ApiError {
        Group g = groups.get(call.num("gid"));
        if (g == null || g.status != ACTIVE) {
            throw new ApiError(ApiError.GROUP_GONE, "该群不存在或已解散");
        }
        return g;
    }

    private static Member member(Group g, long uid) {
        return g == null ? null : g.members.get(uid);
    }

    private Member memberOf(Group g, long uid) throws ApiError {
        Member m = member(g, uid);
        if (m == null || m.status != IN) {
            throw new ApiError(ApiError.NOT_MEMBER, "不是该群成员");
        }
        return m;
    }

    private Member join(Group g, long uid) {
        long now = tick();
        Member m = g.members.get(uid);
        if (m == null) {
            m = new Member(uid, g.gid);
            g.members.put(uid, m);
        }
        m.master = 0;
        m.status = IN;
        m.createDt = now;
        m.updateDt = now;
        return m;
    }

    private void leave(Member m) {
        m.status = LEFT;
        m.master = 0;
        m.updateDt = tick();
    }

    private void applyProfile(Member m, Call call) {
        if (call.has("nickname")) m.nickname = call.str("nickname");
        if (call.has("avatar")) m.avatar = call.str("avatar");
        m.avatarType = call.integer("avatarType");
        m.publicBirthday = call.integer("publicBirthday");
        m.publicMobile = call.integer("publicMobile");
    }

    private void checkMayInvite(Group g, Member self) throws ApiError {
        // verifyType 1: only the owner and admins invite
        if (g.verifyType == 1 && self.master == 0) {
            throw new ApiError(ApiError.FORBIDDEN, "仅群主或管理员可邀请");
        }
    }

    private void invite(Group g, long from, long to, String remark) {
        Invite i = openInvite(g.gid, to);
        if (i == null) {
            i = new Invite(g.gid, from, to, tick());
            invites.add(i);
        }
        i.remark = remark;
        server.notice(Collections.singletonList(to), N_INVITES, from, g.gid, "");
    }

    private Invite openInvite(long gid, long toUid) {
        for (Invite i : invites) {
            if (i.gid == gid && i.toUid == toUid && (i.status == 0 || i.status == 1)) {
                return i;
            }
        }
        return null;
    }

    private Apply openApply(long gid, long toUid) {
        for (Apply a : applies) {
            if (a.gid == gid && a.toUid == toUid && a.status == 0) {
                return a;
            }
        }
        return null;
    }

    private Apply newApply(Group g, long inviter, Call call) {
        Apply a = new Apply(nextPid++, g.gid, inviter, call.uid, tick());
        a.content = call.str("content");
        a.nickname = call.str("nickname");
        a.avatar = call.str("avatar");
        a.avatarType = call.integer("avatarType");
        a.publicBirthday = call.integer("publicBirthday");
        a.publicMobile = call.integer("publicMobile");
        applies.add(a);
        return a;
    }

    private UserHandler.User userByMobile(long caller, String mobile) {
        UserHandler.User me = server.users.get(caller);
        return server.users.byMobile(me.countryCode, mobile.replace(" ", ""));
    }

    /** The owner and admins. */
    private List<Long> managers(Group g) {
        List<Long> uids = new ArrayList<>();
        for (Member m : g.members.values()) {
            if (m.status == IN && m.master != 0) {
                uids.add(m.uid);
            }
        }
        return uids;
    }

    private List<Long> others(Group g, long uid) {
        return others(memberUids(g.gid), uid);
    }

    private static List<Long> others(List<Long> uids, long uid) {
        List<Long> list = new ArrayList<>(uids);
        list.remove(uid);
        return list;
    }
}
