// Stand-in for Tencent IM's TIMMessageListener (IM SDK, not served here): told, on the main thread, of
// messages that others send to the logged-in user or into a group the user belongs to.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    /** The return value is ignored (true: handled). */
    boolean onNewMessages(List<TIMMessage> msgs);
}
