/*
 * Has no fields or methods, so an instance is told apart only by its type.
 */
package cn.sylarel.lib.base.model.event;

public class RefreshFocusLoginEvent {
}
