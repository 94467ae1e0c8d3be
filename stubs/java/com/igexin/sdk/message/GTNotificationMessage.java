// Stand-in for Getui push's GTNotificationMessage (com.igexin.sdk, not served by any registry): a
// notification message shown by the push service. The app reads none of its fields.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
