/*
 * Holds one string constant naming an automatic message type; its value equals its own name.
 */
package cn.sylarel.lib.base.enums;

public class AutomaticMessageType {

    public static final String AUTOMATIC_MESSAGE_TYPE_SEEK_PRODUCTS = "AUTOMATIC_MESSAGE_TYPE_SEEK_PRODUCTS";

}
