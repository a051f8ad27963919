// In-memory stand-in for the Tencent IM service (no IM service can be reached here): users' logins,
// conversations, messages (text or custom), unread counts, groups and nicknames. The IM SDK and TUIKit
// stand-ins read and write it; the "test side" methods let a test play the service's other side (a
// teacher writing or sending a classroom signal, the user being forced offline, the device without network)
// and read what the app sent.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TIMStandIn {
    public static final int ERR_NOT_LOGGED_IN = 6014;
    public static final int ERR_INVALID_USER_ID = 6017;
    public static final int ERR_USER_SIG = 6206;
    public static final int ERR_NO_NETWORK = 6200;
    public static final int ERR_NOT_GROUP_MEMBER = 10007;
    public static final int ERR_GROUP_NOT_FOUND = 10010;
    public static final int ERR_INVALID_MESSAGE = 6001;
    /** What a custom message shows as text (conversation list, chat). */
    public static final String CUSTOM_TEXT = "[自定义消息]";

    /**
     * One message as the service keeps it; conversationId is the peer's id (C2C) or the group id. A custom
     * message has CUSTOM_TEXT as text, its "ext" string in action and its bytes in data (both null otherwise).
     */
    public static final class Message {
        public final long id;
        public final String from;
        public final String conversationId;
        public final boolean group;
        public final String text;
        public final List<String> atUserIds;
        public final long time;
        public final String action;
        public final byte[] data;

        Message(long id, String from, String conversationId, boolean group, String text, List<String> atUserIds) {
            this(id, from, conversationId, group, text, atUserIds, null, null);
        }

        Message(long id, String from, String conversationId, boolean group, String text, List<String> atUserIds,
                String action, byte[] data) {
            this.id = id;
            this.from = from;
            this.conversationId = conversationId;
            this.group = group;
            this.text = text;
            this.atUserIds = atUserIds == null ? Collections.<String>emptyList()
                    : Collections.unmodifiableList(new ArrayList<>(atUserIds));
            this.time = System.currentTimeMillis();
            this.action = action;
            this.data = data;
        }

        @Override
        public String toString() {
            return from + "->" + conversationId + ": " + text;
        }
    }

    /** One conversation of one user: the peer's id (C2C) or the group id, title, messages, unread. */
    public static final class Conversation {
        private final String id;
        private final boolean group;
        private final String title;
        private final List<Message> messages = new ArrayList<>();
        private int unread;
        private long lastSeq;

        Conversation(String id, boolean group, String title) {
            this.id = id;
            this.group = group;
            this.title = title;
        }

        public String getId() {
            return id;
        }

        public boolean isGroup() {
            return group;
        }

        public String getTitle() {
            return title;
        }

        public int getUnread() {
            return unread;
        }

        public List<Message> getMessages() {
            return new ArrayList<>(messages);
        }
    }

    private static final class Group {
        final String name;
        final String type;
        final List<String> members;

        Group(String name, String type, List<String> members) {
            this.name = name;
            this.type = type;
            this.members = members;
        }
    }

    private static String loginUser;
    private static String loginSig;
    private static final Map<String, LinkedHashMap<String, Conversation>> conversations = new HashMap<>();
    private static final Map<String, Group> groups = new HashMap<>();
    private static final Map<String, String> nickNames = new HashMap<>();
    private static final List<Message> sent = new ArrayList<>();
    private static final List<Runnable> listeners = new ArrayList<>();
    private static long seq;
    private static int generation;
    private static Handler mainHandler;
    private static boolean offline;

    private TIMStandIn() {
    }

    // ---------------------------------------------------------------- test side

    /** Forgets everything: logins, conversations, groups, nicknames, sent messages and all listeners; back online. */
    public static void reset() {
        offline = false;
        loginUser = null;
        loginSig = null;
        conversations.clear();
        groups.clear();
        nickNames.clear();
        sent.clear();
        listeners.clear();
        TIMManager.getInstance().resetUserConfig();
        generation++;
    }

    /** While the device is offline, logins fail with ERR_NO_NETWORK. */
    public static void setOffline(boolean isOffline) {
        offline = isOffline;
    }

    /** Creates a group (type "Public", "Private", ...); each member gets its (empty) conversation. */
    public static void addGroup(String groupId, String name, String type, String... memberIds) {
        groups.put(groupId, new Group(name, type, new ArrayList<>(Arrays.asList(memberIds))));
        for (String member : memberIds) {
            conversation(member, groupId, true, name);
        }
        notifyChanged();
    }

    /** Sets the nickname shown for a user (profiles, C2C conversation titles, member lists). */
    public static void setNickName(String userId, String nickName) {
        nickNames.put(userId, nickName);
    }

    /** fromUserId (e.g. a teacher) writes to toUserId: the receiver's unread count rises, listeners run. */
    public static void receiveC2CMessage(String toUserId, String fromUserId, String text) {
        deliver(new Message(++seq, fromUserId, toUserId, false, text, null), null);
        notifyChanged();
    }

    /** fromUserId sends a custom message (action as "ext", data as bytes) into a group made by addGroup. */
    public static void receiveGroupCustomMessage(String groupId, String fromUserId, String action, byte[] data) {
        if (!groups.containsKey(groupId)) {
            throw new IllegalArgumentException("no group " + groupId + "; call addGroup first");
        }
        deliver(new Message(++seq, fromUserId, groupId, true, CUSTOM_TEXT, null, action, data), null);
        notifyChanged();
    }

    /** The service logs the user out because the account logged in elsewhere (onForceOffline). */
    public static void forceOffline() {
        final TIMUserStatusListener listener = TIMManager.getInstance().getUserConfig().getUserStatusListener();
        logout();
        if (listener != null) {
            runOnMain(listener::onForceOffline);
        }
    }

    /** Every message the app sent (through the chat input or TIMConversation), oldest first. */
    public static List<Message> sentMessages() {
        return new ArrayList<>(sent);
    }

    /** A user's conversations, newest first. */
    public static List<Conversation> conversationsOf(String userId) {
        List<Conversation> list = new ArrayList<>();
        Map<String, Conversation> map = conversations.get(userId);
        if (map != null) {
            list.addAll(map.values());
        }
        Collections.sort(list, (a, b) -> Long.compare(b.lastSeq, a.lastSeq));
        return list;
    }

    /** The logged-in user's id, or null. */
    public static String loginUser() {
        return loginUser;
    }

    // ---------------------------------------------------------------- service side (other stand-ins)

    /** Logs in; returns 0, ERR_NO_NETWORK (offline), ERR_INVALID_USER_ID (empty id) or ERR_USER_SIG (empty sig). */
    public static int login(String userId, String userSig) {
        if (offline) {
            return ERR_NO_NETWORK;
        }
        if (userId == null || userId.isEmpty()) {
            return ERR_INVALID_USER_ID;
        }
        if (userSig == null || userSig.isEmpty()) {
            return ERR_USER_SIG;
        }
        loginUser = userId;
        loginSig = userSig;
        notifyChanged();
        return 0;
    }

    public static void logout() {
        if (loginUser != null) {
            loginUser = null;
            loginSig = null;
            notifyChanged();
        }
    }

    /** The logged-in user's conversations, newest first (empty when nobody is logged in). */
    public static List<Conversation> conversations() {
        return loginUser == null ? new ArrayList<Conversation>() : conversationsOf(loginUser);
    }

    /** Messages of one conversation of the logged-in user, oldest first. */
    public static List<Message> messages(String conversationId) {
        Conversation c = find(conversationId);
        return c == null ? new ArrayList<Message>() : c.getMessages();
    }

    public static void markRead(String conversationId) {
        Conversation c = find(conversationId);
        if (c != null && c.unread > 0) {
            c.unread = 0;
            notifyChanged();
        }
    }

    /** The logged-in user sends text; returns 0 or an error code. titleHint names a new C2C conversation. */
    public static int send(String conversationId, boolean group, String titleHint, String text, List<String> atUserIds) {
        int code = canSend(conversationId, group);
        return code != 0 ? code : send(new Message(++seq, loginUser, conversationId, group, text, atUserIds), titleHint);
    }

    /** The logged-in user sends a custom message (action as "ext"); returns 0 or an error code. */
    public static int sendCustom(String conversationId, boolean group, String action, byte[] data) {
        int code = canSend(conversationId, group);
        return code != 0 ? code
                : send(new Message(++seq, loginUser, conversationId, group, CUSTOM_TEXT, null, action, data), null);
    }

    /** The logged-in user joins an existing group; returns 0 (also when already a member) or an error code. */
    public static int joinGroup(String groupId) {
        Group g = groups.get(groupId);
        if (loginUser == null) {
            return ERR_NOT_LOGGED_IN;
        }
        if (g == null) {
            return ERR_GROUP_NOT_FOUND;
        }
        if (!g.members.contains(loginUser)) {
            g.members.add(loginUser);
            conversation(loginUser, groupId, true, g.name);
            notifyChanged();
        }
        return 0;
    }

    /** The logged-in user leaves a group (the conversation stays); returns 0 or an error code. */
    public static int quitGroup(String groupId) {
        Group g = groups.get(groupId);
        if (loginUser == null) {
            return ERR_NOT_LOGGED_IN;
        }
        if (g == null) {
            return ERR_GROUP_NOT_FOUND;
        }
        return g.members.remove(loginUser) ? 0 : ERR_NOT_GROUP_MEMBER;
    }

    private static int canSend(String conversationId, boolean group) {
        if (loginUser == null) {
            return ERR_NOT_LOGGED_IN;
        }
        if (group) {
            Group g = groups.get(conversationId);
            if (g == null) {
                return ERR_GROUP_NOT_FOUND;
            }
            if (!g.members.contains(loginUser)) {
                return ERR_NOT_GROUP_MEMBER;
            }
        }
        return 0;
    }

    private static int send(Message m, String titleHint) {
        sent.add(m);
        deliver(m, titleHint);
        notifyChanged();
        return 0;
    }

    public static void deleteConversation(String conversationId) {
        if (loginUser != null && conversations.containsKey(loginUser)
                && conversations.get(loginUser).remove(conversationId) != null) {
            notifyChanged();
        }
    }

    public static void deleteMessage(String conversationId, long messageId) {
        Conversation c = find(conversationId);
        if (c == null) {
            return;
        }
        for (int i = 0; i < c.messages.size(); i++) {
            if (c.messages.get(i).id == messageId) {
                c.messages.remove(i);
                notifyChanged();
                return;
            }
        }
    }

    /** The group's type, or null for an unknown group. */
    public static String groupType(String groupId) {
        Group g = groups.get(groupId);
        return g == null ? null : g.type;
    }

    public static List<String> groupMembers(String groupId) {
        Group g = groups.get(groupId);
        return g == null ? new ArrayList<String>() : new ArrayList<>(g.members);
    }

    /** The user's nickname, or "" when none was set. */
    public static String nickName(String userId) {
        String nick = nickNames.get(userId);
        return nick == null ? "" : nick;
    }

    /** Runs on the main thread after every change of the service's data (until reset). */
    public static void addListener(Runnable listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    /** Grows on each reset, so holders of listeners know to register again. */
    public static int generation() {
        return generation;
    }

    /** Posts to the main thread, as the service's answers arrive later. */
    public static void postToMain(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }

    /** Runs now when on the main thread, otherwise posts there. */
    public static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            postToMain(r);
        }
    }

    // ---------------------------------------------------------------- internals

    private static Conversation find(String conversationId) {
        Map<String, Conversation> map = loginUser == null ? null : conversations.get(loginUser);
        return map == null ? null : map.get(conversationId);
    }

    private static Conversation conversation(String owner, String id, boolean group, String title) {
        LinkedHashMap<String, Conversation> map = conversations.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(owner, map);
        }
        Conversation c = map.get(id);
        if (c == null) {
            c = new Conversation(id, group, title);
            c.lastSeq = ++seq;
            map.put(id, c);
        }
        return c;
    }

    private static String c2cTitle(String peer, String hint) {
        String nick = nickName(peer);
        return !nick.isEmpty() ? nick : (hint != null && !hint.isEmpty() ? hint : peer);
    }

    private static void deliver(Message m, String titleHint) {
        boolean toMe = loginUser != null && !loginUser.equals(m.from);
        if (m.group) {
            Group g = groups.get(m.conversationId);
            toMe &= g.members.contains(loginUser);
            for (String member : g.members) {
                add(conversation(member, m.conversationId, true, g.name), m, !member.equals(m.from));
            }
        } else {
            toMe &= m.conversationId.equals(loginUser);
            add(conversation(m.from, m.conversationId, false, c2cTitle(m.conversationId, titleHint)), m, false);
            if (!m.from.equals(m.conversationId)) {
                add(conversation(m.conversationId, m.from, false, c2cTitle(m.from, null)), m, true);
            }
        }
        if (toMe) {
            TIMManager.getInstance().dispatch(m);
        }
    }

    private static void add(Conversation c, Message m, boolean unread) {
        c.messages.add(m);
        c.lastSeq = m.id;
        if (unread) {
            c.unread++;
        }
    }

    private static void notifyChanged() {
        for (Runnable listener : new ArrayList<>(listeners)) {
            runOnMain(listener);
        }
    }
}
