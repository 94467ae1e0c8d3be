/*
 * Extends the com.igexin PushService with no overrides of its own.
 */
package cn.sylarel.yiqipai.service;

import com.igexin.sdk.PushService;

public class MyPushService extends PushService {
}
