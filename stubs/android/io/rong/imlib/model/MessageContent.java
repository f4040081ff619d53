// Plain stand-in for the RongCloud IM client SDK, which is not served and needs RongCloud's servers:
// only the members the app calls.
package io.rong.imlib.model;

import android.os.Parcelable;

/** What a message carries (text, a place, ...). */
public abstract class MessageContent implements Parcelable {
}
