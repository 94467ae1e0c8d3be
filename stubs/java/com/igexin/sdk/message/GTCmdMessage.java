// Stand-in for Getui push's GTCmdMessage (com.igexin.sdk, not served by any registry): the result of a
// push command. The app reads none of its fields.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
